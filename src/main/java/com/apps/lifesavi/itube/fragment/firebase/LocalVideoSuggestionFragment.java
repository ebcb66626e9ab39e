package com.apps.lifesavi.itube.fragment.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.apps.lifesavi.itube.fragment.VideoListSuggestionFragment;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.constant.Constants.VideoRequestBundleConstant;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the suggestion list from the last stored response instead of the network.
 */
public class LocalVideoSuggestionFragment extends VideoListSuggestionFragment {

    public static LocalVideoSuggestionFragment newInstance(VideoRequest videoRequest) {
        LocalVideoSuggestionFragment fragment = new LocalVideoSuggestionFragment();
        Bundle args = new Bundle();
        args.putString(VideoRequestBundleConstant.CATEGORY_ID, videoRequest.categoryId);
        args.putString(VideoRequestBundleConstant.TITLE, videoRequest.title);
        args.putString(VideoRequestBundleConstant.CURRENT_VIDEO_ID, videoRequest.currentVideoId);
        args.putInt(VideoRequestBundleConstant.SUGGESTION_VIDEO_TYPE, videoRequest.suggestionVideoType);
        args.putInt(VideoRequestBundleConstant.ITEM_TYPE, videoRequest.itemType);
        args.putBoolean(VideoRequestBundleConstant.HAS_NAVIGATION, videoRequest.hasNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getVideos() {
        // The Paper read touches storage, so it runs off the main thread and posts the result back
        // to the UI thread. A missing key yields an empty list, which leaves the list empty. The
        // activity is taken here, and the views are touched only while the fragment is added.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TubeItem> response = Paper.book().read(VideoRequestBundleConstant.LAST_TUBE_RESPONSE, new ArrayList<TubeItem>());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            updateList(response);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }
}
