package com.apps.lifesavi.itube.model;

import java.util.List;

/**
 * An entry of assets/image_selection_ai.json: the drawable a category gets when its title is one
 * of the keywords.
 */
public class ImageData {

    private List<String> keywords;
    private String drawableImage;

    public List<String> getKeywords() {
        return keywords;
    }

    public String getDrawableImage() {
        return drawableImage;
    }
}
