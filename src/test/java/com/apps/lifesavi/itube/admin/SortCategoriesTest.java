/*
 * Checks how the Sort Categories page reorders categories. A drag is driven through
 * CategoryListAdapter.onItemMove, and Save Order writes the new order to the database file and to
 * TubeDb's local copy. The order is still stored when the page is left right after Save Order, and
 * it comes back from the database once the local copy is gone. The last test checks onItemMove's
 * index rules on its own.
 */
package com.apps.lifesavi.itube.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.adapter.CategoryListAdapter;
import com.apps.lifesavi.itube.model.Snippet;
import com.apps.lifesavi.itube.model.TubeItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.paperdb.Paper;

/** J15: Sort Categories, a drag and Save Order store the new order. */
public class SortCategoriesTest extends EditorSteps {

    @Test
    public void dragThenSaveOrderStoresTheOrder() {
        seedAlphaBetaGamma();
        AppCompatActivity admin = openEditor("Sort Categories");
        waitForText(admin, "Gamma");
        assertTrue(AppHost.screen(admin).toString(), shows(admin, "Sort Categories") && shows(admin, "Save Order"));
        // A plain tap only shows a hint, because reordering needs a long press and a drag.
        AppHost.tap(admin, "Beta");
        assertEquals("Touch and hold a category, then drag it to a new place", ShadowToast.getTextOfLatestToast());

        RecyclerView list = admin.findViewById(R.id.recyclerview_category);
        // The drag is done through onItemMove directly: moving index 0 to 2 turns Alpha, Beta,
        // Gamma into Beta, Gamma, Alpha.
        assertTrue(((CategoryListAdapter) list.getAdapter()).onItemMove(0, 2));
        AppHost.tap(admin, "Save Order");
        waitForText(admin, "Order updated");
        // Settle lets the delayed work after the save finish before both stores are read and the
        // button is checked as visible again.
        settle();
        List<String> expected = Arrays.asList("b:Beta", "c:Gamma", "a:Alpha");
        assertEquals(expected, storedCategories());
        assertEquals(expected, localCategories());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.saveOrderButton).getVisibility());

        // without the local copy the order comes back from the database
        Paper.book("PAPER_DB_FIREBASE_LOCAL").destroy();
        // Opening Categories reloads from the database and refills the local copy.
        AppHost.tap(admin, "Categories");
        waitForText(admin, "Alpha");
        assertEquals(expected, localCategories());
    }

    @Test
    public void leavingBeforeTheOrderIsSavedStillStoresIt() {
        seedAlphaBetaGamma();
        AppCompatActivity admin = openEditor("Sort Categories");
        waitForText(admin, "Gamma");
        ((CategoryListAdapter) ((RecyclerView) admin.findViewById(R.id.recyclerview_category)).getAdapter()).onItemMove(2, 0);
        // Save Order is pressed and the page is left at once. Moving index 2 to 0 gave Gamma,
        // Alpha, Beta, and that order must still be stored.
        admin.findViewById(R.id.saveOrderButton).performClick();
        AppHost.tap(admin, "Categories");
        waitForText(admin, "Gamma");
        assertEquals(Arrays.asList("c:Gamma", "a:Alpha", "b:Beta"), storedCategories());
    }

    @Test
    public void onItemMoveShiftsTheItemsBetween() {
        CategoryListAdapter adapter = new CategoryListAdapter();
        adapter.setData(items("A", "B", "C", "D"));
        // Moving A from index 0 to 2 shifts B and C up, giving BCAD. Moving index 3 to 1 then puts
        // D second and shifts C and A right, giving BDCA.
        assertTrue(adapter.onItemMove(0, 2));
        assertEquals("BCAD", titles(adapter));
        assertTrue(adapter.onItemMove(3, 1));
        assertEquals("BDCA", titles(adapter));
        // Equal indices, a negative index, or an index equal to the size return false and leave
        // the list unchanged.
        assertFalse(adapter.onItemMove(1, 1));
        assertFalse(adapter.onItemMove(-1, 2));
        assertFalse(adapter.onItemMove(0, 4));
        assertEquals("BDCA", titles(adapter));
    }

    /**
     * Each item gets a snippet that carries only a title, which is all titles() reads.
     */
    private static List<TubeItem> items(String... titles) {
        List<TubeItem> items = new ArrayList<>();
        for (String title : titles) {
            TubeItem item = new TubeItem();
            item.setSnippet(new Snippet());
            item.getSnippet().setTitle(title);
            items.add(item);
        }
        return items;
    }

    private static String titles(CategoryListAdapter adapter) {
        StringBuilder titles = new StringBuilder();
        for (TubeItem item : adapter.getData()) {
            titles.append(item.getSnippet().getTitle());
        }
        return titles.toString();
    }
}
