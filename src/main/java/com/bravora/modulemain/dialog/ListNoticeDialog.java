package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;

/**
 * The notice shown over the device list, with one button to close it.
 */
public class ListNoticeDialog extends ConfirmDialog2 {

    public ListNoticeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getContext().getString(R.string.mr_list_notice_title));
        setMessageText(getContext().getString(R.string.mr_list_notice_message));
        hideCancelButton();
    }
}
