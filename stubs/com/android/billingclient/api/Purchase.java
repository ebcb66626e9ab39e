// Stand-in for Google Play Billing's Purchase (the stand-in billing never reports one).
package com.android.billingclient.api;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
