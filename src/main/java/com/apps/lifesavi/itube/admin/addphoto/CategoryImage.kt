/*
 * Records where a category image came from: a typed URL, a gallery Uri or a library URL.
 */
package com.apps.lifesavi.itube.admin.addphoto

import android.net.Uri

sealed class CategoryImage {
    class DirectUrl(val url: String) : CategoryImage()
    class Gallery(val uri: Uri) : CategoryImage()
    class Library(val url: String) : CategoryImage()
}
