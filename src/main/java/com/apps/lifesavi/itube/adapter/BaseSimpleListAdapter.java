/*
 * Shows a list of items of any type in rows that all share one settings-style layout, leaving it
 * to a subclass to fill each row's key text, value text and icon. The owner hands the items in
 * through setData and sets a click listener; onBindViewHolder looks up the item for each position
 * and hands it to the subclass's onBindView. A tap on a row fetches that row's item from the same
 * list and passes it to the listener.
 */
package com.apps.lifesavi.itube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSimpleListAdapter<T> extends RecyclerView.Adapter<BaseSimpleListAdapter<T>.ViewHolder> {

    /**
     * Owned by the adapter: setData copies the caller's elements into it, so later changes to the
     * caller's list stay off screen until setData is called again.
     */
    private List<T> mOptionList = new ArrayList<>();
    private OnItemClickListener<T> mOptionOnItemClickListener;

    public void setOptionOnItemClickListener(OnItemClickListener<T> mOptionOnItemClickListener) {
        this.mOptionOnItemClickListener = mOptionOnItemClickListener;
    }

    @NonNull
    @Override
    public BaseSimpleListAdapter<T>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is ignored; onBindView must set all
        // three views each time, since holders are recycled between items.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSimpleListAdapter<T>.ViewHolder holder, int position) {
        T item = getItem(position);
        onBindView(holder, item);
    }

    /**
     * Called for every bind with the item already looked up by position.
     */
    public abstract void onBindView(@NonNull BaseSimpleListAdapter<T>.ViewHolder holder, T item);

    /**
     * Replaces the whole contents and redraws every row; passing null makes addAll throw a
     * NullPointerException after the old items are already cleared.
     */
    public void setData(List<T> list) {
        mOptionList.clear();
        mOptionList.addAll(list);
        notifyDataSetChanged();
    }

    private T getItem(int position) {
        return mOptionList.get(position);
    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

    /**
     * Not static, so each holder can reach the adapter's list and listener from its click handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewKey;
        TextView textViewValue;
        ImageView imageViewIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewKey = itemView.findViewById(R.id.textview_key);
            textViewValue = itemView.findViewById(R.id.textview_value);
            imageViewIcon = itemView.findViewById(R.id.imageview_option_icon);

            // The listener is read at click time, so one set after rows are created still takes
            // effect. Clicks on a row with no bound position are dropped.
            itemView.setOnClickListener(v -> {
                if (mOptionOnItemClickListener != null && getAdapterPosition() > -1) {
                    mOptionOnItemClickListener.onItemClick(getItem(getAdapterPosition()));
                }
            });
        }
    }
}
