package com.bravora.modulemain.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bravora.commonutils.dialog.RatioDialog;

/**
 * Dialog with a linear layout, an image view and a text view filled by its binding; it adds no
 * behaviour of its own beyond RatioDialog.
 */
public class UpdateFWDialog extends RatioDialog {

    @BindView(9123)
    LinearLayout mFwLl;
    @BindView(9122)
    ImageView mFwIv;
    @BindView(9126)
    TextView mFwTv;

    /**
     * Protected, so it is built only within this package or from a subclass.
     */
    protected UpdateFWDialog(Context context) {
        super(context);
    }
}
