/*
 * Supplies the sorted category list, first from TubeDb on a background thread and otherwise from
 * the network. onPostExecute passes a non-null cached list straight to the listener; if the cache
 * is null or no listener is set, it creates a GetCategoryListOperation for the selected region
 * with this task as its listener. The network result then flows through
 * onOperationListenerSuccess, which keeps assignable categories, attaches local images from an
 * assets JSON file, sorts by title, stores the list in TubeDb and reports it. Empty and error
 * results are only forwarded, with nothing stored.
 */
package com.apps.lifesavi.itube.async;

import android.os.AsyncTask;

import com.apps.lifesavi.itube.application.iTubeApplication;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.BaseTubeResponse;
import com.apps.lifesavi.itube.model.ImageData;
import com.apps.lifesavi.itube.model.Thumbnails;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.operation.GetCategoryListOperation;
import com.apps.lifesavi.itube.utils.FileUtils;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetCategoryAsyncTask extends AsyncTask<Void, Void, List<TubeItem>> implements OnOperationListener<BaseTubeResponse> {
    private OnOperationListener<List<TubeItem>> onOperationListener;

    /**
     * Returns this so the listener can be set in the same expression that calls execute().
     */
    public GetCategoryAsyncTask setOnOperationListener(OnOperationListener<List<TubeItem>> onOperationListener) {
        this.onOperationListener = onOperationListener;
        return this;
    }

    @Override
    protected List<TubeItem> doInBackground(Void... voids) {
        return TubeDb.getCategories();
    }

    @Override
    protected void onPostExecute(List<TubeItem> tubeItems) {
        if (tubeItems != null && onOperationListener != null) {
            onOperationListener.onOperationListenerSuccess(tubeItems);
        } else {
            new GetCategoryListOperation(TubeDb.getSelectedRegionCode(), this);
        }
    }

    @Override
    public void onOperationListenerSuccess(BaseTubeResponse result) {
        List<TubeItem> tubeItems = new ArrayList<>();
        // The anonymous TypeToken subclass keeps the generic type List<ImageData>, which erasure
        // would otherwise lose, so the JSON can be read as a typed list.
        Type listType = new TypeToken<List<ImageData>>() {
        }.getType();
        List<ImageData> imageDataList = FileUtils.getFromAssetsFolder(iTubeApplication.getContext(),
                "image_selection_ai.json", null, listType);
        if (result != null && result.getItems() != null) {
            for (TubeItem tubeItem : result.getItems()) {
                if (tubeItem != null && tubeItem.getSnippet() != null
                        && tubeItem.getSnippet().isAssignable()) {
                    // Set drawable path for category image based on image_selection_ai.json
                    for (ImageData imageData : imageDataList) {
                        // A category matches when its exact title is one of the entry's keywords;
                        // the break makes the first matching entry win, and a category with no
                        // match is still added below without a local image.
                        if (imageData.getKeywords().contains(tubeItem.getSnippet().getTitle())) {
                            if (tubeItem.getSnippet().getThumbnails() == null) {
                                tubeItem.getSnippet().setThumbnails(new Thumbnails());
                            }
                            tubeItem.getSnippet().getThumbnails().setLocalDrawablePath(imageData.getDrawableImage());
                            break;
                        }
                    }
                    tubeItems.add(tubeItem);
                }
            }
        }
        // Ascending title order ignoring case, so "comedy" comes before "Music"; the filter above
        // means every item here has a snippet.
        Collections.sort(tubeItems, new Comparator<TubeItem>() {
            @Override
            public int compare(TubeItem o1, TubeItem o2) {
                return o1.getSnippet().getTitle().compareToIgnoreCase(o2.getSnippet().getTitle());
            }
        });
        // Stored before the listener check, so the list is saved even when nobody is listening.
        TubeDb.setCategories(tubeItems);
        if (onOperationListener != null) {
            onOperationListener.onOperationListenerSuccess(tubeItems);
        }
    }

    @Override
    public void onOperationListenerEmpty() {
        if (onOperationListener != null) {
            onOperationListener.onOperationListenerEmpty();
        }
    }

    @Override
    public void onOperationListenerError(NetworkErrorThrowable networkErrorThrowable) {
        if (onOperationListener != null) {
            onOperationListener.onOperationListenerError(networkErrorThrowable);
        }
    }
}
