// Stand-in for Google Play Billing's Purchase (the stand-in billing never reports one).
package com.android.billingclient.api;

public abstract class Purchase {

    public abstract String getSku();
}
