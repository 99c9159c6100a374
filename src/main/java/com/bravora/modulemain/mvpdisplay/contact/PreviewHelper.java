/*
 * Static helpers that each take a ContactPlaybackContract.PlaybackView; all four methods have
 * empty bodies, so a call leaves the view unchanged.
 */
package com.bravora.modulemain.mvpdisplay.contact;

public final class PreviewHelper {

    public static void setPreviewEnabled(ContactPlaybackContract.PlaybackView playback, boolean isEnabled) {
    }

    public static void updateCoordinates(ContactPlaybackContract.PlaybackView playback, double x, double y) {
    }

    public static void clearPreview(ContactPlaybackContract.PlaybackView playback) {
    }

    public static void setPreviewVisible(ContactPlaybackContract.PlaybackView playback, boolean isVisible) {
    }

}
