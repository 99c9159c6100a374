/*
 * Binds X35MainActivity's two fields, mContentVp2 (a ViewPager2) and mMenuTl (a TabLayout), by
 * resource id from a root view. unbind later nulls both fields and throws if it is called a second
 * time.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bravora.modulemain.R;

public class X35MainActivity_ViewBinding implements Unbinder {
    private X35MainActivity target;

    @UiThread
    public X35MainActivity_ViewBinding(X35MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // is not of the requested class.
        target.mContentVp2 = Utils.findRequiredViewAsType(source, R.id.B4, "field 'mContentVp2'", ViewPager2.class);
        target.mMenuTl = Utils.findRequiredViewAsType(source, R.id.rm, "field 'mMenuTl'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        X35MainActivity target = this.target;
        // Guards against a repeated unbind. target is cleared before the fields are nulled, so any
        // later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentVp2 = null;
        target.mMenuTl = null;
    }
}
