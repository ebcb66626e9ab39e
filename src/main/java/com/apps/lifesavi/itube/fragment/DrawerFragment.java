/*
 * Navigation drawer that builds its options from a JSON asset, filters them and acts on taps
 * through setFragment. A tap can replace the main container with a section, open the region
 * dialog, run a share, rate or feedback action, or launch the admin activity. The admin activity
 * is guarded by device credentials when the admin lock is on. mCurrentFragmentType records which
 * section fills the container, so tapping it again does nothing. When the admin activity returns,
 * the start section (HOME by default) is opened again.
 */
package com.apps.lifesavi.itube.fragment;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.R;
import com.apps.lifesavi.itube.adapter.DrawerOptionsAdapter;
import com.apps.lifesavi.itube.admin.AdminActivity;
import com.apps.lifesavi.itube.application.Configuration;
import com.apps.lifesavi.itube.constant.Constants.DrawerConstants;
import com.apps.lifesavi.itube.fragment.firebase.FirebaseCategoryListFragment;
import com.apps.lifesavi.itube.interfaces.OnItemClickListener;
import com.apps.lifesavi.itube.model.Option;
import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.utils.AppUtils;
import com.apps.lifesavi.itube.utils.FileUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DrawerFragment extends BaseFragment {

    /**
     * Request codes let onActivityResult tell the credential check apart from the return of the
     * admin screen.
     */
    private static final int INTENT_AUTHENTICATE = 100;
    private static final int INTENT_ADMIN =200;
    private DrawerOptionsAdapter mOptionsAdapter;
    /**
     * -1 means no section is recorded, so the first setFragment call always goes through.
     */
    protected int mCurrentFragmentType=-1;

    private OnItemClickListener<Integer> mOnItemClickListener;

    public static DrawerFragment newInstance(){
        return new DrawerFragment();
    }

    public void setOnItemClickListener(OnItemClickListener<Integer> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_drawer,container,false);
        mOptionsAdapter=new DrawerOptionsAdapter();
        RecyclerView recyclerView= view.findViewById(R.id.recyclerview_drawer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mOptionsAdapter);
        mOptionsAdapter.setData(getOptionList());
        mOptionsAdapter.setOnItemClickListener(new OnItemClickListener<Option>() {
            @Override
            public void onItemClick(Option item) {
                setFragment(item.id);
            }
        });
        // Opens the start section at once, so the container is filled when the drawer is created
        // and the listener hears about it too.
        setFragment(getStartFragmentId());
        return view;
    }

    /**
     * Reads the asset named by getMenuListName and drops CLEAR_PREFERENCE entries. It also drops
     * TRENDING when Configuration disables trending videos, and fills REGION's subtext with the
     * current region text.
     */
    private List<Option> getOptionList(){
        List<Option> options=FileUtils.getFromAssetsFolder(getContext(),getMenuListName(),null,new TypeToken<List<Option>>(){}.getType());
        List<Option> filteredOptions=new ArrayList<>();
        for(Option o:options){
            if(o.id==DrawerConstants.CLEAR_PREFERENCE)
                continue;
            if(o.id==DrawerConstants.REGION)
                o.subText= AppUtils.getDrawerSubText(DrawerConstants.REGION);
            if(o.id==DrawerConstants.TRENDING&&!Configuration.Companion.showTrendingVideos())
                continue;
            filteredOptions.add(o);
        }
        return filteredOptions;
    }


    public void setFragment(int fragmentId) {

        // The region picker (2) may be reopened; other entries are skipped when already shown
        if(fragmentId!=DrawerConstants.REGION&&fragmentId==mCurrentFragmentType)
            return;

        // Every selection that passes the repeat check is reported before acting, including share,
        // rate and feedback.
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(fragmentId);
        }

        // Ids matching no case are only reported to the listener.
        switch(fragmentId){
            case DrawerConstants.TRENDING:
                // Sections ask HomeActivity to pop to stack level 0 before the replace, so a new
                // section does not stack on the previous section's deeper screens.
                popBackStackUpto(0);
                mCurrentFragmentType=fragmentId;
                CategoryListFragment trendingFragment=CategoryListFragment.newInstance();
                trendingFragment.setOnNavigationToggleListener(mOnNavigationToggleListener);
                replace(R.id.framelayout_main_container,trendingFragment);
                break;
            case DrawerConstants.SAVED:
                popBackStackUpto(0);
                mCurrentFragmentType=fragmentId;
                SavedVideoListFragment savedVideoListFragment=SavedVideoListFragment.newInstance();
                savedVideoListFragment.setOnNavigationToggleListener(mOnNavigationToggleListener);
                // The count itself is ignored; updateItem recomputes the SAVED subtext whenever it
                // changes.
                savedVideoListFragment.setOnCountChangeListener(new SavedVideoListFragment.OnCountChangeListener() {
                    @Override
                    public void onCountChange(int count) {
                        updateItem(DrawerConstants.SAVED);
                    }
                });
                replace(R.id.framelayout_main_container,savedVideoListFragment);
                break;
            case DrawerConstants.REGION:
                // The region dialog does not change mCurrentFragmentType, so the section behind it
                // stays recorded. A pick shows the region text, refreshes REGION's subtext and
                // closes the dialog.
                final RegionSelectionFragment regionSelectionFragment=RegionSelectionFragment.newInstance();
                regionSelectionFragment.setOnItemClickListener(new OnItemClickListener<Region>() {
                    @Override
                    public void onItemClick(Region item) {
                        Toast.makeText(getContext(),item.text,Toast.LENGTH_SHORT).show();
                        updateItem(DrawerConstants.REGION);
                        regionSelectionFragment.dismiss();
                    }
                });
                regionSelectionFragment.show(getActivity().getSupportFragmentManager(),"show");
                break;
            case DrawerConstants.SHARE:
                AppUtils.shareAppLink();
                break;
            case DrawerConstants.RATE_APPLICATION:
                AppUtils.openAppInPlayStore();
                break;
            case DrawerConstants.FEEDBACK:
                AppUtils.sendFeedback();
                break;
            case DrawerConstants.HOME:
                popBackStackUpto(0);
                mCurrentFragmentType=fragmentId;
                FirebaseCategoryListFragment firebaseCategoryListFragment=FirebaseCategoryListFragment.newInstance();
                firebaseCategoryListFragment.setOnNavigationToggleListener(mOnNavigationToggleListener);
                replace(R.id.framelayout_main_container,firebaseCategoryListFragment);
                break;
            case DrawerConstants.ADMIN_PANEL:
                // With the lock on and a secure keyguard, the admin screen opens only after a
                // successful credential result in onActivityResult. Without a secure lock it opens
                // directly after a toast, and with the lock off it opens at once.
                if(Configuration.Companion.isAdminLockOn()) {
                    KeyguardManager km = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
                    if (km.isKeyguardSecure()) {
                        Intent authIntent = km.createConfirmDeviceCredentialIntent("Authentication", "Needs Verification");
                        startActivityForResult(authIntent, INTENT_AUTHENTICATE);
                    } else {
                        Toast.makeText(getContext(), "No System Lock Detected", Toast.LENGTH_SHORT).show();
                        startAdminActivity();
                    }
                }
                else{
                    startAdminActivity();
                }
                break;

        }
    }

    /**
     * Hands the adapter a new Option carrying this id and freshly computed subtext.
     */
    public void updateItem(int id) {
        mOptionsAdapter.updateItem(new Option(id,AppUtils.getDrawerSubText(id)));
    }

    /**
     * Keeps the trending entry in step with Configuration: it is removed when trending is off and
     * inserted at index 1 when on and absent. Presence is tested with contains on a fresh Option,
     * so it depends on how Option defines equality.
     */
    public void checkIfTrendingIsEnabled(){
        Option option=new Option(DrawerConstants.TRENDING,"Trending","ic_trending_blue");
        if(!Configuration.Companion.showTrendingVideos()){
            if(mOptionsAdapter.getData().contains(option)){
                mOptionsAdapter.removeItem(option);
            }

        }
        else{
            if(!mOptionsAdapter.getData().contains(option)){
                mOptionsAdapter.addItem(1,option);
            }

        }
    }

    /**
     * Resetting to -1 makes the setFragment call made when the admin screen returns pass the
     * repeat check.
     */
    private void startAdminActivity() {
        mCurrentFragmentType=-1;
        Intent intent=new Intent(getContext(), AdminActivity.class);
        startActivityForResult(intent,INTENT_ADMIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues, and the lock is checked again; a cancelled check leaves the
        // drawer as it was.
        if(requestCode==INTENT_AUTHENTICATE){
            if(resultCode== Activity.RESULT_OK){
                if(Configuration.Companion.isAdminLockOn()){
                    startAdminActivity();
                }

            }
        }
        else if(requestCode==INTENT_ADMIN){
            // Any result from the admin screen reopens the start section.
            setFragment(getStartFragmentId());
        }
    }

    /**
     * Hooks that let subclasses use another menu asset and start section.
     */
    protected String getMenuListName(){
        return "drawer_menu_list.json";
    }

    protected int getStartFragmentId(){
        return DrawerConstants.HOME;
    }

}
