/*
 * Covers the admin Edit Category screen: choosing a category from the list, saving a rename in
 * place, and deleting after a confirm bar. Each save is checked both in the stored categories and
 * in the local copy, compared as id:title strings. The second test calls the fragment's delete
 * operation directly to check that it removes only the matching id and changes nothing when
 * repeated.
 */
package com.apps.lifesavi.itube.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.R;
import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.admin.category.edit.EditCategoryFragment;
import com.apps.lifesavi.itube.admin.model.Category;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14: Edit Category, then Save renames in place and Delete removes after a Yes. */
public class EditCategoryTest extends EditorSteps {

    @Test
    public void editSavesInPlaceAndDeleteAsksFirst() {
        // Seeds categories a, b and c titled Alpha, Beta and Gamma.
        seedAlphaBetaGamma();
        AppCompatActivity admin = openEditor("Edit Category");
        waitForText(admin, "Beta");
        AppHost.tap(admin, "Beta");
        List<String> screen = AppHost.screen(admin);
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("Title: iTube | Edit Category", "  Beta", "  Selected", "  No", "  1 Videos", "  Save", "  Delete")));

        EditText name = admin.findViewById(R.id.editText);
        // An empty name blocks the save with the name prompt.
        name.setText("");
        AppHost.tap(admin, "Save");
        waitForText(admin, "Enter a category name");
        name.setText("Beta Two");
        AppHost.tap(admin, "Save");
        waitForText(admin, "Beta Two");
        // Lets pending writes finish before both stores are compared.
        settle();
        List<String> expected = Arrays.asList("a:Alpha", "b:Beta Two", "c:Gamma");
        assertEquals(expected, storedCategories());
        assertEquals(expected, localCategories());

        AppHost.tap(admin, "Gamma");
        AppHost.tap(admin, "Delete");
        waitForText(admin, "Delete this category?");
        // No leaves the stored list unchanged; the later Yes removes Gamma.
        tapBar(admin, "No");
        assertEquals(expected, storedCategories());
        AppHost.tap(admin, "Delete");
        tapBar(admin, "Yes");
        // The delete completes later, so the test waits until two categories remain.
        AppHost.waitFor(() -> storedCategories().size() == 2);
        assertEquals(Arrays.asList("a:Alpha", "b:Beta Two"), storedCategories());
        assertEquals(Arrays.asList("a:Alpha", "b:Beta Two"), localCategories());
    }

    @Test
    public void deleteOperationRemovesOnlyTheSameId() {
        EditCategoryFragment fragment = new EditCategoryFragment();
        List<Category> list = new ArrayList<>(Arrays.asList(category("a"), category("b"), category("c")));
        // Matching is by id alone: the passed category has an empty title and url, yet "b" is
        // removed.
        List<Category> result = fragment.getDeleteOperation().invoke(new Category("b", "", new ArrayList<>(), "", true), list);
        assertSame(list, result);
        assertEquals("a,c", String.join(",", idsOf(result)));
        // run again, as the save does, and with an id that is not there: nothing more goes
        fragment.getDeleteOperation().invoke(category("b"), list);
        fragment.getDeleteOperation().invoke(category("x"), list);
        assertEquals("a,c", String.join(",", idsOf(list)));
    }

    /**
     * Title, video and url are all derived from the id, e.g. "b" gives "Tb", ["vb"] and "ub".
     */
    private static Category category(String id) {
        return new Category(id, "T" + id, Arrays.asList("v" + id), "u" + id, true);
    }

    private static List<String> idsOf(List<Category> list) {
        List<String> ids = new ArrayList<>();
        for (Category c : list) {
            ids.add(c.getId());
        }
        return ids;
    }
}
