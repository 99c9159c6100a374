package com.bradelor.moduleperson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.weight.TextPickerView;

/**
 * Start/end picker dialog; both buttons close it.
 */
public class TimePickerDialog extends Dialog {

    LinearLayout mDialogLl;
    TextView mTitleTv;
    TextPickerView mStartNpv;
    TextView mScheduleToTv;
    TextPickerView mEndNpv;
    Button mCancelBtn;
    Button mConfirmBtn;

    public TimePickerDialog(@NonNull Context context) {
        super(context);
    }

    void onCancelClicked() {
        dismiss();
    }

    void onConfirmClicked() {
        dismiss();
    }
}
