/*
 * Hosts a SurfaceView and a MediaPlayer, with the activity registered as the surface holder's
 * callback and as the player's completion, error, info, prepared, seek-complete and video-size
 * listener. onCreate sets the layout, binds views, then runs initPlayer, and onDestroy releases
 * the player. Every callback body is empty, so nothing here starts playback or reacts to player or
 * surface events.
 */
package com.app.jagles.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.app.jagles.R;
import com.app.jagles.activity.base.BaseActivity;

public class SurfaceViewActivity extends BaseActivity implements
		SurfaceHolder.Callback ,MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {

	SurfaceView surfaceView;

	private SurfaceHolder surfaceHolder;
	private MediaPlayer mediaPlayer;

	private void initPlayer(){
		// surfaceView must already be non-null here; the callback is added to the holder, which
		// keeps it across each surface create, change and destroy.
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// One player per activity instance; released in onDestroy.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
		// Binding runs before initPlayer so that any bound view fields are set when initPlayer
		// reads surfaceView.
		ButterKnife.bind(this);

		initPlayer();
	}

	@Override
	protected void onDestroy() {
		// Releasing frees the player's native resources; nulling the field lets a repeated call
		// skip the release, and the release happens before super.onDestroy.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false reports the error as unhandled, which makes MediaPlayer go on to call
		// onCompletion.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
