// Stand-in for Firebase Storage's UploadTask: only its TaskSnapshot, the result of putBytes
// (putBytes hands back a plain play-services Task of it).
package com.google.firebase.storage;

public final class UploadTask {

    private UploadTask() {
    }

    public static final class TaskSnapshot {
    }
}
