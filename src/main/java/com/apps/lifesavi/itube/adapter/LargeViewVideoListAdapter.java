/*
 * Draws the large video row: a full-size thumbnail with a loading animation over it until the
 * image arrives, the view count and a lock badge. Picasso's success and error callbacks both swap
 * the animation for the thumbnail. Swiping and dragging are turned off, since both touch callbacks
 * do nothing.
 */
package com.apps.lifesavi.itube.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.apps.R;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Package-private; it is made through getInstance for any type other than 0.
 */
class LargeViewVideoListAdapter extends BaseTubeContentListAdapter {

    @Override
    protected int getViewResourceId(Context context) {
        return R.layout.item_video_large;
    }

    @Override
    protected void onViewHolder(ViewHolder holder, View itemView) {
        holder.textViewViews = itemView.findViewById(R.id.textview_views_count);
        holder.linearLayoutContentDetails = itemView.findViewById(R.id.ll_content_details);
        // Content details are always shown in the large row.
        holder.linearLayoutContentDetails.setVisibility(View.VISIBLE);
        holder.gifImageView = itemView.findViewById(R.id.gifview);

        holder.imageViewThumbnails.setBackgroundResource(R.drawable.background_loading);
    }

    @Override
    protected void onBindView(@NonNull ViewHolder holder, TubeItem item, int position) {
        // Rows without thumbnails are left as they were bound before.
        if (item.getSnippet() != null && item.getSnippet().getThumbnails() != null) {
            holder.imageViewThumbnails.setVisibility(View.GONE);
            holder.gifImageView.setVisibility(View.VISIBLE);


            String url = AppUtils.getImageUrl(item);
            // getStatistics is dereferenced here, so items with thumbnails must carry statistics.
            holder.textViewViews.setText(item.getStatistics().getFormattedViewCount());

            Picasso.get().load(url).into(holder.imageViewThumbnails, new Callback() {
                @Override
                public void onSuccess() {
                    holder.gifImageView.setVisibility(View.GONE);
                    holder.imageViewThumbnails.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    holder.gifImageView.setVisibility(View.GONE);
                    holder.imageViewThumbnails.setVisibility(View.VISIBLE);
                }
            });

            // Lock status 2 shows a steady badge; 1 shows the badge, then slides it down half the
            // thumbnail height while it fades out over one second; anything else hides it.
            if (item.lockStatus == 2) {
                // A recycled row may hold a faded badge, so its fade is undone.
                holder.imageViewLocked.animate().cancel();
                holder.imageViewLocked.setAlpha(1f);
                holder.imageViewLocked.setTranslationY(0);
                holder.imageViewLocked.setVisibility(View.VISIBLE);
            } else if (item.lockStatus == 1) {
                holder.imageViewLocked.setVisibility(View.VISIBLE);
                holder.imageViewLocked.animate().translationY(holder.imageViewThumbnails.getHeight() / 2f).setDuration(1000L).alpha(0);
                // Status 1 is reset to 0 so the badge is animated only once and the next bind
                // hides it.
                item.lockStatus = 0;
            } else {
                holder.imageViewLocked.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }


}
