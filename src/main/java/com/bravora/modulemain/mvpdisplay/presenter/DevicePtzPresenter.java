package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.PtzView;
import com.bravora.modulemain.mvpdisplay.contact.PtzPresenter;

public class DevicePtzPresenter extends BasePresenter<PtzView> implements PtzPresenter {
}
