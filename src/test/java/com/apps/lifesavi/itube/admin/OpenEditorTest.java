/*
 * Checks how Home's drawer opens the editor. When config key 109 is true and the device has a
 * lock, Home first starts the confirm-credential intent, and only a RESULT_OK answer then starts
 * AdminActivity; a cancelled answer starts nothing. When 109 is true but there is no device lock,
 * a toast warns and the editor opens directly, and when 109 is unset it opens with no toast. Exit
 * finishes the editor, and Home comes back on My Space.
 */
package com.apps.lifesavi.itube.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.apps.R;
import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.application.iTubeApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J11: opening the editor from Home's drawer, its lock, and Exit. */
public class OpenEditorTest extends EditorSteps {

    /**
     * The action of the intent KeyguardManager builds to confirm the device credential.
     */
    private static final String CONFIRM_CREDENTIAL = "android.app.action.CONFIRM_DEVICE_CREDENTIAL";

    /**
     * Both flags are set on the shadow so the app sees a lock whichever of the two checks it uses.
     */
    private static void deviceLock(boolean on) {
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(on);
        shadowOf(keyguard).setIsDeviceSecure(on);
    }

    @Test
    public void lockedEditorOpensAfterCredentialAndExitRestartsHomeAtMySpace() {
        seed("{\"109\":true}", category("a", "Alpha", true, "https://youtu.be/aaaaaaaaaaa"));
        deviceLock(true);
        Activity home = AppHost.start();
        waitForText(home, "Alpha");
        // Home is moved off My Space first, so the final subtitle check proves that returning from
        // the editor goes back to My Space.
        AppHost.tap(home, "Trending");
        AppHost.tap(home, "My Space Editor");
        Intent auth = shadowOf(home).getNextStartedActivity();
        assertEquals(CONFIRM_CREDENTIAL, auth.getAction());
        // The credential intent is the only start so far; the editor waits for its answer.
        assertNull("editor opened before the credential", AppHost.nextStartedActivity());

        // Handing RESULT_OK to Home's result callback is what starts the editor.
        shadowOf(home).receiveResult(auth, Activity.RESULT_OK, null);
        Intent editor = AppHost.nextStartedActivity();
        Activity admin = AppHost.launch(editor);
        assertTrue(admin instanceof AdminActivity);
        assertTrue(((DrawerLayout) admin.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        waitForText(admin, "Alpha");
        assertEquals("Categories", subtitle(admin));

        AppHost.tap(admin, "Exit");
        assertTrue(admin.isFinishing());
        // Robolectric does not pass the finished editor's result back on its own, so the test
        // delivers the cancel to Home.
        shadowOf(home).receiveResult(editor, Activity.RESULT_CANCELED, null);
        waitForText(home, "Alpha");
        assertEquals(AppHost.screen(home).toString(), "My Space", subtitle(home));
    }

    @Test
    public void lockOffOpensDirectlyNoDeviceLockWarnsCancelledCredentialOpensNothing() {
        Activity home = AppHost.start();
        // The count is taken before the tap so the test can prove the unlocked open raises no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        AppHost.tap(home, "My Space Editor");
        assertEquals(AdminActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Setting key 109 in the live map turns the lock on without a database round trip; with no
        // device lock, the app warns but still opens.
        iTubeApplication.configMap.put("109", true);
        AppHost.tap(home, "My Space Editor");
        assertEquals("No System Lock Detected", ShadowToast.getTextOfLatestToast());
        assertEquals(AdminActivity.class.getName(), AppHost.nextStartedActivity().getComponent().getClassName());

        deviceLock(true);
        AppHost.tap(home, "My Space Editor");
        Intent auth = shadowOf(home).getNextStartedActivity();
        assertEquals(CONFIRM_CREDENTIAL, auth.getAction());
        shadowOf(home).receiveResult(auth, Activity.RESULT_CANCELED, null);
        assertNull(AppHost.nextStartedActivity());
    }
}
