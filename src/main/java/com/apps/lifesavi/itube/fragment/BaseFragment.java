/*
 * Base dialog-capable fragment giving subclasses shared helpers. They can swap fragments in a
 * container with back-stack entries, set the action bar title and subtitle, and show Flashbar
 * messages at the bottom of the screen. The message, info and error bars first dismiss earlier
 * bars, and every shown bar is recorded in activeFlashBars so dismissFlashBars and onDestroy can
 * close them. Several helpers cast the host activity to HomeActivity or AppCompatActivity, so they
 * assume that host.
 */
package com.apps.lifesavi.itube.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.andrognito.flashbar.Flashbar;
import com.apps.R;
import com.apps.lifesavi.itube.activity.HomeActivity;
import com.apps.lifesavi.itube.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragment extends DialogFragment {

    public interface OnNavigationToggleListener{
        void onNavigationChange(boolean isEnabled);
    }
    /**
     * Public so subclasses can notify it and hand it on to fragments they open; it stays null
     * unless setOnNavigationToggleListener was called.
     */
    public OnNavigationToggleListener mOnNavigationToggleListener;
    /**
     * Bars stay in this list after they are dismissed, so dismissFlashBars calls dismiss on every
     * bar shown so far, old ones included.
     */
    public List<Flashbar> activeFlashBars=new ArrayList<>();

    public void setOnNavigationToggleListener(OnNavigationToggleListener onNavigationToggleListener) {
        this.mOnNavigationToggleListener = onNavigationToggleListener;
    }

    /**
     * Each call adds a back-stack entry named after the new fragment's class, so Back restores the
     * replaced fragment. The fragment must be attached, since getActivity() is used directly.
     */
    public void replace(int containerId,BaseFragment fragment)
    {
        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId,fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Delegates to HomeActivity and does nothing while the fragment is detached.
     */
    protected void popBackStackUpto(int stackLevel)
    {
        if(getActivity()!=null){
            ((HomeActivity)getActivity()).popAllFragmentsUpto(stackLevel);
        }
    }


    /**
     * A null or empty subtitle leaves the current subtitle as it is rather than clearing it; the
     * same rule holds for setTitle.
     */
    public void setSubtitle(String subtitle){
        ActionBar actionBar=((AppCompatActivity) getActivity()).getSupportActionBar();
        if(!TextUtils.isEmpty(subtitle)&&actionBar!=null){
            actionBar.setSubtitle(subtitle);
        }
    }

    /**
     * Only a HomeActivity host is told to toggle; with any other host this does nothing.
     */
    public void showBackArrow(boolean show){
        if(getActivity() instanceof HomeActivity)
            ((HomeActivity)getActivity()).toggleNavigation(show);
    }

    /**
     * Default hooks for subclasses. An empty title passed on to setTitle or setSubtitle changes
     * nothing.
     */
    public String getTitle(){
        return "";
    }

    public boolean shouldShowBackArrow(){
        return false;
    }


    public void setTitle(String title){
        ActionBar actionBar=((AppCompatActivity) getActivity()).getSupportActionBar();
        if(!TextUtils.isEmpty(title)&&actionBar!=null){
            actionBar.setTitle(title);
        }
    }

    /**
     * Closes earlier bars so only this one shows; it lasts 3000 ms and also closes on a tap
     * outside it.
     */
    public Flashbar showMessageSnackBar(String msg){
            dismissFlashBars();
            Flashbar flashbar= new Flashbar.Builder(getActivity())
                    .gravity(Flashbar.Gravity.BOTTOM)
                    .duration(3000)
                    .dismissOnTapOutside()
                    .castShadow(true,1)
                    .messageAppearance(R.style.SnackBaeTitleAppearance)
                    .backgroundColorRes(R.color.colorBlack)
                    .message(msg)
                    .build();

            flashbar.show();
            activeFlashBars.add(flashbar);
            return flashbar;
    }
    /**
     * The duration comes from the caller, and unlike the snack bars there is no tap-outside
     * dismissal.
     */
    public Flashbar showInfoBar(String title,String msg,Long duration){
        dismissFlashBars();
        Flashbar flashbar= new Flashbar.Builder(getActivity())
                .gravity(Flashbar.Gravity.BOTTOM)
                .title(title)
                .titleColorRes(R.color.white)
                .titleSizeInSp(12)
                .messageSizeInSp(12)
                .message(msg)
                .duration(duration)
                .backgroundColorRes(R.color.colorBlack)
                .build();

        flashbar.show();
        activeFlashBars.add(flashbar);
        return flashbar;
    }

    public void dismissFlashBars(){
        for(Flashbar b:activeFlashBars){
            b.dismiss();
        }
    }

    public Flashbar showErrorSnackBar(String msg){
        dismissFlashBars();
        Flashbar flashbar= new Flashbar.Builder(getActivity())
                .gravity(Flashbar.Gravity.BOTTOM)
                .duration(3000)
                .dismissOnTapOutside()
                .castShadow(true,1)
                .messageAppearance(R.style.SnackBaeErrorTitleAppearance)
                .backgroundColorRes(R.color.colorBlack)
                .message(msg)
                .build();
        flashbar.show();
        activeFlashBars.add(flashbar);
        return flashbar;
    }


    /**
     * Unlike the other show methods, this neither dismisses earlier bars nor sets a duration.
     * Callers keep the returned bar to close it, or rely on dismissFlashBars. The spinner is
     * tinted with the theme's colorPrimary.
     */
    public Flashbar showProgressSnackBar(String msg) {
        Flashbar flashbar=  new Flashbar.Builder(getActivity())
                .gravity(Flashbar.Gravity.BOTTOM)
                .message(msg)
                .castShadow(true,1)
                .backgroundColorRes(R.color.colorBlack)
                .showProgress(Flashbar.ProgressPosition.RIGHT)
                .progressTint(AppUtils.getAttributeColor(getContext(), R.attr.colorPrimary))
                .build();

        flashbar.show();
        activeFlashBars.add(flashbar);
        return flashbar;
    }

    /**
     * Requires a HomeActivity host.
     */
    public void logEvent(String event,Bundle bundle){
        ((HomeActivity)getActivity()).logEvent(event,bundle);
    }


    /**
     * Closes every recorded bar so none stays on screen after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissFlashBars();
    }
}
