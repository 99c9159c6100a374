package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Introduces cloud storage; its confirm button leads on to the cloud store.
 */
public class CloudIntroduceDialog extends RatioDialog implements View.OnClickListener {

    private View.OnClickListener confirmListener;

    public CloudIntroduceDialog(@NonNull Context context) {
        super(context);
    }

    public CloudIntroduceDialog setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        ((TextView) findViewById(R.id.mr_dialog_title)).setText(R.string.mr_cloud_intro_title);
        ((TextView) findViewById(R.id.mr_dialog_message)).setText(R.string.mr_cloud_intro_message);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        setWidthRatio(.8f);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_confirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
    }
}
