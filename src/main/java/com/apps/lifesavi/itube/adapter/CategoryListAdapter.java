/*
 * Shows category tiles that can be reordered by dragging, on top of the tube item base adapter.
 * Each tile's image comes either from a drawable in the app's resources, found by the name in its
 * thumbnails, or from the snippet's URL, loaded with Picasso. A long press vibrates and tells the
 * drag listener to start dragging that row, and the touch helper then calls onItemMove, which
 * shifts items in the shared list and moves the row.
 */
package com.apps.lifesavi.itube.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.apps.R;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.OnStartDragListener;
import com.apps.lifesavi.itube.constant.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryListAdapter extends BaseTubeContentListAdapter {

    private OnStartDragListener mDragStartListener = null;
    Animation animation;

    public CategoryListAdapter() {
    }

    public CategoryListAdapter(OnStartDragListener onStartDragListener) {
        this.mDragStartListener = onStartDragListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Loaded again each time a row is created, before the base class inflates it.
        animation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.wobble);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindView(@NonNull ViewHolder holder, TubeItem item, int position) {
        // The fit-to-container flag picks cropping to fill the thumbnail view, or scaling down to
        // fit inside it.
        if (item.getSnippet().isFitToContainer()) {
            holder.imageViewThumbnails.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.imageViewThumbnails.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (item.getSnippet().getThumbnails() != null) {
            // A drawable name that matches no resource gives 0, and then no image is loaded into
            // the thumbnail.
            int drawableId = mContext.getResources().getIdentifier(item.getSnippet().getThumbnails().getLocalDrawablePath(), Constants.SYSTEM_RESOURCE_DRAWABLE, mContext.getPackageName());
            if (drawableId > 0) {
                Picasso.get().load(drawableId).into(holder.imageViewThumbnails);
            }
        } else if (item.getSnippet().getUrl() != null) {
            Picasso.get().load(item.getSnippet().getUrl()).into(holder.imageViewThumbnails);
        }


        // Set on every bind; returning true consumes the long press. Only the adapter made with a
        // drag listener starts a drag.
        holder.itemView.setOnLongClickListener(v -> {
            Vibrator vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            if (mDragStartListener != null)
                mDragStartListener.onStartDrag(holder);
            return true;
        });
    }

    @Override
    protected int getViewResourceId(Context context) {
        return R.layout.item_catagory;
    }

    @Override
    protected void onViewHolder(ViewHolder holder, View itemView) {
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes directly from the shared list, without the base remove, so the undo slot, the
        // playing index and the removal listener are left alone.
        List<TubeItem> data = getData();
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        List<TubeItem> data = getData();
        // Out-of-range or equal positions return false and leave the list untouched.
        if (data != null && data.size() != 0 && fromPosition >= 0 && fromPosition < data.size() && toPosition >= 0 && toPosition < data.size()) {
            if (fromPosition == toPosition)
                return false;

            TubeItem from = data.get(fromPosition);
            if (fromPosition > toPosition) {
                // Example: moving 3 to 1 on [A,B,C,D] shifts C and B down one place, then puts D
                // at 1, giving [A,D,B,C].
                for (int i = fromPosition; i > toPosition; i--) {
                    data.set(i, data.get(i - 1));
                }
            } else {
                for (int i = fromPosition; i < toPosition; i++) {
                    data.set(i, data.get(i + 1));
                }
            }
            data.set(toPosition, from);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }
}
