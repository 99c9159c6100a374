/*
 * Shows a confirm dialog offering a cloud service for one device and, on confirm, sends the user
 * to a recharge page, an external service link or the cloud store. The choice depends on the
 * device's info provider: a recharge URL wins, then a service request URL, then the cloud store
 * route. A service request URL is not opened directly; it first goes through a second tip dialog,
 * which opens it in the in-app web page or hands it to another app. The device wrapper is held
 * through a SoftReference and read again each time an action runs.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.dalvafen.device.R;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.modulesrc.ResourceIds;

import java.lang.ref.SoftReference;

public class DeviceCloudDialog extends ConfirmDialog2 {

    /**
     * Read through get() at each use instead of being copied into a field of its own.
     */
    private SoftReference<DeviceWrapper> wrapperRef;
    /**
     * Created on the first link attempt and then reused, so its confirm listener keeps the intent
     * captured on that first creation.
     */
    private ConfirmDialog2 tipDialog;

    public DeviceCloudDialog(@NonNull Context context, @NonNull DeviceWrapper wrapper) {
        super(context);
        wrapperRef = new SoftReference<>(wrapper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are set up after super.onCreate, which is where messageView and the buttons
        // are used from.
        initCloudTipViews();
        setListeners();
    }

    private void setListeners() {
        setListener(new ConfirmListener() {

            @Override
            public void confirm(View v) {
                onConfirm(v);
            }

            @Override
            public void cancel(View v) {

            }

            @Override
            public void onDismiss(boolean selfDismiss) {

            }
        });
    }

    private void initCloudTipViews() {
        messageView.setText(ResourceIds.CLOUD_TIP_MESSAGE);
        messageView.setTextSize(15.0F);
        messageView.setTextColor(context.getResources().getColor(R.color.E));
        cancelButton.setText(ResourceIds.CANCEL);
        confirmButton.setText(ResourceIds.CLOUD_TIP_CONFIRM);
        confirmButton.setTextColor(context.getResources().getColor(R.color.m));

        //适配内容的布局
        setMessageMargins(16f, 40f, 16f, 27f);
    }

    private void onLoginRequired() {
    }

    private void onConfirm(View v) {
        // Nothing happens unless the device has a provider and its card can be recharged.
        DeviceInfoProvider infoProvider = wrapperRef.get().getLTE();
        if (infoProvider == null) {
            return;
        }
        // When recharge is not allowed, confirm does nothing further.
        if (infoProvider.canRecharge()) {
            String linkUrl = infoProvider.getServiceReqUrl();
            String modeLink = infoProvider.getRechargeUrl();
            // A recharge URL takes priority and goes to the recharge page; the service request URL
            // is only used as a link when there is no recharge URL.
            if (TextUtils.isEmpty(modeLink)) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    Uri uri = Uri.parse(linkUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    showOrLaunch(intent);
                } else {
                    // In local mode the method stops after onLoginRequired, so no cloud store page
                    // is opened.
                    if (ApiManager.peekInstance().isLocalMode()) {
                        onLoginRequired();
                        return;
                    }
                    // Goes to the cloud store page with the device UID and a "from" value of 22,
                    // the same pair the recharge route sends.
                    IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    request.with("uid_key", wrapperRef.get().getUID());
                    request.with("from", 22);
                    request.go(context);
                }
            } else {
                // The recharge route sends the same keys as the cloud store route, but packed into
                // a Bundle.
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", wrapperRef.get().getUID());
                bundle.putInt("from", 22);
                IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity");
                request.with(bundle);
                request.go(context);
            }
        }
    }

    /**
     * The first call builds and shows the tip dialog. Later calls only show it again if it is
     * hidden, without rebuilding it with the new intent.
     */
    private void showOrLaunch(Intent intent) {
        if (tipDialog == null) {
            showLinkDialog(intent);
        } else {
            if (!tipDialog.isShowing()) {
                tipDialog.show();
            }
        }
    }

    /**
     * Bails out with no dialog when the device has no info provider, which leaves tipDialog null
     * so the next call tries again.
     */
    private void showLinkDialog(final Intent intent) {
        final DeviceInfoProvider infoProvider = wrapperRef.get().getLTE();
        if (infoProvider == null) {
            return;
        }
        // show() comes before the button and message setup, because Dialog.show runs onCreate on
        // its first call.
        tipDialog = new ConfirmDialog2(context);
        tipDialog.show();
        tipDialog.showButtons();
        tipDialog.cancelButton.setText(ResourceIds.CANCEL);
        tipDialog.confirmButton.setText(ResourceIds.LINK_TIP_CONFIRM);
        tipDialog.messageView.setText(ResourceIds.LINK_TIP_MESSAGE);
        tipDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void confirm(View v) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                // With the embedded browser the link opens in the in-app web page; otherwise it is
                // handed to another app through the intent.
                if (infoProvider.isEmbeddedBrowser()) {
                    // The URL comes back from the intent data set in onConfirm, so it is the
                    // service request URL.
                    String webUrl = intent.getData().toString();
                    IRouter request = com.chenenyu.router.Router.build("com.bravora.modulemain.activity.BaseCommonH5Activity");
                    request.with("param_url", webUrl);
                    request.with("param_title", "");
                    request.with("param_progress", true);
                    request.go(context);
                } else {
                    FileUriUtil.startActivity(context, intent);
                }
            }

            @Override
            public void onDismiss(boolean selfDismiss) {

            }
        });
    }

}
