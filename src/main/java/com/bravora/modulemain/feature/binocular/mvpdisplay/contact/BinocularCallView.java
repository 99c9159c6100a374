/*
 * Declares the display-side callbacks for a binocular call screen: device details, device updates,
 * selected channels, call status, error text, alert messages with contact and busy flags, mute
 * state and a UI refresh request.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.contact;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;

/**
 * View层
 */
public interface BinocularCallView extends MvpView {

    void showDeviceInfo(@NonNull DeviceWrapper wrapper);

    void updateDevice(@NonNull DeviceWrapper wrapper);

    void showSelectedChannels(int[] channels);

    void showCallStatus(int status);

    void showError(String errorMsg);

    void showAlertMessages(boolean canAddContact, boolean isBusy, AlertMessageList alertMsgList);

    void setMuted(boolean muted);

    void refreshUi();

}
