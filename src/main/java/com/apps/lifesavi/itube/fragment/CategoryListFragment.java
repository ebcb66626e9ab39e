/*
 * Shows video categories in a two-column grid, loaded through TubeManager; tapping one opens a
 * VideoListFragment for it in the main container. Each load shows the progress bar and hides the
 * error view. The callbacks then fill the adapter or show the error view, acting only while the
 * fragment is still added. Subclasses can swap the adapter, the request built for a tap and the
 * loading step through protected hooks. The banner is shown or hidden by showAdsIfEnabled, driven
 * by remote config in public builds and by Configuration otherwise.
 */
package com.apps.lifesavi.itube.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.BuildConfig;
import com.apps.R;
import com.apps.lifesavi.itube.adapter.BaseTubeContentListAdapter;
import com.apps.lifesavi.itube.adapter.CategoryListAdapter;
import com.apps.lifesavi.itube.application.Configuration;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.TubeItem;
import com.apps.lifesavi.itube.model.VideoRequest;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class CategoryListFragment extends BaseFragment {
    protected RecyclerView recyclerView;
    protected CategoryListAdapter mCategoryListAdapter;
    protected ProgressBar mProgressBar;
    protected ErrorView mErrorView;
    private AdView adView;


    public static CategoryListFragment newInstance(){
        return new CategoryListFragment();
    }

    @Override
    public String getTitle() {
        return getString(R.string.lbl_trending);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_category_list,container,false);
        mProgressBar=view.findViewById(R.id.progressbar);
        mErrorView=view.findViewById(R.id.error_view);
        mErrorView.setRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                getCategories();
            }
        });
        adView = view.findViewById(R.id.adView);
        // The subtitle becomes the trending label from getTitle.
        setSubtitle(getTitle());
        // Tells the host to switch navigation off for this top-level list; skipped when no
        // listener was handed in.
        if(mOnNavigationToggleListener!=null)
            mOnNavigationToggleListener.onNavigationChange(false);
        recyclerView=view.findViewById(R.id.recyclerview_category);
        recyclerView.setHasFixedSize(true);
        mCategoryListAdapter=getCategoryAdapter();
        // Only taps matter here; the action and removal callbacks are left empty.
        mCategoryListAdapter.setTubeItemListListener(new BaseTubeContentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TubeItem tubeItem, int position) {
                navigateOnItemClick(tubeItem);
            }

            @Override
            public void onActionClick(TubeItem tubeItem) {

            }

            @Override
            public void onItemRemoved(TubeItem tubeItem, int position) {

            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.setAdapter(mCategoryListAdapter);
        // Loading starts on every view creation, so returning to this screen from the back stack
        // loads the categories again.
        getCategories();
        return view;

    }




    /**
     * Hook that subclasses override to supply a different adapter for the same grid.
     */
    protected CategoryListAdapter getCategoryAdapter(){
        return new CategoryListAdapter();
    }

    /**
     * The navigation listener is passed down so the video list can toggle navigation too. replace
     * adds a back-stack entry, so Back returns to this grid.
     */
    protected void navigateOnItemClick(final TubeItem tubeItem){
        VideoListFragment videoListFragment = VideoListFragment.newInstance(getVideoRequestInstance(tubeItem));
        videoListFragment.setOnNavigationToggleListener(mOnNavigationToggleListener);
        replace(R.id.framelayout_main_container,videoListFragment );
    }

    /**
     * The title and video ids come from the tapped item's snippet and the category id from its
     * string id; hasNavigation is always true here.
     */
    protected VideoRequest getVideoRequestInstance(final TubeItem tubeItem){
        VideoRequest videoRequest=new VideoRequest();
        videoRequest.title=tubeItem.getSnippet().getTitle();
        videoRequest.hasNavigation=true;
        videoRequest.categoryId=tubeItem.getStringId();
        videoRequest.videosIds=tubeItem.getSnippet().getVideos();
        return videoRequest;
    }

    /**
     * Both the first load and the error view's retry go through this method, so an override
     * changes both.
     */
    protected void getCategories(){
        getCategoriesForRegion();
    }

    /**
     * The progress bar is shown and the error view hidden before the request. Every callback
     * checks isAdded because the result can arrive after the fragment left, when getContext() is
     * null.
     */
    protected void getCategoriesForRegion(){
        mProgressBar.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        TubeManager tubeManager=new TubeManager();
        tubeManager.getCategories(new OnOperationListener<List<TubeItem>>() {
            @Override
            public void onOperationListenerSuccess(List<TubeItem> data) {
                if (isAdded()) {
                    mCategoryListAdapter.setData(data);
                    mProgressBar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onOperationListenerEmpty() {
                // The adapter is cleared so categories from an earlier load do not remain under
                // the "No Categories founds" error.
                if (isAdded()) {
                    mCategoryListAdapter.setData(new ArrayList<TubeItem>());
                    mProgressBar.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setSubtitle("No Categories founds");
                }
            }

            @Override
            public void onOperationListenerError(NetworkErrorThrowable error) {
                // The user-facing text from NetworkErrorThrowable, for example "Connection time
                // out." for a socket timeout, is shown both as a toast and as the error subtitle.
                // Data already in the adapter is kept.
                if(isAdded()){
                    Toast.makeText(getContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.setSubtitle(error.getMessage());
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * adView is assigned in onCreateView, so this must run after the view exists. When ads are off
     * the banner is hidden and no request is made.
     */
    public void showAdsIfEnabled(){
        if (isAdsEnabled()){
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else{
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * The build flag IS_PUBLIC_VERSION decides the source: the remote config flag in public
     * builds, the local Configuration otherwise.
     */
    public boolean isAdsEnabled() {
        if (BuildConfig.IS_PUBLIC_VERSION) {
            return FirebaseRemoteConfig.getInstance().getBoolean(Constants.RemoteConfigConstant.IS_ADS_ENABLED);
        }
        return Configuration.Companion.adsEnabled();
    }

    /**
     * Returns the remote config string stored under AD_MOB_BANNER_ID.
     */
    public String getBannerId() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        return firebaseRemoteConfig.getString(Constants.RemoteConfigConstant.AD_MOB_BANNER_ID);
    }
}
