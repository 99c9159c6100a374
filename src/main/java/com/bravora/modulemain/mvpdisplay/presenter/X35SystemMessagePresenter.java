package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessageView;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessagePresenter;

public class X35SystemMessagePresenter extends BasePresenter<SystemMessageView> implements SystemMessagePresenter {

    public interface MessageCallback {
    }
}
