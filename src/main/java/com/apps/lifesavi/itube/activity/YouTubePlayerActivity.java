/*
 * Plays one YouTube video, shows its statistics and saved state, and lets the user switch to
 * suggested videos in the same player. onCreate reads the video id, category, suggestion type and
 * current item from the launching intent. It then starts player initialization, fills the
 * statistics views, begins an async lookup of the saved state and attaches the suggestion
 * fragment. Save toggles only edit the in-memory mSavedTubeItemList, which is written to TubeDb on
 * pause, on user leave, or on back in portrait. Player callbacks forward play, pause, buffer and
 * stop events to the fragment; until initialization succeeds mYouTubePlayer is null and suggestion
 * clicks are ignored.
 */
package com.apps.lifesavi.itube.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.apps.R;
import com.apps.lifesavi.itube.async.SearchSavedVideoAsyncTask;
import com.apps.lifesavi.itube.fragment.VideoListSuggestionFragment;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.apps.lifesavi.itube.utils.NumberUtils;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.apps.lifesavi.itube.constant.Constants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.util.List;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    /**
     * Null until onInitializationSuccess assigns it, so the suggestion click handler and
     * onBackPressed check it first.
     */
    protected YouTubePlayer mYouTubePlayer;
    protected YouTubePlayerView mYouTubeView;
    /**
     * Id of the playing video; the share link, the saved-state lookup and every loadVideo call
     * read it, and suggestion clicks replace it.
     */
    protected String mVideoId;
    protected String mVideoCategoryId;
    private InterstitialAd mInterstitialAd;
    protected TubeItem mCurrentVideoItem;
    /**
     * Taken from the intent with default 0; the saved-video type hides the status row, shows the
     * share button and is passed on to the fragment.
     */
    protected int mSuggestionType;
    protected List<TubeItem> mSavedTubeItemList;
    // Views for video statics
    private TextView mTextViewLikeCount;
    private TextView mTextViewDislikeCount;
    private TextView mTextViewViewCount;
    private TextView mTextViewTitle;
    private TextView mTextViewSaveStatus;
    private ProgressBar mProgressBarSaveStatus;
    private LinearLayout mLinearLayoutSaveStatus;
    private ToggleButton mToggleButtonIsSaved;
    protected VideoListSuggestionFragment mVideoSuggestionFragment;
    /**
     * Saved state of the current video as found by the lookup; updatePreviousVideo compares it
     * with the toggle to decide whether to add or remove.
     */
    private boolean mInitialSaveStatus;
    /**
     * Set on every toggle change, including the setChecked done after a lookup when it flips the
     * state; saveFavVideos writes only when it is true.
     */
    private boolean isFavSaveRequired;
    /**
     * Suggestion clicks since the last interstitial was shown; reset to 0 when one is shown.
     */
    protected long mItemClickCounter;
    /**
     * Click threshold for the interstitial; it is set to 10 only when ads are enabled and
     * otherwise stays 0.
     */
    private long mInterstitialAdAfter;
    // Make this true to enable interstitial ads
    private boolean mIsInterstitialEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tube_player);
        // Let the window extend outside the screen bounds
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        mYouTubeView = findViewById(R.id.youtube_playerview);
        // Initialization reports back through onInitializationSuccess or onInitializationFailure
        // on this activity, where mVideoId is read to load the video.
        mYouTubeView.initialize(getYouTubeApiKey(), this);
        LinearLayout linearLayoutShare = findViewById(R.id.ll_share);
        linearLayoutShare.setOnClickListener(v -> {
            // mVideoId is read at click time, so the shared link follows suggestion switches.
            AppUtils.share("", Constants.FORMAT_YOUTUBE_VIDEO + mVideoId, Constants.INTENT_SHARE_BODY_TEXT_TYPE);
        });
        mVideoId = getIntent().getStringExtra(Constants.INTENT_KEY_VIDEO_ID);
        mVideoCategoryId = getIntent().getStringExtra(Constants.INTENT_KEY_VIDEO_CATEGORY_ID);
        mSuggestionType = getIntent().getIntExtra(Constants.INTENT_SUGGESTION_VIDEO_TYPE, 0);
        // For saved-video suggestions the status row is hidden and a floating button that just
        // triggers the share row's click takes its place.
        if (mSuggestionType == VideoRequest.SUGGESTION_VIDEO_TYPE_SAVED) {
            FloatingActionButton fabShare = findViewById(R.id.fab_share);
            fabShare.setOnClickListener(view -> linearLayoutShare.performClick());
            findViewById(R.id.ll_status).setVisibility(View.GONE);
            fabShare.setVisibility(View.VISIBLE);
        }

        mTextViewLikeCount = findViewById(R.id.textview_likes_count);
        mTextViewDislikeCount = findViewById(R.id.textview_dis_likes_count);
        mTextViewViewCount = findViewById(R.id.textview_views_count);
        mTextViewTitle = findViewById(R.id.textview_title);
        mTextViewSaveStatus = findViewById(R.id.textview_save_status);
        mProgressBarSaveStatus = findViewById(R.id.progressbar_save_status);
        mLinearLayoutSaveStatus = findViewById(R.id.ll_save);
        mToggleButtonIsSaved = findViewById(R.id.toggle_button_is_saved);
        // Only the label and the pending-save flag change here; the saved list itself is edited
        // later in updatePreviousVideo.
        mToggleButtonIsSaved.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mTextViewSaveStatus.setText(isChecked ? R.string.lbl_saved : R.string.lbl_save);
            isFavSaveRequired = true;
        });
        mSavedTubeItemList = new TubeManager().getSavedVideos();
        // The current item arrives as JSON; updateStatusViews dereferences it right away, so the
        // extra must be present.
        mCurrentVideoItem = new Gson().fromJson(
                getIntent().getStringExtra(Constants.INTENT_KEY_CURRENT_ITEM),
                TubeItem.class);
        if (mIsInterstitialEnabled) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(Constants.RemoteConfigConstant.AD_MOB_INTERSTITIAL_TEST_AD_ID);
/*
        Set this value to show ad after this many time user clicks on videos
*/
            mInterstitialAdAfter = 10;
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    // Loads the next ad as soon as one is closed, so a later
                    // checkForInterstitialAd finds it loaded.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

            });
        }
        // Both calls need mCurrentVideoItem and mSavedTubeItemList, which are set above.
        updateStatusViews();
        checkVideoSaveStatus();
        showSuggestions();
    }

    protected void showSuggestions() {
        // Passes the category, the playing video id and the suggestion type to the fragment;
        // itemType is fixed at 0.
        VideoRequest videoRequest = new VideoRequest();
        videoRequest.categoryId = mVideoCategoryId;
        videoRequest.itemType = 0;
        videoRequest.currentVideoId = mVideoId;
        videoRequest.suggestionVideoType = mSuggestionType;
        mVideoSuggestionFragment = VideoListSuggestionFragment.newInstance(videoRequest);
        // updatePreviousVideo must run before mCurrentVideoItem is replaced, so a pending toggle
        // is applied to the outgoing video and not the new one.
        mVideoSuggestionFragment.setOnVideoItemClickListener(videoItem -> {
            if (mYouTubePlayer != null) {
                updatePreviousVideo();
                mCurrentVideoItem = videoItem;
                mVideoId = mCurrentVideoItem.getStringId();
                updateStatusViews();
                checkVideoSaveStatus();
                mYouTubePlayer.loadVideo(mVideoId);
                mItemClickCounter++;
                checkForInterstitialAd();
            }
        });
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_video_list_container,
                mVideoSuggestionFragment, "");
        fragmentTransaction.commit();
    }

    /*
    Check this function , when ad should be shown
    */
    protected void checkForInterstitialAd() {
        // Example: with a threshold of 10, the tenth click after the last reset shows the ad if it
        // is loaded; if not, the counter keeps rising and the ad shows on the first later click
        // once loaded.
        if (mIsInterstitialEnabled && mInterstitialAd.isLoaded() &&
                mItemClickCounter >= mInterstitialAdAfter) {
            mItemClickCounter = 0;
            mInterstitialAd.show();
        }
    }

    /*
       Applies the toggle's save state of the current video to the saved list
    */
    protected void updatePreviousVideo() {
        // Acts only when the toggle differs from the looked-up state: saved then unchecked removes
        // the item, unsaved then checked inserts it at index 0; syncing mInitialSaveStatus
        // afterwards keeps a repeat call from adding or removing it twice.
        if (mInitialSaveStatus != mToggleButtonIsSaved.isChecked()) {
            if (mInitialSaveStatus) {
                mSavedTubeItemList.remove(mCurrentVideoItem);
            } else {
                mSavedTubeItemList.add(0, mCurrentVideoItem);
            }
            mInitialSaveStatus = mToggleButtonIsSaved.isChecked();
            isFavSaveRequired = true;
        }
    }

    /**
     * Writes the whole list and its size together, and nothing when the list is null.
     */
    private void updateSavedVideoList() {
        if (mSavedTubeItemList != null) {
            TubeDb.setSaveVideos(mSavedTubeItemList);
            TubeDb.setSaveCount(mSavedTubeItemList.size());
        }
    }

    @Override
    protected void onUserLeaveHint() {
        saveFavVideos();
        super.onUserLeaveHint();
    }

    private void saveFavVideos() {
        // Applies any pending toggle on the current video before writing; clearing the flag keeps
        // back followed by onPause from writing twice.
        if (isFavSaveRequired) {
            updatePreviousVideo();
            updateSavedVideoList();
            isFavSaveRequired = false;
        }
    }

    @Override
    protected void onPause() {
        saveFavVideos();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On return to portrait the fragment's adapter is told to update; the base call still runs
        // in every orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && mVideoSuggestionFragment != null) {
            mVideoSuggestionFragment.mContentListRecyclerAdapter.update();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only leaves fullscreen, and the fullscreen listener then asks for
        // portrait; the activity closes only from portrait, after saving.
        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            if (mYouTubePlayer != null) mYouTubePlayer.setFullscreen(false);
        } else {
            saveFavVideos();
            super.onBackPressed();
        }
    }

    protected void checkVideoSaveStatus() {
        // The toggle stays hidden while the search over the saved list runs; the callback records
        // the found state and then sets the toggle to match.
        mProgressBarSaveStatus.setVisibility(View.VISIBLE);
        mLinearLayoutSaveStatus.setVisibility(View.GONE);
        SearchSavedVideoAsyncTask searchSavedVideoAsyncTask =
                new SearchSavedVideoAsyncTask(mSavedTubeItemList);
        searchSavedVideoAsyncTask.setOnSearchCompleteListener(saveStatus -> {
            mInitialSaveStatus = saveStatus;
            mProgressBarSaveStatus.setVisibility(View.GONE);
            mLinearLayoutSaveStatus.setVisibility(View.VISIBLE);
            mToggleButtonIsSaved.setChecked(saveStatus);
        });
        searchSavedVideoAsyncTask.execute(mVideoId);
    }

    protected void updateStatusViews() {
        // Like and dislike counts are hidden when zero or less, while the view count and title are
        // always set.
        if (mCurrentVideoItem.getStatistics().likeCount > 0) {
            mTextViewLikeCount.setVisibility(View.VISIBLE);
            mTextViewLikeCount.setText(NumberUtils.getFormattedCount(
                    mCurrentVideoItem.getStatistics().likeCount));
        } else {
            mTextViewLikeCount.setVisibility(View.GONE);
        }
        if (mCurrentVideoItem.getStatistics().dislikeCount > 0) {
            mTextViewDislikeCount.setVisibility(View.VISIBLE);
            mTextViewDislikeCount.setText(NumberUtils.getFormattedCount(
                    mCurrentVideoItem.getStatistics().dislikeCount));
        } else {
            mTextViewDislikeCount.setVisibility(View.GONE);
        }
        mTextViewViewCount.setText(NumberUtils.getFormattedCount(
                mCurrentVideoItem.getStatistics().viewCount));
        mTextViewTitle.setText(mCurrentVideoItem.getSnippet().getTitle());
    }

    protected int getScreenOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Orientation is taken from the display size, not the configuration; for example, 1080 by
        // 1920 gives portrait, and a square size counts as landscape.
        return point.x < point.y
                ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the player library's dialog with request code 0, whose result
        // comes back through onActivityResult; other errors show a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 0).show();
        } else {
            Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        final YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position, so a load is only started on a fresh
        // initialization.
        if (!wasRestored) {
            player.loadVideo(mVideoId);
        }
        // Leaving fullscreen forces portrait, which onBackPressed relies on to get out of
        // landscape.
        player.setOnFullscreenListener(isFull -> {
            if (!isFull) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onLoaded(String s) {

            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            // Both a finished video and a player error clear the fragment's playback animation.
            @Override
            public void onVideoEnded() {
                if (mVideoSuggestionFragment != null) {
                    mVideoSuggestionFragment.clearPlayBackAnimation();
                }
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                if (mVideoSuggestionFragment != null) {
                    mVideoSuggestionFragment.clearPlayBackAnimation();
                }
            }
        });
        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                if (mVideoSuggestionFragment != null) {
                    // The fragment gets 1 for playing, 2 for paused and 0 for buffering, as sent
                    // by these three callbacks.
                    mVideoSuggestionFragment.updatePlayStatus(1);
                }
            }

            @Override
            public void onPaused() {
                if (mVideoSuggestionFragment != null) {
                    mVideoSuggestionFragment.updatePlayStatus(2);
                }
            }

            @Override
            public void onStopped() {
                if (mVideoSuggestionFragment != null) {
                    mVideoSuggestionFragment.clearPlayBackAnimation();
                }
            }

            @Override
            public void onBuffering(boolean isBuffering) {
                if (mVideoSuggestionFragment != null) {
                    // Sends 0 whether buffering starts or ends, since isBuffering is not checked.
                    mVideoSuggestionFragment.updatePlayStatus(0);
                }
            }

            @Override
            public void onSeekTo(int positionMillis) {
                // A seek to exactly the video's duration is handled like a stop and clears the
                // animation.
                if (positionMillis == player.getDurationMillis()) {
                    onStopped();
                }
            }
        });
        // Assigned only after all listeners are set, so suggestion clicks never reach a
        // half-set-up player.
        mYouTubePlayer = player;
    }

    //These init functions are required for activity to initialize the youtubeplayer library
    protected String getYouTubeApiKey() {
        // The key is read from Firebase Remote Config each time, on first initialization and on
        // each retry.
        return FirebaseRemoteConfig.getInstance().getString(Constants.RemoteConfigConstant.YOUTUBE_DEVELOPER_KEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization on any returned result, such as after the recoverable-error
        // dialog closes; request and result codes are not checked.
        mYouTubeView.initialize(getYouTubeApiKey(), this);
    }


}
