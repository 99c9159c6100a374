/*
 * Bottom sheet showing a titled notice with clickable user agreement and privacy policy links,
 * plus two buttons. Views are found in createContentView; onCreate then attaches click handling,
 * fills the title with the app name and builds the link text. Any button tap dismisses the sheet,
 * and the listener given to the constructor runs only for the view with id g.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.SpanBuilder;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;

public class ProtocolTipDialog extends X35BottomSheetDialog implements View.OnClickListener {

    private final String message;
    private final View.OnClickListener confirmListener;

    private TextView messageView;
    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;

    public ProtocolTipDialog(Context context, String message, @NonNull View.OnClickListener listener) {
        super(context);
        this.message = message;
        this.confirmListener = listener;
    }

    private void showProtocolText() {
        Context context = getContext();
        // The two bracketed titles are joined into the text handed to ProtocolUtils, which makes
        // each title open its own document.
        SpanBuilder spanBuilder = ProtocolUtils.buildProtocolSpannable(context, ProtocolUtils.getUserAgreementTitle(context) + ProtocolUtils.getPrivacyTitle(context), message);
        messageView.setText(spanBuilder);
        messageView.setHighlightColor(getContext().getResources().getColor(R.color.i));
        // LinkMovementMethod is what lets taps reach the clickable spans; without it the links
        // render but do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance()); // 设置点击事件没有背景
    }

    @Override
    protected View createContentView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.l, null, false);
        messageView = inflate.findViewById(R.id.h);
        titleView = inflate.findViewById(R.id.i);
        confirmView = inflate.findViewById(R.id.s);
        cancelView = inflate.findViewById(R.id.g);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens first, so the listener runs after the sheet has been asked to close.
        this.dismiss();
        int id = view.getId();
        if (id == R.id.g) {
            confirmListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        String appName = getContext().getResources().getString(R.string.e);
        titleView.setText(getContext().getResources().getString(R.string.H, appName));
        showProtocolText();
    }
}
