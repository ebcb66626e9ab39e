/*
 * Checks the Saved Videos list reached from the drawer: removal with undo, reordering, the saved
 * count and playing a saved video. Each test starts with three videos saved and a count of 3, and
 * calls the adapter's onItemDismiss and onItemMove directly instead of swiping or dragging.
 */
package com.apps.lifesavi.itube;

import static com.apps.lifesavi.itube.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.activity.YouTubePlayerActivity;
import com.apps.lifesavi.itube.adapter.BaseTubeContentListAdapter;
import com.apps.lifesavi.itube.utils.TubeDb;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** J8: Saved videos from the drawer. */
@Config(qualifiers = "w411dp-h891dp")
public class SavedVideosTest extends Steps {

    @Before
    public void threeSaved() {
        // The list and the count are seeded separately and must agree, because the drawer's "3
        // Videos" is taken from the count.
        TubeDb.setSaveVideos(videos(BOATS, LANTERN, GARDEN));
        TubeDb.setSaveCount(3);
    }

    private static Activity openSaved() {
        Activity home = start();
        assertEquals("3 Videos", drawerSubText(home, "Saved Videos"));
        tap(home, "Saved Videos");
        return home;
    }

    private static BaseTubeContentListAdapter rows(Activity home) {
        return (BaseTubeContentListAdapter) ((RecyclerView) home.findViewById(R.id.recyclerview_videos)).getAdapter();
    }

    @Test
    public void savedListSwipesWithUndoAndPlaysWithSavedSuggestions() {
        Activity home = openSaved();
        assertTrue(screen(home).containsAll(list("Title: iTube | Saved Videos", "  Paper Boats", "  Lumen Shorts 4.8M Views")));
        // Dismissing position 1 removes Lantern and lowers the drawer count at once; UNDO puts it
        // back in the same place and restores the count.
        rows(home).onItemDismiss(1);
        idle();
        assertTrue(screen(home).containsAll(list("  The Lantern Keeper removed from", "  UNDO")));
        assertEquals(list(BOATS, GARDEN), ids(rows(home).getData()));
        assertEquals("2 Videos", drawerSubText(home, "Saved Videos"));
        tap(home, "UNDO");
        assertEquals(list(BOATS, LANTERN, GARDEN), ids(rows(home).getData()));
        assertEquals("3 Videos", drawerSubText(home, "Saved Videos"));
        assertEquals(3, TubeDb.getSaveCount());
        // Moving row 0 to 2 takes Boats out and puts it last, so the other two move up.
        rows(home).onItemMove(0, 2);
        idle();
        assertEquals("a drag moves the row", list(LANTERN, GARDEN, BOATS), ids(rows(home).getData()));
        List<String> shown = screen(home);
        assertTrue(shown.toString(), shown.indexOf("  Clockwork Garden") < shown.indexOf("  Paper Boats"));

        // Saved videos play in YouTubePlayerActivity, with the saved videos as suggestions.
        Activity player = play(home, "Clockwork Garden");
        assertTrue(player instanceof YouTubePlayerActivity);
        assertEquals(GARDEN, playing(player));
        assertTrue(screen(player).containsAll(list("  Paper Boats", "  The Lantern Keeper", "  Clockwork Garden")));
    }

    @Test
    public void removalsAreKeptCountedAndPlayerHidesStatusButShares() {
        Activity home = openSaved();
        // After the first dismissal the list is Lantern, Garden, so dismissing position 1 removes
        // Garden and leaves Lantern.
        rows(home).onItemDismiss(0);
        rows(home).onItemDismiss(1);
        idle();
        assertEquals(1, TubeDb.getSaveCount());
        assertEquals("1 Videos", drawerSubText(home, "Saved Videos"));
        // The count follows each removal, but the list reaches TubeDb only when the list screen
        // pauses, here by switching to My Space.
        tap(home, "My Space");
        assertEquals("written when the list pauses", list(LANTERN), ids(TubeDb.getSaveVideos()));

        tap(home, "Saved Videos");
        rows(home).onItemDismiss(0);
        idle();
        assertEquals(0, TubeDb.getSaveCount());
        // At zero the Saved Videos option shows no sub-text.
        assertEquals("no count shown", "", drawerSubText(home, "Saved Videos"));
        // Undo brings Lantern back so it can be played.
        tap(home, "UNDO");

        Activity player = play(home, "The Lantern Keeper");
        // This player hides the status row but still shares the video's mobile link.
        assertEquals(View.GONE, player.findViewById(R.id.ll_status).getVisibility());
        player.findViewById(R.id.fab_share).performClick();
        Intent send = shadowOf(getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://m.youtube.com/watch?v=" + LANTERN));
    }
}
