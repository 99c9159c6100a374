/*
 * Supplies a ViewPager2 with a list of MVP fragments held by this adapter; setFragments replaces
 * that list, and both the page count and each page are read straight from it.
 */
package com.bravora.modulemain.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;

import java.util.ArrayList;
import java.util.List;

public class X35ViewPagerListAdapter extends FragmentStateAdapter {
    private final List<BaseMVPFragment> fragments = new ArrayList<>();

    public X35ViewPagerListAdapter(@NonNull Fragment fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Copies the given fragments into the adapter's own list; a null argument leaves the adapter
     * empty, with zero pages.
     */
    public void setFragments(List<BaseMVPFragment> fragmentList) {
        fragments.clear();
        if (fragmentList != null) {
            fragments.addAll(fragmentList);
        }
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
