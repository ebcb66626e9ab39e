/*
 * Main screen whose onCreate turns on crash reporting and analytics, initialises the ads SDK and
 * sets up a toolbar-driven navigation drawer. It then places the drawer fragment in its container.
 * That fragment reports item taps, which close the drawer, and navigation toggles, which switch
 * the toolbar between the drawer icon and a back arrow that calls onBackPressed. Subclasses can
 * replace the drawer fragment and make the drawer start open through two overridable hooks.
 */
package com.apps.lifesavi.itube.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.apps.R;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.fragment.DrawerFragment;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Arrays;

public class HomeActivity extends BaseActivity {

    private ActionBarDrawerToggle mDrawerToggle;
    protected DrawerFragment mDrawerFragment;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Lets the window layout extend outside the screen bounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Toolbar toolbar = findViewById(R.id.toolbar);
        Drawable up = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white);
        toolbar.setNavigationIcon(up);

        // The tint uses the theme's colorPrimary attribute and is applied to the toolbar's own
        // drawable before the toolbar becomes the action bar.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(AppUtils.getAttributeColor(toolbar.getContext(), R.attr.colorPrimary));
        }

        setSupportActionBar(toolbar);

        MobileAds.initialize(this);
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("3DD0458F0D36F8EF95324A0452A3272B"))
                .build());

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                toolbar,
                R.string.app_name,
                R.string.app_name);

        drawerLayout.addDrawerListener(mDrawerToggle);

        displayNavigationIcons(true);
        displayNavigationIcons(false);

        // syncState runs after the listener is attached, so the indicator matches whether the
        // drawer is currently open.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerToggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.colorWhite));
        mDrawerToggle.syncState();

        if (openDrawerByDefault()) {
            drawerLayout.openDrawer(Gravity.START);
        }

        mDrawerFragment = getDrawerInstance();
        mDrawerFragment.setOnItemClickListener(integer -> drawerLayout.closeDrawers());
        mDrawerFragment.setOnNavigationToggleListener(this::toggleNavigation);
        // The drawer fragment is not added to the back stack, so it never counts toward the
        // entries that onBackPressed pops.
        replace(R.id.framelayout_drawer_container, mDrawerFragment, false);
    }

    protected DrawerFragment getDrawerInstance(){
        return DrawerFragment.newInstance();
    }

    @Override
    protected void onResume() {
        // Portrait is requested on every resume, and the drawer's saved entry and trending state
        // are refreshed each time the screen comes back.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkForSavedItem();
        super.onResume();
    }

    /**
     * Method to check if there are any saved video or playlist.
     */
    protected void checkForSavedItem() {
        if (mDrawerFragment != null) {
            mDrawerFragment.updateItem(Constants.DrawerConstants.SAVED);
            mDrawerFragment.checkIfTrendingIsEnabled();
        }
    }

    /**
     * true hides the drawer indicator, shows the up arrow and sends its taps to onBackPressed;
     * false brings back the drawer indicator and removes that click listener.
     */
    public void toggleNavigation(boolean isBackPressEnabled) {

        if (isBackPressEnabled) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            displayNavigationIcons(true);
            mDrawerToggle.setToolbarNavigationClickListener(v -> onBackPressed());

        } else {
            displayNavigationIcons(false);
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerToggle.setToolbarNavigationClickListener(null);
        }
    }

    /**
     * Relies on mFirebaseAnalytics, which is set in onCreate, so it must not be called before
     * then.
     */
    public void logEvent(String event, Bundle bundle) {
        mFirebaseAnalytics.logEvent(event, bundle);

    }

    /**
     * Reads the value from Remote Config, which the splash screen fetches and activates in public
     * builds.
     */
    protected String getAdMobAppId() {
        return FirebaseRemoteConfig.getInstance().getString(Constants.RemoteConfigConstant.AD_MOB_APP_ID);
    }

    protected boolean openDrawerByDefault(){
        return false;
    }

}
