package com.bradelor.moduleperson.activity.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.PersonCloud;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.mvpdisplay.TestCameras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/** A recording of the album played by a finger: the player's play/pause key and its centre play key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumRecordingFingerTest {

    @Before
    public void setUp() throws Exception {
        PersonCloud.startApp();
    }

    @After
    public void tearDown() {
        PersonCloud.stop();
    }

    @Test
    public void aRecordingPlaysPausesByTheBarsKeyAndPlaysAgainByTheCentreKey() throws Exception {
        File clip = new File(FileUtils.getVideoPath("JA20000321_2000.mp4"));
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[4096]);
        // The host's part: the clip is a 4 s source the media player plays, and the system creates the video surface.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        NativeResourcesActivity02 album = Robolectric.buildActivity(NativeResourcesActivity02.class).setup().get();
        RecyclerView list = album.findViewById(R.id.native_resources_rv);
        TestCameras.idleFor(100);
        TestCameras.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.I5));
        Intent opened = shadowOf(album).getNextStartedActivity();
        NativePlayActivity player = Robolectric.buildActivity(NativePlayActivity.class, opened).setup().get();
        SurfaceView surface = player.findViewById(R.id.texture_video_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The page shows its bars after 500 ms, sliding in for 500 ms.
        TestCameras.idleFor(1100);
        ImageView centre = player.findViewById(R.id.btn_play_bar);
        assertFalse("the recording plays", centre.isShown());

        TestCameras.tap(player.findViewById(R.id.iv_operate_bar));
        assertTrue("paused, the centre play key shows", centre.isShown());
        assertNotNull(centre.getDrawable());
        TestCameras.tap(centre);
        assertFalse("it plays again", centre.isShown());
    }
}
