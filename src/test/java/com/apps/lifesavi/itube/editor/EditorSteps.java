package com.apps.lifesavi.itube.editor;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/**
 * Steps the editor tests share: the database stand-in's file (this install's path
 * EDUCATION/healer) and opening the editor from Home's drawer.
 */
abstract class EditorSteps extends AppTest {

    /** A stored category as the database keeps it. */
    static String category(String id, String title, String... videos) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"url\":\"file:///android_asset/library/photo_1.png\","
                + "\"fitToContainer\":true,\"videos\":[" + (videos.length == 0 ? "" : "\"" + String.join("\",\"", videos) + "\"") + "]}";
    }

    /** Writes this install's config and categories into the database stand-in. */
    static void seed(File firebaseDir, String config, String... categories) throws IOException {
        String json = "{\"EDUCATION\":{\"healer\":{\"config\":" + config + ",\"category\":[" + String.join(",", categories) + "]}}}";
        Files.write(new File(firebaseDir, "database.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The categories stored for this install, in order (empty when none). */
    static JsonArray stored(File firebaseDir) {
        File file = new File(firebaseDir, "database.json");
        if (!file.exists()) {
            return new JsonArray();
        }
        try {
            JsonObject healer = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("EDUCATION").getAsJsonObject("healer");
            return healer.has("category") ? healer.getAsJsonArray("category") : new JsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Taps "My Space Editor" (no editor lock) and returns the editor it opens. */
    static AppCompatActivity openEditor(Activity home) {
        AppHost.tap(home, "My Space Editor");
        return (AppCompatActivity) AppHost.follow(home);
    }

    static String subtitle(Activity activity) {
        CharSequence subtitle = ((AppCompatActivity) activity).getSupportActionBar().getSubtitle();
        return subtitle == null ? null : subtitle.toString();
    }

    static boolean shows(Activity activity, String text) {
        return AppHost.screen(activity).contains("  " + text);
    }
}
