/*
 * Checks on a background thread whether a video id occurs in the list given to the constructor and
 * reports the yes/no answer to the listener on the main thread.
 */
package com.apps.lifesavi.itube.async;

import android.os.AsyncTask;

import com.apps.lifesavi.itube.model.TubeItem;

import java.util.List;

public class SearchSavedVideoAsyncTask extends AsyncTask<String, Void, Boolean> {

    private OnSearchCompleteListener mOnSearchCompleteListener;
    private List<TubeItem> mTubeItemList;

    public SearchSavedVideoAsyncTask(List<TubeItem> tubeItems) {
        this.mTubeItemList = tubeItems;
    }

    public void setOnSearchCompleteListener(OnSearchCompleteListener onSearchComplete) {
        this.mOnSearchCompleteListener = onSearchComplete;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        boolean isSaved = false;
        String id = strings[0];
        // Linear scan that stops at the first match and skips null items and items without an id;
        // the searched id, strings[0], must be non-null since equals is called on it.
        for (TubeItem item : mTubeItemList) {
            if (item != null && item.getStringId() != null && id.equals(item.getStringId())) {
                isSaved = true;
                break;
            }
        }
        return isSaved;
    }

    @Override
    protected void onPostExecute(Boolean isSaved) {
        if (mOnSearchCompleteListener != null) {
            mOnSearchCompleteListener.onSearchComplete(isSaved);
        }
    }

    public interface OnSearchCompleteListener {
        void onSearchComplete(boolean isSaved);
    }
}
