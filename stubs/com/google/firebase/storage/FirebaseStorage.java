// Stand-in for Firebase Storage: files are kept under <stand-in data folder>/storage/<path>
// (data folder: system property "firebase.stub.dir", read on every access).
package com.google.firebase.storage;

import java.util.Collections;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The root reference (Kotlin: {@code .reference}). */
    public StorageReference getReference() {
        return new StorageReference(Collections.<String>emptyList());
    }
}
