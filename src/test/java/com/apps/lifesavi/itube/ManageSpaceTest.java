/*
 * Opens the manage space screen directly by intent, as the system would, with two saved videos
 * seeded. Clear wipes them only after the saved-video switch has been turned on; Clear with the
 * switch off leaves the screen open and the data intact, and Cancel closes it.
 */
package com.apps.lifesavi.itube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.apps.R;
import com.apps.lifesavi.itube.activity.ManageSpaceActivity;
import com.apps.lifesavi.itube.utils.TubeDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J17: the app's manage space screen, started by the system.
 */
public class ManageSpaceTest extends AppTest {

    @Test
    public void clearWithTheSwitchOnWipesTheSavedVideos() {
        Seed.savedVideos(2);
        Activity manage = openManageSpace();

        // The switch starts off, so one click turns it on before Clear.
        manage.findViewById(R.id.switch_saved_video).performClick();
        AppHost.tap(manage, "Clear");

        // A successful clear shows a toast, finishes the screen and empties both the list and the
        // count in TubeDb.
        assertEquals("Videos Cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(manage.isFinishing());
        assertEquals(0, TubeDb.getSaveCount());
        assertTrue(TubeDb.getSaveVideos().isEmpty());
    }

    @Test
    public void clearWithTheSwitchOffKeepsThemAndCancelCloses() {
        Seed.savedVideos(2);
        Activity manage = openManageSpace();

        AppHost.tap(manage, "Clear");
        assertFalse(manage.isFinishing());
        // Robolectric resets toasts between tests, so a null here proves Clear showed none.
        assertNull(ShadowToast.getTextOfLatestToast());

        AppHost.tap(manage, "Cancel");
        assertTrue(manage.isFinishing());
        assertEquals(2, TubeDb.getSaveCount());
        assertEquals(2, TubeDb.getSaveVideos().size());
    }

    private static Activity openManageSpace() {
        // Starts the screen without going through splash or Home.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ManageSpaceActivity.class));
    }
}
