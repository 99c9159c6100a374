package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.R;
import com.dalvafen.modulelogin.TestCloud;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-by-IP page by a finger: its rows (IP, port, name, user, password) are typed after a tap on
 * each field, and a tap on the complete key adds the camera to the account's private store and
 * returns to the home list; the same address added again is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AddByIpFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void typedRowsAndCompleteAddTheCamera() throws Exception {
        String token = TestCloud.register("ip34h@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("ip34h@example.com");
        AddIPDeviceV3Activity page = typedAndCompleted("192.168.1.64", "10000", "Porch");
        idleUntil(page::isFinishing);
        Intent home = shadowOf(page).getNextStartedActivity();
        assertTrue(home.getBooleanExtra("result", false));
        String store = TestCloud.post("/user/privateStore", "method", "get", "access_token", token).toString();
        assertTrue(store, store.contains("192.168.1.64") && store.contains("Porch"));
    }

    @Test
    public void theSameAddressAddedAgainIsRefused() throws Exception {
        String token = TestCloud.register("ip42d@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("ip42d@example.com");
        AddIPDeviceV3Activity first = typedAndCompleted("192.168.1.64", "10000", "Porch");
        idleUntil(first::isFinishing);
        assertTrue(first.isFinishing());

        // IpDuplicateCheckTask finds the address and port in the account's private store (-13).
        AddIPDeviceV3Activity again = typedAndCompleted("192.168.1.64", "10000", "Porch again");
        String exists = again.getString(R.string.ip_device_exists);
        idleUntil(() -> again.isFinishing() || exists.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the page stays for another address", again.isFinishing());
        assertEquals(again.getString(R.string.ip_device_exists), ShadowToast.getTextOfLatestToast());
        String store = TestCloud.post("/user/privateStore", "method", "get", "access_token", token).toString();
        assertFalse(store, store.contains("Porch again"));
    }

    /** A new add-by-IP page: a finger on each field, the address, port and name typed, then complete. */
    private static AddIPDeviceV3Activity typedAndCompleted(String ip, String port, String name) throws Exception {
        AddIPDeviceV3Activity page = Robolectric.buildActivity(AddIPDeviceV3Activity.class).setup().get();
        RecyclerView rows = page.findViewById(R.id.rv_device_item_add);
        String[] typed = {ip, port, name, "admin", "abc123"};
        for (int k = 0; k < typed.length; k++) {
            EditText field = rows.getLayoutManager().findViewByPosition(k).findViewById(R.id.d1);
            assertEquals(field, tap(field));
            field.setText(typed[k]);
        }

        assertEquals(R.id.tv_complete_device_add, tap(page.findViewById(R.id.tv_complete_device_add)).getId());
        return page;
    }

    /** The add steps answer on other threads and on timers of the main looper. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A finger's tap at the view's centre through the window; returns the view under it. */
    private static View tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        View under = under(root, x, y);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return under;
    }

    private static View under(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int k = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() - 1 : -1; k >= 0; k--) {
            View h = under(((android.view.ViewGroup) v).getChildAt(k), x, y);
            if (h != null) {
                return h;
            }
        }
        return v.isClickable() ? v : null;
    }
}
