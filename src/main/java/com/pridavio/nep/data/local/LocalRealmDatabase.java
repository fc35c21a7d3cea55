package com.pridavio.nep.data.local;

import io.realm.Realm;

/**
 * Local store handed to every repository: the Realm opened for it by PersistenceModule.
 */
public class LocalRealmDatabase {

    private final Realm realm;

    public LocalRealmDatabase(Realm realm) {
        this.realm = realm;
    }
}
