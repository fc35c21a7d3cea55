package com.pridavio.nep.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The 64-byte key of the encrypted Realm. It is made once per install and kept in the app's private
 * storage, because the same key must come back on every launch or the file will not open.
 */
public class EncryptionKeyStore {

    private static final String PREFERENCES = "realm_key_store";
    private static final String KEY = "realm_encryption_key";

    private EncryptionKeyStore() {
    }

    public static synchronized byte[] generateOrGetRealmEncryptionKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        // commit, not apply: a crash before the write lands would leave a file no key can open.
        preferences.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
