// Stand-in for Google Play Billing's PurchasesUpdatedListener (the stand-in billing never calls it).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
