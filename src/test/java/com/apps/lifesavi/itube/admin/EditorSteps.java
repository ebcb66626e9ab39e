package com.apps.lifesavi.itube.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.AppTest;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Steps the editor tests share, on a phone-sized screen: the database stand-in's file (this
 * install's node EDUCATION/healer), opening My Space Editor from Home's drawer and using it.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class EditorSteps extends AppTest {

    /** A stored category as the database keeps it. */
    static String category(String id, String title, boolean fitToContainer, String... videos) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"url\":\"file:///android_asset/library/photo_1.png\",\"fitToContainer\":"
                + fitToContainer + ",\"videos\":[" + (videos.length == 0 ? "" : "\"" + String.join("\",\"", videos) + "\"") + "]}";
    }

    /** Writes this install's config and categories into the database stand-in. */
    void seed(String config, String... categories) {
        String json = "{\"EDUCATION\":{\"healer\":{\"config\":" + config + ",\"category\":[" + String.join(",", categories) + "]}}}";
        try {
            Files.writeString(new File(firebaseFolder.getRoot(), "database.json").toPath(), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Seeds My Space with Alpha, Beta (not fit to container) and Gamma, a video each, and no settings. */
    void seedAlphaBetaGamma() {
        seed("{}", category("a", "Alpha", true, "https://youtu.be/aaaaaaaaaaa"), category("b", "Beta", false, "https://youtu.be/bbbbbbbbbbb"),
                category("c", "Gamma", true, "https://youtu.be/ccccccccccc"));
    }

    /** This install's node of the database stand-in's file (empty when there is no file). */
    JsonObject database() {
        File file = new File(firebaseFolder.getRoot(), "database.json");
        try {
            return file.exists() ? JsonParser.parseString(Files.readString(file.toPath())).getAsJsonObject()
                    .getAsJsonObject("EDUCATION").getAsJsonObject("healer") : new JsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The categories stored for this install, in order (empty when none). */
    JsonArray stored() {
        JsonObject database = database();
        return database.has("category") ? database.getAsJsonArray("category") : new JsonArray();
    }

    /** "id:title" of each stored category, in order. */
    List<String> storedCategories() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : stored()) {
            list.add(e.getAsJsonObject().get("id").getAsString() + ":" + e.getAsJsonObject().get("title").getAsString());
        }
        return list;
    }

    /** "id:title" of each category kept locally (TubeDb). */
    static List<String> localCategories() {
        List<String> list = new ArrayList<>();
        for (TubeItem item : TubeDb.getFirebaseCategories()) {
            list.add(item.getSnippet().getId() + ":" + item.getSnippet().getTitle());
        }
        return list;
    }

    /** Starts the app, taps "My Space Editor" (no editor lock), then these entries of the editor it opens. */
    static AppCompatActivity openEditor(String... entries) {
        Activity home = AppHost.start();
        AppHost.tap(home, "My Space Editor");
        AppCompatActivity admin = (AppCompatActivity) AppHost.follow(home);
        for (String entry : entries) {
            AppHost.tap(admin, entry);
        }
        return admin;
    }

    static String subtitle(Activity activity) {
        CharSequence subtitle = ((AppCompatActivity) activity).getSupportActionBar().getSubtitle();
        return subtitle == null ? null : subtitle.toString();
    }

    static boolean shows(Activity activity, String text) {
        return AppHost.screen(activity).contains("  " + text);
    }

    static void waitForText(Activity activity, String text) {
        try {
            AppHost.waitFor(() -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown: " + AppHost.screen(activity));
        }
    }

    /** Lets animations and delayed work run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger's tap on the switch (it toggles on touch only), then its animation's time. */
    static void tapSwitch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
    }

    /** Taps the button of the newest bar (Flashbar) with this text. */
    static void tapBar(Activity activity, String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no bar button " + text + ": " + AppHost.screen(activity));
    }
}
