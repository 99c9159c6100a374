package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * A tip before deleting: title, content, cancel and confirm. Both buttons close it; subclasses
 * set their own layout and texts.
 */
public class DeleteTipDialog extends RatioDialog {

    TextView tipTitleTv;
    TextView tipContentTv;
    TextView dialogCancelTv;
    TextView dialogConfirmTv;

    public DeleteTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s6);
        ButterKnife.bind(this);
    }
}
