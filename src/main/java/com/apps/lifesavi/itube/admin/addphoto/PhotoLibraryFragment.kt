/*
 * Shows the image URLs from R.array.image_url_array as a two-column grid through PhotoListAdapter.
 * Tapping a cell reports that URL to imageSelectionListener as CategoryImage.Library. The listener
 * is set by whoever opens the fragment, as ChoosePhotoBottomSheetFragment does.
 */
package com.apps.lifesavi.itube.admin.addphoto

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apps.R
import com.apps.lifesavi.itube.admin.BaseFragmentX
import com.apps.lifesavi.itube.admin.utils.safeExecute

class PhotoLibraryFragment : BaseFragmentX(R.layout.fragment_photo_library) {

    companion object{
        /**
         * Returns a fragment with no listener set, so the caller must assign
         * imageSelectionListener afterwards.
         */
        fun newInstance() = PhotoLibraryFragment()
    }

    var imageSelectionListener: CategoryDetailListener? = null

    override val title get() = getString(R.string.lbl_photo_library)

    override var hasNavigation = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
            .setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
            .setLayoutManager(GridLayoutManager(context, 2))
        requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
            .setAdapter(
                PhotoListAdapter(
                    { url ->
                        safeExecute { imageSelectionListener?.onImageSelected(CategoryImage.Library(url)) }
                    }, resources.getStringArray(
                        R.array.image_url_array
                    )
                )
            )

    }

}
