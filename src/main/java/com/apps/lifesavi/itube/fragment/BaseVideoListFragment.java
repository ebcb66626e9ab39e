/*
 * Abstract base for screens that list tube content. It inflates one shared layout with a progress
 * bar, an error view and a vertical RecyclerView, and picks the adapter from the subclass's
 * getType. The fragment itself receives the adapter's item callbacks. Subclasses start loading in
 * onInit and reload in onRetryClick, which the error view's retry button triggers.
 */
package com.apps.lifesavi.itube.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.adapter.BaseTubeContentListAdapter;

import tr.xip.errorview.ErrorView;

public abstract class BaseVideoListFragment extends BaseFragment implements BaseTubeContentListAdapter.OnItemClickListener {

    protected RecyclerView mRecyclerViewVideoList;
    protected ProgressBar mProgressBar;
    protected BaseTubeContentListAdapter mContentListRecyclerAdapter;
    protected ErrorView mErrorView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_video_list,container,false);
        mProgressBar=view.findViewById(R.id.progressbar);
        mErrorView=view.findViewById(R.id.error_view);
        mErrorView.setRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                onRetryClick();
            }
        });
        mRecyclerViewVideoList=view.findViewById(R.id.recyclerview_videos);
        // getType is called before onInit, so subclasses must answer it without state that onInit
        // sets up.
        mContentListRecyclerAdapter=BaseTubeContentListAdapter.getInstance(getType());
        mContentListRecyclerAdapter.setTubeItemListListener(this);
        mRecyclerViewVideoList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewVideoList.setAdapter(mContentListRecyclerAdapter);
        // onInit runs after all view fields and the adapter are assigned, so subclasses may use
        // them there; it is skipped when the fragment is not added.
        if(isAdded())
            onInit(view);
        return view;
    }

    protected abstract void onInit(View view);

    protected abstract void onRetryClick();

    protected abstract int getType();
}
