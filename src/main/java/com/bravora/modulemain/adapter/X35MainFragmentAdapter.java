package com.bravora.modulemain.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen's pager, in the order they were added; the tabs find their page by its
 * tab tag.
 */
public class X35MainFragmentAdapter<T extends Fragment> extends FragmentStateAdapter {

    private final List<T> fragments = new ArrayList<>();

    public X35MainFragmentAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Adds a page once; notify tells the pager at once, otherwise it learns of the page when the
     * adapter is set.
     */
    public void addFragment(T fragment, boolean notify) {
        if (fragment == null || fragments.contains(fragment)) {
            return;
        }
        fragments.add(fragment);
        if (notify) {
            notifyItemInserted(fragments.size() - 1);
        }
    }

    public List<T> getFragments() {
        return fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (T fragment : fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}
