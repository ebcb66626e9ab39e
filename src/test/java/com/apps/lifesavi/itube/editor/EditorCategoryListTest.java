package com.apps.lifesavi.itube.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.lifesavi.itube.AppHost;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** J12: the editor's category list (drawer entry 70). */
@Config(qualifiers = "w411dp-h891dp")
public class EditorCategoryListTest extends EditorSteps {

    @Test
    public void categoriesListsTheStoredCategories() throws Exception {
        seed(firebaseFolder.getRoot(), "{}", category("a", "Alpha", "https://youtu.be/aaaaaaaaaaa"), category("b", "Beta"));
        AppCompatActivity admin = openEditor(AppHost.start());
        AppHost.tap(admin, "Add Category");
        AppHost.tap(admin, "Categories");
        AppHost.waitFor(() -> shows(admin, "Beta"));
        List<String> screen = AppHost.screen(admin);
        assertEquals("Categories", subtitle(admin));
        assertTrue(screen.toString(), screen.indexOf("  Alpha") < screen.indexOf("  Beta"));
        assertNull(admin.getSupportFragmentManager().findFragmentByTag("AddCategoryFragment"));
    }

    @Test
    public void noStoredCategoriesShowsNoCategoriesFound() {
        Activity admin = openEditor(AppHost.start());
        AppHost.waitFor(() -> shows(admin, "No Categories Found!"));
        assertEquals("Categories", subtitle(admin));
    }
}
