/*
 * Fulfils the placeholder contract with an empty onAttached, so attaching a view starts no work.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.mvpbase.MvpView;

public class PlaceholderPresenter extends BasePresenter<MvpView> implements com.bravora.modulemain.mvpdisplay.contact.PlaceholderPresenter {
    @Override
    protected void onAttached() {

    }
}
