/*
 * Callbacks an adapter implements so drag moves and swipe dismissals reach its data.
 */
package com.apps.lifesavi.itube.utils;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
