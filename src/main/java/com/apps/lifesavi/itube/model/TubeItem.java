package com.apps.lifesavi.itube.model;

import java.util.Objects;

/**
 * One item of a YouTube Data API v3 list (a video, a video category or a region), also used for
 * the app's own categories, which carry only a snippet. Stored by Paper and passed between
 * screens as Gson JSON, so it keeps plain fields and a no-arg constructor.
 */
public class TubeItem {

    private String id;
    private Snippet snippet;
    private ContentDetails contentDetails;
    private Statistics statistics;

    /**
     * 0 and 1 are playable (1 fades the lock badge once), 2 needs a watched rewarded ad.
     */
    public int lockStatus;
    public boolean showOnHome;
    /**
     * Player state of the row: 0 buffering, 1 playing, 2 paused.
     */
    private int playStatus;

    public String getStringId() {
        return id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    /**
     * Items are equal by id only, so a copy of a video (for example one read back from JSON)
     * matches the stored one in List.remove and List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TubeItem tubeItem = (TubeItem) o;
        return Objects.equals(id, tubeItem.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
