/*
 * Provides the edit-mode variant of the category options screen, where the last row is a
 * two-button Save/Delete item. Save runs onSave, and Delete forwards to categoryDetailListener.
 * The fragment also shows a back arrow. When the base class asks to hide or show the buttons, the
 * fragment finds the row by its id in the adapter's shared list, changes the item in place and
 * asks the adapter to rebind that position.
 */
package com.apps.lifesavi.itube.admin.options

import android.view.View
import com.apps.R
import com.apps.lifesavi.itube.admin.model.MenuItem
import com.apps.lifesavi.itube.admin.model.MenuType
import com.apps.lifesavi.itube.constant.Constants.ConfigConstant

class EditCategoryOptionFragment : CategoryOptionFragment() {

    /**
     * Each call builds a new ButtonItem. Its id must match the id that updateShowButtonVisibility
     * looks for. Save and Delete both start visible.
     */
    override fun getActionMenu() = MenuItem.ButtonItem(
        id = ConfigConstant.CATEGORY_SAVE_DELETE, "", "Save",
        menuImage = R.drawable.ic_delete,
        actionImage = R.drawable.ic_arrow,
        type = MenuType.BUTTON,
        action = { onSave() },
        secondaryAction = { categoryDetailListener?.onDelete() },
        secondaryButtonLabel = "Delete",
        buttonVisibility = View.VISIBLE,
        secondaryButtonVisibility = View.VISIBLE,
    )

    override fun shouldShowBackArrow(): Boolean = true

    override fun updateShowButtonVisibility(visibility: Int) {
        // Every row is checked, so if more than one row carries this id, each one is updated and
        // rebound.
        optionAdapter.menuItems.mapIndexed { index, item ->
            if (item.id == ConfigConstant.CATEGORY_SAVE_DELETE && item is MenuItem.ButtonItem) {
                // The item is mutated rather than replaced, so ButtonViewHolder picks up the new
                // values on its next bind.
                item.buttonVisibility = visibility
                item.secondaryButtonVisibility = visibility
                optionAdapter.notifyItemChanged(index)
            }
        }
    }
}
