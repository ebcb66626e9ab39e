/*
 * Edits one category through five rows: name, image, image scale switch, videos, and a save
 * button. The rows are built from the Category in the arguments, and each row's callback forwards
 * changes to categoryDetailListener. The fragment also listens to the photo sheet and
 * AddVideoFragment it opens, so their results come back through onImageSelected and
 * onVideoSubmitted. Those methods rewrite a row's info text, found by id in optionAdapter, and
 * notify only that position. temporaryVideos holds the last submitted list, so reopening the video
 * screen shows that list rather than the stored one.
 */
package com.apps.lifesavi.itube.admin.options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.apps.R
import com.apps.lifesavi.itube.admin.addphoto.CategoryDetailListener
import com.apps.lifesavi.itube.admin.addphoto.CategoryImage
import com.apps.lifesavi.itube.admin.addphoto.ChoosePhotoBottomSheetFragment
import com.apps.lifesavi.itube.admin.addvideos.AddVideoFragment
import com.apps.lifesavi.itube.admin.model.Category
import com.apps.lifesavi.itube.admin.model.MenuItem
import com.apps.lifesavi.itube.admin.model.MenuType
import com.apps.lifesavi.itube.admin.utils.addFragment
import com.apps.lifesavi.itube.admin.utils.safeExecute
import com.apps.lifesavi.itube.constant.Constants.ConfigConstant
import com.apps.lifesavi.itube.admin.addvideos.ADD_VIDEOS_LIST

/**
 * Key under which getOptions reads the Category to edit; when it is absent, every row starts from
 * its default.
 */
const val CATEGORY_PARCELABLE = "CATEGORY_PARCELABLE"

open class CategoryOptionFragment : BaseOptionFragment(), CategoryDetailListener {

    /**
     * Every edit, save and image choice is passed on through a safe call, so while this is null
     * those events are dropped.
     */
    var categoryDetailListener: CategoryDetailListener? = null
    /**
     * Stays empty until onVideoSubmitted. If an empty list is submitted, the stored category
     * videos are offered again the next time the video screen opens.
     */
    private var temporaryVideos: List<String> = arrayListOf()

    override fun getOptions(): List<MenuItem> {
        val category = arguments?.getParcelable<Category>(CATEGORY_PARCELABLE)
        return getOptions(category)
    }

    /**
     * Rewrites each CATEGORY_VIDEOS row, for example 0 gives the "no" label plus the videos label,
     * and 3 gives "3" plus the videos label.
     */
    private fun onVideosUpdate(videos: Int) {
        safeExecute {
            optionAdapter.menuItems.forEachIndexed { index, it ->
                if (it.id == ConfigConstant.CATEGORY_VIDEOS) {
                    it.info = "${if (videos == 0) getString(R.string.lbl_menu_no) else videos} ${
                        getString(R.string.lbl_menu_videos)
                    }"
                    optionAdapter.notifyItemChanged(index)
                }
            }
        }

    }

    /**
     * True gives an empty prefix before the "selected" label, and false puts the "not" label
     * before it.
     */
    private fun onImageUpdate(imageSelected: Boolean) {
        safeExecute {

            optionAdapter.menuItems.forEachIndexed { index, it ->
                if (it.id == ConfigConstant.CATEGORY_IMAGE) {
                    it.info =
                        "${if (imageSelected) "" else getString(R.string.lbl_menu_not)} ${
                            getString(
                                R.string.lbl_menu_selected
                            )
                        }"
                    optionAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Only ButtonItem rows with the CATEGORY_SAVE or CATEGORY_SAVE_DELETE id are changed. Other
     * rows that share those ids are skipped.
     */
    open fun updateShowButtonVisibility(visibility: Int) {
        safeExecute {
            optionAdapter.menuItems.forEachIndexed { index, it ->
                if ((it.id == ConfigConstant.CATEGORY_SAVE || it.id == ConfigConstant.CATEGORY_SAVE_DELETE) && it is MenuItem.ButtonItem) {
                    it.buttonVisibility = visibility
                    optionAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Runs the action of each ActionItem with a matching id and passes the item itself to it. Rows
     * of other types are ignored.
     */
    fun invokeAction(id: Int) {
        safeExecute {
            optionAdapter.menuItems.forEach {
                if (it.id == id && it is MenuItem.ActionItem) {
                    it.action.invoke(it)
                }
            }
        }
    }

    /**
     * Rows are added in a fixed order, with the action menu last. Building them also sends the
     * initial image and scale state on through handleImage and onImageScaleChanged.
     */
    private fun getOptions(category: Category?): ArrayList<MenuItem> {

        val menuItems = arrayListOf<MenuItem>()
        val categoryName = category?.title ?: ""
        menuItems.add(
            MenuItem.EditItem(
                ConfigConstant.CATEGORY_NAME,
                categoryName,
                getString(R.string.lbl_menu_name),
                actionImage = R.drawable.ic_arrow,
                menuImage = R.drawable.ic_bookmark_white,
                type = MenuType.EDIT,
                onTextChanged = ::onCategoryNameChanged
            )
        )

        var info = ""
        // A stored, non-empty url is treated as a library image. handleImage only updates rows
        // already in the adapter, and this list is not there yet, so this row's text is set here.
        category?.url?.takeIf { it.isNotEmpty() }?.let {
            info = getString(R.string.lbl_menu_selected)
            //Here url -> assume to be stored in library
            handleImage(CategoryImage.Library(it))
        }
        // info is either empty or the "selected" label, so an empty value shows the "select image"
        // prompt instead.
        val infoText = if (info.trim().isEmpty()) {
            getString(R.string.lbl_menu_select_image)
        } else info.trim()

        menuItems.add(
            MenuItem.ActionItem(
                ConfigConstant.CATEGORY_IMAGE,
                infoText,
                getString(R.string.lbl_menu_image),
                actionImage = R.drawable.ic_arrow,
                menuImage = R.drawable.ic_image_white,
                action = {
                    val photoSheetDialog = ChoosePhotoBottomSheetFragment()
                    photoSheetDialog.imageSelectionListener = this
                    photoSheetDialog.show(
                        activity?.supportFragmentManager!!,
                        "add_photo_dialog_fragment"
                    )
                }
            )
        )

        // Sends the initial scale to the listener, defaulting to true when the category or field
        // is null, so it starts in step with the switch created below.
        onImageScaleChanged(category?.fitToContainer ?: true)
        menuItems.add(
            MenuItem.SwitchItem(
                ConfigConstant.CATEGORY_IMAGE_SCALE_TYPE,
                getString(R.string.lbl_menu_yes),
                getString(R.string.lbl_menu_fit_to_container),
                actionImage = R.drawable.ic_arrow,
                menuImage = R.drawable.ic_fit_white,
                negativeInfo = getString(R.string.lbl_menu_no),
                isSwitchOn = category?.fitToContainer ?: true,
                action = {
                    onImageScaleChanged((it as MenuItem.SwitchItem).isSwitchOn)
                }
            )
        )

        // Holds either an Int count or the "no" label. A null list gives the "no" label, but an
        // empty list gives "0".
        val videos = category?.videos?.size ?: getString(R.string.lbl_menu_no)
        val infoVideos = "$videos ${getString(R.string.lbl_menu_videos)}"
        menuItems.add(
            MenuItem.ActionItem(
                ConfigConstant.CATEGORY_VIDEOS,
                infoVideos,
                getString(R.string.lbl_menu_videos),
                actionImage = R.drawable.ic_arrow,
                menuImage = R.drawable.ic_youtube_white,
                action = {
                    val addVideoFragment = AddVideoFragment()
                    addVideoFragment.categoryDetailListener = this@CategoryOptionFragment
                    (activity as AppCompatActivity).addFragment(
                        addVideoFragment.apply {
                            arguments = Bundle().apply {
                                // Submitted videos take precedence over the stored ones, and an
                                // empty list is the fallback. The list is copied into an ArrayList
                                // because putStringArrayList takes one.
                                val list = if (temporaryVideos.isEmpty()) category?.videos ?: arrayListOf()
                                else temporaryVideos
                                putStringArrayList(ADD_VIDEOS_LIST, ArrayList(list))
                            }
                        },
                        R.id.framelayout_main_container,
                        addToBackStack = true,
                        targetFragment = this@CategoryOptionFragment
                    )
                }
            )

        )
        // Because this row comes from the overridable method, subclasses change only this last
        // row.
        menuItems.add(getActionMenu())
        return menuItems
    }

    /**
     * This keeps the id CATEGORY_SAVE so that updateShowButtonVisibility still finds the save button.
     */
    override fun getActionMenu() = MenuItem.ButtonItem(
        ConfigConstant.CATEGORY_SAVE,
        "",
        getString(R.string.lbl_menu_save),
        actionImage = R.drawable.ic_arrow,
        menuImage = R.drawable.ic_delete,
        type = MenuType.BUTTON,
        action = { onSave() }
    )

    /**
     * Also called once while the rows are built, so the listener gets the initial value before any
     * user change.
     */
    override fun onImageScaleChanged(fitToContainer: Boolean) {
        categoryDetailListener?.onImageScaleChanged(fitToContainer)
    }

    override fun onCategoryNameChanged(text: String) {
        categoryDetailListener?.onCategoryNameChanged(text)
    }

    /**
     * Forwards the image first, then updates the image row's text through handleImage.
     */
    override fun onImageSelected(image: CategoryImage) {
        categoryDetailListener?.onImageSelected(image)
        handleImage(image)
    }

    /**
     * Updates the row text, keeps the list for the next time the video screen opens, then forwards
     * it.
     */
    override fun onVideoSubmitted(videos: List<String>) {
        onVideosUpdate(videos.size)
        temporaryVideos = videos
        categoryDetailListener?.onVideoSubmitted(videos)
    }

    override fun onSave() {
        categoryDetailListener?.onSave()
    }

    /**
     * Required by CategoryDetailListener, but this screen has no delete behaviour.
     */
    override fun onDelete() {
        //Do nothing on this
    }

    /**
     * Gallery and Library images mark the row as selected. Any other CategoryImage marks it as not
     * selected.
     */
    private fun handleImage(image: CategoryImage) {
        when (image) {
            is CategoryImage.Gallery -> {
                onImageUpdate(true)
            }
            is CategoryImage.Library -> {
                onImageUpdate(true)
            }
            else -> {
                onImageUpdate(false)
            }
        }
    }
}
