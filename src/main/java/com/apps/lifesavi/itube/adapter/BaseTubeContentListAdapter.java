/*
 * Base adapter for lists of tube items, shared by a medium and a large row style that getInstance
 * picks by type. It owns the item list, tracks which row is currently playing as an index into
 * that list, and remembers the last removed item so it can be put back. Row creation caches the
 * context and toolbar height before asking the subclass for its layout and extra views, and
 * binding sets the title and duration before calling the subclass's onBindView. Removes, undos and
 * play-status updates all shift or redraw the playing index so it stays on the same item.
 */
package com.apps.lifesavi.itube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.apps.lifesavi.itube.utils.ItemTouchHelperAdapter;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Subclasses supply the layout, extra view lookups and per-item binding, and also the
 * ItemTouchHelperAdapter swipe and drag callbacks.
 */
public abstract class BaseTubeContentListAdapter extends RecyclerView.Adapter<BaseTubeContentListAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    protected Context mContext;
    private List<TubeItem> mTubeList = new ArrayList<>();
    /**
     * Read again on each row creation, before onViewHolder runs, so subclasses can size views from
     * it there.
     */
    protected int mToolBarHeight = 0;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Index of the playing item in the list, or -1 when nothing is playing.
     */
    private int mCurrentPlayingPosition = -1;
    /**
     * One-slot undo buffer written by remove and read by undoLastDelete.
     */
    private TubeItem mLastRemovedItem;
    private int mLastRemovedItemPosition;

    /**
     * Type 0 gives the medium row style; any other value gives the large one.
     */
    public static BaseTubeContentListAdapter getInstance(int type) {
        if (type == 0) {
            return new MediumViewVideoListAdapter();
        }
        return new LargeViewVideoListAdapter();
    }

    /**
     * Reinserts the item saved by the most recent remove at its old index. Only one removal is
     * remembered. A playing row at or after that index moves down with its item.
     */
    public void undoLastDelete() {
        // Example: with item 3 playing, remove(1) moves playing to 2; undo reinserts at 1, and
        // since 1 <= 2 playing goes back to 3.
        mTubeList.add(mLastRemovedItemPosition, mLastRemovedItem);
        if (mLastRemovedItemPosition <= mCurrentPlayingPosition) mCurrentPlayingPosition++;
        notifyItemInserted(mLastRemovedItemPosition);
    }

    public void addItem(TubeItem tubeItem) {
        mTubeList.add(tubeItem);
        notifyItemInserted(mTubeList.size() - 1);
    }

    public List<TubeItem> getData() {
        return mTubeList;
    }

    public void setTubeItemListListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public int getCurrentPlayingPosition() {
        return mCurrentPlayingPosition;
    }

    /**
     * Negative positions are ignored; the row is redrawn so the subclass can show the new lock
     * status.
     */
    public void setLocked(int status, int position) {
        if (position > -1) {
            mTubeList.get(position).lockStatus = status;
            notifyItemChanged(position);
        }
    }

    /**
     * Out-of-range positions are ignored, and the previous playing position is kept. A row that
     * stops being the playing one is redrawn without the indicator.
     */
    public void updateCurrentStatus(int playerStatus, int position) {
        if (position > -1 && position < mTubeList.size()) {
            if (mCurrentPlayingPosition > -1 && mCurrentPlayingPosition != position) {
                notifyItemChanged(mCurrentPlayingPosition);
            }
            mCurrentPlayingPosition = position;
            mTubeList.get(position).setPlayStatus(playerStatus);
            notifyItemChanged(position);
        }
    }

    public void clearCurrentPlayingStatus() {
        if (mCurrentPlayingPosition > -1) {
            mTubeList.get(mCurrentPlayingPosition).setPlayStatus(0);
            // The old index is kept so the row is redrawn after the playing index is already -1,
            // and binding then sees it as not playing.
            int currentPlayingPosition = mCurrentPlayingPosition;
            mCurrentPlayingPosition = -1;
            notifyItemChanged(currentPlayingPosition);
        }
    }

    /**
     * Redraws only the playing row, e.g. so it picks up a changed play status.
     */
    public void update() {
        if (mCurrentPlayingPosition > -1) {
            notifyItemChanged(mCurrentPlayingPosition);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mToolBarHeight = AppUtils.getToolBarHeight();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(getViewResourceId(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TubeItem item = getItem(position);
        // Reset on every bind, since recycled rows may carry another colour.
        holder.textViewTitle.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorWhite));
        // Items without a snippet get only the title colour; the subclass hook is skipped for
        // them.
        if (item != null && item.getSnippet() != null) {
            holder.textViewTitle.setText(item.getSnippet().getTitle());
            // The duration view may be absent from a subclass's layout, so it is checked for null.
            if (item.getContentDetails() != null && holder.textViewDuration != null) {
                holder.textViewDuration.setText(item.getContentDetails().getFormattedDuration());
            }
            onBindView(holder, item, position);
        }
    }

    public void setData(List<TubeItem> list) {
        mTubeList.clear();
        mTubeList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Saves the item and index for undoLastDelete. The listener is called without a null check, so
     * it must be set before remove is used. The playing position follows its item, and removing the
     * playing row leaves none playing.
     */
    public void remove(int position) {
        mLastRemovedItem = mTubeList.get(position);
        mLastRemovedItemPosition = position;
        mTubeList.remove(position);
        // Example: with item 3 playing, removing 1 makes it 2; removing 5 leaves it at 3.
        if (position < mCurrentPlayingPosition) mCurrentPlayingPosition--;
        else if (position == mCurrentPlayingPosition) mCurrentPlayingPosition = -1;
        notifyItemRemoved(position);
        mOnItemClickListener.onItemRemoved(mLastRemovedItem, position);
    }

    private TubeItem getItem(int position) {
        return mTubeList.get(position);
    }

    @Override
    public int getItemCount() {
        // No more than 200 rows are shown, even when the list holds more items.
        return Math.min(mTubeList.size(), 200);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        TextView textViewViews;
        TextView textViewDuration;
        TextView textViewDetails;
        ImageView imageViewThumbnails;
        ImageView imageViewLocked;
        ToggleButton buttonAction;
        GifImageView gifImageView;
        LinearLayout linearLayoutContentDetails;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewThumbnails = itemView.findViewById(R.id.imageview_thumbnail);
            textViewTitle = itemView.findViewById(R.id.textview_title);
            textViewDuration = itemView.findViewById(R.id.textview_duration);
            imageViewLocked = itemView.findViewById(R.id.imageview_locked);

            // Runs after the base views are found and before listeners are attached, so a subclass
            // that sets buttonAction here gets its click and toggle handling wired.
            onViewHolder(this, itemView);

            if (buttonAction != null) {
                buttonAction.setOnClickListener(v -> {
                    if (mOnItemClickListener != null && getAdapterPosition() > -1) {
                        mOnItemClickListener.onActionClick(getItem(getAdapterPosition()));
                    }
                });

                // The toggle state is written straight into the item's showOnHome field, while the
                // row has a bound position.
                buttonAction.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (getAdapterPosition() > -1) getItem(getAdapterPosition()).showOnHome = isChecked;
                });
            }

            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null && getAdapterPosition() > -1) {
                    mOnItemClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    protected abstract int getViewResourceId(Context context);

    protected abstract void onViewHolder(ViewHolder holder, View itemView);

    protected abstract void onBindView(@NonNull ViewHolder holder, TubeItem item, int position);

    public interface OnItemClickListener {
        void onItemClick(TubeItem item, int position);

        void onActionClick(TubeItem item);

        void onItemRemoved(TubeItem item, int position);
    }
}
