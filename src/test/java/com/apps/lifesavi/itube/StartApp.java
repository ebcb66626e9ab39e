package com.apps.lifesavi.itube;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start: launches the app in its host, on a phone-sized screen, and prints what the
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() {
        Activity activity = AppHost.start();
        for (int i = 0; i < 50; i++) {
            AppHost.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        System.out.println(String.join("\n", AppHost.screen(activity)));
    }
}
