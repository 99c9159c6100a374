/*
 * Binds GroupNameInputActivity's views from its layout and connects three click targets. The
 * title's right frame goes to onCompleteClicked, the manage row to onGroupManageClicked, and the
 * clear icon to onClearClicked. unbind reverses each field assignment and removes those listeners.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Holds the activity until unbind, which treats a null target as a repeated call.
 */
public class GroupNameInputActivity_ViewBinding implements Unbinder {

    private GroupNameInputActivity target;

    /**
     * These three clickable views are stored only so unbind can take their listeners off again.
     */
    private View titleRightView;
    private View groupManagerView;
    private View clearView;

    /**
     * Each required lookup raises an error built from its description string when the id is
     * missing, so the layout must contain every one of these views.
     */
    @UiThread
    public GroupNameInputActivity_ViewBinding(final GroupNameInputActivity target, View view) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(view, R.id.common_tile_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mCommonTitleRightTv = Utils.findRequiredViewAsType(view, R.id.common_title_right_tv, "field 'mCommonTitleRightTv'", TextView.class);
        // A view that is both a field and a click target is found as a plain View, cast for the
        // field, and given a debouncing listener. That listener drops a repeated tap while the
        // previous click is still pending.
        View rightFlView = Utils.findRequiredView(view, R.id.common_title_right_fl, "field 'mCommonTitleRightFl' and method 'onCompleteClicked'");
        target.mCommonTitleRightFl = Utils.castView(rightFlView, R.id.common_title_right_fl, "field 'mCommonTitleRightFl'", FrameLayout.class);
        titleRightView = rightFlView;
        rightFlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteClicked();
            }
        });

        target.mPromptTv = Utils.findRequiredViewAsType(view, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
        target.mGroupNameEdt = Utils.findRequiredViewAsType(view, R.id.group_name_edt, "field 'mGroupNameEdt'", EditText.class);
        View managerLlView = Utils.findRequiredView(view, R.id.group_manager_ll, "field 'mGroupManagerLl' and method 'onGroupManageClicked'");
        target.mGroupManagerLl = Utils.castView(managerLlView, R.id.group_manager_ll, "field 'mGroupManagerLl'", LinearLayout.class);
        groupManagerView = managerLlView;
        managerLlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGroupManageClicked();
            }
        });

        target.mGroupManagerTv = Utils.findRequiredViewAsType(view, R.id.group_manager_tv, "field 'mGroupManagerTv'", TextView.class);
        View clearIvView = Utils.findRequiredView(view, R.id.clear_iv, "field 'mClearIv' and method 'onClearClicked'");
        target.mClearIv = Utils.castView(clearIvView, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
        clearView = clearIvView;
        clearIvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupNameInputActivity target = this.target;
        // A second unbind fails here rather than touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mCommonTitleRightTv = null;
        target.mCommonTitleRightFl = null;
        target.mPromptTv = null;
        target.mGroupNameEdt = null;
        target.mGroupManagerLl = null;
        target.mGroupManagerTv = null;
        target.mClearIv = null;

        // The stored view references are needed here because the activity's fields were already
        // set to null above.
        titleRightView.setOnClickListener(null);
        titleRightView = null;
        groupManagerView.setOnClickListener(null);
        groupManagerView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }

}
