/*
 * Variant of DeleteTipDialog that fills the inherited views from its own layout: cancel and
 * confirm texts, a hidden title and a fixed content message.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

public class DeleteConfirmDialog extends DeleteTipDialog{

    public DeleteConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.s6);
        // Binding must follow setContentView so the inherited view fields resolve against this
        // layout before any text is set.
        ButterKnife.bind(this);
        dialogCancelTv.setText(getContext().getResources().getString(ResourceIds.N));
        tipTitleTv.setVisibility(View.GONE);
        tipContentTv.setText(getContext().getResources().getString(ResourceIds.Gc));
        dialogConfirmTv.setTextColor(context.getResources().getColor(R.color.a));
        dialogConfirmTv.setText(getContext().getResources().getString(com.bravora.modulesrc.ResourceIds.g));
    }
}
