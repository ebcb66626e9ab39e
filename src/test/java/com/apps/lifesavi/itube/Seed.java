/*
 * Writes test data before a screen starts: My Space categories and config under EDUCATION/healer
 * in the Firebase database, and saved videos with their count through TubeDb.
 */
package com.apps.lifesavi.itube;

import com.apps.lifesavi.itube.admin.model.TubeResponse;
import com.apps.lifesavi.itube.model.Snippet;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data a user of the non-public build ("healer") already has: My Space in the database stand-in
 * and saved videos in the app's own books.
 */
final class Seed {

    private Seed() {
    }

    /**
     * Each category uses its title as its id, the same two video ids and a bundled asset image.
     */
    static Snippet category(String title, boolean fit) {
        Snippet snippet = new Snippet();
        snippet.setId(title);
        snippet.setTitle(title);
        snippet.setFitToContainer(fit);
        snippet.setUrl("file:///android_asset/library/photo_1.png");
        snippet.setVideos(Arrays.asList("rhTuvqCdmPG", "KXPDZpAemm1"));
        return snippet;
    }

    static void mySpace(Map<String, Object> config, Snippet... categories) {
        // setValue replaces the whole node, so each call drops any categories written before; the
        // config is copied into a new HashMap.
        FirebaseDatabase.getInstance().getReference("EDUCATION").child("healer")
                .setValue(new TubeResponse(new HashMap<>(config), Arrays.asList(categories)));
    }

    static void savedVideos(int count) {
        List<TubeItem> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Blank items are enough here, as callers of this method check only the count and the
            // list size.
            videos.add(new TubeItem());
        }
        TubeDb.setSaveVideos(videos);
        TubeDb.setSaveCount(count);
    }
}
