/*
 * Renders one Region row in a list built on BaseSimpleListAdapter: selected regions show a circle
 * icon tinted with the theme's primary color and primary-colored text, and all others show an
 * empty circle loaded through Picasso with white text.
 */
package com.apps.lifesavi.itube.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.apps.R;
import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.squareup.picasso.Picasso;

public class RegionListAdapter extends BaseSimpleListAdapter<Region> {

    @Override
    public void onBindView(ViewHolder holder, Region item) {
        holder.textViewKey.setText(item.text);
        if (item.isSelected) {
            Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_circle_region);
            if (drawable != null) {
                int color = AppUtils.getAttributeColor(holder.textViewKey.getContext(), R.attr.colorPrimary);
                // SRC_IN keeps the icon's shape but paints every visible pixel in the tint color;
                // if the drawable is missing, the image view is cleared with null.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            // A pending empty-circle load from an earlier bind would overwrite this icon.
            Picasso.get().cancelRequest(holder.imageViewIcon);
            holder.imageViewIcon.setImageDrawable(drawable);
            holder.textViewKey.setTextColor(AppUtils.getAttributeColor(holder.textViewKey.getContext(), R.attr.colorPrimary));
        } else {
            // fit() makes Picasso wait for the view's measured size and scale the image to it.
            Picasso.get().load(R.drawable.ic_circle_empty).fit().into(holder.imageViewIcon);
            holder.textViewKey
                    .setTextColor(ContextCompat.getColor(holder.imageViewIcon.getContext(), R.color.colorWhite));
        }
    }
}
