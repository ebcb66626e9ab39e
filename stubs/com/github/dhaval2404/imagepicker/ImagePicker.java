// Stand-in for the ImagePicker library (com.github.dhaval2404.imagepicker), which no registry
// here serves. start() asks the system for an image (ACTION_GET_CONTENT, image/*) with the
// fragment as the result receiver, so the result arrives in its onActivityResult. The crop,
// compress and size settings are taken but the picked image is handed on as it is.
package com.github.dhaval2404.imagepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePicker {

    /** Result code the picker reports when it fails; the message is in getError(data). */
    public static final int RESULT_ERROR = 64;
    /** Request code the picker starts its activity with. */
    public static final int REQUEST_CODE = 2404;

    static final String EXTRA_ERROR = "extra.error";

    private ImagePicker() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    /** The error message of a RESULT_ERROR result, or "Unknown Error!" when there is none. */
    public static String getError(Intent data) {
        String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
        return error != null ? error : "Unknown Error!";
    }

    public static class Builder {
        private final Fragment fragment;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder galleryOnly() {
            return this;
        }

        public Builder crop(float x, float y) {
            return this;
        }

        /** Maximum size of the result in KB. */
        public Builder compress(int maxSize) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            try {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                // No gallery app: report it to the fragment the way the picker reports errors.
                Intent error = new Intent().putExtra(EXTRA_ERROR, "No gallery app found");
                fragment.onActivityResult(REQUEST_CODE, RESULT_ERROR, error);
            }
        }
    }
}
