/*
 * Shows a dialog with a countdown text and one action view that closes it; back presses and
 * outside taps are turned off in onCreate, so that view or a dismiss call is the only way out.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.ResourceIds;

public class H35Dialog extends RatioDialog implements View.OnClickListener {

    private TextView countdownView;

    private TextView actionView;

    public H35Dialog(@NonNull Context context) {
        super(context);
    }

    private void initViews() {
        countdownView = findViewById(R.id.j);
        actionView = findViewById(R.id.z0);
        if (actionView != null) {
            actionView.setOnClickListener(this);
        }
    }

    /**
     * Fills the number into the format string from ResourceIds.CE; before onCreate the view is
     * null and the call does nothing.
     */
    public void setCountdown(int countdown) {
        if (countdownView != null) {
            countdownView.setText(String.format(context.getString(ResourceIds.CE), String.valueOf(countdown)));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
