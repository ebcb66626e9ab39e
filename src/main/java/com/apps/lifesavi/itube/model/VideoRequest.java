package com.apps.lifesavi.itube.model;

import java.util.List;

/**
 * What a video list or suggestion list shows. suggestionVideoType 0 is a category's videos,
 * {@link #SUGGESTION_VIDEO_TYPE_SAVED} the saved videos. itemType 0 gives medium rows, any other
 * value large rows.
 */
public class VideoRequest {

    public static final int SUGGESTION_VIDEO_TYPE_SAVED = 1;

    public String title;
    public String categoryId;
    public String currentVideoId;
    public int suggestionVideoType;
    public int itemType;
    public boolean hasNavigation;
    public List<String> videosIds;
}
