// Stand-in for Firebase Authentication's FirebaseAuth: anonymous sign-in to a local account whose
// id is generated once per process. No dialog, no network; signInAnonymously() is synchronous.
package com.google.firebase.auth;

import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Signs in to the process's local account, creating it on the first call, and returns it. */
    public synchronized FirebaseUser signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
        return currentUser;
    }
}
