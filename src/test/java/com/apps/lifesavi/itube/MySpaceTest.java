/*
 * Starts Home with My Space seeded under the non-public key and checks the category grid, the
 * empty state, whether the banner shows, and recovery after a broken database file. The config map
 * given to Seed.mySpace is stored with the categories, so each test sets its own config for its
 * launch. The last test checks the messages NetworkErrorThrowable gives for each kind of cause.
 */
package com.apps.lifesavi.itube;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J3: My Space, the start screen, with this install's categories from the database.
 */
public class MySpaceTest extends AppTest {

    @Test
    public void mySpaceShowsTheStoredCategoriesAsAGridWithoutAdsWhenTheyAreOff() {
        // With key "108" false the banner is expected to be GONE; "Songs" is fit to its container
        // and "Talks" is not.
        Seed.mySpace(Collections.singletonMap("108", false), Seed.category("Songs", true), Seed.category("Talks", false));

        Activity home = AppHost.start();
        RecyclerView grid = home.findViewById(R.id.recyclerview_category);
        // Waits until both cells exist, since the cells are read by adapter position below.
        AppHost.waitFor(() -> grid.getChildCount() == 2);

        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> titles = new ArrayList<>();
        List<ImageView.ScaleType> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) cell.findViewById(R.id.textview_title)).getText().toString());
            images.add(((ImageView) cell.findViewById(R.id.imageview_thumbnail)).getScaleType());
        }
        assertEquals(asList("Songs", "Talks"), titles);
        // A category fit to its container shows its image with CENTER_CROP, the other with
        // CENTER_INSIDE, in category order.
        assertEquals(asList(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE), images);
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        // Entry 1 of screen is the toolbar title line, with the app name and the section joined by
        // " | ".
        assertEquals("Title: iTube | My Space", AppHost.screen(home).get(1));
    }

    @Test
    public void noCategoriesShowsTheEmptyStateWithTheBannerWhileAdsAreOnByDefault() {
        // No categories, and key "108" is absent, so the banner is expected to be visible.
        Seed.mySpace(Collections.singletonMap("110", "me@example.com"));

        Activity home = AppHost.start();
        AppHost.waitFor(() -> AppHost.screen(home).contains("  No Categories!"));

        List<String> screen = AppHost.screen(home);
        assertTrue(screen.toString(), screen.contains("  Open My Space Editor to create  a Video Category!"));
        // The empty state is not an error, so no Retry is offered.
        assertFalse(screen.toString(), screen.contains("  Retry"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aDatabaseFailureShowsItsMessageAndRetryReadsMySpaceAgain() throws IOException {
        File database = new File(firebaseFolder.getRoot(), "database.json");
        // Invalid JSON in the database file makes the read fail, and the generic message then
        // shows both on screen and as a toast.
        Files.write(database.toPath(), "{ not json".getBytes());

        Activity home = AppHost.start();
        AppHost.waitFor(() -> AppHost.screen(home).contains("  Something went wrong."));
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());

        // The broken file is removed before valid data is seeded; Retry must then read the
        // database again.
        Files.delete(database.toPath());
        Seed.mySpace(Collections.emptyMap(), Seed.category("Songs", true));
        AppHost.tap(home, "Retry");
        AppHost.waitFor(() -> AppHost.screen(home).contains("  Songs"));
        assertEquals("Title: iTube | My Space", AppHost.screen(home).get(1));
    }

    @Test
    public void networkErrorsTellTheirKind() {

        // SocketTimeoutException is also an IOException, yet it must get its own message; a cause
        // that is not an IOException gets the generic text.
        assertEquals("Connection time out.", new NetworkErrorThrowable(new SocketTimeoutException()).getMessage());
        assertEquals("No Internet Connection.", new NetworkErrorThrowable(new IOException()).getMessage());
        assertEquals("Something went wrong.", new NetworkErrorThrowable(new IllegalStateException()).getMessage());
    }
}
