package com.apps.lifesavi.itube.model;

import com.google.gson.annotations.SerializedName;

/**
 * The thumbnails of a YouTube item by quality, plus the name of a local drawable that a trending
 * category shows instead.
 */
public class Thumbnails {

    @SerializedName("default")
    public Thumbnail low;
    public Thumbnail medium;
    public Thumbnail high;
    @SerializedName("maxres")
    public Thumbnail hd;

    private String localDrawablePath;

    public Thumbnail getMedium() {
        return medium;
    }

    public String getLocalDrawablePath() {
        return localDrawablePath;
    }

    public void setLocalDrawablePath(String localDrawablePath) {
        this.localDrawablePath = localDrawablePath;
    }
}
