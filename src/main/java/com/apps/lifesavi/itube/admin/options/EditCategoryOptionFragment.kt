package com.apps.lifesavi.itube.admin.options

import com.apps.R
import com.apps.lifesavi.itube.admin.model.MenuItem
import com.apps.lifesavi.itube.admin.model.MenuType

class EditCategoryOptionFragment : CategoryOptionFragment() {

    /**
     * Each call builds a new ButtonItem. Its id 105 must match the id that
     * updateShowButtonVisibility looks for. Visibility 0 is View.VISIBLE, for Save and Delete.
     */
    override fun getActionMenu() = MenuItem.ButtonItem(
        id = 105, "", "Save",
        menuImage = R.drawable.ic_delete,
        actionImage = R.drawable.ic_arrow,
        type = MenuType.BUTTON,
        action = { onSave() },
        secondaryAction = { categoryDetailListener?.onDelete() },
        secondaryButtonLabel = "Delete",
        buttonVisibility = 0,
        secondaryButtonVisibility = 0,
    )

    override fun shouldShowBackArrow(): Boolean = true

    override fun updateShowButtonVisibility(visibility: Int) {
        // Changes the matching row in place and calls notifyItemChanged so ButtonViewHolder
        // rebinds and shows or hides both buttons.
        optionAdapter.menuItems.mapIndexed { index, item ->
            if (item.id == 105 && item is MenuItem.ButtonItem) {
                item.buttonVisibility = visibility
                item.secondaryButtonVisibility = visibility
                optionAdapter.notifyItemChanged(index)
            }
        }
    }
}
