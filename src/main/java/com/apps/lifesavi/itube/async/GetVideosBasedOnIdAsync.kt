/*
 * Maps each input string through getVideoIdFromYoutubeUrl and requests all resulting IDs at once
 * as one comma-joined string. The background work only starts GetCategoryVideoOperation. Its
 * success, empty and error results reach the caller's listener through the inner listener, which
 * caches non-empty item lists with Paper before forwarding them.
 */
package com.apps.lifesavi.itube.async

import android.os.AsyncTask
import android.text.TextUtils

import com.apps.lifesavi.itube.exception.NetworkErrorThrowable
import com.apps.lifesavi.itube.interfaces.OnOperationListener
import com.apps.lifesavi.itube.model.BaseTubeResponse
import com.apps.lifesavi.itube.model.TubeItem
import com.apps.lifesavi.itube.operation.GetCategoryVideoOperation
import com.apps.lifesavi.itube.utils.getVideoIdFromYoutubeUrl
import com.apps.lifesavi.itube.constant.Constants.VideoRequestBundleConstant

import io.paperdb.Paper

class GetVideosBasedOnIdAsync(private val onOperationListener: OnOperationListener<List<TubeItem>>) : AsyncTask<ArrayList<String>, Void, String>() {

    override fun doInBackground(vararg params: ArrayList<String>?): String {
        // Only the first params list is read. Null or empty IDs are dropped, so [urlA, urlB]
        // yields just [idA] when urlB maps to null.
        val idList = params[0]!!.map { it?.getVideoIdFromYoutubeUrl() }.filterNot { it.isNullOrEmpty() }
        val videoIds = TextUtils.join(",", idList)
        GetCategoryVideoOperation(videoIds, object : OnOperationListener<BaseTubeResponse> {

            override fun onOperationListenerSuccess(it: BaseTubeResponse) {
                // A response with no items is reported as empty and leaves the cached list
                // unchanged.
                if (it.items.isEmpty()) {
                    onOperationListener.onOperationListenerEmpty()
                    return
                }
                Paper.book().write(VideoRequestBundleConstant.LAST_TUBE_RESPONSE, it.items)
                onOperationListener.onOperationListenerSuccess(it.items)
            }

            override fun onOperationListenerEmpty() {
                onOperationListener.onOperationListenerEmpty()
            }

            override fun onOperationListenerError(t: NetworkErrorThrowable) {
                onOperationListener.onOperationListenerError(t)
            }
        })
        return ""
    }

}
