/*
 * Base class for activities that show BaseFragment screens in view containers. add and replace
 * commit fragment transactions, optionally on the back stack, and tag each fragment with the
 * back-stack depth at commit time. Back navigation pops one entry at a time but closes the
 * activity rather than removing the last entry.
 */
package com.apps.lifesavi.itube.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.apps.lifesavi.itube.fragment.BaseFragment;

public class BaseActivity extends AppCompatActivity {

    /**
     * Pops count minus level entries, leaving level of them; with 5 entries and level 2 it pops 3.
     * The count is read once before the loop, and a level at or above the count pops nothing.
     */
    public void popAllFragmentsUpto(int level) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count - level; i++) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry or none the activity finishes instead of popping, so the container is
        // never emptied by back.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void displayNavigationIcons(boolean isDisplay) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isDisplay);
        }
    }

    public void replace(int containerViewId, BaseFragment fragment) {
        replace(containerViewId, fragment, true);
    }

    public void add(int containerViewId, BaseFragment fragment) {
        add(containerViewId, fragment, true);
    }

    public void add(int containerViewId, BaseFragment fragment, boolean addToBackStack) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The tag is the entry count before this commit, so with 2 entries already on the stack
        // the fragment is tagged "2".
        fragmentTransaction.add(containerViewId, fragment, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    public void replace(int containerViewId, BaseFragment fragment, boolean addToBackStack) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, Integer.toString(getSupportFragmentManager().getBackStackEntryCount()));
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
        // Applies the replacement at once, so the new fragment and the back-stack count are
        // current when this returns; add does not do this.
        fragmentManager.executePendingTransactions();
    }
}
