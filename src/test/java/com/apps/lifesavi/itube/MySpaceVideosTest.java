/*
 * Opens a My Space category whose videos are YouTube links, lists them, and plays them in the
 * player with suggestions, saving and sharing. openFilms writes two categories straight into the
 * database, starts Home and opens "Films"; the tests then drive the list and the player and check
 * TubeDb and Paper. The titles and counts shown come from the video API answers, which apiAnswers
 * replaces to test a failing answer.
 */
package com.apps.lifesavi.itube;

import static com.apps.lifesavi.itube.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.apps.R;
import com.apps.lifesavi.itube.activity.FirebaseYouTubePlayerActivity;
import com.apps.lifesavi.itube.admin.model.TubeResponse;
import com.apps.lifesavi.itube.fragment.VideoListSuggestionFragment;
import com.apps.lifesavi.itube.model.Snippet;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.paperdb.Paper;

/** J4 (a My Space category's videos) and J5 (its player). */
@Config(qualifiers = "w411dp-h891dp")
public class MySpaceVideosTest extends Steps {

    /**
     * Builds a category whose videos are raw links with the given title as id, and a local address
     * as image URL.
     */
    private static Snippet category(String title, String... links) {
        Snippet snippet = new Snippet();
        snippet.setId(title);
        snippet.setTitle(title);
        snippet.setVideos(list(links));
        snippet.setUrl("http://127.0.0.1/none.png");
        return snippet;
    }

    /** My Space holds "Films" (three links of different shapes) and "Lost" (no usable link); opens Films. */
    private Activity openFilms() {
        // Each of the three link shapes must resolve to its id; "Lost" holds two links that the
        // test expects to give no videos.
        FirebaseDatabase.getInstance().getReference("EDUCATION/healer").setValue(new TubeResponse(new HashMap<>(), list(
                category("Films", "https://www.youtube.com/watch?v=" + BOATS, "youtu.be/" + LANTERN,
                        "https://m.youtube.com/watch?feature=share&v=" + GARDEN + "&t=5"),
                category("Lost", "https://youtu.be/AAAAAAAAAAA", "https://vimeo.com/1234"))));
        Activity home = start();
        waitFor(() -> screen(home).contains("  Films"));
        tap(home, "Films");
        // Waiting for the last title makes sure all three rows are filled.
        waitFor(() -> screen(home).contains("  Clockwork Garden"));
        return home;
    }

    @Test
    public void categoryShowsItsVideosAsLargeRows() {
        Activity home = openFilms();
        List<String> screen = screen(home);
        // Each row shows duration, title and then view count, in the category's link order.
        assertEquals(screen.toString(), list("Title: iTube | Films", "  iTube", "  Films", "  06:23", "  Paper Boats", "  2.3M",
                "  06:14", "  The Lantern Keeper", "  4.8M", "  14:28", "  Clockwork Garden", "  1.2M"), screen.subList(1, 13));
        // The last list response is kept in the default Paper book under LAST_TUBE_RESPONSE, with
        // the ids in link order.
        assertEquals(list(BOATS, LANTERN, GARDEN), ids(Paper.book().read("LAST_TUBE_RESPONSE")));
    }

    @Test
    public void categoryWithoutKnownVideosOrWithApiErrorShowsItsState() throws Exception {
        Activity home = openFilms();
        home.onBackPressed();
        idle();
        tap(home, "Lost");
        waitFor(() -> screen(home).contains("  No videos found"));
        // An empty category must not overwrite the response kept from Films.
        assertEquals("kept from Films", list(BOATS, LANTERN, GARDEN), ids(Paper.book().read("LAST_TUBE_RESPONSE")));

        home.onBackPressed();
        idle();
        // The next API call answers 403, and the status code is added to the generic message both
        // on screen and in the toast.
        apiAnswers(403, "{}");
        tap(home, "Films");
        waitFor(() -> screen(home).contains("  Something went wrong. (HTTP 403)"));
        assertEquals("Something went wrong. (HTTP 403)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysMarksSuggestionsSavesAndShares() {
        Activity player = play(openFilms(), "The Lantern Keeper");
        assertTrue(player instanceof FirebaseYouTubePlayerActivity);
        assertEquals(LANTERN, playing(player));
        List<String> screen = screen(player);
        // The header shows the title, views, two further counts, then the empty star ☆ and Save,
        // because the video is not saved yet.
        assertEquals(screen.toString(), list("  The Lantern Keeper", "  4.8M", "  109.3K", "  1.6K", "  ☆", "  Save"), screen.subList(1, 7));
        assertTrue(screen.containsAll(list("  Paper Boats", "  Lumen Shorts 2.3M Views", "  Clockwork Garden")));

        // Tapping a suggestion switches the video in place; the wait covers both the player and
        // the rebuilt suggestions, where Lantern now shows its 4.8M views.
        tap(player, "Paper Boats");
        waitFor(() -> BOATS.equals(playing(player)) && screen(player).contains("  Lumen Shorts 4.8M Views"));
        screen = screen(player);
        assertEquals(screen.toString(), "  Paper Boats", screen.get(1));
        assertEquals("only the playing row is marked", 1, Collections.frequency(screen, "  Playing"));

        // ☆ saves the video and the label turns to Saved.
        tap(player, "☆");
        assertTrue(screen(player).contains("  Saved"));
        tap(player, "Share");
        // The share chooser wraps the send intent, so EXTRA_INTENT is unpacked to read the shared
        // link.
        Intent send = shadowOf(getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://m.youtube.com/watch?v=" + BOATS));
        player.onBackPressed();
        // The saved list and count are checked after back: Boats alone, count 1.
        assertEquals(list(BOATS), ids(TubeDb.getSaveVideos()));
        assertEquals(1, TubeDb.getSaveCount());
    }

    @Test
    public void saveToggleRemovesOrKeepsAndRowShowsPlayerState() {
        // Garden and Lantern start saved, so the Lantern player opens in the Saved state.
        TubeDb.setSaveVideos(videos(GARDEN, LANTERN));
        TubeDb.setSaveCount(2);
        Activity player = play(openFilms(), "The Lantern Keeper");
        VideoListSuggestionFragment suggestions = (VideoListSuggestionFragment) player.getFragmentManager()
                .findFragmentById(R.id.framelayout_video_list_container);
        // updatePlayStatus is called directly: 2 shows Paused and 0 shows Buffering on the playing
        // row, and clearPlayBackAnimation brings back the row's channel and views text.
        suggestions.updatePlayStatus(2);
        idle();
        assertTrue(screen(player).contains("  Paused"));
        suggestions.updatePlayStatus(0);
        idle();
        assertTrue(screen(player).contains("  Buffering"));
        suggestions.clearPlayBackAnimation();
        idle();
        assertTrue(screen(player).contains("  Lumen Shorts 4.8M Views"));

        waitFor(() -> screen(player).contains("  Saved"));
        // ★ unsaves, ☆ saves again and ★ unsaves again, so Lantern ends unsaved: only Garden
        // remains and the count drops from 2 to 1.
        tap(player, "★");
        tap(player, "☆");
        tap(player, "★");
        player.onBackPressed();
        assertEquals("saved, unsaved", list(GARDEN), ids(TubeDb.getSaveVideos()));
        assertEquals(1, TubeDb.getSaveCount());
    }
}
