/*
 * Dialog that shows a device's nickname and UID with cancel and confirm buttons, styled and worded
 * by whether the viewer is the owner. The device and the owner flag are fixed in the constructor,
 * and onCreate binds the views and fills them from both. Cancel only dismisses; confirm dismisses
 * and then calls the UserInfoListener if one is set.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

public class UserInfoDialog extends RatioDialog {

    public interface UserInfoListener {
        void confirm(View view);
    }

    private View headerView, footerView;
    private final boolean isOwner;

    private TextView titleText;
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView uidText;
    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;
    private final DeviceWrapper device;
    private UserInfoListener listener;

    public UserInfoDialog(Context context, DeviceWrapper device, boolean isOwner) {
        super(context);
        this.device = device;
        this.isOwner = isOwner;
    }

    /**
     * Used only for the owner: it swaps backgrounds and the avatar image, sets one title color,
     * and gives the nickname, UID and cancel texts one shared color.
     */
    private void applyStyle() {
        headerView.setBackgroundResource(R.drawable.a);
        footerView.setBackgroundResource(R.drawable.I0);
        avatarImage.setImageResource(R.drawable.g);
        cancelButton.setBackgroundResource(R.drawable.f);

        Resources resources = getContext().getResources();
        int elementColor = resources.getColor(R.color.g1);

        titleText.setTextColor(resources.getColor(R.color.w0));
        nicknameText.setTextColor(elementColor);
        uidText.setTextColor(elementColor);
        cancelButton.setTextColor(elementColor);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // The dialog is dismissed before the listener is notified.
        dismiss();
        if (listener != null) {
            listener.confirm(v);
        }
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.C);

        headerView = findViewById(R.id.Ku);
        footerView = findViewById(R.id.m4);
        titleText = findViewById(R.id.X1);
        avatarImage = findViewById(R.id.t5);
        nicknameText = findViewById(R.id.W1);
        uidText = findViewById(R.id.V1);
        messageText = findViewById(R.id.U1);
        cancelButton = findViewById(R.id.A1);
        confirmButton = findViewById(R.id.z1);

        // Owners get the restyled views and message R.string.t; everyone else keeps the layout's
        // styling and gets R.string.u.
        if (isOwner) {
            applyStyle();
            messageText.setText(R.string.t);
        } else {
            messageText.setText(R.string.u);
        }

        // The UID is appended straight after the label string, with no separator; device.getInfo()
        // must be non-null on the next line.
        String uidLabel = context.getString(ResourceIds.Tv) + device.getUID();
        nicknameText.setText(device.getInfo().getNickname());
        uidText.setText(uidLabel);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }
}
