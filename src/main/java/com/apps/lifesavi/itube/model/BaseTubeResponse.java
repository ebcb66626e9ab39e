package com.apps.lifesavi.itube.model;

import java.util.List;

/**
 * A YouTube Data API v3 list response. items is null when the response has none.
 */
public class BaseTubeResponse {

    private List<TubeItem> items;

    public List<TubeItem> getItems() {
        return items;
    }
}
