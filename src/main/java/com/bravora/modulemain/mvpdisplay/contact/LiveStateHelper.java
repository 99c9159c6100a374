/*
 * One static check returning the presenter's isConnected answer; checkInitialized is never read.
 */
package com.bravora.modulemain.mvpdisplay.contact;

/**
 * EventListPresenter 的默认实现
 */
public final class LiveStateHelper {

    public static boolean checkLiveState(EventListPresenter presenter, boolean checkInitialized) {
        return presenter.isConnected();
    }
}
