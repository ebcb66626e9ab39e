/*
 * Checks the Home screen's navigation drawer at a tall phone size: which options and sub-texts its
 * list shows, and whether the toolbar shows the drawer arrow or a back arrow. Each test seeds data
 * through Seed, TubeDb or the config map, starts Home through AppHost, and reads the rows back
 * with drawerOptions. The second test changes the setting and the saved count on a live activity
 * and replays pause and resume, so the list must be rebuilt on resume and not only at start.
 */
package com.apps.lifesavi.itube;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.apps.R;
import com.apps.lifesavi.itube.application.iTubeApplication;
import com.apps.lifesavi.itube.utils.TubeDb;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J2: the Home drawer's options, sub-texts and the hamburger / back arrow.
 */
@Config(qualifiers = "w411dp-h891dp")
public class DrawerTest extends AppTest {

    @Test
    public void drawerListsTheOptionsWithSubTextsAndTheArrowFollowsMySpace() {
        // Two saved videos give the "2 Videos" sub-text, region US gives the "US" sub-text, and
        // two categories fill My Space so "Talks" can be waited for.
        Seed.savedVideos(2);
        TubeDb.setSelectedRegionTo("US");
        Seed.mySpace(Collections.emptyMap(), Seed.category("Songs", true), Seed.category("Talks", true));

        Activity home = AppHost.start();
        // Waiting for the "Talks" cell makes sure My Space has loaded before the drawer is read.
        AppHost.waitFor(() -> AppHost.screen(home).contains("  Talks"));
        // Only Saved Videos and Region carry a sub-text, and each follows its own option in the
        // list.
        assertEquals(asList("My Space", "Trending", "Saved Videos", "2 Videos", "Region", "US",
                "Share App", "Rate App", "Feedback", "My Space Editor"), drawerOptions(home));
        assertTrue(showsDrawerIndicator(home));

        // Opening a category swaps the drawer icon for a back arrow, so the navigation icon stops
        // being a DrawerArrowDrawable.
        AppHost.tap(home, "Songs");
        assertFalse(AppHost.screen(home).toString(), showsDrawerIndicator(home));

        // Here the toolbar's navigation button acts as back; once the looper idles, My Space and
        // the drawer icon return.
        navigationButton(home).performClick();
        AppHost.idle();
        assertTrue(AppHost.screen(home).toString(), showsDrawerIndicator(home));
        assertTrue(AppHost.screen(home).contains("  Talks"));
    }

    @Test
    public void trendingAndTheSavedCountFollowTheSettingAndTheBooksOnResume() {
        // With config key "113" false there is no Trending option, and with no saved videos Saved
        // Videos shows no sub-text; the region sub-text is IN.
        iTubeApplication.configMap.put("113", false);
        Activity home = AppHost.start();
        assertEquals(asList("My Space", "Saved Videos", "Region", "IN", "Share App", "Rate App",
                "Feedback", "My Space Editor"), drawerOptions(home));

        iTubeApplication.configMap.put("113", true);
        // The new setting and count are expected to show only after resume: Trending and "1
        // Videos" appear together.
        TubeDb.setSaveCount(1);
        resume(home);
        assertEquals(asList("My Space", "Trending", "Saved Videos", "1 Videos", "Region", "IN"),
                drawerOptions(home).subList(0, 6));

        iTubeApplication.configMap.put("113", false);
        TubeDb.setSaveCount(0);
        resume(home);
        // Only the first four entries are compared, since the options after Region do not change.
        assertEquals(asList("My Space", "Saved Videos", "Region", "IN"), drawerOptions(home).subList(0, 4));
    }

    /**
     * Replays pause and then resume on the same instance, then runs the main looper for up to one
     * second so work posted from onResume is done before the drawer is read.
     */
    private static void resume(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Each option's text, followed by its sub-text when one is shown. */
    static List<String> drawerOptions(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_drawer);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row that is not laid out makes findViewHolderForAdapterPosition return null, and
            // this line then throws.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(R.id.textview_option)).getText().toString());
            TextView sub = row.findViewById(R.id.textview_description);
            // Hidden sub-texts are skipped, so an option without one is followed directly by the
            // next option.
            if (sub.getVisibility() == View.VISIBLE) {
                texts.add(sub.getText().toString());
            }
        }
        return texts;
    }

    private static boolean showsDrawerIndicator(Activity activity) {
        // Any navigation icon other than a DrawerArrowDrawable counts as the back arrow.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable;
    }

    private static View navigationButton(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Takes the first ImageButton child of the toolbar, where Toolbar puts its navigation
        // icon; if there is none the test fails.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
