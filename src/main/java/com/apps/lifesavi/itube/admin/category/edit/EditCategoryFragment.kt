/*
 * Reuses the add-category screen for editing. It supplies the edit title, the edit options
 * fragment and the messages, and sends updates and deletes through the inherited
 * getCategoriesAndPerformOperation with the matching list operation. onSave or a confirmed delete
 * writes actionEventText before the operation starts, and getActionEvent reads it back, so it
 * holds the latest action. A delete first asks for confirmation in a Flashbar and needs a
 * non-empty categoryId.
 */
package com.apps.lifesavi.itube.admin.category.edit

import android.widget.ImageView

import com.andrognito.flashbar.Flashbar
import com.apps.R
import com.apps.lifesavi.itube.admin.category.add.AddCategoryFragment
import com.apps.lifesavi.itube.admin.model.Category
import com.apps.lifesavi.itube.admin.options.CategoryOptionFragment
import com.apps.lifesavi.itube.admin.options.EditCategoryOptionFragment
import com.apps.lifesavi.itube.constant.Constants

open class EditCategoryFragment : AddCategoryFragment() {
    override var hasNavigation: Boolean = true
    /**
     * Analytics event name for the latest action; it stays empty until a save or a confirmed
     * delete sets it.
     */
    var actionEventText = ""
    override var categoryOptionFragment: CategoryOptionFragment = EditCategoryOptionFragment()

    override val title: String get() = getString(R.string.lbl_edit_category)

    override fun primaryActionSuccessMessage(): String = getString(R.string.msg_category_updated)

    /**
     * Passes the inherited updateOperation, the loading texts for the fetch and write phases, and
     * the success text.
     */
    override fun updateCategory(category: Category) {
        val searchMessage = getString(R.string.msg_loading_fetching)
        val updateMessage = getString(R.string.msg_loading_updating)
        val msgSuccessful = getString(R.string.msg_success_category_updated)
        getCategoriesAndPerformOperation(category, updateOperation, searchMessage, updateMessage, msgSuccessful)
    }

    override fun onSave() {
        // Set before super.onSave so that getActionEvent already returns the update event while
        // the save runs.
        actionEventText = Constants.Analytics.CATEGORY_UPDATED
        super.onSave()
    }

    override fun onDelete() {
        // Without an id there is nothing to delete, so an error shows in place of the
        // confirmation.
        if (categoryId.isEmpty()) {
            showErrorSnackBar()
            return
        }
        // activity!! throws if the fragment is not attached when the delete is requested.
        Flashbar.Builder(activity!!)
            .gravity(Flashbar.Gravity.BOTTOM)
            .title(getString(R.string.warning_delete_cateogry))
            .titleColorRes(R.color.colorYouRed)
            .message(getString(R.string.msg_delete_category))
            .backgroundColorRes(R.color.colorPrimaryDark)
            .positiveActionText(getString(R.string.lbl_yes))
            .negativeActionText(getString(R.string.lbl_no))
            .showOverlay()
            .overlayBlockable()
            .showIcon(1.2f, ImageView.ScaleType.CENTER_CROP)
            .icon(R.drawable.ic_imp)
            .iconColorFilterRes(R.color.colorYouRed)
            .positiveActionTextColorRes(R.color.colorYouRed)
            .negativeActionTextColorRes(R.color.white)
            .positiveActionTapListener(object : Flashbar.OnActionTapListener {
                override fun onActionTapped(bar: Flashbar) {
                    actionEventText = Constants.Analytics.CATEGORY_DELETED
                    // Only the id is filled in, because the delete operation removes the first
                    // list entry that equals this object.
                    val category = Category(categoryId, "", ArrayList(), "")
                    getCategoriesAndPerformOperation(
                        category,
                        deleteOperation,
                        getString(R.string.msg_loading_fetching),
                        getString(R.string.msg_loading_deleteing),
                        getString(R.string.msg_success_category_deleted)
                    )
                    bar.dismiss()
                }
            })
            .negativeActionTapListener(object : Flashbar.OnActionTapListener {
                override fun onActionTapped(bar: Flashbar) {
                    bar.dismiss()
                }
            })
            .build()
            .show()
    }

    override fun getActionEvent(): String {
        return actionEventText
    }

    /**
     * Returns the same list with the first equal item removed; an unmatched item leaves it
     * unchanged.
     */
    open var deleteOperation: (item: Category, list: MutableList<Category>) -> MutableList<Category> =
        { item, list ->
            list.remove(item)
            list
        }
}
