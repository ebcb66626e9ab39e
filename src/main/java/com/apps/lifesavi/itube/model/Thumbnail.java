package com.apps.lifesavi.itube.model;

/**
 * One thumbnail entry of {@link Thumbnails}.
 */
public class Thumbnail {

    private String url;

    public String getUrl() {
        return url;
    }
}
