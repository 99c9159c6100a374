package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Why a video did not play: a title and a numbered list of things to try.
 */
public class X35PlayErrorDialog extends RatioDialog {

    private final List<String> tips = new ArrayList<>();
    private String title;
    private boolean fullWidth;
    private TextView titleView;
    private TextView tipsView;

    public X35PlayErrorDialog(@NonNull Context context) {
        super(context);
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    public void setTitleText(String title) {
        this.title = title;
        refresh();
    }

    public void addTip(String tip) {
        tips.add(tip);
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        titleView = findViewById(R.id.mr_dialog_title);
        tipsView = findViewById(R.id.mr_dialog_message);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> dismiss());
        setWidthRatio(fullWidth ? 1f : .8f);
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < tips.size(); i++) {
            builder.append(i + 1).append(". ").append(tips.get(i)).append('\n');
        }
        tipsView.setText(builder.toString().trim());
    }
}
