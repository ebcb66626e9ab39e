/*
 * Draws the medium video row: a thumbnail sized from the toolbar height, channel and view-count
 * text, and an indicator for the row that is playing. The base adapter's playing position and each
 * item's play status decide whether the row shows buffering, paused or playing, or the normal
 * details. A swipe removes the item through the base remove, so undo and the removal listener
 * apply, and a drag moves it within the shared list.
 */
package com.apps.lifesavi.itube.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.apps.R;
import com.apps.lifesavi.itube.model.TubeItem;
import com.squareup.picasso.Picasso;

public class MediumViewVideoListAdapter extends BaseTubeContentListAdapter {


    /**
     * Moves the first item to the second place, as notifyItemMoved shows it. For example,
     * swap(0,2) on [A,B,C] gives [B,C,A].
     */
    private void swap(int firstPosition, int secondPosition) {
        getData().add(secondPosition, getData().remove(firstPosition));
        notifyItemMoved(firstPosition, secondPosition);
    }

    @Override
    protected int getViewResourceId(Context context) {
        return R.layout.item_video_medium;
    }

    @Override
    protected void onViewHolder(ViewHolder holder, View itemView) {
        // Example: a toolbar 56 pixels high gives a 168 by 112 thumbnail; the base class sets
        // mToolBarHeight before this runs.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mToolBarHeight * 3, mToolBarHeight * 2);

        holder.textViewDetails = itemView.findViewById(R.id.textview_description);
        holder.gifImageView = itemView.findViewById(R.id.gifview);
        holder.gifImageView.setLayoutParams(layoutParams);

        holder.imageViewThumbnails.setLayoutParams(layoutParams);
        holder.imageViewThumbnails.setBackgroundResource(R.drawable.background_loading);
    }

    @Override
    protected void onBindView(@NonNull ViewHolder holder, TubeItem item, int position) {
        // Assumes the snippet, its thumbnails and the medium size are all present.
        String url = item.getSnippet().getThumbnails().getMedium().getUrl();
        // Resized to the same 3:2 box as the view and cropped to fill it.
        Picasso.get().load(url).resize(mToolBarHeight * 3, mToolBarHeight * 2).centerCrop().into(holder.imageViewThumbnails);

        // Play status 0 shows buffering, 2 shows paused, and any other value shows playing.
        if (position == getCurrentPlayingPosition()) {
            holder.gifImageView.setVisibility(View.VISIBLE);
            if (item.getPlayStatus() == 0) {
                holder.gifImageView.setBackgroundResource(R.drawable.loading_anim);
                holder.textViewDetails.setText(R.string.lbl_buffering);
            } else if (item.getPlayStatus() == 2) {
                holder.gifImageView.setBackgroundResource(R.drawable.black_pause);
                holder.textViewDetails.setText(R.string.lbl_paused);
            } else {
                holder.gifImageView.setBackgroundResource(R.drawable.equi_anim);
                holder.textViewDetails.setText(R.string.lbl_playing);
            }
        } else {
            holder.gifImageView.setVisibility(View.GONE);
            // Rows that are not playing show the channel title and the view count on two lines.
            holder.textViewDetails.setText(String.format("%s\n%s", item.getSnippet().getChannelTitle(), String.format("%s Views", item.getStatistics().getFormattedViewCount())));
        }
        // The same lock badge handling as the large row: 2 is steady, 1 fades once and is reset to
        // 0, and anything else hides it.
        if (item.lockStatus == 2) {
            // A recycled row may hold a faded badge, so its fade is undone.
            holder.imageViewLocked.animate().cancel();
            holder.imageViewLocked.setAlpha(1f);
            holder.imageViewLocked.setTranslationY(0);
            holder.imageViewLocked.setVisibility(View.VISIBLE);
        } else if (item.lockStatus == 1) {
            holder.imageViewLocked.setVisibility(View.VISIBLE);
            holder.imageViewLocked.animate().translationY(holder.imageViewThumbnails.getHeight() / 2f).setDuration(1000L).alpha(0);
            item.lockStatus = 0;
        } else {
            holder.imageViewLocked.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // Goes through the base remove, so the item can be brought back with undoLastDelete and
        // the listener hears of the removal.
        super.remove(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Each move is applied to the list and the row at once, and false is returned either way.
        swap(fromPosition, toPosition);
        return false;
    }
}
