// Stand-in for Google Play Billing's SkuDetails (the stand-in billing never returns any).
package com.android.billingclient.api;

public class SkuDetails {

    private SkuDetails() {
    }
}
