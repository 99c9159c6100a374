package com.bravora.modulemain.mvpdisplay.contact;

/**
 * EventListPresenter 的默认实现: the list is not editable.
 */
public final class DisplayContract {

    public static boolean checkEditable(EventListPresenter presenter, boolean edit) {
        return false;
    }
}
