// Stands in for firebase-iid's FirebaseInstanceId: the FCM token is issued by Google's servers, which are not
// reachable here. The token is made once on the device (random) and kept: in the SharedPreferences of the
// FirebaseApp's context when a FirebaseApp is initialised, otherwise (no google-services.json, as in a Robolectric
// run) in memory for the life of the process.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid.stand_in";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String tokenInMemory;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // Made on the calling thread into an already complete Task; the real Task completes
        // asynchronously.
        String token = token();
        return Tasks.forResult(() -> token);
    }

    private synchronized String token() {
        SharedPreferences prefs = null;
        try {
            prefs = FirebaseApp.getInstance().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        } catch (IllegalStateException noFirebaseApp) {
            // no FirebaseApp initialised in this process: the token is kept in memory
        }
        String token = prefs != null ? prefs.getString(KEY_TOKEN, null) : tokenInMemory;
        if (token == null) {
            token = UUID.randomUUID().toString();
            if (prefs != null) prefs.edit().putString(KEY_TOKEN, token).apply();
            else tokenInMemory = token;
        }
        return token;
    }
}
