/*
 * Presenter over a plain MvpView whose one member, getTitle, must return a non-null String.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import androidx.annotation.NonNull;

import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.mvpbase.Presenter;

public interface TitleProvider extends Presenter<MvpView> {
    @NonNull
    String getTitle();
}
