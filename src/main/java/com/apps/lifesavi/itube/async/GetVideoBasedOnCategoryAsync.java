/*
 * Loads the videos of one category, from TubeDb when a cached list exists and from a
 * GetCategoryVideoOperation for the selected region otherwise. The category id passed to execute()
 * is kept in a field because both onPostExecute and the network callbacks need it after
 * doInBackground returns. Fetched videos are sorted by view count, filtered to those with content
 * details and stored per category. An empty answer stores an empty list, so the next run finds a
 * cached empty list and reports empty without fetching.
 */
package com.apps.lifesavi.itube.async;

import android.os.AsyncTask;

import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.BaseTubeResponse;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.operation.GetCategoryVideoOperation;
import com.apps.lifesavi.itube.utils.TubeDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetVideoBasedOnCategoryAsync extends AsyncTask<String, Void, List<TubeItem>> {

    private OnOperationListener<List<TubeItem>> mOnOperationListener;
    private String mCategoryId;

    public void setOnOperationListener(OnOperationListener<List<TubeItem>> onOperationListener) {
        this.mOnOperationListener = onOperationListener;
    }

    @Override
    protected List<TubeItem> doInBackground(String... categoryId) {
        mCategoryId = categoryId[0];
        return TubeDb.getVideos(mCategoryId);
    }

    @Override
    protected void onPostExecute(List<TubeItem> tubeItems) {
        if (tubeItems != null) {
            for (int position = 0; position < tubeItems.size(); position++) {
                // Every cached item has lockStatus reset to 0 before it is reported; items from
                // the network path are not touched here.
                tubeItems.get(position).lockStatus = 0;
            }
            if (tubeItems.size() > 0) {
                mOnOperationListener.onOperationListenerSuccess(tubeItems);
            } else {
                mOnOperationListener.onOperationListenerEmpty();
            }
        } else {
            new GetCategoryVideoOperation(TubeDb.getSelectedRegionCode(), mCategoryId, new OnOperationListener<BaseTubeResponse>() {
                @Override
                public void onOperationListenerSuccess(BaseTubeResponse result) {
                    // With no listener the response is dropped and nothing is cached.
                    if (mOnOperationListener == null) return;
                    if (result.getItems() != null) {
                        if (result.getItems().size() > 0) {
                            List<TubeItem> tubeItemList = new ArrayList<>(result.getItems());
                            Collections.sort(tubeItemList, new Comparator<TubeItem>() {
                                @Override
                                public int compare(TubeItem first,
                                                   TubeItem second) {
                                    // Arguments are swapped to sort by view count, highest first:
                                    // for 120 and 900 views, Long.compare(900, 120) is positive,
                                    // so the 900-view item comes first; missing statistics count
                                    // as 0 and sort last.
                                    return Long.compare(second.getStatistics() != null ? second.getStatistics().viewCount : 0, first.getStatistics() != null ? first.getStatistics().viewCount : 0);
                                }
                            });
                            // Filtering after sorting keeps the view-count order; if no item has
                            // content details, an empty list is stored and reported as success.
                            List<TubeItem> videosWithDetails = new ArrayList<>();
                            for (TubeItem item : tubeItemList) {
                                if (item != null && item.getContentDetails() != null) {
                                    videosWithDetails.add(item);
                                }
                            }
                            TubeDb.setVideos(mCategoryId, videosWithDetails);
                            mOnOperationListener.onOperationListenerSuccess(videosWithDetails); }
                            else {
                            TubeDb.setVideos(mCategoryId, new ArrayList<TubeItem>());
                            mOnOperationListener.onOperationListenerEmpty();
                        }
                    } else {
                        // A null item list stores nothing, so the next run fetches again.
                        mOnOperationListener.onOperationListenerError(new NetworkErrorThrowable("No Videos Found"));
                    }
                }

                @Override
                public void onOperationListenerEmpty() {
                    TubeDb.setVideos(mCategoryId, new ArrayList<TubeItem>());
                    if (mOnOperationListener != null) {
                        mOnOperationListener.onOperationListenerEmpty();
                    }
                }

                @Override
                public void onOperationListenerError(NetworkErrorThrowable networkErrorThrowable) {
                    if (mOnOperationListener != null) {
                        mOnOperationListener.onOperationListenerError(networkErrorThrowable);
                    }
                }
            });
        }
    }
}
