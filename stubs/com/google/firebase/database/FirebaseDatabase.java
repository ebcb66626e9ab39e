// Stand-in for Firebase Realtime Database: the whole database is one JSON tree kept in the file
// "database.json" in the stand-in data folder (system property "firebase.stub.dir", read on every
// access), so what is written is read back, also after the app restarts.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to the node at the path ('/'-separated; "" or "/" is the root). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(JsonTreeFile.split(path));
    }
}
