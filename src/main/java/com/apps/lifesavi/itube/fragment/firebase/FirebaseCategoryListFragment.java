/*
 * Lists video categories fetched through TubeManager.getFirebaseCategories and opens a
 * FirebaseVideoListFragment for the tapped category, passing that category's snippet title and
 * video ids. getCategories is the hook that routes to getFirebaseCategories, whose callbacks
 * either fill the adapter or switch the error view between the empty and failure messages. The
 * fragment also builds a Play Billing client in onCreate with itself as the purchase listener.
 * queryInAppPurchase looks up one in-app product and launches its purchase flow, and
 * onPurchasesUpdated reports each purchase with a toast.
 */
package com.apps.lifesavi.itube.fragment.firebase;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.apps.R;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.fragment.CategoryListFragment;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCategoryListFragment extends CategoryListFragment implements PurchasesUpdatedListener {

    private BillingClient billingClient;


    public static FirebaseCategoryListFragment newInstance() {
        return new FirebaseCategoryListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built with this fragment as its PurchasesUpdatedListener, so purchase
        // results arrive in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(getContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // The connection is set up asynchronously, so billing calls depend on this setup having
        // finished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResult.getResponseCode();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        showAdsIfEnabled();
    }

    /**
     * Queries details for a single in-app SKU and launches the purchase flow with the first entry
     * returned. The launch result is kept in billingResponseCode, and a toast is shown only when
     * that result is OK.
     */
    private void queryInAppPurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add("blacktube_remove_ads");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        billingResponseCode = billingClient.launchBillingFlow(getActivity(), flowParams);
                        if (billingResponseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Toast.makeText(getContext(), "Success Launch Ready", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getFirebaseCategories() {
        // Progress is shown and any earlier error hidden, so a reload starts from a clean state.
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        TubeManager tubeManager = new TubeManager();
        tubeManager.getFirebaseCategories(new OnOperationListener<List<TubeItem>>() {
            @Override
            public void onOperationListenerSuccess(List<TubeItem> list) {
                if (isAdded()) {
                    showAdsIfEnabled();
                    mCategoryListAdapter.setData(list);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerEmpty() {
                if (isAdded()) {
                    showAdsIfEnabled();
                    // An empty list is set so earlier categories do not stay visible behind the
                    // empty message.
                    mCategoryListAdapter.setData(new ArrayList<TubeItem>());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    handleEmpty();
                }
            }

            @Override
            public void onOperationListenerError(NetworkErrorThrowable errorThrowable) {
                if (isAdded()) {
                    Toast.makeText(getContext(), errorThrowable.getMessage(), Toast.LENGTH_SHORT).show();
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setSubtitle(errorThrowable.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces the error view text with the empty-state message and hides retry, so the empty
     * state offers no retry.
     */
    protected void handleEmpty() {
        mErrorView.setTitle("No Categories!");
        mErrorView.setSubtitle("Open My Space Editor to create \na Video Category!");
        mErrorView.setRetryVisible(false);
    }

    @Override
    protected void navigateOnItemClick(TubeItem item) {
        FirebaseVideoListFragment fragment = FirebaseVideoListFragment.newInstance(getVideoRequestInstance(item));
        fragment.setOnNavigationToggleListener(mOnNavigationToggleListener);
        replace(R.id.framelayout_main_container, fragment);
    }

    /**
     * Only the title, navigation flag and video ids are set, and the video list is then loaded
     * from those ids.
     */
    @Override
    protected VideoRequest getVideoRequestInstance(TubeItem tubeItem) {
        VideoRequest videoRequest = new VideoRequest();
        videoRequest.title = tubeItem.getSnippet().getTitle();
        videoRequest.hasNavigation = true;
        videoRequest.videosIds = tubeItem.getSnippet().getVideos();
        return videoRequest;
    }

    @Override
    protected void getCategories() {
        getFirebaseCategories();
    }

    @Override
    public String getTitle() {
        return "My Space";
    }

    @Override
    public boolean shouldShowBackArrow() {
        return false;
    }

    protected boolean showVideoCount() {
        return false;
    }

    /**
     * Holds the result of the last launchBillingFlow call.
     */
    BillingResult billingResponseCode;

    /**
     * Shows a toast for each purchase only when the result is OK and a list is given. Any other
     * response code, such as a user cancel, is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                Toast.makeText(getContext(), "Purchase Success " + purchase.getSku(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
