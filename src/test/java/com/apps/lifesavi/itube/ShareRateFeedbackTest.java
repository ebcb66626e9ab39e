/*
 * Drives the Home drawer's Share App, Rate App and Feedback entries through AppHost and checks the
 * intents the app starts, read back from Robolectric's record of started activities. The first
 * test seeds a feedback address padded with spaces and expects the mail intent to carry it
 * trimmed. The second turns activity checking on and registers only a browser for the web store
 * page, then expects Rate App to open that page with ACTION_VIEW. Share and Feedback go through a
 * chooser, so chosen unwraps the inner intent, while Rate App is read directly with started.
 */
package com.apps.lifesavi.itube;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * J10: Share App, Rate App and Feedback from the Home drawer.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ShareRateFeedbackTest extends AppTest {

    /**
     * Web store address: it ends the shared text, and the second test registers it as the only
     * intent target.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.apps";

    @Test
    public void drawerSharesTheAppOpensItsStorePageAndMailsTheConfiguredAddress() {
        // Key "110" holds the feedback address with leading and trailing spaces; the check on the
        // mail Uri below expects them gone.
        Seed.mySpace(Collections.singletonMap("110", " feedback@example.com "), Seed.category("Songs", true));
        Activity home = AppHost.start();
        // Waits for the seeded category to show, so the home screen and drawer have loaded before
        // any tap.
        AppHost.waitFor(() -> AppHost.screen(home).contains("  Songs"));

        AppHost.tap(home, "Share App");
        // Each read takes the next recorded intent, so the taps and reads must alternate in this
        // order.
        Intent share = chosen(Intent.ACTION_SEND);
        assertEquals("text/plain", share.getType());
        assertEquals("iTube- Get latest trending videos :\n" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        AppHost.tap(home, "Rate App");
        // Rate App starts its intent without a chooser, so it is read with started rather than
        // chosen.
        assertEquals(Uri.parse("market://details?id=com.apps"), started().getData());

        AppHost.tap(home, "Feedback");
        Intent mail = chosen(Intent.ACTION_SENDTO);
        assertEquals("mailto", mail.getScheme());
        assertEquals("feedback@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("iTube: Suggestion for improvement", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateOpensTheStorePageInTheBrowserWhenNoStoreAppIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // With checking on, Robolectric refuses to start an activity unless a registered activity
        // resolves the intent.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);

        Activity home = AppHost.start();
        AppHost.tap(home, "Rate App");
        Intent opened = started();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(STORE_PAGE), opened.getData());
    }

    /**
     * Takes the next recorded started intent off Robolectric's queue, or null when none remains.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Expects the next started intent to be a chooser, unwraps the intent in its EXTRA_INTENT and
     * checks that inner intent's action before returning it.
     */
    private static Intent chosen(String action) {
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chosen = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, chosen.getAction());
        return chosen;
    }
}
