/*
 * Binds a menu row holder's views and click handler from its inflated item view, and undoes that
 * on unbind. The constructor looks up each view by id and assigns it to the holder's fields.
 * unbind clears those fields and removes the click listener, and it may run only once.
 */
package com.dalvafen.http.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.juanhttp.R;

public class MenuRecyclerAdapter$MenuHolder_ViewBinding implements Unbinder {

    private MenuRecyclerAdapter.MenuHolder target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View itemClickView;


    @UiThread
    public MenuRecyclerAdapter$MenuHolder_ViewBinding(final MenuRecyclerAdapter.MenuHolder target, View source) {
        this.target = target;


        // Fails with the description text if the view is missing from source.
        View view = Utils.findRequiredView(source, R.id.e, "field 'itemRl' and method 'onItemClicked'");
        target.itemRl = Utils.castView(view, R.id.e, "field 'itemRl'", RelativeLayout.class);
        itemClickView = view;
        // The debouncing listener filters rapid repeat clicks before calling the holder's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClicked();
            }
        });
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.d, "field 'contentTv'", TextView.class);
        target.tagTv = Utils.findRequiredViewAsType(source, R.id.i, "field 'tagTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuRecyclerAdapter.MenuHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.itemRl = null;
        target.contentTv = null;
        target.tagTv = null;

        itemClickView.setOnClickListener(null);
        itemClickView = null;
    }
}
