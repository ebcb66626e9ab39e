// Stand-in for Google Mobile Ads' AdRequest: an empty request, and the error code of a no fill.
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code the stand-in ads report: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
