/*
 * Presenter contract for a PlayerView: device and page state queries, switching device, restoring
 * from a Bundle, tabs and a dialog. Most members are abstract; six have defaults.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.Presenter;

public interface PlayerPresenter2 extends Presenter<PlayerView> {

    boolean isAuthorized();

    boolean isOnlineState();

    boolean isVideoMode();

    boolean isLocked();

    boolean isSelected();

    DeviceWrapper getDevice();

    boolean switchDevice(boolean isSelectedDevice);

    int getPageCount();

    void restoreState(@NonNull Bundle savedInstanceState);

    void setTab(int tab);

    boolean isBusy();

    void refreshPage();

    boolean isExpired();

    int getIndex();

    boolean isReady();

    void showDialog();

    String getTitle();

    default boolean canSwitchChannel() {
        return false;
    }

    default void handleAccountError() {
    }

    default boolean isFullScreenMode() {
        return false;
    }

    default boolean isPasswordSet() {
        // Answers with isReady, so an implementation that does not override it reports a password
        // set exactly when it is ready.
        return isReady();
    }

    default void parseArguments(Bundle arg0) {
    }

    default boolean tryReconnect(boolean arg0) {
        // Returns false and does nothing unless overridden.
        return false;
    }
}
