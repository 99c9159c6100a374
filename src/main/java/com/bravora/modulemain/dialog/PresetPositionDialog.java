/*
 * Declares a control dialog with an input field, a title, a text label, a cancel area and left,
 * middle and right buttons. PresetPositionDialog_ViewBinding fills in its views and routes clicks
 * to its handlers.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;

public class PresetPositionDialog extends RatioDialog {
    @BindView(5494)
    public EditText mControlEdt;
    @BindView(5476)
    FrameLayout mCancelFl;
    @BindView(5551)
    TextView mTitleTv; //弹窗标题
    @BindView(5515)
    Button mLeftBtn; //左边按钮
    @BindView(5529)
    Button mRightBtn;//右边按钮
    @BindView(5525)
    Button mMiddleBtn; //中间按钮

    @BindView(5495)
    TextView mControlTv;

    /**
     * Protected, so it can only be built from this package or from a subclass.
     */
    protected PresetPositionDialog(Context context) {
        super(context);
    }

    @OnClick(5476)
    void onClickCancelFl(View view) {
        throw null;
    }

    @OnClick(5515)
    void onClickLeftBtn(View view) {
        throw null;
    }

    @OnClick(5529)
    void onClickRightBtn(View view) {
        throw null;
    }

    @OnClick(5525)
    void onClickMiddleBtn(View view) {
        throw null;
    }
}
