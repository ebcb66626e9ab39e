/*
 * Callbacks from the category editing screens; onImageScaleChanged and onDelete default to doing
 * nothing.
 */
package com.apps.lifesavi.itube.admin.addphoto

interface CategoryDetailListener {
    fun onSave()
    fun onImageScaleChanged(fitToContainer: Boolean){}
    fun onVideoSubmitted(videos:List<String>)
    fun onDelete(){}
    fun onImageSelected(image: CategoryImage)
    fun onCategoryNameChanged(text:String)
}
