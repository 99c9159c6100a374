/*
 * Shows a consent dialog from a custom layout and reports the user's choice to the listener given
 * at construction. onCreate inflates the layout, binds the views, fills in the texts and then
 * wires the two buttons. Each button dismisses the dialog before calling the listener with
 * BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.dalvafen.modulelogin.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.bravora.modulesrc.ResourceIds;

public class PrivacyDialog extends AlertDialog {

    private final DialogInterface.OnClickListener clickListener;

    @BindView(R2.id.w0)
    TextView title;
    @BindView(R2.id.v)
    TextView content;
    @BindView(R2.id.z0)
    TextView tvFirst;
    @BindView(R2.id.C0)
    TextView tvSecond;
    @BindView(R2.id.B0)
    TextView tvLast;
    @BindView(R2.id.i0)
    TextView reject;
    @BindView(R2.id.f)
    TextView agree;

    public PrivacyDialog(Context context, @NonNull DialogInterface.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    private void bindClickListeners() {
        reject.setOnClickListener(this::onRejectClick);
        agree.setOnClickListener(this::onAgreeClick);
    }

    private void setupTexts() {
        title.setText(ResourceIds.R7);
        setupProtocolText(content);

        tvFirst.setText(ResourceIds.or);
        tvSecond.setText(ResourceIds.pr);
        tvLast.setText(ResourceIds.qr);

        reject.setText(ResourceIds.nr);
        agree.setText(ResourceIds.s8);

        // Agree starts highlighted; each click handler flips the pair before dismissing.
        reject.setSelected(false);
        agree.setSelected(true);
    }

    private void onRejectClick(View v) {
        reject.setSelected(true);
        agree.setSelected(false);
        dismiss();
        // The listener runs after dismiss and receives this dialog with the button constant, so it
        // sees a dialog that has already been dismissed.
        clickListener.onClick(this, BUTTON_NEGATIVE);
    }

    private void onAgreeClick(View v) {
        reject.setSelected(false);
        agree.setSelected(true);
        dismiss();
        clickListener.onClick(this, BUTTON_POSITIVE);
    }

    private void setupProtocolText(TextView textView) {
        Context context = getContext();
        String privacyText = context.getString(ResourceIds.Or);
        textView.setText(ProtocolUtils.buildProtocolText(context, privacyText));
        // Without LinkMovementMethod, clickable spans in the built protocol text would render but
        // would not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. Views exist only after setContentView, and the fields are filled only
        // after bind, so running setupTexts or bindClickListeners earlier would hit null fields.
        setContentView(R.layout.q);
        ButterKnife.bind(this);
        // Back presses and outside taps do not close it, so the shown code dismisses it only
        // through the two buttons.
        setCancelable(false);
        setupTexts();
        getWindow().setBackgroundDrawableResource(R.drawable.l);
        bindClickListeners();
    }

}
