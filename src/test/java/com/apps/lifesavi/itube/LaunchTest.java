/*
 * Drives the launch from splash to Home and checks what it leaves behind: the storage path
 * constant, and Paper books that are wiped on the first launch of a day but kept on a later one.
 * The public build's path is the instance id in the Firebase folder's instance_id file, and the
 * other build uses "healer". When offline, the public build stays on splash until Retry succeeds.
 */
package com.apps.lifesavi.itube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.apps.BuildConfig;
import com.apps.lifesavi.itube.activity.HomeActivity;
import com.apps.lifesavi.itube.activity.SplashScreenActivity;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.utils.TubeDb;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import io.paperdb.Paper;

/**
 * J1: the splash, in both builds (run alone with -Dapp.public=true too).
 */
public class LaunchTest extends AppTest {

    @Test
    public void launchGoesHomeWithTheStoragePathAndWipesBooksOnlyOnTheDaysFirstLaunch() throws Exception {
        // Stale keys in the default book and in the Firebase local book must be wiped, while the
        // region set after them is expected to survive the launch.
        Paper.book().write("stale", 1);
        Paper.book("PAPER_DB_FIREBASE_LOCAL").write("stale", 1);
        TubeDb.setSelectedRegionTo("US");

        Activity home = AppHost.start();

        assertTrue(AppHost.screen(home).toString(), home instanceof HomeActivity);
        assertEquals(expectedStoragePath(), Constants.STORAGE_PATH);
        assertNull(Paper.book().read("stale"));
        assertNull(Paper.book("PAPER_DB_FIREBASE_LOCAL").read("stale"));
        assertEquals("US", TubeDb.getSelectedRegionCode());

        Paper.book().write("kept", 2);
        // A second launch on the same day must not wipe again, so the key written after the first
        // launch stays.
        AppHost.start();
        assertEquals(Integer.valueOf(2), Paper.book().read("kept"));
    }

    @Test
    public void offlineLaunch() throws Exception {
        // AppTest clears this property before each test, so the offline state cannot leak into
        // other tests.
        System.setProperty("firebase.stub.offline", "true");
        Activity activity = AppHost.start();
        // Only the public build waits on the network at splash; the other build must reach Home
        // even while offline.
        if (BuildConfig.IS_PUBLIC_VERSION) {
            assertTrue(activity instanceof SplashScreenActivity);
            AppHost.tap(activity, "Retry");
            assertTrue(AppHost.screen(activity).contains("  Check your internet connectivity!"));
            // While offline, Retry shows the message and starts no activity.
            assertNull(AppHost.nextStartedActivity());

            System.clearProperty("firebase.stub.offline");
            AppHost.tap(activity, "Retry");
            // Once the property is cleared, Retry succeeds, and the test follows it to the
            // activity it started.
            activity = AppHost.follow(activity);
        }
        assertTrue(AppHost.screen(activity).toString(), activity instanceof HomeActivity);
        assertEquals(expectedStoragePath(), Constants.STORAGE_PATH);
    }

    private String expectedStoragePath() throws Exception {
        // "healer" is also the key under which Seed writes My Space.
        if (!BuildConfig.IS_PUBLIC_VERSION) {
            return "healer";
        }
        // Reads the instance_id file with surrounding whitespace trimmed;
        // Constants.FIREBASE_INSTANCE_ID must match it too.
        String id = new String(Files.readAllBytes(new File(firebaseFolder.getRoot(), "instance_id").toPath())).trim();
        assertEquals(id, Constants.FIREBASE_INSTANCE_ID);
        return id;
    }
}
