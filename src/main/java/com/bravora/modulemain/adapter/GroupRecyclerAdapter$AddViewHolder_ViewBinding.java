/*
 * Connects an AddViewHolder to its item layout: the constructor looks up the add icon and label by
 * id and stores them in the holder's fields. It also makes a click on the add layout call
 * onAddClicked. unbind undoes both steps and can run only once, because it clears the holder
 * reference and a second call then throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class GroupRecyclerAdapter$AddViewHolder_ViewBinding implements Unbinder {

    private GroupRecyclerAdapter.AddViewHolder holder;
    /**
     * Kept so unbind can remove the listener from the same view it was set on.
     */
    private View addClickView;

    @UiThread
    public GroupRecyclerAdapter$AddViewHolder_ViewBinding(final GroupRecyclerAdapter.AddViewHolder holder, View source) {

        this.holder = holder;

        holder.itemAddIv = Utils.findRequiredViewAsType(source, R.id.modulemain_nvr_recycler_add_iv, "field 'itemAddIv'", ImageView.class);
        holder.itemAddTv = Utils.findRequiredViewAsType(source, R.id.modulemain_nvr_recycler_add_tv, "field 'itemAddTv'", TextView.class);

        addClickView = Utils.findRequiredView(source, R.id.modulemain_nvr_recycler_add_layout, "method 'onAddClicked'");
        // The debouncing listener ignores clicks until its re-enable, which it posts to the main
        // thread, has run, so a double tap calls onAddClicked once.
        addClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                holder.onAddClicked(clickedView);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        GroupRecyclerAdapter.AddViewHolder realHolder = this.holder;
        if (realHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;

            realHolder.itemAddIv = null;
            realHolder.itemAddTv = null;
            this.addClickView.setOnClickListener(null);
            this.addClickView = null;
        }
    }
}
