package com.apps.lifesavi.itube.operation;

import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.model.BaseTubeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The YouTube Data API v3 calls, relative to the build's YOUTUBE_API_BASE_URL. The paths already
 * hold their fixed parameters, so each @Query is appended with '&'. Get an instance from
 * {@link ServiceGenerator#getYouTubeService()}.
 */
public interface YouTubeService {

    /**
     * i18nRegions: items carry the region code as id and its name as snippet.name.
     */
    @GET(Constants.UrlConstants.GET_REGION_LIST)
    Call<BaseTubeResponse> getRegions(@Query(Constants.QueryConstants.KEY) String key);

    @GET(Constants.UrlConstants.GET_VIDEO_CATEGORY_LIST)
    Call<BaseTubeResponse> getVideoCategories(@Query(Constants.QueryConstants.KEY) String key,
                                              @Query(Constants.QueryConstants.QUERY_REGION_CODE) String regionCode);

    /**
     * The most popular videos of a category in a region.
     */
    @GET(Constants.UrlConstants.GET_VIDEO_LIST_BASED_ON_CATEGORY)
    Call<BaseTubeResponse> getVideosByCategory(@Query(Constants.QueryConstants.KEY) String key,
                                               @Query(Constants.QueryConstants.QUERY_REGION_CODE) String regionCode,
                                               @Query(Constants.QueryConstants.QUERY_VIDEO_CATEGORY_ID) String categoryId);

    /**
     * Videos by id; videoIds is one comma-separated string.
     */
    @GET(Constants.UrlConstants.GET_VIDEO_LIST_BASED_ON_ID)
    Call<BaseTubeResponse> getVideosById(@Query(Constants.QueryConstants.KEY) String key,
                                         @Query(Constants.QueryConstants.ID) String videoIds);
}
