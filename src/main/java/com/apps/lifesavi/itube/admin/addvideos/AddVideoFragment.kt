/*
 * Hosts the video-URL editor: it builds an AddVideoAdapter over the list passed in its arguments
 * and attaches a drag helper so rows can be reordered. It serves as the adapter's drag listener,
 * passing each drag request to that helper. On save it checks every URL, reports the list and its
 * size through its two callbacks, then leaves the screen. Any failing URL shows an error instead.
 */
package com.apps.lifesavi.itube.admin.addvideos

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.apps.R
import com.apps.lifesavi.itube.admin.BaseFragmentX
import com.apps.lifesavi.itube.admin.addphoto.CategoryDetailListener
import com.apps.lifesavi.itube.admin.utils.safeExecute
import com.apps.lifesavi.itube.admin.utils.showBasicFlashError
import com.apps.lifesavi.itube.utils.OnStartDragListener
import com.apps.lifesavi.itube.utils.SimpleItemTouchHelperCallback
import com.apps.lifesavi.itube.utils.isYoutubeUrl
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * Argument key for the initial list of video URLs handed to this fragment.
 */
const val ADD_VIDEOS_LIST = "ADD_VIDEOS_LIST"

class AddVideoFragment : BaseFragmentX(R.layout.fragment_add_video), OnStartDragListener {

    var categoryDetailListener: CategoryDetailListener? = null
    /**
     * Receives the number of URLs after a successful save, and does nothing by default.
     */
    var onVideoListUpdated: (size: Int) -> Unit = {}
    private var videoUrlList = mutableListOf<String>()
    private var mItemTouchHelper: ItemTouchHelper? = null
    lateinit var adapter: AddVideoAdapter
    override val title: String get() = getString(R.string.lbl_add_videos)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same list object goes to the adapter, so the adapter's edits change this field too;
        // a missing argument starts an empty list.
        videoUrlList = arguments?.getStringArrayList(ADD_VIDEOS_LIST)?: mutableListOf()
        adapter = AddVideoAdapter(videoUrlList, this)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        // Kept in a field because onStartDrag needs it to begin drags requested by the adapter.
        mItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(adapter))
        mItemTouchHelper!!.attachToRecyclerView(requireView().findViewById(R.id.recyclerview))
        hasNavigation = true
        requireView().findViewById<ExtendedFloatingActionButton>(R.id.saveButton).setOnClickListener {
            safeExecute {
                // all is true on an empty list, so saving with no URLs still submits and reports a
                // size of 0.
                val allYoutubeUrl = adapter.videoUrlList.all { it.isYoutubeUrl() }
                if (allYoutubeUrl) {
                    // The list is reported before the size callback and before leaving, so both
                    // callbacks run while the fragment is still attached.
                    categoryDetailListener?.onVideoSubmitted(adapter.videoUrlList)
                    onVideoListUpdated.invoke(adapter.videoUrlList.size)
                    activity?.onBackPressed()
                } else showBasicFlashError(getString(R.string.err_invalid_url))

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on each resume, not only once when the view is created.
        setTitle(title)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mItemTouchHelper?.startDrag(viewHolder)
    }
}
