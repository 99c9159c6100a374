package com.bradelor.moduleperson.dialog.date;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DateViewPagerAdapter extends FragmentPagerAdapter {

    private List<DateFragment> fragments;

    public DateViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<DateFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position % fragments.size());
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    // Pages are reused cyclically, so they are never destroyed.
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position % fragments.size());
    }
}
