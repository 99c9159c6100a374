package com.bradelor.moduleperson.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.ConfirmDialog2;

/**
 * Shows the user's share ID; confirm copies it to the clipboard.
 */
public class ShareUIDDialog extends ConfirmDialog2 {

    private String uid;

    public ShareUIDDialog(@NonNull Context context) {
        super(context);
        setListener(new ConfirmListener() {
            @Override
            public void confirm(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("uid", uid));
                Toast.makeText(getContext(), R.string.share_uid_copied, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void onDismiss(boolean isConfirm) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getContext().getString(R.string.share_uid_title));
        setConfirmText(getContext().getString(R.string.share_uid_copy));
        applyTexts();
        messageView.setText(uid);
    }

    public void update(String uid) {
        this.uid = uid;
        if (messageView != null) {
            messageView.setText(uid);
        }
    }
}
