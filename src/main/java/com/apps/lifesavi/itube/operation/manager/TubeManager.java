/*
 * Each public method answers through an OnOperationListener and keeps no state of its own; all
 * state lives in TubeDb and iTubeApplication.configMap. Saved videos, and regions or categories
 * already in TubeDb, are answered synchronously, before the call returns. Otherwise the listener
 * is called later, from a network or database callback. Only a non-empty result fetched from
 * YouTube or Firebase is written to TubeDb, so an empty answer is requested again on the next
 * call. A category fetch can also replace configMap and its stored copy.
 */
package com.apps.lifesavi.itube.operation.manager;

import com.apps.lifesavi.itube.admin.model.Category;
import com.apps.lifesavi.itube.admin.model.TubeResponse;
import com.apps.lifesavi.itube.application.iTubeApplication;
import com.apps.lifesavi.itube.async.GetCategoryAsyncTask;
import com.apps.lifesavi.itube.async.GetVideoBasedOnCategoryAsync;
import com.apps.lifesavi.itube.async.GetVideosBasedOnIdAsync;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.BaseTubeResponse;
import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.model.Snippet;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.ServiceGenerator;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Where the screens get their data: YouTube through the async tasks and operations, the saved
 * videos and regions from TubeDb, and this install's own categories and settings from the
 * Firebase database under Constants.FirebasePath.MAIN / Constants.STORAGE_PATH, kept as a
 * TubeResponse (config + category) with local copies in TubeDb.
 */
public class TubeManager {

    public List<TubeItem> getSavedVideos() {
        return TubeDb.getSaveVideos();
    }

    public void getCategories(OnOperationListener<List<TubeItem>> listener) {
        new GetCategoryAsyncTask().setOnOperationListener(listener).execute();
    }

    public void getVideos(VideoRequest request, OnOperationListener<List<TubeItem>> listener) {
        // Saved videos go straight from TubeDb; any other suggestion type, 0 included, goes to the
        // category task, which receives only categoryId.
        if (request.suggestionVideoType == VideoRequest.SUGGESTION_VIDEO_TYPE_SAVED) {
            List<TubeItem> savedVideos = getSavedVideos();
            if (savedVideos.isEmpty()) {
                listener.onOperationListenerEmpty();
            } else {
                listener.onOperationListenerSuccess(savedVideos);
            }
            return;
        }
        GetVideoBasedOnCategoryAsync task = new GetVideoBasedOnCategoryAsync();
        task.setOnOperationListener(listener);
        task.execute(request.categoryId);
    }

    public void getVideosFromId(ArrayList<String> videoIds, OnOperationListener<List<TubeItem>> listener) {
        new GetVideosBasedOnIdAsync(listener).execute(videoIds);
    }

    /**
     * YouTube's regions, asked once and then kept in TubeDb; the selected region is marked.
     */
    public void getRegions(final OnOperationListener<List<Region>> listener) {
        // An empty cache counts the same as never fetched, so the network is asked again.
        List<Region> regions = TubeDb.getRegions();
        if (!regions.isEmpty()) {
            listener.onOperationListenerSuccess(markSelected(regions));
            return;
        }
        ServiceGenerator.enqueue(ServiceGenerator.getYouTubeService().getRegions(ServiceGenerator.getDeveloperKey()),
                new OnOperationListener<BaseTubeResponse>() {
                    @Override
                    public void onOperationListenerSuccess(BaseTubeResponse response) {
                        // Each API item becomes a Region whose id is the region code and whose
                        // text is snippet.name; a null items list leaves this list empty.
                        List<Region> regions = new ArrayList<>();
                        if (response.getItems() != null) {
                            for (TubeItem item : response.getItems()) {
                                regions.add(new Region(item.getStringId(), item.getSnippet().getName()));
                            }
                        }
                        // Only a non-empty list is cached, so an empty answer does not stop a
                        // later request from retrying.
                        if (regions.isEmpty()) {
                            listener.onOperationListenerEmpty();
                        } else {
                            TubeDb.setRegions(regions);
                            listener.onOperationListenerSuccess(markSelected(regions));
                        }
                    }

                    // ServiceGenerator.enqueue only ever calls success or error, but the empty
                    // case is still passed through.
                    @Override
                    public void onOperationListenerEmpty() {
                        listener.onOperationListenerEmpty();
                    }

                    @Override
                    public void onOperationListenerError(NetworkErrorThrowable error) {
                        listener.onOperationListenerError(error);
                    }
                });
    }

    /**
     * The regions picked before, the selected one marked.
     */
    public List<Region> getLocalRegions() {
        return markSelected(TubeDb.getLocalRegions());
    }

    /**
     * Marks the regions in place and returns the same list: each isSelected is set, not only the
     * match, so earlier marks are cleared. For example, the stored code "IN" with regions US and
     * IN gives false, true.
     */
    private List<Region> markSelected(List<Region> regions) {
        String selected = TubeDb.getSelectedRegionCode();
        for (Region region : regions) {
            region.isSelected = selected.equals(region.id);
        }
        return regions;
    }

    /**
     * This install's categories: the local copy when there is one, else the database's, which
     * also brings the settings stored with them.
     */
    public void getFirebaseCategories(final OnOperationListener<List<TubeItem>> listener) {
        // A non-empty local copy always wins, so database changes reach this install only after
        // that copy is emptied.
        List<TubeItem> localCategories = TubeDb.getFirebaseCategories();
        if (!localCategories.isEmpty()) {
            listener.onOperationListenerSuccess(localCategories);
            return;
        }
        // Reads the node once and does not keep listening for later changes.
        getStorageReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                TubeResponse response = snapshot.getValue(TubeResponse.class);
                // A missing node deserializes to null and is reported as empty.
                if (response == null) {
                    listener.onOperationListenerEmpty();
                    return;
                }
                // Settings replace configMap and its TubeDb copy only when the snapshot holds a
                // non-empty config; the new HashMap keeps the app's map separate from the response
                // object.
                if (response.getConfig() != null && !response.getConfig().isEmpty()) {
                    iTubeApplication.configMap = new HashMap<>(response.getConfig());
                    TubeDb.setConfigMap(iTubeApplication.configMap);
                }
                List<TubeItem> categories = new ArrayList<>();
                // Each stored category snippet is wrapped in a TubeItem with no id, so these items
                // are not told apart by TubeItem.equals.
                for (Snippet snippet : response.getCategory()) {
                    TubeItem tubeItem = new TubeItem();
                    tubeItem.setSnippet(snippet);
                    categories.add(tubeItem);
                }
                if (categories.isEmpty()) {
                    listener.onOperationListenerEmpty();
                } else {
                    TubeDb.setTubeItemFirebaseCategories(categories);
                    listener.onOperationListenerSuccess(categories);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.onOperationListenerError(new NetworkErrorThrowable(error.toException()));
            }
        });
    }

    /**
     * Stores the whole category list, in this order, in the database and locally.
     */
    public void setFirebaseCategories(final List<Category> categories, final OnOperationListener<List<TubeItem>> listener) {
        // A Category is stored with the same fields that are read back as a Snippet.
        getStorageReference().child("category").setValue(categories).addOnCompleteListener(task -> {
            // TubeDb is written only after the database confirms the write. The listener then gets
            // the list read back from TubeDb as TubeItems, not the Category objects passed in.
            if (task.isSuccessful()) {
                TubeDb.setFirebaseCategories(categories);
                listener.onOperationListenerSuccess(TubeDb.getFirebaseCategories());
            } else {
                listener.onOperationListenerError(new NetworkErrorThrowable(task.getException()));
            }
        });
    }

    public void updateAdminConfig(HashMap<String, Object> config, final OnOperationListener<Boolean> listener) {
        // Replaces the whole config node. Neither configMap nor TubeDb is changed here, so the
        // running app keeps its current settings until a category fetch reads them again.
        getStorageReference().child("config").setValue(config).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                listener.onOperationListenerSuccess(true);
            } else {
                listener.onOperationListenerError(new NetworkErrorThrowable(task.getException()));
            }
        });
    }

    /**
     * Every read and write sits under MAIN and then STORAGE_PATH, with "category" and "config" as
     * its children, matching the fields of TubeResponse.
     */
    private DatabaseReference getStorageReference() {
        return FirebaseDatabase.getInstance().getReference(Constants.FirebasePath.MAIN).child(Constants.STORAGE_PATH);
    }
}
