/*
 * Shows a list of regions for the user to pick from and records each pick locally. onCreateView
 * reads the locally stored regions from TubeManager. If there are already at least seven, only
 * those are listed; otherwise the full region list is fetched through getRegions. A click stores
 * the selected region id and appends any region not yet stored to the local list, then persists
 * that list. It then refreshes the limit message and forwards the region to the listener given to
 * setOnItemClickListener. A listener must be set before clicks happen to be notified.
 */
package com.apps.lifesavi.itube.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.adapter.RegionListAdapter;
import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;
import com.apps.lifesavi.itube.interfaces.OnItemClickListener;
import com.apps.lifesavi.itube.interfaces.OnOperationListener;
import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.operation.manager.TubeManager;
import com.apps.lifesavi.itube.utils.TubeDb;

import java.util.List;

public class RegionSelectionFragment extends BaseFragment {


    private RegionListAdapter adapter;

    private ProgressBar mProgressBar;

    private LinearLayout mLinearLayoutContent;
    private TextView mTextViewMessage;
    /**
     * Optional receiver of the picked region; while it is null, a click only updates TubeDb and
     * the message.
     */
    private OnItemClickListener<Region> mListener;

    public static RegionSelectionFragment newInstance() {
        return new RegionSelectionFragment();
    }

    public void setOnItemClickListener(OnItemClickListener<Region> listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_region_selection, container, false);
        mProgressBar = view.findViewById(R.id.progressbar);
        mLinearLayoutContent = view.findViewById(R.id.linear_layout_content);
        mTextViewMessage = view.findViewById(R.id.textview_limit);
        final TubeManager tubeManager = new TubeManager();
        // This list is captured and mutated by the click lambda below. When the limit is reached,
        // the same list is also the adapter's data.
        final List<Region> localRegions = tubeManager.getLocalRegions();
        adapter = new RegionListAdapter();
        RecyclerView recyclerViewRegion = view.findViewById(R.id.recyclerview_region);
        recyclerViewRegion.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewRegion.setAdapter(adapter);
        // Stores the selection first, so the id is saved even when the region was already in the
        // local list.
        adapter.setOptionOnItemClickListener(region -> {
            TubeDb.setSelectedRegionTo(region.id);
            // The duplicate check relies on Region equality, so picking a stored region again
            // neither grows the count nor rewrites the stored list.
            if (!localRegions.contains(region)) {
                localRegions.add(region);
                // Example: with 4 regions stored, picking a new one gives size 5, so
                // updateRegionText shows the warning with 2 remaining.
                long size = localRegions.size();
                updateRegionText(size);
                TubeDb.setLocalRegions(localRegions);
            }

            if (mListener != null) {
                mListener.onItemClick(region);
            }
        });
        // Once enough regions are stored locally, only those are offered
        if (localRegions.size() >= regionSelectionLimit()) {
            adapter.setData(localRegions);
        } else {
            getRegions();
        }
        updateRegionText(localRegions.size());
        return view;
    }

    /**
     * Upper bound on stored regions; both the list choice in onCreateView and the message
     * thresholds in updateRegionText derive from it.
     */
    private long regionSelectionLimit() {
        return 7;
    }

    /**
     * With the limit of 7: a size of 7 or more shows the limit-reached text. A size of 5 or 6
     * shows the warning with 7 minus size remaining, e.g. 6 gives 1. Below 5, the warning text is
     * still filled in but the view is hidden.
     */
    private void updateRegionText(long size) {
        if (size >= regionSelectionLimit()) {
            mTextViewMessage.setVisibility(View.VISIBLE);
            mTextViewMessage.setText(getString(R.string.lbl_region_selection_limit_reached));
        } else if (size >= regionSelectionLimit() - 2) {
            mTextViewMessage.setVisibility(View.VISIBLE);
            String message = String.format(getString(R.string.lbl_region_warning_message), (regionSelectionLimit() - size));
            mTextViewMessage.setText(message);
        } else {
            String message = String.format(getString(R.string.lbl_region_warning_message), (regionSelectionLimit() - size));
            mTextViewMessage.setText(message);
            mTextViewMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the content and shows the progress bar until TubeManager answers. Each callback checks
     * isAdded so a result arriving after the fragment is detached touches no views.
     */
    private void getRegions() {
        mLinearLayoutContent.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        final TubeManager tubeManager = new TubeManager();
        tubeManager.getRegions(new OnOperationListener<List<Region>>() {
            @Override
            public void onOperationListenerSuccess(List<Region> response) {
                if (isAdded()) {
                    adapter.setData(response);
                    mLinearLayoutContent.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerEmpty() {
                if (isAdded()) {
                    Toast.makeText(getContext(), "No regions found", Toast.LENGTH_SHORT).show();
                    mLinearLayoutContent.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOperationListenerError(NetworkErrorThrowable error) {
                if (isAdded()) {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    // On error, only the progress bar is hidden, so the content area stays GONE
                    // and no retry is offered here.
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
