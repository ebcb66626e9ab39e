/*
 * Shows the navigation drawer's options, each with text, optional sub-text and an icon looked up
 * by drawable name and tinted with the theme's primary colour. The owner fills the list with
 * setData and can later remove, insert or update single options, which are found by equality
 * through indexOf. Taps pass the tapped option to the listener; positions outside the list resolve
 * to a placeholder option instead of throwing.
 */
package com.apps.lifesavi.itube.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.application.iTubeApplication;
import com.apps.lifesavi.itube.interfaces.OnItemClickListener;
import com.apps.lifesavi.itube.model.Option;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.apps.lifesavi.itube.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class DrawerOptionsAdapter extends RecyclerView.Adapter<DrawerOptionsAdapter.ViewHolder> {

    private List<Option> mOptionList = new ArrayList<>();
    private OnItemClickListener<Option> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<Option> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Option item = getItem(position);
        // Sub-text is shown only when non-empty, and hidden with GONE so the row collapses around
        // the main text.
        holder.textViewOption.setText(item.text);
        if (!TextUtils.isEmpty(item.subText)) {
            holder.textViewDescription.setVisibility(View.VISIBLE);
            holder.textViewDescription.setText(item.subText);
        } else {
            holder.textViewDescription.setVisibility(View.GONE);
        }

        // getIdentifier returns 0 when no drawable with that name exists
        int drawableId = holder.itemView.getResources().getIdentifier(item.drawableImage, Constants.SYSTEM_RESOURCE_DRAWABLE, holder.itemView.getContext().getPackageName());
        if (drawableId > 0) {
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), drawableId);
            holder.imageViewOptionIcon.setImageDrawable(drawable);
            // Tints the drawable just set with the colour the theme gives for colorPrimary.
            holder.imageViewOptionIcon.getDrawable().setTint(AppUtils.getAttributeColor(holder.itemView.getContext(), R.attr.colorPrimary));
        }
    }

    public void setData(List<Option> list) {
        mOptionList.clear();
        mOptionList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(Option option) {
        // The option must be in the list: indexOf returns -1 otherwise and remove(-1) throws.
        int position = mOptionList.indexOf(option);
        mOptionList.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(Integer index, Option option) {
        // The index must lie between 0 and the list size inclusive.
        mOptionList.add(index, option);
        notifyItemInserted(index);
    }

    public void updateItem(Option option) {
        int position = mOptionList.indexOf(option);
        // Only subText is copied onto the listed item; its other fields stay as they were, and set
        // puts the same object back in place.
        Option item = getItem(position);
        item.subText = option.subText;
        mOptionList.set(position, item);
        notifyItemChanged(position);
    }

    private Option getItem(int index) {
        // Out-of-range indexes, such as -1 from a row with no position, give a new placeholder
        // option with id -1 and the app name as text; it is not added to the list.
        if (index > -1 && index < getItemCount()) {
            return mOptionList.get(index);
        } else {
            return new Option(-1, iTubeApplication.getContext().getString(R.string.app_name));
        }
    }

    public List<Option> getData() {
        return mOptionList;
    }

    @Override
    public int getItemCount() {
        return mOptionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewOption;
        TextView textViewDescription;
        ImageView imageViewOptionIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewOption = itemView.findViewById(R.id.textview_option);
            imageViewOptionIcon = itemView.findViewById(R.id.imageview_option_icon);
            textViewDescription = itemView.findViewById(R.id.textview_description);
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    // Unlike the other adapters, there is no position check here, so a row with no
                    // position passes the placeholder option to the listener.
                    mOnItemClickListener.onItemClick(getItem(getAdapterPosition()));
                }
            });
        }
    }
}
