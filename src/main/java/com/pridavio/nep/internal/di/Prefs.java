package com.pridavio.nep.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "Settings" shared preferences, the file NepFirebaseMessagingService reads its local
 * notification switch from.
 */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        this.preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }
}
