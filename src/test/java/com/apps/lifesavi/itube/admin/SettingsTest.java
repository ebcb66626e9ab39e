/*
 * Checks the Settings page. Four rows, thumbnail quality, image size, a Yes/No switch and an
 * Off/On action, are changed and saved under config keys 106, 107, 113 and 109. The save writes
 * the same map to the database file, to TubeDb and to iTubeApplication.configMap, and the app then
 * reads it through Configuration and AppUtils. Other tests drive ValuePickerDialog on its own and
 * check that a save failing after the page is left shows nothing.
 */
package com.apps.lifesavi.itube.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.application.Configuration;
import com.apps.lifesavi.itube.application.iTubeApplication;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J16: Settings, four choices saved to the database and locally, and the app follows them. */
public class SettingsTest extends EditorSteps {

    @Test
    public void saveStoresTheSettingsAndTheAppFollowsThem() {
        seedAlphaBetaGamma();
        AppCompatActivity admin = openEditor("Settings");
        waitForText(admin, "Thumbnail Quality");
        // With an empty config the rows show their defaults: High, 50 KB, Yes and Off.
        assertTrue(AppHost.screen(admin).toString(), shows(admin, "High") && shows(admin, "50 KB") && shows(admin, "Yes") && shows(admin, "Off"));
        AppHost.tap(admin, "High");
        // The first quality choice, which the save stores as HD.
        pick(admin, 0);
        AppHost.tap(admin, "50 KB");
        // Index 7 of the size list, which the save stores as "1.5 MB".
        pick(admin, 7);
        RecyclerView rows = admin.findViewById(R.id.recyclerview);
        // The third row's switch turns Yes into No, which is stored as 113 false. It takes a touch
        // rather than a click.
        tapSwitch(rows.getChildAt(2).findViewById(R.id.switchToggle));
        // The fourth row's action image turns Off into On, stored as 109 true; settle lets its
        // animation finish.
        rows.getChildAt(3).findViewById(R.id.actionImageView).performClick();
        settle();
        AppHost.tap(admin, "Save");
        waitForText(admin, "Successfully Updated");

        Map<String, Object> expected = new HashMap<>();
        expected.put("106", "HD");
        expected.put("107", "1.5 MB");
        expected.put("113", false);
        expected.put("109", true);
        // Gson reads the JSON object into a HashMap of strings and booleans, so it can equal the
        // expected map directly.
        assertEquals(expected, new Gson().fromJson(database().get("config"), HashMap.class));
        assertEquals(expected, TubeDb.getConfigMap());
        assertEquals(expected, iTubeApplication.configMap);
        // The size string becomes a number: "1.5 MB" is read as 1500, and "2 MB" later as 2000.
        assertEquals(1500, Configuration.Companion.getMaxImageSize());

        // Leaving Settings and coming back rebuilds the rows from the saved values.
        AppHost.tap(admin, "Categories");
        AppHost.tap(admin, "Settings");
        waitForText(admin, "HD");
        assertTrue(AppHost.screen(admin).toString(), shows(admin, "1.5 MB") && shows(admin, "No") && shows(admin, "On"));

        // A fresh Home follows the saved config. With 113 false Trending is gone, and with 109
        // true and no device lock the editor entry warns.
        Activity home = AppHost.start();
        assertFalse(AppHost.screen(home).toString(), AppHost.screen(home).contains("  Trending"));
        AppHost.tap(home, "My Space Editor");
        assertEquals("No System Lock Detected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void configurationReadsTheSettingsOrItsDefaults() {
        // An empty map gives the defaults: ads and Trending on, lock off, 50 KB, and empty quality
        // and email strings.
        iTubeApplication.configMap = new HashMap<>();
        assertTrue(Configuration.Companion.adsEnabled());
        assertTrue(Configuration.Companion.showTrendingVideos());
        assertFalse(Configuration.Companion.isAdminLockOn());
        assertEquals(50, Configuration.Companion.getMaxImageSize());
        assertEquals("", Configuration.Companion.getThumbnailQuality());
        assertEquals("", Configuration.Companion.getFeedbackEmail());
        // Gson parses leniently, so the unquoted names and values become strings. With no quality
        // set, the medium thumbnail "m" is chosen.
        TubeItem item = new Gson().fromJson("{snippet:{thumbnails:{default:{url:l},medium:{url:m},high:{url:h},maxres:{url:x}}}}", TubeItem.class);
        assertEquals("m", AppUtils.getImageUrl(item));

        iTubeApplication.configMap.put("108", false);
        // A KB value is taken as is, so "250 KB" gives 250.
        iTubeApplication.configMap.put("107", "250 KB");
        iTubeApplication.configMap.put("106", "HD");
        assertFalse(Configuration.Companion.adsEnabled());
        assertEquals(250, Configuration.Companion.getMaxImageSize());
        // HD picks the maxres thumbnail, and later Low picks the default one, "l".
        assertEquals("x", AppUtils.getImageUrl(item));
        iTubeApplication.configMap.put("107", "2 MB");
        iTubeApplication.configMap.put("106", "Low");
        assertEquals(2000, Configuration.Companion.getMaxImageSize());
        assertEquals("l", AppUtils.getImageUrl(item));
    }

    @Test
    public void valuePickerEmitsTheValueWithItsUnitWhenAsked() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        List<String> picked = new ArrayList<>();
        // "50 KB" is the third value, so the picker starts at index 2 and the unit label reads KB.
        ValuePickerDialog sizes = show(activity, "50 KB", true, picked);
        NumberPicker picker = sizes.requireView().findViewById(R.id.pickerView);
        assertEquals(2, picker.getValue());
        assertEquals("KB", ((TextView) sizes.requireView().findViewById(R.id.unitTextView)).getText().toString());
        // Index 7 is "1.5" with unit MB, so OK emits "1.5 MB".
        picker.setValue(7);
        sizes.requireView().findViewById(R.id.okButton).performClick();

        // "9 KB" is not in the set, so the picker stays at index 0. Without a unit, OK emits the
        // bare "10".
        ValuePickerDialog plain = show(activity, "9 KB", false, picked);
        assertEquals(0, ((NumberPicker) plain.requireView().findViewById(R.id.pickerView)).getValue());
        plain.requireView().findViewById(R.id.okButton).performClick();
        assertEquals(List.of("1.5 MB", "10"), picked);

        // The unit label follows the selection's unit, so 1.5 MB shows MB.
        ValuePickerDialog megabytes = show(activity, "1.5 MB", true, picked);
        assertEquals("MB", ((TextView) megabytes.requireView().findViewById(R.id.unitTextView)).getText().toString());
    }

    @Test
    public void aSaveFailingAfterSettingsIsLeftShowsNothing() {
        AppCompatActivity admin = openEditor("Settings");
        waitForText(admin, "Thumbnail Quality");
        // The database cannot write: the name of its temporary file is taken by a folder.
        assertTrue(new File(firebaseFolder.getRoot(), "database.json.tmp").mkdir());
        // The Save button is pressed, and the test leaves for Categories at once, before the
        // failing write reports back.
        admin.findViewById(R.id.primaryActionButton).performClick();
        AppHost.tap(admin, "Categories");
        waitForText(admin, "No Categories Found!");
        // Because the database write failed, the local config stays empty.
        assertTrue(TubeDb.getConfigMap().isEmpty());
    }

    /**
     * Builds the picker as the size row does: nine values with their units, starting unit KB and
     * the given selection. Each emitted value is appended to picked. The empty tag matches the
     * lookup in pick().
     */
    private static ValuePickerDialog show(FragmentActivity activity, String selection, boolean unitRequired, List<String> picked) {
        ValuePickerDialog dialog = new ValuePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray(ValuePickerDialogKt.PICKER_DATA_SET, new String[] {"10", "25", "50", "100", "250", "500", "1", "1.5", "2"});
        bundle.putStringArray(ValuePickerDialogKt.PICKER_UNIT_DATA_SET, new String[] {"KB", "KB", "KB", "KB", "KB", "KB", "MB", "MB", "MB"});
        bundle.putString(ValuePickerDialogKt.PICKER_UNIT, "KB");
        bundle.putString(ValuePickerDialogKt.PICKER_SELECTION, selection);
        dialog.setArguments(bundle);
        dialog.setUnitRequired(unitRequired);
        dialog.setValuePickListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        AppHost.idle();
        return dialog;
    }

    /** Picks the value at this place in the open picker and taps OK. */
    private static void pick(AppCompatActivity admin, int index) {
        // The app shows its picker under the empty tag too, so this finds the one that is open.
        ValuePickerDialog dialog = (ValuePickerDialog) admin.getSupportFragmentManager().findFragmentByTag("");
        ((NumberPicker) dialog.requireView().findViewById(R.id.pickerView)).setValue(index);
        dialog.requireView().findViewById(R.id.okButton).performClick();
        // Idling runs the row update from OK before the next tap.
        AppHost.idle();
    }
}
