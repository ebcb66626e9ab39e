/*
 * Shows one category's videos and gates locked ones behind a rewarded video ad. newInstance packs
 * a VideoRequest into the arguments, and onInit rebuilds it. onInit also creates the ad instance,
 * loads an ad when remote config enables video ads, and fetches the videos. Items with lockStatus
 * 0 or 1 open the player; other items offer the ad if one is loaded. If onRewarded fired before
 * the ad closes, the clicked position is marked with 1 and the list is flagged for saving.
 * saveVideos writes the list to TubeDb only when flagged, on stop and before the player opens, and
 * isFreshCall makes onResume refetch after returning.
 */
package com.apps.lifesavi.itube.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.apps.R;
import com.apps.lifesavi.itube.activity.YouTubePlayerActivity;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.constant.Constants.VideoRequestBundleConstant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends BaseVideoListFragment implements RewardedVideoAdListener {


    /**
     * Created in onInit; onPause, onResume and onDestroy all call it, so they rely on onInit
     * having run first.
     */
    protected RewardedVideoAd mAd;
    /**
     * Set only when an ad unlocks an item. It keeps saveVideos from rewriting the stored list when
     * nothing changed.
     */
    protected boolean isSaveReq;
    /**
     * Set by onRewarded and consumed by onRewardedVideoAdClosed, so closing an ad early without a
     * reward unlocks nothing.
     */
    protected boolean isAdWatched;
    protected boolean isFreshCall;
    /**
     * Position of the locked item whose ad was shown; read when the ad closes to know which item
     * to unlock.
     */
    protected int recentClickPosition;
    protected VideoRequest mVideoRequest;
    protected List<TubeItem> tubeItemList = new ArrayList<>();

    /**
     * Stores neither CURRENT_VIDEO_ID nor VIDEO_ID_LIST, so a fragment built here reads null for
     * both in onInit.
     */
    public static VideoListFragment newInstance(final VideoRequest request) {
        final VideoListFragment fragment = new VideoListFragment();
        final Bundle args = new Bundle();
        args.putString(VideoRequestBundleConstant.CATEGORY_ID, request.categoryId);
        args.putString(VideoRequestBundleConstant.TITLE, request.title);
        args.putInt(VideoRequestBundleConstant.SUGGESTION_VIDEO_TYPE, request.suggestionVideoType);
        args.putInt(VideoRequestBundleConstant.ITEM_TYPE, request.itemType);
        args.putBoolean(VideoRequestBundleConstant.HAS_NAVIGATION, request.hasNavigation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        mAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        // A fresh call is flagged only by navigateToPlayerActivity, so the list is reloaded after
        // returning from the player but not on other resumes.
        if (isFreshCall) {
            getVideos();
            isFreshCall = false;
        }
        mAd.resume(getContext());
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        saveVideos();
    }

    protected void saveVideos() {
        if (isSaveReq) {
            TubeDb.setVideos(mVideoRequest.categoryId, mContentListRecyclerAdapter.getData());
            isSaveReq = false;
        }
    }

    @Override
    public void onDestroy() {
        mAd.destroy(getContext());
        super.onDestroy();
    }

    @Override
    public void onActionClick(final TubeItem tubeItem) {

    }

    @Override
    public void onItemRemoved(final TubeItem tubeItem, final int position) {

    }

    protected void navigateToPlayerActivity(final TubeItem tubeItem) {
        final Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
        intent.putExtra(Constants.INTENT_KEY_VIDEO_ID, tubeItem.getStringId());
        intent.putExtra(Constants.INTENT_KEY_VIDEO_CATEGORY_ID, mVideoRequest.categoryId);
        intent.putExtra(Constants.INTENT_SUGGESTION_VIDEO_TYPE, mVideoRequest.suggestionVideoType);
        intent.putExtra(Constants.INTENT_KEY_CURRENT_ITEM, new Gson().toJson(tubeItem));
        // Set before leaving so that onResume refetches the videos when the user comes back.
        isFreshCall = true;
        // Persists an unlocked item before the player starts, rather than waiting for onStop.
        saveVideos();
        startActivity(intent);
    }

    @Override
    public void onItemClick(final TubeItem tubeItem, int position) {
        // Lock status 0 and 1 are playable; anything else needs a watched ad first
        if (tubeItem.lockStatus == 0 || tubeItem.lockStatus == 1) {
            navigateToPlayerActivity(tubeItem);
        } else {
            // When no ad is loaded, for example because video ads are disabled in remote config
            // and loadAd never ran, tapping a locked item does nothing.
            if (mAd.isLoaded()) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("This video is locked");
                builder.setMessage("Watch a video ad to unlock this video.");
                builder.setPositiveButton(getString(R.string.lbl_menu_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        mAd.show();
                        // Recording the position right after show() is still in time, because the
                        // reward and close callbacks arrive later, when the ad finishes.
                        recentClickPosition = position;
                    }
                });
                builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    protected void onInit(final View view) {

        mAd = MobileAds.getRewardedVideoAdInstance(getContext());
        mAd.setRewardedVideoAdListener(this);
        final Bundle args = getArguments();
        mVideoRequest = new VideoRequest();
        mVideoRequest.title = args.getString(VideoRequestBundleConstant.TITLE);
        mVideoRequest.categoryId = args.getString(VideoRequestBundleConstant.CATEGORY_ID);
        mVideoRequest.currentVideoId = args.getString(VideoRequestBundleConstant.CURRENT_VIDEO_ID);
        mVideoRequest.suggestionVideoType = args.getInt(VideoRequestBundleConstant.SUGGESTION_VIDEO_TYPE);
        mVideoRequest.hasNavigation = args.getBoolean(VideoRequestBundleConstant.HAS_NAVIGATION);
        mVideoRequest.itemType = args.getInt(VideoRequestBundleConstant.ITEM_TYPE);
        mVideoRequest.videosIds = args.getStringArrayList(VideoRequestBundleConstant.VIDEO_ID_LIST);


        setSubtitle(mVideoRequest.title);
        if (mOnNavigationToggleListener != null) {
            mOnNavigationToggleListener.onNavigationChange(mVideoRequest.hasNavigation);
        }

        // The feature flag comes from remote config. When it is false, mAd still exists for the
        // lifecycle calls but never holds a loaded ad.
        final boolean isVideoAdsEnabled = FirebaseRemoteConfig.getInstance().getBoolean(Constants.RemoteConfigConstant.IS_VIDEO_ADS_ENABLED);
        if (isVideoAdsEnabled) {
            loadRewardedVideoAd();
        }
        getVideos();
    }

    protected void loadRewardedVideoAd() {
        // The ad unit id is read from remote config on each load, so it can change between loads.
        String adUnitId = FirebaseRemoteConfig.getInstance().getString(Constants.RemoteConfigConstant.AD_MOB_TEST_VIDEO_AD_ID);
        mAd.loadAd(adUnitId,
                new AdRequest.Builder().build());
    }

    /**
     * Shows the progress bar and hides the error view, then fills the adapter on success. An empty
     * result shows a no-videos message with its click listener cleared. An error shows a toast and
     * puts the message into the error view's subtitle.
     */
    protected void getVideos() {
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        final TubeManager tubeManager = new TubeManager();
        tubeManager.getVideos(mVideoRequest, new OnOperationListener<List<TubeItem>>() {
            @Override
            public void onOperationListenerSuccess(final List<TubeItem> response) {
                if (isAdded()) {
                    mContentListRecyclerAdapter.setData(response);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerEmpty() {
                if (isAdded()) {
                    mErrorView.setRetryText("No videos found");
                    mProgressBar.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    // Clears the error view's click listener, so an empty result cannot be retried
                    // by tapping it.
                    mErrorView.setOnClickListener(null);
                }
            }

            @Override
            public void onOperationListenerError(final NetworkErrorThrowable error) {
                if (isAdded()) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                    mErrorView.setSubtitle(error.getMessage());
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onRetryClick() {
        getVideos();
    }

    @Override
    protected int getType() {
        return 1;
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        if (isAdded())
            Toast.makeText(getContext(), "Video Ads Available", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (isAdded()) {
            // Unlock the clicked item only if the reward was granted
            if (isAdWatched) {
                isSaveReq = true;
                // Passes 1 for the clicked position, one of the values onItemClick treats as
                // playable. The flag set just before ensures the change is saved.
                mContentListRecyclerAdapter.setLocked(1, recentClickPosition);
                isAdWatched = false;
            }
            // Loads the next ad after every close while attached, so another locked item can be
            // offered one.
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {

        if (isAdded()) {
            isAdWatched = true;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
