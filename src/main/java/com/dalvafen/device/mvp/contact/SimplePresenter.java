/*
 * Presenter type over a plain MvpView that adds no methods of its own.
 */
package com.dalvafen.device.mvp.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;

public interface SimplePresenter extends Presenter<MvpView> {
}
