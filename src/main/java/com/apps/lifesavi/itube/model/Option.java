/*
 * Public fields and a no-arg constructor let a JSON reader fill entries; equals and hashCode both
 * use id alone, so two entries that differ only in text or image count as one in a HashSet or
 * List.contains.
 */
package com.apps.lifesavi.itube.model;

/**
 * A drawer menu entry, read from the assets' menu JSON. Options are equal by id.
 */
public class Option {

    public int id;
    public String text;
    public String subText;
    public String drawableImage;

    public Option() {
    }

    public Option(int id, String subText) {
        this.id = id;
        this.subText = subText;
    }

    public Option(int id, String text, String drawableImage) {
        this.id = id;
        this.text = text;
        this.drawableImage = drawableImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Option option = (Option) o;
        return id == option.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
