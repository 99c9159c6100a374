/*
 * A dialog with hour and minute pickers plus cancel and confirm buttons, whose views and clicks
 * are bound through ButterKnife annotations. Both buttons only dismiss the dialog, and no picked
 * value is read or passed on.
 */
package com.bradelor.moduleperson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradelor.moduleperson.R2;
import com.bravora.commonutils.weight.TextPickerView;

public class TimePickerDialog02 extends Dialog {

    @BindView(R2.id.ll_dialog)
    LinearLayout mDialogLl;
    @BindView(R2.id.tv_title)
    TextView mTitleTv;
    @BindView(R2.id.tpv_hour)
    TextPickerView mHourTpv;
    @BindView(R2.id.tv_hour)
    TextView mHourTv;
    @BindView(R2.id.tv_min)
    TextView mMinTv;
    @BindView(R2.id.tpv_min)
    TextPickerView mMinTpv;
    @BindView(R2.id.btn_cancel)
    Button mCancelBtn;
    @BindView(R2.id.btn_confirm)
    Button mConfirmBtn;

    /**
     * Being protected, the constructor can only be called from this package and from subclasses.
     */
    protected TimePickerDialog02(Context context) {
        super(context);
    }

    @OnClick(R2.id.btn_cancel)
    public void onCancelClicked(View view) {
        dismiss();
    }

    @OnClick(R2.id.btn_confirm)
    public void onConfirmClicked(View view) {
        dismiss();
    }
}
