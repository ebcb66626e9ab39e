package com.apps.lifesavi.itube.operation;

import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.BaseTubeResponse;

/**
 * Requests the video categories of a region as soon as it is constructed; the listener is
 * answered on the main thread.
 */
public class GetCategoryListOperation {

    public GetCategoryListOperation(String regionCode, OnOperationListener<BaseTubeResponse> onOperationListener) {
        ServiceGenerator.enqueue(ServiceGenerator.getYouTubeService()
                .getVideoCategories(ServiceGenerator.getDeveloperKey(), regionCode), onOperationListener);
    }
}
