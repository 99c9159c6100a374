/*
 * Presenter of the system-message page: checks a line, sends a message with result codes and a
 * login token, and handles a tapped message, answering through
 * X35SystemMessagePresenter.MessageCallback.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bravora.commonutils.mvpbase.Presenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35SystemMessagePresenter;

public interface SystemMessagePresenter extends Presenter<SystemMessageView> {

    boolean isValid(String line);

    void sendMessage(String expectResult, int ret, int errorCode, boolean isVoice, String loginToken);

    void onMessageClick(SystemMessageInfo.DataBean.ListBean messageData, boolean channelEnable, int channelNumber, int channelType, X35SystemMessagePresenter.MessageCallback listener);

}
