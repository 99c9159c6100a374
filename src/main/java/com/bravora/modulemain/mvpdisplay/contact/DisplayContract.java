package com.bravora.modulemain.mvpdisplay.contact;

/**
 * The cloud presenter's isEditable, as the card presenter's: a playing clip is ended and true is
 * returned. With edit it is stopped (isConnected); otherwise it is paused (pauseIfPlaying), so its
 * progress no longer moves a time bar being dragged. Each logs the end of play once.
 */
public final class DisplayContract {

    public static boolean checkEditable(EventListPresenter presenter, boolean edit) {
        return edit ? presenter.isConnected() : presenter.pauseIfPlaying();
    }
}
