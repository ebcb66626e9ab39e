/*
 * Offers three image sources for a category in a bottom sheet. The two gallery options start
 * ImagePicker from this fragment. The picked image comes back through onActivityResult and is
 * passed to imageSelectionListener as CategoryImage.Gallery. The library option opens
 * PhotoLibraryFragment in the activity's main container, hands it the same listener, and dismisses
 * the sheet. Because of this, the listener must be set before any option is tapped. Otherwise
 * picks are dropped silently.
 */
package com.apps.lifesavi.itube.admin.addphoto

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.apps.R
import com.apps.lifesavi.itube.admin.utils.addFragment
import com.apps.lifesavi.itube.application.Configuration
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChoosePhotoBottomSheetFragment : BottomSheetDialogFragment() {

    fun newInstance(): ChoosePhotoBottomSheetFragment = ChoosePhotoBottomSheetFragment()

    /**
     * Receives gallery picks directly, and is passed on to PhotoLibraryFragment so that library
     * picks reach the same receiver.
     */
    var imageSelectionListener: CategoryDetailListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bottom_sheet_image_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

            // Passing this fragment to ImagePicker routes the picked image back to
            // onActivityResult below.
            requireView().findViewById<TextView>(R.id.pickLogoFromGalleryView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        // Logo option: gallery only, compressed to Configuration.getMaxImageSize(),
                        // with the result capped at 128x128.
                        ImagePicker.with(this@ChoosePhotoBottomSheetFragment)
                            .galleryOnly()
                            .compress(Configuration.getMaxImageSize())
                            .maxResultSize(128, 128)
                            .start()
                    }
                }
            )


            requireView().findViewById<TextView>(R.id.pickImageFromGallery).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        // The banner option crops to a fixed 16:9 ratio before compressing, and
                        // sets no maximum result size, unlike the logo option.
                        ImagePicker.with(this@ChoosePhotoBottomSheetFragment)
                            .galleryOnly()
                            .crop(16F, 9F)
                            .compress(Configuration.getMaxImageSize())
                            .start()
                    }
                }
            )

            requireView().findViewById<TextView>(R.id.libOptionTextView).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        (activity as AppCompatActivity).addFragment(
                            PhotoLibraryFragment().apply {
                                // The listener is copied across because the sheet is dismissed
                                // right after and cannot relay the library pick itself.
                                imageSelectionListener = this@ChoosePhotoBottomSheetFragment.imageSelectionListener
                            }, R.id.framelayout_main_container, true
                        )
                        dismiss()
                    }
                }
            )



    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so any activity result delivered to this fragment is handled
        // here.
        when (resultCode) {
            Activity.RESULT_OK -> {
                val resultUri: Uri? = data?.data
                // A successful result without a URI reports nothing to the listener, but the sheet
                // is still dismissed.
                resultUri?.let { uri ->
                    imageSelectionListener?.onImageSelected(CategoryImage.Gallery(uri))
                }
                // The sheet closes only on success; after an error or a cancel it stays open
                // behind the toast.
                dialog?.dismiss()
            }
            ImagePicker.RESULT_ERROR -> {
                // ImagePicker.getError reads the error message out of the result intent.
                Toast.makeText(context, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Any other result code, such as RESULT_CANCELED, is treated as a cancel.
                Toast.makeText(context, "Task Cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }


}
