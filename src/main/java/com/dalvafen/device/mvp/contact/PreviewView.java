/*
 * Callbacks from the preview presenter into its view: player readiness, which starts playback, and
 * moving on to channel naming.
 */
package com.dalvafen.device.mvp.contact;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.player.PlayerController;
import com.bravora.commonutils.mvpbase.MvpView;

public interface PreviewView extends MvpView {

    void onPlayerReady(@NonNull PlayerController controller);

    void navigateToChannelNames();
}
