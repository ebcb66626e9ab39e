/*
 * Checks the editor's category list: stored categories show in their stored order under the
 * subtitle Categories, and with nothing stored the list says No Categories Found!.
 */
package com.apps.lifesavi.itube.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.lifesavi.itube.AppHost;

import org.junit.Test;

import java.util.List;

/** J12: the editor's category list (drawer entry 70). */
public class EditorCategoryListTest extends EditorSteps {

    @Test
    public void categoriesListsTheStoredCategories() {
        // Alpha has one video and Beta none, so an empty videos array must still list.
        seed("{}", category("a", "Alpha", true, "https://youtu.be/aaaaaaaaaaa"), category("b", "Beta", true));
        // Add Category is tapped first, so the last assertion proves that going back to Categories
        // removes the add fragment.
        AppCompatActivity admin = openEditor("Add Category", "Categories");
        waitForText(admin, "Beta");
        List<String> screen = AppHost.screen(admin);
        assertEquals("Categories", subtitle(admin));
        // Screen entries carry two leading spaces; Alpha must be found and come before Beta.
        int alpha = screen.indexOf("  Alpha");
        assertTrue(screen.toString(), alpha >= 0 && alpha < screen.indexOf("  Beta"));
        assertNull(admin.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment"));
    }

    @Test
    public void noStoredCategoriesShowsNoCategoriesFound() {
        // Nothing is seeded, so the database has no file, and the editor opens on the list without
        // a tap.
        Activity admin = openEditor();
        waitForText(admin, "No Categories Found!");
        assertEquals("Categories", subtitle(admin));
    }
}
