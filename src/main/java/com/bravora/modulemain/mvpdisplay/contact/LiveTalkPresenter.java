/*
 * Presenter contract over LiveEventView that adds restoring from a saved Bundle and detachView.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.Presenter;

public interface LiveTalkPresenter  extends Presenter<LiveEventView> {
    void restoreState(@NonNull Bundle savedState);

    void detachView();
}
