package com.apps.lifesavi.itube.model;

import com.apps.lifesavi.itube.utils.DateTimeUtils;

/**
 * A video's content details; duration is ISO 8601 such as "PT4M13S".
 */
public class ContentDetails {

    private String duration;

    /**
     * "PT4M13S" gives "04:13". A missing duration gives an empty string.
     */
    public String getFormattedDuration() {
        if (duration == null || duration.length() < 2) {
            return "";
        }
        return DateTimeUtils.getYouTubeFormattedTime(duration);
    }
}
