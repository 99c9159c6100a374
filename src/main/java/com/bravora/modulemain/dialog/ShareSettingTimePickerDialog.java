/*
 * Dialog with a title, cancel and confirm buttons and year, month and day pickers, whose fields
 * are filled by its view binding. Both buttons only dismiss the dialog, and nothing here reads the
 * pickers' values.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.weight.TextPickerView;

public class ShareSettingTimePickerDialog extends RatioDialog {

    @BindView(5551)
    TextView mTitleTv;
    @BindView(5475)
    Button mCancelBtn;
    @BindView(5486)
    Button mConfirmBtn;
    @BindView(9400)
    TextPickerView yearTpv;
    @BindView(7406)
    TextPickerView monthTpv;
    @BindView(5367)
    TextPickerView dayTpv;

    /**
     * Protected, so it is built only from this package or a subclass.
     */
    protected ShareSettingTimePickerDialog(Context context) {
        super(context);
    }

    @OnClick(5475)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * The clicked view is passed in by the binding but not used.
     */
    @OnClick(5486)
    void onClickConfirm(View view) {
        dismiss();
    }

}
