// Stand-in for Firebase Crashlytics: nothing is collected or sent.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * The flag is ignored here; in Crashlytics it switches collection.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
