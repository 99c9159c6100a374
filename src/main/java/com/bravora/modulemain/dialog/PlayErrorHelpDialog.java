package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

/**
 * Help for a play error: the error text and what to check.
 */
public class PlayErrorHelpDialog extends RatioDialog {

    private String content;
    private TextView titleView;

    public PlayErrorHelpDialog(@NonNull Context context, String content) {
        super(context);
        this.content = content;
    }

    public void updateContent(String content) {
        this.content = content;
        refresh();
    }

    public void refresh() {
        if (titleView != null) {
            titleView.setText(content);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        titleView = findViewById(R.id.mr_dialog_title);
        ((TextView) findViewById(R.id.mr_dialog_message)).setText(R.string.mr_play_error_help);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setWidthRatio(.8f);
        refresh();
    }
}
