/*
 * Connects a PresetPositionDialog to its inflated content. The constructor finds the input, title
 * and text views, the cancel frame and three buttons under the root, and stores them in the
 * dialog's fields. The cancel frame and each button get a debounced listener that passes the
 * clicked view to the matching handler. The clickable views are also kept in this object, so
 * unbind can remove their listeners after clearing the dialog's fields.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class PresetPositionDialog_ViewBinding implements Unbinder {
    private PresetPositionDialog target;

    /**
     * One field per clickable view, used by unbind to remove the listener that was attached here.
     */
    private View cancelView;
    private View leftView;
    private View middleView;
    private View rightView;

    @UiThread
    public PresetPositionDialog_ViewBinding(final PresetPositionDialog target, View source) {
        this.target = target;

        View view;
        target.mControlEdt = Utils.findRequiredViewAsType(source, R.id.control_edt, "field 'mControlEdt'", EditText.class);
        // Looked up once and used for both the field cast and the listener, so the handler runs
        // for exactly the view the field holds.
        view = Utils.findRequiredView(source, R.id.control_cancel_fl, "field 'mCancelFl' and method 'onClickCancelFl'");
        target.mCancelFl = Utils.castView(view, R.id.control_cancel_fl, "field 'mCancelFl'", FrameLayout.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Reads the binding's target field when the click happens, not the constructor
                // parameter, and passes the clicked view through to the handler.
                PresetPositionDialog_ViewBinding.this.target.onClickCancelFl(v);
            }
        });
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.control_title_tv, "field 'mTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.control_left_btn, "field 'mLeftBtn' and method 'onClickLeftBtn'");
        target.mLeftBtn = Utils.castView(view, R.id.control_left_btn, "field 'mLeftBtn'", Button.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PresetPositionDialog_ViewBinding.this.target.onClickLeftBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.control_right_btn, "field 'mRightBtn' and method 'onClickRightBtn'");
        target.mRightBtn = Utils.castView(view, R.id.control_right_btn, "field 'mRightBtn'", Button.class);
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PresetPositionDialog_ViewBinding.this.target.onClickRightBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.control_middle_btn, "field 'mMiddleBtn' and method 'onClickMiddleBtn'");
        target.mMiddleBtn = Utils.castView(view, R.id.control_middle_btn, "field 'mMiddleBtn'", Button.class);
        middleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                PresetPositionDialog_ViewBinding.this.target.onClickMiddleBtn(v);
            }
        });
        // If any required view is missing, construction throws, and the message uses the
        // description string that names the field.
        target.mControlTv = Utils.findRequiredViewAsType(source, R.id.control_tv, "field 'mControlTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresetPositionDialog target = this.target;
        // Throws only when the stored target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every bound field is cleared, but only the four clickable views also had listeners to
        // remove.
        target.mControlEdt = null;
        target.mCancelFl = null;
        target.mTitleTv = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mMiddleBtn = null;
        target.mControlTv = null;

        // Each listener is removed before its reference is dropped, because after nulling there
        // would be no handle left to remove it.
        cancelView.setOnClickListener(null);
        cancelView = null;
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        middleView.setOnClickListener(null);
        middleView = null;
    }
}
