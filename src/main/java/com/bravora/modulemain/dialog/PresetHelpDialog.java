/*
 * Shows a preset help dialog with a title, a list and a confirm button that dismisses it. onCreate
 * sets the layout, binds the three views and then sets the width ratio to 0.8.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class PresetHelpDialog extends RatioDialog {

    @BindView(R2.id.tv_title)
    TextView mTitleTv;

    @BindView(R2.id.rv_preset_list)
    JARecyclerView mPresetListRv;

    @BindView(R2.id.tv_confirm)
    TextView mConfirmTv;

    @OnClick(R2.id.tv_confirm)
    public void confirm() {
        dismiss();
    }

    public PresetHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_preset_help);
        ButterKnife.bind(this);
        setWidthRatio(.8f);
    }

}
