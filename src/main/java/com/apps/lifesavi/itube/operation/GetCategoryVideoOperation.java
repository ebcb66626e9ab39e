package com.apps.lifesavi.itube.operation;

import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.BaseTubeResponse;

/**
 * Requests videos as soon as it is constructed: a category's most popular videos in a region, or
 * the videos with the given ids. The listener is answered on the main thread.
 */
public class GetCategoryVideoOperation {

    public GetCategoryVideoOperation(String regionCode, String categoryId, OnOperationListener<BaseTubeResponse> onOperationListener) {
        ServiceGenerator.enqueue(ServiceGenerator.getYouTubeService()
                .getVideosByCategory(ServiceGenerator.getDeveloperKey(), regionCode, categoryId), onOperationListener);
    }

    /**
     * @param videoIds comma-separated video ids
     */
    public GetCategoryVideoOperation(String videoIds, OnOperationListener<BaseTubeResponse> onOperationListener) {
        ServiceGenerator.enqueue(ServiceGenerator.getYouTubeService()
                .getVideosById(ServiceGenerator.getDeveloperKey(), videoIds), onOperationListener);
    }
}
