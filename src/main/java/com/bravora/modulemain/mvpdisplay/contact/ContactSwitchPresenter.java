/*
 * Presenter over a plain MvpView that exposes a checked flag and a switch flag, with setSwitch as
 * its one setter.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;

public interface ContactSwitchPresenter extends Presenter<MvpView> {

    /**
     * 获取单选框是否选择数据
     *
     * @return true：选中
     */
    boolean isChecked();

    /**
     * 获取开关状态
     *
     * @return true：开
     */
    boolean isSwitchOn();

    void setSwitch(boolean enabled);
}
