/*
 * Provides local storage: a singleton Prefs, an encrypted Realm configuration built once and set
 * as Realm's default, and unscoped Realm and LocalRealmDatabase objects made fresh for each
 * injection.
 */
package com.pridavio.nep.internal.di.modules;

import android.content.Context;

import com.pridavio.nep.BuildConfig;
import com.pridavio.nep.data.local.LocalRealmDatabase;
import com.pridavio.nep.internal.di.AppContext;
import com.pridavio.nep.internal.di.Prefs;
import com.pridavio.nep.utils.EncryptionKeyStore;

import dagger.Provides;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import javax.inject.Singleton;

@dagger.Module
public class PersistenceModule {

    @Provides
    @Singleton
    Prefs providesPrefs(@AppContext Context context) {
        return new Prefs(context);
    }

    @Provides
    LocalRealmDatabase providesLocalRealmDB(Realm realm) {
        return new LocalRealmDatabase(realm);
    }

    @Provides
    Realm providesRealm(RealmConfiguration realmConfiguration) {
        return Realm.getInstance(realmConfiguration);
    }

    @Provides
    @Singleton
    RealmConfiguration providesRealmConfiguration(@AppContext Context context) {
        byte[] encryptionKey = EncryptionKeyStore.generateOrGetRealmEncryptionKey(context);
        // Realm accepts only a 64-byte encryption key. With deleteRealmIfMigrationNeeded, a schema
        // mismatch deletes and recreates the database file instead of migrating it, so stored data
        // is lost.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(BuildConfig.SCHEMA_VERSION)
                .name(BuildConfig.DB_NAME)
                .encryptionKey(encryptionKey)
                .deleteRealmIfMigrationNeeded()
                .build();
        // Registering this as the default lets Realm.getDefaultInstance() open the same encrypted
        // database. Because the provider is a singleton, this runs only when it is first built.
        Realm.setDefaultConfiguration(realmConfiguration);
        return realmConfiguration;
    }

}
