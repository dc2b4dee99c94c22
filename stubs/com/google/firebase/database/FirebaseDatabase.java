// Stand-in for the Firebase realtime database, which can't be had here: one JSON-like tree in
// memory, nested maps keyed by child name, whole numbers stored as Long.
package com.google.firebase.database;

import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final TreeMap<String, Object> root = new TreeMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
