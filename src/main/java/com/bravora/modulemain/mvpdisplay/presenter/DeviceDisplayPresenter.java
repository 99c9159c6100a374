package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.WarnLogView;
import com.bravora.modulemain.mvpdisplay.contact.ContactPresenter;

public class DeviceDisplayPresenter extends BasePresenter<WarnLogView> implements ContactPresenter {
}
