/*
 * The page's single call receives system-message entries with request and result codes, a device
 * id and a forward flag.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.commonutils.mvpbase.MvpView;

import java.util.List;

public interface SystemMessageView extends MvpView {

    void showSystemMessages(int requestCode, int resultCode, List<SystemMessageInfo.DataBean.ListBean> listBeans, String deviceId, boolean isMsgForward);

}
