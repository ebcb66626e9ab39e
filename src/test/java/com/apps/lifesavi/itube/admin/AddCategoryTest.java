/*
 * Exercises the admin Add Category screen end to end: naming, picking an image from the gallery or
 * the photo library, editing the list of video links, and saving. Helpers open the image bottom
 * sheet, answer the gallery request with a PNG served from a content Uri, and drive rows of the
 * AddVideoFragment list by adapter position. Outcomes are checked on screen, in the stored
 * category JSON from stored(), in the folder that backs storage uploads, and in the analytics log.
 * The last test calls the fragment's update operation directly to check replace-by-id and append.
 */
package com.apps.lifesavi.itube.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.admin.addvideos.AddVideoFragment;
import com.apps.lifesavi.itube.admin.category.add.AddCategoryFragment;
import com.apps.lifesavi.itube.admin.model.Category;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** J13: Add Category (drawer entry 71). */
public class AddCategoryTest extends EditorSteps {

    /**
     * A short link and a watch-page link, both accepted as YouTube video links.
     */
    private static final String A = "https://youtu.be/aaaaaaaaaaa";
    private static final String B = "https://www.youtube.com/watch?v=bbbbbbbbbbb";

    /**
     * Finds a fragment by the tag the app gave it, or null.
     */
    private static Fragment byTag(AppCompatActivity admin, String tag) {
        return admin.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps a choice in the image bottom sheet (a dialog, outside the activity's views). */
    private static void pickFromSheet(AppCompatActivity admin, int option) {
        // The sheet's options sit in the dialog fragment's own view, so the option is clicked
        // there rather than through AppHost.tap on the activity.
        AppHost.tap(admin, "Select Image");
        byTag(admin, "add_photo_dialog_fragment").requireView().findViewById(option).performClick();
        AppHost.idle();
    }

    /** The system's answer to the gallery request the sheet made. */
    private static void answerGallery(AppCompatActivity admin, int resultCode, Intent data) {
        // Takes the next started intent, which must be the GET_CONTENT request, and delivers the
        // given result to the activity as the picker would.
        Intent pick = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(admin).receiveResult(pick, resultCode, data);
        AppHost.idle();
    }

    /** A gallery pick: a document content Uri serving a small PNG, as the system's picker gives. */
    private static Uri png(Context context) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16x9 PNG is encoded in memory; the supplier opens a fresh stream on each read, so the
        // app can read the Uri more than once.
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", png);
        // The resolver serves the bytes only for this registered Uri.
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures%2Fpicked.png");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Adds one video link in the videos editor and, back on the add screen, taps Save. */
    private static void addOneVideoAndSave(AppCompatActivity admin) {
        // Opens the videos editor, fills one new row with A and saves back to the add screen
        // before tapping that screen's Save.
        AppHost.tap(admin, "No Videos");
        AppHost.tap(admin, "Add link");
        link((AddVideoFragment) byTag(admin, "AddVideoFragment"), 0).setText(A);
        admin.findViewById(R.id.saveButton).performClick();
        AppHost.idle();
        AppHost.tap(admin, "Save");
    }

    /**
     * Only laid-out rows have a view holder; for any other position the lookup gives null and the
     * call throws.
     */
    private static EditText link(AddVideoFragment videos, int position) {
        RecyclerView list = videos.requireView().findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.videoIdEditText);
    }

    private static void click(AddVideoFragment videos, int position, int id) {
        ((RecyclerView) videos.requireView().findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(id).performClick();
        AppHost.idle();
    }

    @Test
    public void addsCategoryWithGalleryImageAndOpensTheEditList() throws Exception {
        // One existing category, so the new one has to be appended after it.
        seed("{}", category("a", "Alpha", true, A));
        AppCompatActivity admin = openEditor("Add Category");
        assertEquals("Add Category", subtitle(admin));
        ((EditText) admin.findViewById(R.id.editText)).setText("Pets");
        pickFromSheet(admin, R.id.pickImageFromGallery);
        answerGallery(admin, Activity.RESULT_OK, new Intent().setData(png(admin)));
        assertTrue(shows(admin, " Selected"));
        // Turning the switch off shows "No" here and later stores fitToContainer as false.
        tapSwitch(admin.findViewById(R.id.switchToggle));
        assertTrue(shows(admin, "No"));
        AppHost.tap(admin, "No Videos");
        assertEquals("Add Videos", subtitle(admin));
        AppHost.tap(admin, "Add link");
        link((AddVideoFragment) byTag(admin, "AddVideoFragment"), 0).setText(B);
        admin.findViewById(R.id.saveButton).performClick();
        AppHost.idle();
        assertTrue(shows(admin, "1 Videos"));

        AppHost.tap(admin, "Save");
        // After the save the screen moves to the edit list, where the new name appears.
        waitForText(admin, "Pets");
        assertEquals("Edit Category", subtitle(admin));
        JsonArray categories = stored();
        assertEquals(2, categories.size());
        assertEquals("Alpha", categories.get(0).getAsJsonObject().get("title").getAsString());
        JsonObject added = categories.get(1).getAsJsonObject();
        assertEquals("Pets", added.get("title").getAsString());
        assertEquals("[\"" + B + "\"]", added.get("videos").toString());
        assertFalse(added.get("fitToContainer").getAsBoolean());
        // The stored url is a file Uri whose file must exist under the storage folder, with a name
        // that starts with the lowercased title and an underscore.
        File upload = new File(Uri.parse(added.get("url").getAsString()).getPath());
        assertTrue(upload.getPath(), upload.isFile() && upload.getName().startsWith("pets_")
                && upload.getPath().startsWith(new File(firebaseFolder.getRoot(), "storage/com.apps.lifesavi.blacktube/healer").getPath()));
        // The analytics log must record the added title.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("CATEGORY_ADDED=Pets")));
    }

    @Test
    public void saveChecksNameThenImageThenVideosAndStoresALibraryImage() throws Exception {
        AppCompatActivity admin = openEditor("Add Category");
        // Validation reports only the first failing check, in the order name, image, videos.
        AppHost.tap(admin, "Save");
        assertTrue(shows(admin, "Enter a category name"));
        assertFalse(shows(admin, "Select an image") || shows(admin, "Add at least one video"));

        ((EditText) admin.findViewById(R.id.editText)).setText("Music");
        AppHost.tap(admin, "Save");
        assertTrue(shows(admin, "Select an image"));
        assertFalse(shows(admin, "Add at least one video"));

        pickFromSheet(admin, R.id.libOptionTextView);
        assertEquals("Photo Library", subtitle(admin));
        RecyclerView grid = byTag(admin, "PhotoLibraryFragment").requireView().findViewById(R.id.recyclerview);
        // Picks the third library image; the stored url must equal the third entry of
        // image_url_array and nothing is uploaded.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageview_thumbnail).performClick();
        AppHost.idle();
        assertEquals("Add Category", subtitle(admin));
        AppHost.tap(admin, "Save");
        assertTrue(shows(admin, "Add at least one video"));
        assertEquals(0, stored().size());

        addOneVideoAndSave(admin);
        // The save completes later, so the test waits for the store to hold the category.
        AppHost.waitFor(() -> stored().size() == 1);
        String url = admin.getResources().getStringArray(R.array.image_url_array)[2];
        assertEquals(url, stored().get(0).getAsJsonObject().get("url").getAsString());
        assertFalse("a library image is not uploaded", new File(firebaseFolder.getRoot(), "storage").exists());
    }

    @Test
    public void videoEditorWritesAddsDeletesMovesAndRefusesNonYouTubeLinks() {
        AppCompatActivity admin = openEditor("Add Category");
        AppHost.tap(admin, "No Videos");
        AddVideoFragment videos = (AddVideoFragment) byTag(admin, "AddVideoFragment");
        // The adapter's live list: edits in the rows write into it, so it is asserted without
        // being read again.
        List<String> list = videos.adapter.getVideoUrlList();
        AppHost.tap(admin, "Add link");
        AppHost.tap(admin, "Add link");
        AppHost.tap(admin, "Add link");
        assertEquals(Arrays.asList("", "", ""), list);
        link(videos, 0).setText(A);
        link(videos, 1).setText("https://example.com/watch?v=bbbbbbbbbbb");
        link(videos, 2).setText(B);
        assertEquals(Arrays.asList(A, "https://example.com/watch?v=bbbbbbbbbbb", B), list);
        int red = ContextCompat.getColor(admin, R.color.colorYouRed);
        // A non-YouTube link is shown in red, and a valid one in another colour.
        assertEquals(red, link(videos, 1).getCurrentTextColor());
        assertNotEquals(red, link(videos, 0).getCurrentTextColor());

        // Save is refused while any row is not a YouTube link, and the editor stays open.
        admin.findViewById(R.id.saveButton).performClick();
        AppHost.idle();
        assertTrue(shows(admin, "Every link must be a YouTube video link"));
        assertEquals("Add Videos", subtitle(admin));

        View delete = ((RecyclerView) videos.requireView().findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.deleteImageView);
        // Two clicks before any idle remove only one row, leaving A and B.
        delete.performClick();
        delete.performClick();
        AppHost.idle();
        assertEquals("a second quick tap deletes nothing more", Arrays.asList(A, B), list);
        // Moving position 0 to 1 swaps the two links.
        videos.adapter.onItemMove(0, 1);
        AppHost.idle();
        assertEquals(Arrays.asList(B, A), list);
        // An edit after a move writes to the link's new position.
        link(videos, 1).setText(A + "&t=1");
        assertEquals(Arrays.asList(B, A + "&t=1"), list);

        click(videos, 0, R.id.copyImageView);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) admin.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(B, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppHost.tap(admin, "Add link");
        // Pastes the copied B into the new third row.
        click(videos, 2, R.id.pasteImageView);
        assertEquals("Paste Done", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(B, A + "&t=1", B), list);
        // Moving 0 to 2 shifts the others up: [B, A&t=1, B] becomes [A&t=1, B, B], and row 0's
        // text follows.
        videos.adapter.onItemMove(0, 2);
        AppHost.idle();
        assertEquals(Arrays.asList(A + "&t=1", B, B), list);
        assertEquals(A + "&t=1", link(videos, 0).getText().toString());

        // With every link valid, save returns to the add screen and shows a count of three, the
        // duplicate included.
        admin.findViewById(R.id.saveButton).performClick();
        AppHost.idle();
        assertEquals("Add Category", subtitle(admin));
        assertTrue(shows(admin, "3 Videos"));
    }

    @Test
    public void galleryCancelErrorAndFailedUploadStoreNothing() throws Exception {
        AppCompatActivity admin = openEditor("Add Category");
        // Opens the sheet through another control, then cancels the pick: a toast shows and the
        // sheet stays open.
        pickFromSheet(admin, R.id.pickLogoFromGalleryView);
        answerGallery(admin, Activity.RESULT_CANCELED, null);
        assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(byTag(admin, "add_photo_dialog_fragment").isAdded());
        byTag(admin, "add_photo_dialog_fragment").requireView().findViewById(R.id.pickImageFromGallery).performClick();
        // A result code that is neither OK nor cancel, with an error extra: its message is toasted
        // and no image is selected.
        answerGallery(admin, 64, new Intent().putExtra("extra.error", "Cannot read image"));
        assertEquals("Cannot read image", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(admin, "Select Image"));

        // Storage cannot write: its folder is taken by a file.
        assertTrue(new File(firebaseFolder.getRoot(), "storage").createNewFile());
        ((EditText) admin.findViewById(R.id.editText)).setText("Pets");
        byTag(admin, "add_photo_dialog_fragment").requireView().findViewById(R.id.pickImageFromGallery).performClick();
        answerGallery(admin, Activity.RESULT_OK, new Intent().setData(png(admin)));
        // The save reaches the upload, which cannot write; the screen stays on Add Category and
        // nothing is stored.
        addOneVideoAndSave(admin);
        waitForText(admin, "Error : Something Went Wrong!");
        assertEquals("Add Category", subtitle(admin));
        assertEquals(0, stored().size());
    }

    @Test
    public void updateOperationReplacesTheSameIdElseAppends() {
        // Called directly, without attaching the fragment to an activity.
        AddCategoryFragment fragment = new AddCategoryFragment();
        List<Category> list = new ArrayList<>(Arrays.asList(
                new Category("a", "Alpha", Collections.emptyList(), "u", true),
                new Category("b", "Beta", Collections.emptyList(), "u", true)));
        // Same id "a": the element is replaced at its index and the same list instance is
        // returned.
        assertSame(list, fragment.getUpdateOperation().invoke(new Category("a", "Alpha 2", Collections.singletonList(A), "v", false), list));
        assertEquals(2, list.size());
        assertEquals("Alpha 2", list.get(0).getTitle());
        assertEquals("Beta", list.get(1).getTitle());

        // New id "c" is appended; the repeat call replaces it, so the size stays 3.
        fragment.getUpdateOperation().invoke(new Category("c", "Gamma", Collections.emptyList(), "u", true), list);
        fragment.getUpdateOperation().invoke(new Category("c", "Gamma", Collections.emptyList(), "u", true), list);
        assertEquals(3, list.size());
        assertEquals("Gamma", list.get(2).getTitle());
    }
}
