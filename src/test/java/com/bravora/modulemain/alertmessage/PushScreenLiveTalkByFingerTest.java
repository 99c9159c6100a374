package com.bravora.modulemain.alertmessage;

import static com.bravora.modulemain.mvpdisplay.TestCameras.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.app.jagles.player.PlayerView;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;

/** The push screen of a fresh motion alarm goes live: talk and snapshot by a finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushScreenLiveTalkByFingerTest {

    private ActivityController<PushAlertMessageDisplayActivity> controller;
    private PlayerView picture;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        TestCloud.stop();
        ShadowChoreographer.setPaused(false);
    }

    /** A tapped push of the camera's motion alarm of 3 s ago, its live picture up. */
    private PushAlertMessageDisplayActivity liveUp(String account, String uid) throws Exception {
        TestCloud.start();
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Porch");
        TestCameras.makeReachable(camera);
        long time = System.currentTimeMillis() / 1000L - 3;
        Intent intent = TestCameras.tappedPush(uid, "motion", time);
        controller = Robolectric.buildActivity(PushAlertMessageDisplayActivity.class, intent).setup();
        TestCameras.idleFor(2000);
        PushAlertMessageDisplayActivity page = controller.get();
        picture = (PlayerView) TestCameras.pictureReady(camera, page.findViewById(R.id.mDisplay)).getSurfaceController();
        TestCameras.idleFor(1000);
        // The live keys shown (switchDisplayMode) and on as the stream starts (onPlaybackResult), and a frame at the
        // player: all on answers that come in real time.
        TestCameras.awaitKey(page.findViewById(R.id.fl_screen_shot));
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return picture.getVideoSize(0) != null;
        });
        return page;
    }

    @Test
    public void aFingerPicksTheOtherDefinitionAndTheMenuMarksIt() throws Exception {
        PushAlertMessageDisplayActivity page = liveUp("pushdef38@example.com", "JA38000071");
        int marked = page.getResources().getColor(R.color.B);
        String other = page.getString(ResourceIds.Fv);

        tap(page.findViewById(R.id.btn_live_definition_icon));
        Field field = PushAlertMessageDisplayActivity.class.getDeclaredField("definitionPopup");
        field.setAccessible(true);
        PopupWindow menu = (PopupWindow) field.get(page);
        assertTrue("the definition menu opens", menu.isShowing());
        TextView picked = item(menu.getContentView(), other);
        assertTrue("the live stream's definition is not the other one", picked.getCurrentTextColor() != marked);
        tap(picked);
        TestCameras.idleFor(500);
        assertFalse(menu.isShowing());

        // Opened again, the menu marks the definition the live stream now has (getDefinition).
        tap(page.findViewById(R.id.btn_live_definition_icon));
        assertEquals("the picked definition is the stream's", marked, item(menu.getContentView(), other).getCurrentTextColor());
    }

    @Test
    public void aFingerOnTheStretchKeyStretchesThePictureAndBack() throws Exception {
        PushAlertMessageDisplayActivity page = liveUp("pushfit38@example.com", "JA38000072");
        boolean kept = picture.isSupported(0);
        // The key asks the alarm presenter toggleStretching: the picture drops or keeps its aspect.
        tap(page.findViewById(R.id.mStretching_iv));
        assertEquals(!kept, picture.isSupported(0));
        tap(page.findViewById(R.id.mStretching_iv));
        assertEquals(kept, picture.isSupported(0));
    }

    private static TextView item(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = item(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFingerCallsTheCameraTalksWhileHoldingAndHangsUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The phone's microphone hears a voice, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(size / 16);
                for (int i = 0; i + 1 < size; i += 2) {
                    data[offset + i] = (byte) (i * 7);
                }
                return size;
            }
        });
        PushAlertMessageDisplayActivity page = liveUp("pushtalk@example.com", "JA30000041");
        StandInCamera camera = StandInCameras.get("JA30000041");
        // The live stream started (startLive, bound to the display by setFloatMode): the keys are on.
        View talk = page.findViewById(R.id.fl_start_talk);
        assertTrue("the live picture plays and enables talk", talk.isEnabled());
        // The talk wave pulses without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);

        tap(talk);
        TestCameras.idleFor(1000);
        assertTrue("the talk key calls the camera", camera.isTalking(0));
        // The hold key shows with the call (showTalkingUi); it is pressed once laid out.
        View hold = page.findViewById(R.id.iv_talking);
        TestCameras.awaitKey(hold);
        press(hold, MotionEvent.ACTION_DOWN);
        TestCloud.await(() -> camera.getTalkBytes() > 0);
        press(hold, MotionEvent.ACTION_UP);
        TestCameras.idleFor(100);
        SystemClock.sleep(100);
        long sent = camera.getTalkBytes();
        SystemClock.sleep(300);
        assertEquals("lifted, the microphone no longer goes out", sent, camera.getTalkBytes());

        tap(page.findViewById(R.id.fl_hand_up));
        TestCameras.idleFor(1000);
        assertFalse("hanging up ends the call", camera.isTalking(0));
    }

    @Test
    public void aFingerOnTheLiveSnapshotKeySavesThePictureAndShowsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 51200, 25600, 25600);
        PushAlertMessageDisplayActivity page = liveUp("pushshot@example.com", "JA30000042");

        tap(page.findViewById(R.id.fl_screen_shot));
        TestCameras.idleFor(1000);
        String[] saved = new File(FileUtils.getImagePath("")).list();
        assertEquals(1, saved == null ? 0 : saved.length);
        assertTrue("the screen shows the picture taken", page.findViewById(R.id.mDisplayScreenshot_snv).isShown());
    }

    @Test
    public void aFingerOnTheRecordKeyWithoutStorageLeavesTheRecordMarkOff() throws Exception {
        PushAlertMessageDisplayActivity page = liveUp("pushrec100@example.com", "JA38000074");

        // No storage permission: the app asks for it and no recording starts.
        tap(page.findViewById(R.id.fl_video_record));
        TestCameras.idleFor(500);
        assertFalse("no recording, no record mark", ((CheckBox) page.findViewById(R.id.mRecord_cb)).isChecked());
    }

    private static void press(View view, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
    }
}
