/*
 * Shows an admin screen for reordering categories by drag and saving the new order. It builds on
 * the parent category list fragment. onViewCreated attaches an ItemTouchHelper to the list and
 * shows the save button. The adapter receives this fragment as its OnStartDragListener, so drags
 * start through onStartDrag. Tapping save hides the button, maps the adapter's current rows to
 * categories and sends them to TubeManager. The success and error callbacks each report the
 * outcome and bring the button back.
 */
package com.apps.lifesavi.itube.admin.category.sort

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.apps.R
import com.apps.lifesavi.itube.adapter.CategoryListAdapter
import com.apps.lifesavi.itube.admin.category.AdminFirebaseCategoryFragment
import com.apps.lifesavi.itube.admin.utils.hideSmoothly
import com.apps.lifesavi.itube.admin.utils.safeExecute
import com.apps.lifesavi.itube.admin.utils.showSmoothly
import com.apps.lifesavi.itube.admin.utils.toCategory
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable
import com.apps.lifesavi.itube.interfaces.OnOperationListener
import com.apps.lifesavi.itube.model.TubeItem
import com.apps.lifesavi.itube.operation.manager.TubeManager
import com.apps.lifesavi.itube.utils.ItemTouchHelperAdapter
import com.apps.lifesavi.itube.utils.OnStartDragListener
import com.apps.lifesavi.itube.utils.SimpleItemTouchHelperCallback
import com.apps.lifesavi.itube.constant.Constants
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class SortCategoryFragment : AdminFirebaseCategoryFragment(), OnStartDragListener {
    private var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * The adapter is created with this fragment so it can call onStartDrag; onViewCreated later
     * casts it to ItemTouchHelperAdapter, which throws ClassCastException if it does not implement
     * that interface.
     */
    override fun getCategoryAdapter(): CategoryListAdapter = CategoryListAdapter(this)

    companion object {
        fun newInstance(): SortCategoryFragment = SortCategoryFragment()
    }

    /**
     * The passed subtitle is ignored, so this screen always shows the fixed sort label.
     */
    override fun setSubtitle(subTitle: String?) {
        super.setSubtitle(getString(R.string.lbl_sort_category))
    }

    /**
     * The passed title is likewise ignored in favour of the touch-and-hold hint.
     */
    override fun setTitle(title: String?) {
        super.setTitle(getString(R.string.lbl_touch_hold_to_sort))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(mCategoryListAdapter as ItemTouchHelperAdapter)
        mItemTouchHelper = ItemTouchHelper(callback)
        // Until this runs, mItemTouchHelper is null, and onStartDrag's safe call quietly does
        // nothing.
        mItemTouchHelper!!.attachToRecyclerView(recyclerView)
        recyclerView.hasFixedSize()
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveOrderButton).visibility = View.VISIBLE
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveOrderButton).setOnClickListener {
            // Hiding the button first blocks a second save while one is pending; both the success
            // and error callbacks show it again.
            requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveOrderButton).hideSmoothly()
            showMessageSnackBar("Updating Order...")
            updateCategoryListOrder()
        }
    }

    private fun updateCategoryListOrder() {
        // The categories are sent in whatever order the adapter's data holds when save is clicked,
        // so that order is the one stored.
        val categories = mCategoryListAdapter.data.map { it.toCategory() }
        val tubeManager = TubeManager()
        // A new TubeManager is made for each save, and the anonymous listener keeps a reference to
        // this fragment until it is called back.
        tubeManager.setFirebaseCategories(categories, object : OnOperationListener<List<TubeItem>> {
            override  fun onOperationListenerEmpty() {
                // not applicable
            }

            // The screen may be gone by the time the save returns; then the result is not shown.
            override  fun onOperationListenerSuccess(response: List<TubeItem>?) = safeExecute {
                showMessageSnackBar(getString(R.string.msg_order_updated))
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveOrderButton).showSmoothly()
                // Only the event key is logged, with an empty string as its value.
                logEvent("item_category", Bundle().apply {
                    putString(Constants.Analytics.CATEGORY_SORTED, "")
                })
            }

            // On failure the order is not retried; the button comes back so the user can save
            // again.
            override fun onOperationListenerError(t: NetworkErrorThrowable?) = safeExecute {
                showErrorSnackBar(getString(R.string.err_something_went_wrong))
                requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveOrderButton).showSmoothly()
            }

        })
    }


    /**
     * Tapping a row shows a hint instead of opening the item.
     */
    override fun navigateOnItemClick(item: TubeItem?) {
        Toast.makeText(context, getString(R.string.msg_sort), Toast.LENGTH_SHORT).show()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder?) {
        // A null viewHolder throws here, because of the !! inside the safe call.
        mItemTouchHelper?.startDrag(viewHolder!!)
    }
}
