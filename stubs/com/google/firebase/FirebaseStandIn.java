// Stand-in support for the Firebase stand-ins (no Firebase counterpart): where they keep their
// data, whether they act offline, and delivery on the main looper.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public final class FirebaseStandIn {

    /** System property naming the data folder (database.json, instance_id, storage/). */
    public static final String DIR_PROPERTY = "firebase.stub.dir";
    /** System property; "true" makes the Remote Config fetch and the instance id fail. */
    public static final String OFFLINE_PROPERTY = "firebase.stub.offline";

    private FirebaseStandIn() {
    }

    /** The data folder, read from the system property on every call. */
    public static File dataDir() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "firebase-stub");
        }
        return new File(dir);
    }

    public static boolean isOffline() {
        return "true".equals(System.getProperty(OFFLINE_PROPERTY));
    }

    /** Runs the callback on the main looper, later, as Firebase delivers its callbacks. */
    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
