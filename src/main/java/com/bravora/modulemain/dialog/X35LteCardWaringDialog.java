package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;

/**
 * Warns about a problem with a 4G device's SIM card; like LteDeviceDialog it shows itself as soon
 * as it is made.
 */
public class X35LteCardWaringDialog extends ConfirmDialog2 {

    /**
     * The kinds of SIM warnings; tag is the key the per-device warning switches are stored under.
     */
    public enum WaringType {
        NO_FLOW("no_flow", R.string.mr_lte_warning_no_flow),
        PACKAGE_EXPIRED("package_expired", R.string.mr_lte_warning_package_expired),
        LTE_UN_KNOW_CARD("unknown_card", R.string.mr_lte_warning_unknown_card),
        LTE_CARD_EXCEPTION("card_exception", R.string.mr_lte_warning_card_exception);

        public final String tag;
        final int messageId;

        WaringType(String tag, int messageId) {
            this.tag = tag;
            this.messageId = messageId;
        }
    }

    public X35LteCardWaringDialog(WaringType type, @NonNull Context context, @NonNull DeviceWrapper wrapper) {
        super(context);
        show();
        setTitleText(wrapper.getNickname());
        setMessageText(context.getString(type.messageId));
        hideCancelButton();
        confirmButton.setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        dismiss();
    }
}
