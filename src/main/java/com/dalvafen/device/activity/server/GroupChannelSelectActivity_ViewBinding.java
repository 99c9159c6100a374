/*
 * Binds GroupChannelSelectActivity's views from its layout and routes clicks on the title's
 * right-hand frame to onNextClicked. unbind clears the same fields and removes that listener.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class GroupChannelSelectActivity_ViewBinding implements Unbinder {

    /**
     * Set to null in unbind; a null value marks the binding as already released.
     */
    private GroupChannelSelectActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View titleRightView;

    @UiThread
    public GroupChannelSelectActivity_ViewBinding(final GroupChannelSelectActivity target, View view) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(view, R.id.common_tile_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(view, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        // Found as a plain View first because it is both the mCommonTitleRightFl field and the
        // click target. The description names both, for the error raised when the view is missing.
        View rightFlView = Utils.findRequiredView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onNextClicked'");
        target.mCommonTitleRightFl = Utils.castView(rightFlView, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
        titleRightView = rightFlView;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap does not run onNextClicked twice.
        rightFlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });

        target.mEmptyLl = Utils.findRequiredViewAsType(view, R.id.empty_ll, "field 'mEmptyLl'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(view, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupChannelSelectActivity target = this.target;
        // A second call fails here instead of running again on an activity that is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mEmptyLl = null;
        target.mRecyclerView = null;
        target.mEmptyTv = null;

        titleRightView.setOnClickListener(null);
        titleRightView = null;
    }

}
