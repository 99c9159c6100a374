package com.bravora.modulemain.mvpdisplay;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.jagles.JaglesConfig;
import com.app.jagles.player.PlayerView;
import com.app.jagles.standin.StandInCameras;
import com.app.jagles.video.GLVideoRender;
import com.bravora.modulemain.alertmessage.PushAlertMessageDisplayActivity;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.listener.ZoomListener;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.commonutils.cache.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Puts cameras on a signed-in account of the cloud stand-in and loads them into the device list,
 * as the home screen does.
 */
public final class TestCameras {

    private TestCameras() {
    }

    public static DeviceWrapper signInWithCamera(String account, String uid, String name) throws Exception {
        return signInWithCamera(account, uid, name, 1, "");
    }

    /** The same with a camera of several channels and the capabilities its cloud record carries. */
    public static DeviceWrapper signInWithCamera(String account, String uid, String name, int channels,
                                                 String capabilities) throws Exception {
        String token = TestCloud.register(account, "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName(account);
        TestCloud.addDevice(token, uid, name, channels, capabilities);
        DeviceManager.getInstance().reset();
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                if (!fromCache) {
                    loaded.set(true);
                }
            }
        });
        TestCloud.await(loaded::get);
        return DeviceManager.getInstance().findDeviceByUid(uid);
    }

    /**
     * Puts the camera on the network: the device-layer stand-in answers for its id with the
     * password the account holds for it.
     */
    public static void makeReachable(DeviceWrapper camera) {
        JaglesConfig.setSslEnabled(RuntimeEnvironment.getApplication(), false);
        String password = camera.getInfo().getDevice_password();
        StandInCameras.add(camera.getUID(), password == null ? "" : password);
    }

    /**
     * The page's picture comes up: the renderer's first zoom-out, as the GL renderer reports it.
     * Returns the live player the page bound to its surface.
     */
    public static DevicePlayer pictureReady(DeviceWrapper camera, View surface) {
        DevicePlayer player = (DevicePlayer) camera.getDevice().getPlayers(surface.hashCode()).get(0);
        zoomedOut((PlayerView) player.getSurfaceController());
        return player;
    }

    /** The renderer's zoom-out report at 1x (its stand-in reports from scaleTo only a scale that changes). */
    public static void zoomedOut(PlayerView view) {
        try {
            Field field = GLVideoRender.class.getDeclaredField("surfaceCallback");
            field.setAccessible(true);
            ((ZoomListener) field.get(view.renderer)).onZoomOut(0, 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The push screen's intent for a tapped push of the camera's alarm (channel 0) of that time. */
    public static Intent tappedPush(String uid, String type, long time) {
        AlertMessageInfo alarm = new AlertMessageInfo();
        alarm.setEseeid(uid);
        alarm.setTime(time);
        alarm.setDev_time(time);
        alarm.setChannel(0);
        alarm.setType(type);
        return new Intent(RuntimeEnvironment.getApplication(), PushAlertMessageDisplayActivity.class)
                .putExtra("uid_key", uid).putExtra("channel", 0).putExtra("extra", alarm);
    }

    /** Lets the connector's answers (posted to the main thread) arrive. */
    public static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Waits in real time, the main looper's clock moving along, until the live page shows the key laid
     * out and on: the page's live answers come from the connector in real time.
     */
    public static void awaitKey(View key) {
        TestCloud.await(() -> {
            idleFor(20);
            return key.isShown() && key.isEnabled() && key.getWidth() > 0;
        });
    }

    /** A finger's tap at the view's centre, dispatched from the window as a touch comes. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleFor(100);
    }
}
