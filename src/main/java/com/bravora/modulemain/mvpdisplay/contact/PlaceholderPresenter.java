package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * Declares no members of its own; only the base Presenter<MvpView> methods apply.
 */
public interface PlaceholderPresenter extends Presenter<MvpView> {
}
