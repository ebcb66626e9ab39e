package com.apps.lifesavi.itube.model;

import com.apps.lifesavi.itube.utils.NumberUtils;

/**
 * A video's statistics. The API sends the counts as strings; Gson reads them into the longs.
 */
public class Statistics {

    public long viewCount;
    public long likeCount;
    public long dislikeCount;

    /**
     * For example 1500 gives "1.5K".
     */
    public String getFormattedViewCount() {
        return NumberUtils.getFormattedCount(viewCount);
    }
}
