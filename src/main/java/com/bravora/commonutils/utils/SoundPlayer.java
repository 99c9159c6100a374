package com.bravora.commonutils.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound (a raw resource) once.
 */
public class SoundPlayer {

    public static void play(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
