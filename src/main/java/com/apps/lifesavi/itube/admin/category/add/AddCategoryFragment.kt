/*
 * Lets an admin build or edit a Category from a name, an image and video links, which the embedded
 * CategoryOptionFragment reports back through the CategoryDetailListener callbacks. If the
 * arguments hold a Category parcelable, its values prefill the form. The name, image URL, picked
 * bitmap, uploaded URL, video list and scale flag live in fields that every callback shares and
 * that onSave reads. A gallery image is first uploaded to Firebase Storage, and onSave then runs
 * again with the download URL. The full category list is then fetched through TubeManager, merged
 * with the edited category and written back.
 */
package com.apps.lifesavi.itube.admin.category.add

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.apps.R
import com.apps.lifesavi.itube.admin.BaseFragmentX
import com.apps.lifesavi.itube.admin.addphoto.CategoryDetailListener
import com.apps.lifesavi.itube.admin.addphoto.CategoryImage
import com.apps.lifesavi.itube.admin.model.Category
import com.apps.lifesavi.itube.admin.options.CategoryOptionFragment
import com.apps.lifesavi.itube.admin.utils.replaceFragment
import com.apps.lifesavi.itube.admin.utils.showBasicFlashError
import com.apps.lifesavi.itube.admin.utils.toBitmap
import com.apps.lifesavi.itube.constant.Constants
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable
import com.apps.lifesavi.itube.interfaces.OnOperationListener
import com.apps.lifesavi.itube.model.TubeItem
import com.apps.lifesavi.itube.operation.manager.TubeManager
import com.apps.lifesavi.itube.admin.options.CATEGORY_PARCELABLE
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Locale
import java.util.UUID

open class AddCategoryFragment : BaseFragmentX(R.layout.fragment_add_category), CategoryDetailListener {

    /**
     * These extension properties run findViewById on each access, so they work only while a view
     * exists, which requireView enforces.
     */
    private val View.imageView: ImageView get() = findViewById(R.id.imageView)
    private val View.titleTextView: TextView get() = findViewById(R.id.titleTextView)

    /**
     * A non-null bitmap means a gallery image was picked. A library pick sets it back to null.
     */
    private var bitmap: Bitmap? = null

    private var categoryName: String = ""
    private var videoLinkList: MutableList<String> = mutableListOf()
    private var imageUrl: String = ""
    private var fitToContainer: Boolean = true
    /**
     * The Firebase download URL of the uploaded bitmap. Empty means the current bitmap has not
     * been uploaded yet, and onSave uses that to decide whether to upload.
     */
    private var bitmapImageUrl: String = ""
    /**
     * Empty until onViewCreated, which sets it to the parcelable's id or to a random UUID.
     */
    var categoryId: String = ""
    open var categoryOptionFragment: CategoryOptionFragment = CategoryOptionFragment()

    var listener: CategoryActionListener? = null

    /**
     * Replaces the category if indexOf finds an equal element, otherwise appends it. The same list
     * is changed in place and returned. For example, with [A, B] and a category equal to B the
     * result is [A, category], and with no match it is [A, B, category].
     */
    var updateOperation: (Category, MutableList<Category>) -> MutableList<Category> = { category, old ->
        val index = old.indexOf(category)
        if (index > -1) {
            old[index] = category
        } else {
            old.add(category)
        }
        old
    }

    override val title: String
        get() = getString(R.string.lbl_add_category)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val data = arguments
        if (data != null) {
            val category: Category? = data.getParcelable(CATEGORY_PARCELABLE)
            if (category != null) {
                categoryId = category.id
                categoryName = category.title
                imageUrl = category.url
                fitToContainer = category.fitToContainer
                if (category.url.isNotBlank()) {
                    Picasso.get().load(imageUrl).into(requireView().imageView)
                }
                videoLinkList = category.videos.toMutableList()
            }
        }
        // A parcelable whose id is empty also gets a fresh UUID, so a new category never saves
        // with an empty id.
        categoryId = categoryId.ifEmpty { UUID.randomUUID().toString() }
        categoryOptionFragment.categoryDetailListener = this
        // The child fragment gets the same arguments so it can show the existing category's
        // values.
        categoryOptionFragment.arguments = data
        replaceFragment(categoryOptionFragment, R.id.frameLayout, false)

        requireView().imageView.setOnClickListener {
            categoryOptionFragment.invokeAction(Constants.ConfigConstant.CATEGORY_IMAGE)
        }
    }

    override fun onResume() {
        super.onResume()
        hasNavigation = true
    }

    override fun onCategoryNameChanged(text: String) {
        this.categoryName = text
        requireView().titleTextView.text = text
    }

    override fun onImageSelected(image: CategoryImage) {
        handleImage(image)
    }

    /**
     * The flag is stored here and copied into the saved Category by updateCategory.
     */
    override fun onImageScaleChanged(fitToContainer: Boolean) {
        this.fitToContainer = fitToContainer
        if (fitToContainer) {
            requireView().imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            requireView().imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    override fun onVideoSubmitted(videos: List<String>) {
        // Only empty strings are dropped; whitespace-only links are kept.
        this.videoLinkList = videos.filter { it.isNotEmpty() }.toMutableList()
    }

    override fun onSave() {
        dismissFlashBars()
        if (isValid()) {
            // Title, videos and URL start as placeholders and are filled in by whichever branch
            // below saves.
            val category = Category(categoryId, "", mutableListOf(), "", fitToContainer)
            // A picked bitmap with no uploaded URL triggers an upload first. The upload calls
            // onSave again once it succeeds, and that second pass takes the bitmapImageUrl branch.
            // A library pick leaves bitmap null, so it saves with imageUrl.
            if (bitmap != null && bitmapImageUrl.isEmpty()) {
                uploadImageToFirebaseAndResubmit()
            } else {
                when {
                    bitmapImageUrl.isNotEmpty() -> {
                        category.url = bitmapImageUrl
                        category.title = categoryName
                        category.videos = videoLinkList
                        updateCategory(category)
                    }
                    imageUrl.isNotEmpty() && bitmap == null -> {
                        category.url = imageUrl
                        category.title = categoryName
                        category.videos = videoLinkList
                        updateCategory(category)
                    }
                    else -> {
                        showErrorSnackBar()
                    }
                }
            }
        }
    }

    /**
     * Open so subclasses can save differently. This version stamps the current scale flag and runs
     * updateOperation.
     */
    open fun updateCategory(category: Category) {
        category.fitToContainer = fitToContainer
        getCategoriesAndPerformOperation(category, updateOperation)
    }

    /**
     * Reads all categories, applies operation, then writes the whole list back. The operation runs
     * twice: once on the fetched list and again inside updateCategories on that result.
     */
    fun getCategoriesAndPerformOperation(
        category: Category,
        operation: (Category, MutableList<Category>) -> MutableList<Category>,
        initialLoadingMessage: String = "Fetching Categories..",
        actionLoadingMessage: String = "Updating Categories..",
        successLoadingMessage: String = "Category Updated Successfully"
    ) {
        showProgressSnackBar(initialLoadingMessage)
        val updateCategories: (MutableList<Category>) -> Unit = {
            val updatedCategories: MutableList<Category> = operation.invoke(category, it)
            TubeManager().setFirebaseCategories(updatedCategories, object : OnOperationListener<List<TubeItem>> {
                override fun onOperationListenerSuccess(response: List<TubeItem>?) {
                    showMessageSnackBar(successLoadingMessage)
                    logEvent("item_category", Bundle().apply {
                        putString(getActionEvent(), category.title)
                    })
                    listener?.onActionSuccessful()

                }

                override fun onOperationListenerEmpty() {
                    showMessageSnackBar()
                    listener?.onActionSuccessful()
                    logEvent("item_category", Bundle().apply {
                        putString(getActionEvent(), category.title)
                    })
                }

                override fun onOperationListenerError(t: NetworkErrorThrowable?) {
                    showErrorSnackBar()
                }
            })
        }

        TubeManager().apply {
            getFirebaseCategories(object : OnOperationListener<List<TubeItem>> {
                override fun onOperationListenerSuccess(response: List<TubeItem>?) {
                    // Fetch callbacks can arrive after the fragment is detached, and getString and
                    // the snackbars need an attached fragment.
                    if (isAdded) {
                        showProgressSnackBar(actionLoadingMessage)
                        // Each TubeItem's snippet is mapped field by field into a Category. A null
                        // response becomes an empty list.
                        val existingCategories = response?.map {
                            Category(
                                it.snippet.id.toString(),
                                it.snippet.title,
                                it.snippet.videos,
                                it.snippet.url,
                                it.snippet.isFitToContainer
                            )
                        }?.toMutableList()
                            ?: mutableListOf()
                        updateCategories.invoke(operation.invoke(category, existingCategories))
                    }
                }

                override fun onOperationListenerEmpty() {
                    if (isAdded) {
                        showProgressSnackBar(actionLoadingMessage)
                        // With no stored categories, the edited one is written as the only entry.
                        updateCategories.invoke(operation.invoke(category, mutableListOf()))
                    }
                }

                override fun onOperationListenerError(t: NetworkErrorThrowable) {
                    if (isAdded) {
                        showErrorSnackBar()
                    }
                }
            })
        }
    }

    /**
     * Renders the view at its current size, so the result matches what the ImageView shows,
     * including its scale type, not the original file. Bitmap.createBitmap throws if the view has
     * zero width or height.
     */
    fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun uploadImageToFirebaseAndResubmit() {
        showProgressSnackBar(getString(R.string.msg_uploading_image))
        val storageReference = Firebase.storage.reference
        // The lowercased name plus a millisecond timestamp: a category named "Music" at time 12345
        // becomes "music_12345".
        val fileName = "${categoryName.toLowerCase(Locale.ENGLISH)}_${Calendar.getInstance().timeInMillis}"
        val imageRef: StorageReference = storageReference.child("com.apps.lifesavi.blacktube/${Constants.STORAGE_PATH}/$fileName.jpeg")

        val baos = ByteArrayOutputStream()
        // The picked bitmap is replaced by this snapshot of the view, so it stays non-null.
        bitmap = getBitmapFromView(requireView().imageView)
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val data = baos.toByteArray()

        val uploadTask = imageRef.putBytes(data)
        // The download URL is requested whether or not the upload succeeded. A failed upload also
        // shows a flash error here, and the URL task's outcome decides the listener branch below.
        uploadTask.continueWithTask { task ->
            // Continue with the task to get the download URL
            if (!task.isSuccessful) {
                task.exception?.let {
                    dismissFlashBars()
                    activeFlashBars.add(showBasicFlashError(getString(R.string.msg_err_something_went_wrong)))
                }
            }
            imageRef.downloadUrl
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                dismissFlashBars()
                val downloadUri = task.result
                // A null URI gives an empty string, which goes to the error branch rather than the
                // resubmit.
                bitmapImageUrl = downloadUri?.toString() ?: ""
                if (bitmapImageUrl.isNotEmpty()) {
                    showMessageSnackBar(getString(R.string.msg_upload_successful))
                    // bitmapImageUrl is now set, so this onSave call saves with the URL instead of
                    // uploading again.
                    onSave()
                } else {
                    showErrorSnackBar()
                }
            } else {
                showErrorSnackBar()
            }
        }
    }

    private fun showSaveButton() {
        categoryOptionFragment.updateShowButtonVisibility(View.VISIBLE)
    }

    /**
     * Checks run in order: name, then image, then videos. Only the first failure's error is shown.
     */
    private fun isValid(): Boolean {
        if (categoryName.isEmpty()) {
            recordFlash {
                showBasicFlashError(getString(R.string.err_enter_category_name))
            }
            return false
        }
        // A library URL or a picked bitmap counts as an image.
        if (imageUrl.isEmpty() && bitmap == null) {
            showBasicFlashError(getString(R.string.err_select_image))
            return false
        } else if (videoLinkList.isEmpty()) {
            showBasicFlashError(getString(R.string.err_add_videos))
            return false
        }
        return true
    }

    override fun onDelete() {
    }

    open fun primaryActionSuccessMessage() = getString(R.string.message_category_added)

    open fun getActionEvent(): String = Constants.Analytics.CATEGORY_ADDED

    private fun handleImage(image: CategoryImage) {
        if (image is CategoryImage.Gallery) {
            // Clearing imageUrl and an earlier upload's URL forces a save to upload this bitmap.
            imageUrl = ""
            bitmapImageUrl = ""
            requireView().imageView.setImageURI(image.uri)
            bitmap = image.uri.toBitmap(context)
        } else if (image is CategoryImage.DirectUrl) {
            // Direct URLs are not handled here
        } else if (image is CategoryImage.Library) {
            // Setting imageUrl and clearing both bitmap and bitmapImageUrl makes onSave save with
            // the library URL and skip the upload.
            imageUrl = image.url
            bitmapImageUrl = ""
            Picasso.get().load(imageUrl).into(requireView().imageView)
            // Returns from the library screen after the pick.
            activity?.onBackPressed()
            bitmap = null
        }
    }

    /**
     * Every error path makes the save button visible again before the base error is shown, so the
     * user can retry.
     */
    override fun showErrorSnackBar() {
        showSaveButton()
        super.showErrorSnackBar()
    }
}
