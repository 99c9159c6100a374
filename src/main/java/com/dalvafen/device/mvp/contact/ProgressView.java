/*
 * View contract receiving an integer progress value and a final completion call.
 */
package com.dalvafen.device.mvp.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface ProgressView extends MvpView {
    void showProgress(int progress);

    void hideLoadingAndOpenMain();

}
