// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId: the push token of this
// install. No push server can be reached, so the token is made here once and kept.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid";
    private static final String TOKEN = "token";

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /**
     * Bound to the running application, which the framework's ActivityThread knows. It is looked
     * up on each call, so a new application process never sees the previous one's context.
     */
    public static FirebaseInstanceId getInstance() {
        Context application = null;
        try {
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // handled below, as when no application is running
        }
        if (application == null) {
            throw new IllegalStateException("No application is running");
        }
        return new FirebaseInstanceId(application);
    }

    /**
     * The same value on every call until the app's data is cleared.
     */
    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN, token).apply();
        }
        return token;
    }
}
