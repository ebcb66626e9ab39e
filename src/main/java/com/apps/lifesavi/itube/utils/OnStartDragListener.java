/*
 * Callback that asks for a drag to start on the given row's view holder.
 */
package com.apps.lifesavi.itube.utils;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
