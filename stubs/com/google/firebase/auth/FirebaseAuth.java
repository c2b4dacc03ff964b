// Stand-in for Firebase Auth: FirebaseAuth (plain: signing in with a credential gives a user whose uid is made from its id token).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential has no id token."));
        }
        StringBuilder uid = new StringBuilder();
        try {
            // Derives the uid locally as the first 28 hex chars of the token's SHA-256; Firebase
            // Auth verifies the token server-side and assigns the uid.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(credential.idToken.getBytes(StandardCharsets.UTF_8))) {
                uid.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = new FirebaseUser(uid.substring(0, 28));
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(user);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
