/*
 * Lists the videos saved through TubeManager, lets the user swipe them away with an undo snackbar,
 * and opens the player when one is tapped. onInit attaches a swipe helper to the adapter inherited
 * from the base list fragment and fills the adapter with the saved videos. A removal or an undo
 * writes the new count to TubeDb and reports it to the OnCountChangeListener. That listener is
 * called without a null check, so it must be set before any swipe. The list itself is written back
 * to TubeDb only in onPause.
 */
package com.apps.lifesavi.itube.fragment;

import android.content.Intent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.apps.R;
import com.apps.lifesavi.itube.activity.YouTubePlayerActivity;
import com.apps.lifesavi.itube.interfaces.OnItemClickListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.utils.SimpleItemTouchHelperCallback;
import com.apps.lifesavi.itube.utils.TubeDb;
import com.apps.lifesavi.itube.constant.Constants;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;

public class SavedVideoListFragment extends BaseVideoListFragment implements OnItemClickListener<TubeItem> {

    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Receives the adapter's item count after each removal and undo; used unguarded, so it has to
     * be set by the host.
     */
    protected OnCountChangeListener mOnCountChangeListener;
    public static SavedVideoListFragment newInstance() {
        return new SavedVideoListFragment();
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.mOnCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void onInit(final View view) {
        setSubtitle(getString(R.string.lbl_saved_videos));
        view.findViewById(R.id.ll_suggestion).setVisibility(View.VISIBLE);
        if(mOnNavigationToggleListener!=null){
            mOnNavigationToggleListener.onNavigationChange(false);
        }

        mCoordinatorLayout = view.findViewById(R.id.coordinatelayout);
        // Swipe to remove saved videos
        SimpleItemTouchHelperCallback simpleItemTouchHelperCallback = new SimpleItemTouchHelperCallback(mContentListRecyclerAdapter, true);
        new ItemTouchHelper(simpleItemTouchHelperCallback).attachToRecyclerView(mRecyclerViewVideoList);
        mContentListRecyclerAdapter.setTubeItemListListener(this);
        mContentListRecyclerAdapter.setData(getSavedVideo());
    }

    /**
     * The undo action first stores the count plus one, because at that moment the removed item is
     * not yet back in the adapter. Example: 3 items left after a swipe, then undo stores 4. The
     * listener is then told the adapter's count after undoLastDelete.
     */
    private void showItemRemovedSnackBar(String title) {
        Snackbar snackBar = Snackbar.make(mCoordinatorLayout, title + " removed from", Snackbar.LENGTH_LONG);
        snackBar.setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                TubeDb.setSaveCount(mContentListRecyclerAdapter.getItemCount() + 1);
                mContentListRecyclerAdapter.undoLastDelete();
                mOnCountChangeListener.onCountChange(mContentListRecyclerAdapter.getItemCount());
            }
        });
        snackBar.show();
    }

    private List<TubeItem> getSavedVideo() {
        return new TubeManager().getSavedVideos();
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    protected int getType() {
        // Returns 0 here, where VideoListFragment returns 1, letting the base fragment tell the
        // two lists apart.
        return 0;
    }

    @Override
    public void onItemClick(final TubeItem tubeItem) {

    }

    @Override
    public void onActionClick(final TubeItem tubeItem) {

    }

    /**
     * Starts the player with the video id, the saved-video suggestion type, and the whole item
     * serialized to JSON with Gson. No category id is passed, unlike VideoListFragment.
     */
    @Override
    public void onItemClick(final TubeItem tubeItem, final int position){
        final Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
        intent.putExtra(Constants.INTENT_KEY_VIDEO_ID, tubeItem.getStringId());
        intent.putExtra(Constants.INTENT_SUGGESTION_VIDEO_TYPE, VideoRequest.SUGGESTION_VIDEO_TYPE_SAVED);
        intent.putExtra(Constants.INTENT_KEY_CURRENT_ITEM, new Gson().toJson(tubeItem));
        startActivity(intent);
    }

    @Override
    public void onItemRemoved(final TubeItem tubeItem, final int position) {
        // The adapter's data no longer contains the swiped item at this point, so its size is the
        // new saved count.
        TubeDb.setSaveCount(mContentListRecyclerAdapter.getData().size());
        mOnCountChangeListener.onCountChange(mContentListRecyclerAdapter.getData().size());
        showItemRemovedSnackBar(tubeItem.getSnippet().getTitle() + "");
    }

    @Override
    public void onPause() {
        // Persists the possibly shortened list and its size whenever the fragment pauses. Removals
        // therefore reach TubeDb here, not in onItemRemoved.
        TubeDb.setSaveVideos(mContentListRecyclerAdapter.getData());
        TubeDb.setSaveCount(mContentListRecyclerAdapter.getData().size());
        super.onPause();
    }

    public interface OnCountChangeListener {
        void onCountChange(int count);
    }
}
