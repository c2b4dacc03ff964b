// Stand-in for Firebase Realtime Database: FirebaseDatabase (one in-memory tree for the process).
package com.google.firebase.database;

import java.util.HashMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /**
     * Held only in process memory, never synced or persisted.
     */
    final HashMap<String, Object> root = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
