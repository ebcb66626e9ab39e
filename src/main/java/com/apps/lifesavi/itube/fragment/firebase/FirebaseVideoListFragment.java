/*
 * Shows the videos of one category, loaded by their ids, and opens a player activity for a tapped
 * video. newInstance packs the id list and display fields into the arguments. getVideos and
 * onRetryClick both route to getFirebaseVideos. A successful load replaces the adapter data and
 * keeps the list in tubeItemList, while an empty or failed load shows the error view instead.
 */
package com.apps.lifesavi.itube.fragment.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.apps.lifesavi.itube.activity.FirebaseYouTubePlayerActivity;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.fragment.VideoListFragment;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.constant.Constants.VideoRequestBundleConstant;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link VideoListFragment} subclass.
 */
public class FirebaseVideoListFragment extends VideoListFragment implements RewardedVideoAdListener {


    public static FirebaseVideoListFragment newInstance(VideoRequest videoRequest) {
        FirebaseVideoListFragment fragment = new FirebaseVideoListFragment();
        Bundle args = new Bundle();
        // The ids are copied into an ArrayList because the bundle stores only ArrayList<String>.
        // categoryId, currentVideoId and suggestionVideoType are not packed here.
        args.putStringArrayList(VideoRequestBundleConstant.VIDEO_ID_LIST, new ArrayList<>(videoRequest.videosIds));
        args.putString(VideoRequestBundleConstant.TITLE, videoRequest.title);
        args.putInt(VideoRequestBundleConstant.ITEM_TYPE, videoRequest.itemType);
        args.putBoolean(VideoRequestBundleConstant.HAS_NAVIGATION, videoRequest.hasNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow(true);
    }

    /**
     * The tapped item is passed as Gson JSON along with its id, category and suggestion type.
     * isFreshCall is set and saveVideos is called before startActivity, so both happen before the
     * player opens.
     */
    @Override
    protected void navigateToPlayerActivity(TubeItem tubeItem) {
        Intent intent = new Intent(getActivity(), FirebaseYouTubePlayerActivity.class);
        intent.putExtra(Constants.INTENT_KEY_VIDEO_ID, tubeItem.getStringId());
        intent.putExtra(Constants.INTENT_KEY_VIDEO_CATEGORY_ID, mVideoRequest.categoryId);
        intent.putExtra(Constants.INTENT_SUGGESTION_VIDEO_TYPE, mVideoRequest.suggestionVideoType);
        intent.putExtra(Constants.INTENT_KEY_CURRENT_ITEM, new Gson().toJson(tubeItem));
        isFreshCall = true;
        saveVideos();
        startActivity(intent);
    }

    protected void getFirebaseVideos() {
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        TubeManager tubeManager = new TubeManager();
        // A copy of the id list is passed, so the request's own list is not shared with the load.
        tubeManager.getVideosFromId(new ArrayList<>(mVideoRequest.videosIds), new OnOperationListener<List<TubeItem>>() {
            @Override
            public void onOperationListenerSuccess(List<TubeItem> list) {
                if (isAdded()) {
                    tubeItemList = list;
                    mContentListRecyclerAdapter.setData(list);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerEmpty() {
                if (isAdded()) {
                    // An empty result shows "No videos found" and removes the error view's click
                    // listener, so tapping the view then does nothing.
                    mErrorView.setRetryText("No videos found");
                    mProgressBar.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setOnClickListener(null);
                }
            }

            @Override
            public void onOperationListenerError(NetworkErrorThrowable errorThrowable) {
                if (isAdded()) {
                    Toast.makeText(getContext(), errorThrowable.getMessage(), Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                    mErrorView.setSubtitle(errorThrowable.getMessage());
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void getVideos() {
        getFirebaseVideos();
    }

    /**
     * Retry reloads through getVideos, which leads back to getFirebaseVideos.
     */
    @Override
    protected void onRetryClick() {
        getVideos();
    }

    @Override
    public boolean shouldShowBackArrow() {
        return true;
    }
}
