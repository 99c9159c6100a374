/*
 * Dialog that keeps a staggered-layout label and its divider line as bound fields and sends clicks
 * on five item views to one handler, onClickItem, which receives the tapped view.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R2;

public class SelectLayoutDialog extends RatioDialog {

    @BindView(R2.id.x6)
    TextView dialogStaggeredTv;
    @BindView(R2.id.w6)
    View lineStaggeredView;

    protected SelectLayoutDialog(Context context) {
        super(context);
    }


    /**
     * One handler serves all five views; callers pass the clicked view so it can tell them apart.
     */
    @OnClick({5518, 5479, 5545, 5503, 5497})
    void onClickItem(View v) {
        throw null;
    }

}
