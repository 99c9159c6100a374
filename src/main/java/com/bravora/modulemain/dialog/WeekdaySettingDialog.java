package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravora.commonutils.dialog.RatioDialog;

/**
 * Dialog with a title, two text views and a RecyclerView filled by its binding. It implements
 * View.OnClickListener with an empty onClick, so clicks routed to it have no effect.
 */
public class WeekdaySettingDialog extends RatioDialog implements View.OnClickListener {

    @BindView(8420)
    TextView titleTv;

    @BindView(5517)
    TextView leftTv;

    @BindView(5531)
    TextView rightTv;

    @BindView(8180)
    RecyclerView recyclerView;

    /**
     * Protected, so only this package or a subclass creates it.
     */
    protected WeekdaySettingDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
    }

}
