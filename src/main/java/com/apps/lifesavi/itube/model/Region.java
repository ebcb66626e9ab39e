package com.apps.lifesavi.itube.model;

import java.util.Objects;

/**
 * A YouTube region: id is the region code (e.g. "IN"), text its name. Regions are equal by id.
 */
public class Region {

    public String id;
    public String text;
    public boolean isSelected;

    public Region() {
    }

    public Region(String id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Region region = (Region) o;
        return Objects.equals(id, region.id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
