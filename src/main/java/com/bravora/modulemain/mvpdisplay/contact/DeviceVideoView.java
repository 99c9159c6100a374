/*
 * View contract that AlertPresenter drives, as its type argument. It covers loading, zoom, PTZ
 * enablement, status, the video and no-video states, messages, and a listener bound from a
 * non-null DeviceInfoProvider with a Bundle. Sound, device display and alert list display are
 * empty defaults.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.app.jagles.view.GLTextureView;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.weight.GLSurfaceViewOrg;

public interface DeviceVideoView extends MvpView {

    void setLoading(boolean isLoading);

    GLTextureView getTextureView();

    void setZoom(float zoom);

    default void setSound(boolean isMute) {
    }

    void setPtzEnabled(boolean isPtz);

    GLSurfaceViewOrg getSurfaceView();

    void setStatus(int status);

    void showVideo();

    void showNoVideo();

    void showMessage(String message);

    void bindListener(@NonNull DeviceInfoProvider model, Bundle inArgs);

    default void showDevice(DeviceWrapper deviceWrapper, int channel, String renameChannel) {
    }

    default void bindDevice(DeviceWrapper wrapper, int index, boolean isMulti) {
    }

    /**
     * Both support flags arrive in the same call as the AlertMessageList.
     */
    default void showAlerts(boolean historySupport, boolean isCommandAlarmScreenShotsSupport, AlertMessageList alerts) {
    }
}
