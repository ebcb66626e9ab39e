package com.apps.lifesavi.itube.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.lifesavi.itube.AppHost;
import com.apps.lifesavi.itube.AppTest;
import com.apps.lifesavi.itube.admin.model.Category;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's screens on a phone-sized screen: seeds My Space with Alpha, Beta (not fit to
 * container) and Gamma, opens My Space Editor from Home's drawer and reads what is stored.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class EditorTest extends AppTest {

    protected Activity admin;

    /** Starts the app, seeds the categories, opens the editor and the drawer entry. */
    protected Activity openEditor(String entry) {
        Activity home = AppHost.start();
        boolean[] stored = {false};
        new TubeManager().setFirebaseCategories(Arrays.asList(
                new Category("a", "Alpha", Arrays.asList("https://youtu.be/aaaaaaaaaaa"), "https://example.com/a.png", true),
                new Category("b", "Beta", Arrays.asList("https://youtu.be/bbbbbbbbbbb"), "https://example.com/b.png", false),
                new Category("c", "Gamma", Arrays.asList("https://youtu.be/ccccccccccc"), "https://example.com/c.png", true)),
                new OnOperationListener<List<TubeItem>>() {
                    public void onOperationListenerSuccess(List<TubeItem> response) { stored[0] = true; }
                    public void onOperationListenerEmpty() { }
                    public void onOperationListenerError(NetworkErrorThrowable t) { throw new AssertionError(t); }
                });
        AppHost.waitFor(() -> stored[0]);
        AppHost.tap(home, "My Space Editor");
        admin = AppHost.follow(home);
        AppHost.tap(admin, entry);
        return admin;
    }

    protected boolean shows(String text) {
        return AppHost.screen(admin).contains("  " + text);
    }

    protected void waitForText(String text) {
        try {
            AppHost.waitFor(() -> shows(text));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown: " + AppHost.screen(admin));
        }
    }

    /** Lets animations and delayed work run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the button of the newest bar (Flashbar) with this text. */
    protected void tapBar(String text) {
        ViewGroup content = admin.findViewById(android.R.id.content);
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                child.performClick();
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no bar button " + text + ": " + AppHost.screen(admin));
    }

    /** This install's node (EDUCATION/healer) of the database stand-in's file. */
    protected JsonObject database() {
        try {
            String json = new String(Files.readAllBytes(new File(firebaseFolder.getRoot(), "database.json").toPath()));
            return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("EDUCATION").getAsJsonObject("healer");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** "id:title" of each stored category, in the database. */
    protected List<String> storedCategories() {
        List<String> list = new ArrayList<>();
        for (JsonElement e : database().getAsJsonArray("category")) {
            list.add(e.getAsJsonObject().get("id").getAsString() + ":" + e.getAsJsonObject().get("title").getAsString());
        }
        return list;
    }

    /** "id:title" of each category kept locally (TubeDb). */
    protected static List<String> localCategories() {
        List<String> list = new ArrayList<>();
        for (TubeItem item : TubeDb.getFirebaseCategories()) {
            list.add(item.getSnippet().getId() + ":" + item.getSnippet().getTitle());
        }
        return list;
    }
}
