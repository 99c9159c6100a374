/*
 * Asks for confirmation before the ad switch goes off, and applies the choice to the setting
 * model, the switch widget and AdSwitch together. The constructor styles the base dialog's title,
 * message and buttons. onSwitchClick installs a listener and shows the dialog, unless CacheStore
 * reports a restriction, in which case ads are turned off without asking. A 500 ms guard after
 * each dismiss drops taps that arrive right after the dialog closes.
 */
package com.bradelor.moduleperson.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.bradelor.moduleperson.adapter.SettingRecycleAdapter;
import com.dalvafen.bussiness.ad.AdSwitch;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulesrc.ResourceIds;

public class SwitchConfirmDialog extends ConfirmDialog2 {

    private long lastDismissTime;

    public SwitchConfirmDialog(@NonNull Context context) {
        super(context);
        // initSwitchViews calls show, so building this dialog shows it at once.
        initSwitchViews();
    }

    /**
     * Either target may be absent: a null setting or an anchor that isn't a SwitchButton is
     * skipped, but AdSwitch is always updated.
     */
    private void updateSwitch(SettingRecycleAdapter.SwitchSetting switchSetting, View anchorView, boolean isChecked) {
        if (switchSetting != null) {
            switchSetting.setChecked(isChecked);
        }
        if (anchorView instanceof SwitchButton) {
            ((SwitchButton) anchorView).setChecked(isChecked);
        }
        AdSwitch.setEnabled(isChecked);
    }

    private String resolveText(int textId) {
        if (context == null) {
            // Without a context, the numeric id is returned as text rather than a resource lookup
            // being attempted.
            return textId + "";
        }
        return context.getString(textId);
    }

    // Not the base's initViews (which onCreate runs to look the views up); named apart so it doesn't
    // hide it.
    private void initSwitchViews() {
        show();
        setCancelable(false);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(resolveText(ResourceIds.switch_confirm_title));
        titleView.setTextSize(14.67F);
        setTitleMargin(25.15F);
        messageView.setText(resolveText(ResourceIds.switch_confirm_message));
        messageView.setTextSize(12.58F);
        messageView.setGravity(Gravity.START);
        setMessageMargins(25.15F, 12.58F, 24.1F, 24.1F);
        cancelButton.setText(resolveText(ResourceIds.switch_confirm_cancel));
        cancelButton.setTextSize(14.67F);
        confirmButton.setText(resolveText(ResourceIds.switch_confirm_ok));
        confirmButton.setTextSize(14.67F);
    }

    public void onSwitchClick(View anchorView, SettingRecycleAdapter.SwitchSetting switchSetting) {
        // With a dismiss at t=1000 ms, taps are ignored until t=1500 ms, so the tap that closed
        // the dialog doesn't reopen it at once.
        if ((System.currentTimeMillis() - lastDismissTime <= 500L)) {
            return;
        }
        if (!CacheStore.getInstance().isRestricted()) {
            // A new listener on each call captures the current anchor and setting, so the result
            // goes to the switch just tapped.
            setListener(new ConfirmListener() {
                @Override
                public void onDismiss(boolean isCancel) {
                    lastDismissTime = System.currentTimeMillis();
                }

                @Override
                public void cancel(View view) {
                    // Cancelling keeps the switch on, and confirming turns it off.
                    updateSwitch(switchSetting, anchorView, true);
                }

                @Override
                public void confirm(View view) {
                   updateSwitch(switchSetting, anchorView, false);
                }
            });
            if (!isShowing()) {
                show();
            }
        } else {
            AdSwitch.setEnabled(false);
        }
    }
}
