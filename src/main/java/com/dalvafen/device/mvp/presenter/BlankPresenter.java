/*
 * An empty presenter: attaching does nothing, so it only brings the base presenter's view handling
 * to a plain view.
 */
package com.dalvafen.device.mvp.presenter;

import com.bravora.commonutils.mvpbase.MvpView;
import com.dalvafen.device.mvp.contact.SimplePresenter;
import com.bravora.commonutils.mvpbase.BasePresenter;

public class BlankPresenter extends BasePresenter<MvpView> implements SimplePresenter {
    @Override
    protected void onAttached() {

    }
}
