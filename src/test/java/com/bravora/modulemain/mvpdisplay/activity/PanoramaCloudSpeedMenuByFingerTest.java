package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.presenter.CloudPlaybackPresenterTest;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The playback page of CommonDisplayActivityV3 for a panorama camera (JAF serial) with a cloud
 * trial: on its cloud tab the speed key (93) opens the speed menu, whose background is the
 * nine-patch mipmap x4 (EventControlFragment.showFunctionMenu reads its chunk, which the native
 * graphics check as a device does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanoramaCloudSpeedMenuByFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theCloudTabsSpeedKeyOpensTheSpeedMenuAndTheFastSpeedPickedIsTheKeys() throws Exception {
        TestCloud.appStart(null);
        TestCameras.signInWithCamera("speed48@example.com", "JA20000096", "Hall", 1, "[5]");
        CloudPlaybackPresenterTest.takeTrialWithTwoRecordingsToday("JA20000096");
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid("JA20000096");
        camera.getInfo().setSerial_id("JAF20000096");
        TestCameras.makeReachable(camera);
        // As the row's playback key opens it (startDisplay's panorama path, from 5).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonDisplayActivityV3.class);
        intent.putExtra("uid_key", camera.getUID());
        intent.putExtra("from", 5);
        CommonDisplayActivityV3 page = Robolectric.buildActivity(CommonDisplayActivityV3.class, intent).setup().get();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(1000);

        ViewGroup tabs = page.findViewById(R.id.md_event_control_fragment_mPlaybackRecordTypeRg);
        TestCameras.tap(tabs.getChildAt(1));
        RecyclerView row = page.findViewById(R.id.md_event_control_fragment_mDisplayFunctionControlRv);
        List<FunctionViewInfo> keys = ((DisplayFunctionRecyclerAdapter) row.getAdapter()).getFunctionInfos();
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return keys.size() == 5 && keys.get(4).getKey() == 93 && row.getChildCount() == 5;
        });
        TestCameras.tap(row.getChildAt(4));

        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the speed menu shows", menu != null && menu.isShowing());
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(1);
        View fast = items.getChildAt(1);
        assertEquals(page.getString(ResourceIds.wo), ((TextView) fast).getText().toString());
        TestCameras.tap(fast);
        assertEquals("the key says the speed picked", page.getString(ResourceIds.wo), keys.get(4).getCurrentContentStr());
    }
}
