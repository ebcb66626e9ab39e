package com.apps.lifesavi.itube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.apps.BuildConfig;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import youtubeapi.YouTubeDataApiServer;

/**
 * The app's host here, as a phone would be: it starts what the app talks to (the YouTube Data API
 * stand-in at the build's base URL) and the manifest's providers, which Robolectric does not run,
 * launches the manifest's LAUNCHER activity, follows the activities it starts, runs the main
 * looper, and reads what the screen shows.
 */
public final class AppHost {

    private static boolean youTubeApiStarted;

    private AppHost() {
    }

    /**
     * Launches the app as the launcher does and returns the activity it ends on.
     */
    public static Activity start() {
        startServices();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return follow(launch(launch));
    }

    public static synchronized void startServices() {
        if (!youTubeApiStarted) {
            URI api = URI.create(BuildConfig.YOUTUBE_API_BASE_URL);
            if (!"127.0.0.1".equals(api.getHost())) {
                throw new IllegalStateException("Build with -Dyoutube.api.base.url=http://127.0.0.1:8089/youtube/v3/ (README)");
            }
            try {
                YouTubeDataApiServer.start(api.getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            youTubeApiStarted = true;
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens each activity of this app that was started, until none is left; returns the last.
     */
    public static Activity follow(Activity activity) {
        Intent next;
        while ((next = nextStartedActivity()) != null) {
            activity = launch(next);
        }
        return activity;
    }

    /**
     * The next activity of this app that was asked to start, or null; other intents are skipped.
     */
    public static Intent nextStartedActivity() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until nothing is left to run now.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass on the main looper while background work (tasks, network, storage) finishes,
     * until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Taps the view showing exactly this text (the first found), or its nearest clickable parent,
     * as a finger would; fails when no view shows it.
     */
    public static void tap(Activity activity, String text) {
        if (!tap(activity.getWindow().getDecorView(), text)) {
            throw new AssertionError("no view shows \"" + text + "\": " + screen(activity));
        }
    }

    /**
     * Taps the view under root showing exactly this text, or its nearest clickable parent; false
     * when none shows it.
     */
    public static boolean tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
        return true;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The title and subtitle of the activity's action bar, then the texts of the views shown,
     * then those of each closed drawer.
     */
    public static List<String> screen(Activity activity) {
        List<String> lines = new ArrayList<>();
        lines.add("Activity: " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            lines.add("Title: " + bar.getTitle() + (bar.getSubtitle() != null ? " | " + bar.getSubtitle() : ""));
        }
        List<View> drawers = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), lines, drawers);
        for (View drawer : drawers) {
            lines.add("Drawer:");
            for (int i = 0; i < ((ViewGroup) drawer).getChildCount(); i++) {
                texts(((ViewGroup) drawer).getChildAt(i), lines, drawers);
            }
        }
        return lines;
    }

    private static void texts(View view, List<String> lines, List<View> drawers) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (view instanceof DrawerLayout && ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0
                        && !((DrawerLayout) view).isDrawerOpen(child)) {
                    drawers.add(child);
                } else {
                    texts(child, lines, drawers);
                }
            }
        }
    }
}
