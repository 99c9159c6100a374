/*
 * Shows a progress indicator with one line of text on the shared dialog base. Its views become
 * public fields after onCreate, so callers can set the text or hook the cancel view.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * 菊花dialog，带文字
 */
public class LoadingDialog2 extends RatioDialog {

    public ProgressBar progressBar;
    public TextView messageView;
    /** The same views under the names the screens use. */
    public TextView tipTv;
    public View cancelView;

    public LoadingDialog2(@NonNull Context context) {
        super(context);
    }

    private void initViews () {
        progressBar = findViewById(R.id.U);
        messageView = findViewById(R.id.I);
        // Both fields point at one TextView, so setting text through either one changes the same
        // view.
        tipTv = messageView;
        cancelView = findViewById(R.id.loading_cancel);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v);
        initViews();
        setCanceledOnTouchOutside(false);
    }
}
