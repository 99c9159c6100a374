package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Asks the owner to set a password before sharing a device: a title, a text and cancel and commit
 * buttons, bound by ShareSetPwdDialog_ViewBinding.
 */
public class ShareSetPwdDialog extends RatioDialog {

    TextView mTitle;
    TextView mContent;
    TextView cancel_btn;
    TextView conmit_btn;
    TextView line;

    public ShareSetPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_share_set_pwd);
        ButterKnife.bind(this);
        setWidthRatio(.8f);
    }

    void cancle(View view) {
        dismiss();
    }

    void conmit(View view) {
        dismiss();
    }
}
