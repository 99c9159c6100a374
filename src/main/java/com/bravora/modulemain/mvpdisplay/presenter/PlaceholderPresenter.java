package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.PlaceholderContract;

/**
 * Presenter with no behaviour on attach.
 */
public class PlaceholderPresenter extends BasePresenter<Object> implements PlaceholderContract {
    @Override
    protected void onAttached() {

    }
}
