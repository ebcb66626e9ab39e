package com.apps.lifesavi.itube.admin.options

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [bottomSpace] pixels below the last row, so the list can scroll it clear of the screen's
 * bottom edge.
 */
class DefaultItemDecorator(private val bottomSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = bottomSpace
        }
    }
}
