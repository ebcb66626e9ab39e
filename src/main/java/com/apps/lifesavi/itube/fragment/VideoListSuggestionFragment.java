/*
 * Shows a list of suggested videos next to the player and lets the user play them or unlock locked
 * ones. onCreateView rebuilds the VideoRequest from the arguments that newInstance packed, picks
 * an adapter by item type, starts a rewarded ad load when Remote Config enables ads, and calls
 * getVideos, whose result reaches updateList. Taps on playable items go to the external click
 * listener. Taps on locked items open a dialog that shows the ad, and the reward callbacks then
 * play the pending item, call setLocked on it and flag a save. saveVideos writes the adapter's
 * data to TubeDb on pause, but only after a reward has set that flag.
 */
package com.apps.lifesavi.itube.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.adapter.BaseTubeContentListAdapter;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnItemClickListener;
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

import java.util.List;

/**
 * Acts as its own RewardedVideoAdListener, so the ad callbacks below run against this instance's
 * state. The pending-item fields link a tap on a locked item to the reward that later unlocks it.
 */
public class VideoListSuggestionFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * Shown from view creation until a load result arrives. Its context also serves the ad, the
     * dialog and the toasts, so those calls need the view to exist.
     */
    protected ProgressBar mProgressBar;

    public BaseTubeContentListAdapter mContentListRecyclerAdapter;

    private LinearLayoutManager mLinearLayoutManager;

    private VideoRequest mVideoRequest;
    /**
     * Adapter position that play-status updates target. It is set by a tap on a playable item, by
     * a rewarded unlock, or by updateList when it finds currentVideoId.
     */
    private int lastPlayingPosition;
    private RewardedVideoAd mAd;
    /**
     * Controls both loading the rewarded ad and offering the unlock dialog. It follows Remote
     * Config's IS_VIDEO_ADS_ENABLED, as the video list does. While it is false, tapping a locked
     * item only shows an error toast.
     */
    private boolean isAdsEnabled = false;
    /**
     * Set by a reward, so that the next saveVideos writes the list; saveVideos then clears it.
     */
    private boolean isSaveRequired;
    /**
     * Set in onRewarded and consumed in onRewardedVideoAdClosed, so an ad closed without a reward
     * leaves the item unchanged.
     */
    private boolean isAdWatched;
    private OnItemClickListener<TubeItem> mOnVideoItemClickListener;
    /**
     * The locked item and its position from the last dialog, used when the ad closes after a
     * reward.
     */
    private TubeItem mPendingTubeItem;
    private int mPendingTubeItemPosition;

    public void setOnVideoItemClickListener(OnItemClickListener<TubeItem> mOnVideoItemClickListener) {
        this.mOnVideoItemClickListener = mOnVideoItemClickListener;
    }

    /**
     * Only six VideoRequest fields travel through the bundle, and onCreateView reads the same keys
     * back. Any other field set on the request is lost.
     */
    public static VideoListSuggestionFragment newInstance(VideoRequest videoRequest) {
        VideoListSuggestionFragment fragment = new VideoListSuggestionFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        mProgressBar = view.findViewById(R.id.progressbar);
        mProgressBar.setVisibility(View.VISIBLE);
        // The ad object is obtained and given this listener before any load, so callbacks for the
        // load below reach this fragment.
        mAd = MobileAds.getRewardedVideoAdInstance(mProgressBar.getContext());
        mAd.setRewardedVideoAdListener(this);
        Bundle args = getArguments();
        mVideoRequest = new VideoRequest();
        mVideoRequest.title = args.getString(VideoRequestBundleConstant.TITLE);
        mVideoRequest.categoryId = args.getString(VideoRequestBundleConstant.CATEGORY_ID);
        mVideoRequest.currentVideoId = args.getString(VideoRequestBundleConstant.CURRENT_VIDEO_ID);
        mVideoRequest.suggestionVideoType = args.getInt(VideoRequestBundleConstant.SUGGESTION_VIDEO_TYPE);
        mVideoRequest.hasNavigation = args.getBoolean(VideoRequestBundleConstant.HAS_NAVIGATION);
        mVideoRequest.itemType = args.getInt(VideoRequestBundleConstant.ITEM_TYPE);
        // Read once per view creation, so a later Remote Config change has no effect until the
        // view is rebuilt.
        isAdsEnabled = FirebaseRemoteConfig.getInstance().getBoolean(Constants.RemoteConfigConstant.IS_VIDEO_ADS_ENABLED);
        if (isAdded() && isAdsEnabled) {
            loadRewardedVideoAd();
        }
        mContentListRecyclerAdapter = BaseTubeContentListAdapter.getInstance(mVideoRequest.itemType);
        mContentListRecyclerAdapter.setTubeItemListListener(new BaseTubeContentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final TubeItem item, final int position) {
                // A lockStatus of 2 takes the unlock path. Any other value plays the item only
                // when a listener is set; otherwise the tap does nothing.
                if (item.lockStatus != 2 && mOnVideoItemClickListener != null) {
                    lastPlayingPosition = position;
                    mOnVideoItemClickListener.onItemClick(item);
                } else if (item.lockStatus == 2) {
                    // When ads are enabled but no ad has loaded yet, the tap is ignored with no
                    // message.
                    if (isAdsEnabled && mAd != null && mAd.isLoaded()) {
                        // Saved before the dialog so the reward callback knows which item to play
                        // and mark.
                        mPendingTubeItem = item;
                        mPendingTubeItemPosition = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mProgressBar.getContext());
                        builder.setTitle(R.string.msg_video_is_locked);
                        builder.setMessage(R.string.msg_watch_video_ads_to_unlock);
                        builder.setPositiveButton(getString(R.string.lbl_menu_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Showing the ad leads to onRewarded and onRewardedVideoAdClosed,
                                // which finish the unlock.
                                mAd.show();
                            }
                        });
                        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else if (!isAdsEnabled) {
                        Toast.makeText(mProgressBar.getContext(), R.string.err_something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onItemRemoved(TubeItem item, int position) {

            }

            @Override
            public void onActionClick(TubeItem item) {

            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_videos);
        mLinearLayoutManager = new LinearLayoutManager(mProgressBar.getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mContentListRecyclerAdapter);
        // The list load starts only after the adapter and layout manager exist, since updateList
        // uses both.
        getVideos();
        return view;
    }

    /**
     * Asks TubeManager for the request's videos. Each callback touches views only while the
     * fragment is still added, since the answer may arrive after it is detached. An empty result
     * only hides the progress bar and leaves the list as it was.
     */
    protected void getVideos() {
        new TubeManager().getVideos(mVideoRequest, new OnOperationListener<List<TubeItem>>() {
            @Override
            public void onOperationListenerSuccess(List<TubeItem> list) {
                if (isAdded()) {
                    updateList(list);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerEmpty() {
                if (isAdded()) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerError(NetworkErrorThrowable errorThrowable) {
                if (isAdded()) {
                    Toast.makeText(mProgressBar.getContext(), errorThrowable.getMessage(), Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads the ad unit whose id comes from Remote Config. It runs at view creation and again
     * after every ad close, so a fresh ad can be ready for the next locked tap.
     */
    private void loadRewardedVideoAd() {
        if (mAd == null) {
            return;
        }
        String adId = FirebaseRemoteConfig.getInstance().getString(Constants.RemoteConfigConstant.AD_MOB_TEST_VIDEO_AD_ID);
        mAd.loadAd(adId, new AdRequest.Builder().build());
    }

    /**
     * Appends items in order, skipping nulls and items with an empty id. When an appended item's
     * id equals currentVideoId, its position is the item count minus one. For example, with A,
     * null, B, C and C current, the adapter holds A, B, C, so lastPlayingPosition becomes 2; that
     * row gets status 0 and is scrolled to.
     */
    protected void updateList(List<TubeItem> items) {
        for (TubeItem item : items) {
            if (item == null || TextUtils.isEmpty(item.getStringId()))
                continue;
            mContentListRecyclerAdapter.addItem(item);
            if (mVideoRequest.currentVideoId.equals(item.getStringId())) {
                lastPlayingPosition = mContentListRecyclerAdapter.getItemCount() - 1;
                mContentListRecyclerAdapter.updateCurrentStatus(0, lastPlayingPosition);
                mLinearLayoutManager.scrollToPosition(lastPlayingPosition);
            }
        }
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Forwards a player state to the row at lastPlayingPosition; the adapter decides what each
     * state shows.
     */
    public void updatePlayStatus(int currentPlayerState) {
        mContentListRecyclerAdapter.updateCurrentStatus(currentPlayerState, lastPlayingPosition);
    }

    public void clearPlayBackAnimation() {
        mContentListRecyclerAdapter.clearCurrentPlayingStatus();
    }

    /**
     * The ad is paused and any pending save is written before the fragment pauses.
     */
    @Override
    public void onPause() {
        if (mAd != null)
            mAd.pause(mProgressBar.getContext());
        saveVideos();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAd != null)
            mAd.resume(mProgressBar.getContext());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mAd != null)
            mAd.destroy(mProgressBar.getContext());
        super.onDestroy();
    }

    /**
     * Tells the user an ad can now be watched; from then on, locked taps open the unlock dialog.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        if (isAdded()) {
            Toast.makeText(mProgressBar.getContext(), R.string.msg_video_ads_available, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Runs after the ad closes. If a reward was earned, the pending item is played and the
     * adapter's setLocked is called on it with 1; without a reward, nothing changes. Either way, a
     * new ad is loaded.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (isAdded()) {
            if (isAdWatched) {
                isSaveRequired = true;
                isAdWatched = false;
                if (mOnVideoItemClickListener != null) {
                    lastPlayingPosition = mPendingTubeItemPosition;
                    mOnVideoItemClickListener.onItemClick(mPendingTubeItem);
                }
                mContentListRecyclerAdapter.setLocked(1, mPendingTubeItemPosition);
            }
            loadRewardedVideoAd();
        }
    }

    /**
     * Only records the reward; the actual unlock waits until the ad closes.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (isAdded()) {
            isAdWatched = true;
            isSaveRequired = true;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Writes the adapter's whole list under the category id only when a reward has changed it. It
     * then clears the flag, so repeated pauses don't write again.
     */
    public void saveVideos() {
        if (isSaveRequired) {
            TubeDb.setVideos(mVideoRequest.categoryId, mContentListRecyclerAdapter.getData());
            isSaveRequired = false;
        }
    }
}
