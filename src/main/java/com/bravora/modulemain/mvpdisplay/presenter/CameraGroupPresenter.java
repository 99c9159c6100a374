/*
 * Presenter for a switch: setSwitch stores the checked state as HabitCache's new-version-guide
 * setting, isChecked reads the camera-group enable flag from the ODM index, isSwitchOn always
 * returns false, and attaching does nothing.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.mvpdisplay.contact.ContactSwitchPresenter;

public class CameraGroupPresenter extends BasePresenter<MvpView> implements ContactSwitchPresenter {

    //是否打开开关
    @Override
    public void setSwitch(boolean checked) {
        HabitCache.setShowVersionNewGuide(checked);
    }

    @Override
    public boolean isSwitchOn() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return JAODMManager.mJAODMManager.getJaIndex().getCameraGroup().isEnable();
    }

    @Override
    protected void onAttached() {

    }
}
