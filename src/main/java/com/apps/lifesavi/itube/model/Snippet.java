package com.apps.lifesavi.itube.model;

import java.util.List;

/**
 * The snippet of a YouTube item (title, channelTitle, assignable, thumbnails, and name for
 * i18nRegions), plus the fields of the app's own categories (id, url, videos, fitToContainer).
 */
public class Snippet {

    private String id;
    private String title;
    private String channelTitle;
    private String name;
    private boolean assignable;
    private Thumbnails thumbnails;
    private String url;
    private List<String> videos;
    /**
     * true crops the category image to fill its view, false shows it whole.
     */
    private boolean fitToContainer = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    /**
     * The region's display name (i18nRegions snippet.name).
     */
    public String getName() {
        return name;
    }

    public boolean isAssignable() {
        return assignable;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Thumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public boolean isFitToContainer() {
        return fitToContainer;
    }

    public void setFitToContainer(boolean fitToContainer) {
        this.fitToContainer = fitToContainer;
    }
}
