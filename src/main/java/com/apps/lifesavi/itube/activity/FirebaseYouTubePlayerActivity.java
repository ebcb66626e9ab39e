/*
 * Fills the list next to the player with a LocalVideoSuggestionFragment built from the current
 * category, video and suggestion type. Taps in that list load the chosen video into the running
 * player.
 */
package com.apps.lifesavi.itube.activity;

import android.app.FragmentTransaction;

import com.apps.R;
import com.apps.lifesavi.itube.fragment.firebase.LocalVideoSuggestionFragment;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.google.android.youtube.player.YouTubePlayer;

public class FirebaseYouTubePlayerActivity extends YouTubePlayerActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void showSuggestions() {
        VideoRequest videoRequest = new VideoRequest();
        videoRequest.categoryId = mVideoCategoryId;
        videoRequest.itemType = 0;
        videoRequest.currentVideoId = mVideoId;
        videoRequest.suggestionVideoType = mSuggestionType;

        mVideoSuggestionFragment = LocalVideoSuggestionFragment.newInstance(videoRequest);
        // Taps are ignored until the player exists. updatePreviousVideo runs before
        // mCurrentVideoItem and mVideoId are overwritten, so it still sees the outgoing video;
        // each handled tap raises mItemClickCounter before the interstitial check.
        mVideoSuggestionFragment.setOnVideoItemClickListener(videoItem -> {

            if (mYouTubePlayer != null) {

                updatePreviousVideo();
                mCurrentVideoItem = videoItem;
                mVideoId = videoItem.getStringId();
                updateStatusViews();

                checkVideoSaveStatus();
                mYouTubePlayer.loadVideo(mVideoId);
                mItemClickCounter++;
                checkForInterstitialAd();
            }
        });

        // Uses the platform fragment manager, not the support one, with an empty tag.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout_video_list_container, mVideoSuggestionFragment, "");
        fragmentTransaction.commit();
    }
}
