/*
 * Checks the Trending flow: Trending lists the region's categories, a category lists its videos,
 * and tapping a video opens the player. The tests read both the screen through AppHost and the
 * cache in TubeDb. Some call GetCategoryAsyncTask or TubeManager directly with an Answer to check
 * sorting, filtering and caching. apiAnswers sets the API's reply for the empty and error cases,
 * and switching the selected region shows that cache entries are kept per region.
 */
package com.apps.lifesavi.itube;

import static com.apps.lifesavi.itube.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.activity.YouTubePlayerActivity;
import com.apps.lifesavi.itube.adapter.BaseTubeContentListAdapter;
import com.apps.lifesavi.itube.async.GetCategoryAsyncTask;
import com.apps.lifesavi.itube.model.BaseTubeResponse;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J6 (Trending: the region's categories) and J7 (a category's videos and its player). */
@Config(qualifiers = "w411dp-h891dp")
public class TrendingTest extends Steps {

    /**
     * Starts home, taps Trending and waits for Music, one of the listed categories, so the list
     * has loaded.
     */
    private static Activity openTrending() {
        Activity home = start();
        tap(home, "Trending");
        waitFor(() -> screen(home).contains("  Music"));
        return home;
    }

    /**
     * Snippet titles, in list order.
     */
    private static List<String> titles(List<TubeItem> items) {
        List<String> titles = new ArrayList<>();
        items.forEach(item -> titles.add(item.getSnippet().getTitle()));
        return titles;
    }

    /**
     * Requests a category's videos by id and blocks until any callback fires; the whole Answer is
     * returned so callers can check result, empty or error.
     */
    private static Answer<List<TubeItem>> categoryVideos(String categoryId) {
        VideoRequest request = new VideoRequest();
        request.categoryId = categoryId;
        Answer<List<TubeItem>> answer = new Answer<>();
        new TubeManager().getVideos(request, answer);
        waitFor(answer::done);
        return answer;
    }

    @Test
    public void trendingListsAssignableCategoriesByTitleWithLocalImages() {
        List<String> titles = list("Comedy", "Education", "Entertainment", "Film & Animation", "Gaming", "Music",
                "News & Politics", "People & Blogs", "Science & Technology", "Sports");
        List<String> screen = screen(openTrending());
        // The second line of the screen dump holds the toolbar title.
        assertEquals(screen.toString(), "Title: iTube | Trending", screen.get(1));
        // The categories must appear in a single run starting at Comedy, in the order of titles.
        int first = screen.indexOf("  Comedy");
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(screen.toString(), "  " + titles.get(i), screen.get(first + i));
        }
        List<TubeItem> cached = TubeDb.getCategories();
        assertEquals(titles, titles(cached));
        // Comedy at index 0 gets cat_film and Music at index 5 gets cat_music.
        assertEquals("cat_film", cached.get(0).getSnippet().getThumbnails().getLocalDrawablePath());
        assertEquals("cat_music", cached.get(5).getSnippet().getThumbnails().getLocalDrawablePath());
    }

    @Test
    public void categoriesAreFilteredSortedMatchedAndCachedPerRegion() throws Exception {
        // Music has no assignable flag and is dropped; the other four sort without regard to case,
        // giving apple, Banana, Sports, zoo.
        BaseTubeResponse response = new Gson().fromJson("{items:[{snippet:{title:'zoo',assignable:true}},"
                + "{snippet:{title:'Banana',assignable:true}},{snippet:{title:'Music'}},"
                + "{snippet:{title:'apple',assignable:true}},{snippet:{title:'Sports',assignable:true}}]}", BaseTubeResponse.class);
        Answer<List<TubeItem>> answer = new Answer<>();
        // Feeds the parsed response straight into the task's success handler, with no network
        // call.
        new GetCategoryAsyncTask().setOnOperationListener(answer).onOperationListenerSuccess(response);
        assertEquals(list("apple", "Banana", "Sports", "zoo"), titles(answer.result));
        // Sports matches a local image; apple matches none, so its thumbnails stay null.
        assertEquals("cat_sports", answer.result.get(2).getSnippet().getThumbnails().getLocalDrawablePath());
        assertNull(answer.result.get(0).getSnippet().getThumbnails());
        // The result is cached under the region selected at this point.
        assertEquals("cached for IN", 4, TubeDb.getCategories().size());

        TubeDb.setSelectedRegionTo("GB");
        // Changing the region alone changes the cache key, so GB has nothing cached yet.
        assertNull("nothing cached for GB", TubeDb.getCategories());
        // A reply with no items field makes getCategories succeed with an empty list, which is
        // cached as well; switching back to IN still finds the four earlier entries.
        apiAnswers(200, "{}");
        answer = new Answer<>();
        new TubeManager().getCategories(answer);
        waitFor(answer::done);
        assertEquals("no items: empty list", 0, answer.result.size());
        assertEquals("and cached", 0, TubeDb.getCategories().size());
        TubeDb.setSelectedRegionTo("IN");
        assertEquals(4, TubeDb.getCategories().size());

        // Puts the API back before opening Trending for US, so the US categories come from it.
        apiAnswers(0, null);
        TubeDb.setSelectedRegionTo("US");
        assertTrue(screen(openTrending()).containsAll(list("  Autos & Vehicles", "  Howto & Style", "  Pets & Animals")));
    }

    @Test
    public void categoryShowsPopularVideosAndOpensThePlayerWithThem() {
        Activity home = openTrending();
        tap(home, "Music");
        waitFor(() -> screen(home).contains("  Skyline Anthem"));
        List<String> screen = screen(home);
        // subList(4, 10) covers the first two rows, each as duration, title and views.
        assertEquals(screen.toString(), list("  13:48", "  Skyline Anthem", "  30.8M", "  07:55", "  Paper Hearts (Lyric Video)", "  16.6M"),
                screen.subList(4, 10));
        // Category 10 is cached under the current region with these four ids, in this order.
        assertEquals(list("_J-8u-M7AsZ", "vsgvbRysUiB", "62CHN4XDEjG", "5kXXgwFVMAq"), ids(TubeDb.getVideos("10")));

        // Locks a row through the adapter so the Skyline Anthem tap has to wait on an ad, which
        // leaves nothing started.
        RecyclerView rows = home.findViewById(R.id.recyclerview_videos);
        ((BaseTubeContentListAdapter) rows.getAdapter()).setLocked(2, 0);
        tap(home, "Skyline Anthem");
        assertNull("a locked video needs an ad, which never fills", nextStartedActivity());

        // Playing another row opens YouTubePlayerActivity on that video and lists the category's
        // other videos below it.
        Activity player = play(home, "Paper Hearts (Lyric Video)");
        assertTrue(player instanceof YouTubePlayerActivity);
        assertEquals("vsgvbRysUiB", playing(player));
        assertTrue(screen(player).containsAll(list("  Skyline Anthem", "  Bluenote Records 30.8M Views",
                "  Midnight Parade (Official Video)", "  Golden Hour - Live Session")));
    }

    @Test
    public void categoryVideosAreSortedFilteredCachedAndReportErrors() throws Exception {
        start();
        List<TubeItem> news = categoryVideos("25").result;
        // The expected order is by views, and the same list is written to the cache.
        assertEquals("by views, with contentDetails", list("YEuHWKSu8Ds", "6D3Ek3PXfKH", "RfwV5srCLFf"), ids(news));
        assertEquals(ids(news), ids(TubeDb.getVideos("25")));
        TubeDb.setSelectedRegionTo("GB");
        assertNull("cached per region", TubeDb.getVideos("25"));

        // Stores a locked item in the cache; reading it back through getVideos must give
        // lockStatus 0.
        news.get(1).lockStatus = 2;
        TubeDb.setVideos("25", news);
        assertEquals("cached items are unlocked", 0, categoryVideos("25").result.get(1).lockStatus);
        // An empty cached list answers through the empty callback, not through success.
        TubeDb.setVideos("26", new ArrayList<>());
        assertTrue("cached empty", categoryVideos("26").empty);

        // Whatever category 44x answers, nothing is cached for it.
        categoryVideos("44x");
        assertNull(TubeDb.getVideos("44x"));
        apiAnswers(200, "{}");
        // A reply without items is reported as an error and not cached, while an explicit empty
        // items array below is reported as empty and cached as an empty list.
        assertEquals("No Videos Found", categoryVideos("1").error.getMessage());
        assertNull("not cached", TubeDb.getVideos("1"));
        apiAnswers(200, "{\"items\":[]}");
        assertTrue(categoryVideos("2").empty);
        assertEquals(0, TubeDb.getVideos("2").size());
    }
}
