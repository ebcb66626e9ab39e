package com.apps.lifesavi.itube.utils;

/**
 * Package-private. Holders that implement it get select and clear callbacks from
 * SimpleItemTouchHelperCallback.
 */
interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper} first registers an
     * item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    public void onItemSelected();


    /**
     * Called when the {@link androidx.recyclerview.widget.ItemTouchHelper} has completed the move or swipe, and the active item
     * state should be cleared.
     */
    public void onItemClear();
}
