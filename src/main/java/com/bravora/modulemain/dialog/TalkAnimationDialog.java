/*
 * Dialog holding an image view and a frame layout filled by its binding. It implements
 * OnDismissListener with an empty onDismiss, so this class does no work of its own when it is
 * dismissed.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bravora.commonutils.dialog.RatioDialog;

public class TalkAnimationDialog extends RatioDialog implements DialogInterface.OnDismissListener {

    @BindView(5876)
    ImageView mDisplayTalkIv;
    @BindView(5869)
    FrameLayout mDisplayTalkFl;

    protected TalkAnimationDialog(Context context) {
        super(context);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
