/*
 * Single-method callback reporting a boolean checked state; PairPresenter.requestSwitch takes one.
 */
package com.dalvafen.device.mvp.contact;

public interface ToggleCallback {

    void onToggle(boolean checked);
}
