/*
 * Admin settings screen built as a list of menu rows: getOptions seeds each row from
 * iTubeApplication.configMap, picker dialogs write chosen values back into matching rows through
 * the two update methods, and onSave turns every switch, action and edit row into a map sent
 * through TubeManager. On a success or empty response that same map replaces configMap and is
 * stored with TubeDb, so getOptions reads it the next time rows are built. optionAdapter.menuItems
 * is the state shared between the picker callbacks and onSave.
 */
package com.apps.lifesavi.itube.admin.options

import android.os.Bundle
import android.view.View

import com.apps.R
import com.apps.lifesavi.itube.admin.ValuePickListener
import com.apps.lifesavi.itube.admin.ValuePickerDialog
import com.apps.lifesavi.itube.admin.model.MenuItem
import com.apps.lifesavi.itube.admin.model.MenuType
import com.apps.lifesavi.itube.admin.utils.isEmailValid
import com.apps.lifesavi.itube.admin.utils.safeExecute
import com.apps.lifesavi.itube.admin.utils.setOverallPaddingInDp
import com.apps.lifesavi.itube.admin.utils.showBasicFlashError
import com.apps.lifesavi.itube.application.iTubeApplication
import com.apps.lifesavi.itube.constant.Constants.ConfigConstant
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable
import com.apps.lifesavi.itube.interfaces.OnOperationListener
import com.apps.lifesavi.itube.operation.manager.TubeManager
import com.apps.lifesavi.itube.utils.TubeDb
import com.apps.lifesavi.itube.admin.PICKER_DATA_SET
import com.apps.lifesavi.itube.admin.PICKER_SELECTION
import com.apps.lifesavi.itube.admin.PICKER_TITLE
import com.apps.lifesavi.itube.admin.PICKER_UNIT
import com.apps.lifesavi.itube.admin.PICKER_UNIT_DATA_SET

class SettingOptionFragment: BaseOptionFragment() {

  /**
   * Checked by onSave only when non-empty, so an empty value never blocks saving.
   */
  var email = ""

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    view.setOverallPaddingInDp(16f)
    super.onViewCreated(view, savedInstanceState)
  }

  /**
   * Every row whose id matches gets the new info, and only its position is redrawn; onSave later
   * sends this info string as the stored value.
   */
  fun onThumbnailQualityUpdate(value: String) {
    optionAdapter.menuItems.forEachIndexed { i, item ->
      if (item.id == ConfigConstant.SETTINGS_THUMBNAIL_QUALITY) {
        item.info = value
        optionAdapter.notifyItemChanged(i)
      }
    }
  }

  /**
   * Same pattern for the image size row; the value is stored exactly as the picker returns it.
   */
  fun onImageUploadSizeSelected(value: String) {
    optionAdapter.menuItems.forEachIndexed { i, item ->
      if (item.id == ConfigConstant.SETTINGS_MAX_IMAGE_SIZE) {
        item.info = value
        optionAdapter.notifyItemChanged(i)
      }
    }
  }

  override fun getTitle(): String = "Settings"

  override fun getOptions(): MutableList<MenuItem> {
    val list = mutableListOf<MenuItem>()

    // Keys are id.toString(), the same form onSave writes; a missing or empty value shows "High",
    // e.g. a fresh config with no entry yields "High".
    val quality = iTubeApplication.configMap[ConfigConstant.SETTINGS_THUMBNAIL_QUALITY.toString()] as String?
    val updatedQuality = if (quality.isNullOrEmpty()) "High" else quality
    list.add(
      MenuItem.ActionItem(
        id = ConfigConstant.SETTINGS_THUMBNAIL_QUALITY,
        info = updatedQuality,
        label = "Thumbnail Quality",
        menuImage = R.drawable.ic_thumbnail,
        actionImage = R.drawable.ic_arrow,
        action = {
          val dialog = ValuePickerDialog()
          val bundle = Bundle()
          bundle.putString(PICKER_TITLE, "Quality")
          bundle.putStringArray(PICKER_DATA_SET, arrayOf("HD", "High", "Medium", "Low"))
          bundle.putString(PICKER_UNIT, "Quality")
          bundle.putString(PICKER_SELECTION, it.info)
          dialog.arguments = bundle
          dialog.valuePickListener = ( object: ValuePickListener {
            override fun onValueSelected(value: String) {
              onThumbnailQualityUpdate(value)
            }
          } )
          dialog.unitRequired = false
          dialog.show(fragmentManager!!, "")
        }
      )
    )

    // A missing or empty entry falls back to "50 KB". Inside the action, substringAfterLast(" ")
    // takes the unit from the current info, e.g. "50 KB" gives "KB"; a value with no space gives
    // the whole string.
    val maxImageUploadSize = iTubeApplication.configMap[ConfigConstant.SETTINGS_MAX_IMAGE_SIZE.toString()] as String?
    val updatedMaxImageUploadSize = if (maxImageUploadSize.isNullOrEmpty()) "50 KB" else maxImageUploadSize
    // The data set and unit data set are parallel arrays, so index i pairs a number with its unit,
    // e.g. "1" with "MB" and "50" with "KB".
    list.add(
      MenuItem.ActionItem(
        id = ConfigConstant.SETTINGS_MAX_IMAGE_SIZE,
        info = updatedMaxImageUploadSize,
        label = "Image Upload Size",
        menuImage = R.drawable.ic_image_size,
        actionImage = R.drawable.ic_arrow,
        action = {
          val dialog = ValuePickerDialog()
          val bundle = Bundle()
          bundle.putString(PICKER_TITLE, "Image Upload Size")
          bundle.putStringArray(PICKER_DATA_SET, arrayOf("10", "25", "50", "100", "250", "500", "1", "1.5", "2"))
          bundle.putStringArray(PICKER_UNIT_DATA_SET, arrayOf("KB", "KB", "KB", "KB", "KB", "KB", "MB", "MB", "MB"))
          bundle.putString(PICKER_UNIT, it.info.substringAfterLast(" "))
          bundle.putString(PICKER_SELECTION, it.info)
          dialog.arguments = bundle
          dialog.valuePickListener = ( object: ValuePickListener {
            override fun onValueSelected(value: String) {
              onImageUploadSizeSelected(value)
            }
          } )
          dialog.unitRequired = true
          dialog.show(fragmentManager!!, "")
        }
      )
    )

    // A null entry means the switch starts on.
    val trendingState = iTubeApplication.configMap[ConfigConstant.SETTINGS_SHOW_TRENDING_VIDEOS.toString()] as Boolean? ?: true
    list.add(
      MenuItem.SwitchItem(
        id = ConfigConstant.SETTINGS_SHOW_TRENDING_VIDEOS,
        info = "Yes",
        label = "Show Trending Videos",
        menuImage = R.drawable.ic_trending_blue,
        actionImage = R.drawable.ic_arrow,
        negativeInfo = "No",
        isSwitchOn = trendingState
      )
    )

    // A null entry means the lock starts off.
    val editorLock = iTubeApplication.configMap[ConfigConstant.SETTINGS_ENABLE_LOCK.toString()] as Boolean? ?: false
    list.add(
        MenuItem.SwitchItem(
        id = ConfigConstant.SETTINGS_ENABLE_LOCK,
        info = "On",
        label = "Editor Lock",
        menuImage = R.drawable.ic_lock_white,
        actionImage = R.drawable.ic_arrow,
        negativeInfo = "Off",
        isSwitchOn = editorLock
      )
    )

    // Appended last so the Save button sits below the settings; onSave ignores it because it is
    // neither a switch, action nor edit row.
    list.add(getActionMenu())

    return list
  }

  /**
   * Builds a new ButtonItem on every call.
   */
  override fun getActionMenu() = MenuItem.ButtonItem(
    id = ConfigConstant.CATEGORY_SAVE,
    info = "",
    label = "Save",
    menuImage = R.drawable.ic_delete,
    actionImage = R.drawable.ic_arrow,
    type = MenuType.BUTTON,
    action = { onSave() }
  )

  /**
   * Validation runs first and returns before any progress message or network call.
   */
  override fun onSave() {
    if (email.isNotEmpty() && !email.isEmailValid()) {
      showMessageSnackBar("Invalid Feedback Email!")
      return
    }

    showProgressSnackBar("Updating Config....")
    val map: MutableMap<String, Any> = mutableMapOf()
    // Switch rows contribute a Boolean and action or edit rows contribute their info string, all
    // keyed by id.toString() to match how getOptions reads configMap.
    optionAdapter.menuItems.forEach {
      if (it is MenuItem.SwitchItem) {
        map[it.id.toString()] = it.isSwitchOn
      } else if (it is MenuItem.ActionItem) {
        map[it.id.toString()] = it.info
      } else if (it is MenuItem.EditItem) {
        map[it.id.toString()] = it.info
      }
    }
    // The HashMap copy is the one instance handed to the update call and, on success, to configMap
    // and TubeDb.
    val resultMap = map.toMap(HashMap())
    TubeManager().updateAdminConfig(resultMap, object: OnOperationListener<Boolean> {
      override fun onOperationListenerSuccess(response: Boolean?) {
        iTubeApplication.configMap = resultMap
        TubeDb.setConfigMap(resultMap)
        showMessageSnackBar("Successfully Updated")
      }

      // An empty response is handled the same as success, so the local config is still replaced.
      override fun onOperationListenerEmpty() {
        iTubeApplication.configMap = resultMap
        TubeDb.setConfigMap(resultMap)
        showMessageSnackBar("Successfully Updated")
      }

      // On error configMap and TubeDb keep their previous values; only an error message is shown,
      // wrapped in safeExecute.
      override fun onOperationListenerError(t: NetworkErrorThrowable?) {
        safeExecute { showBasicFlashError("Something Went Wrong") }
      }
    })
  }

}
