package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.jagles.standin.StandInCamera;
import com.bravora.commonutils.weight.JAGridView;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Where a camera's motion detection looks: the area marked over its picture reaches the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDetectCordonAreaActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aFingersDragMarksTheAreaAtTheCamera() throws Exception {
        // Three rows of four columns, the right half watched.
        StandInCamera camera = SettingsCamera.start()
                .setOption("ModeSetting", "CordonMode", "region")
                .setOption("SystemOperation", "CordonRegionSize", new JSONArray("[3,4]"))
                .setOption("SystemOperation", "CordonRegion", new JSONArray("[3,3,3]"));
        SettingsCamera.signIn("area@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingDetectCordonAreaActivity page = Robolectric.buildActivity(X35DevSettingDetectCordonAreaActivity.class,
                SettingsCamera.intent(X35DevSettingDetectCordonAreaActivity.class)).setup().get();
        TestCameras.idleFor(500);

        // A finger from the top left cell to the bottom of the second column marks the left half.
        View grid = gridIn(page.getWindow().getDecorView());
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float cell = grid.getWidth() / 4f;
        float rowHeight = grid.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        View root = grid.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + cell / 2, at[1] + rowHeight / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + cell * 1.5f, at[1] + rowHeight * 2.5f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, at[0] + cell * 1.5f, at[1] + rowHeight * 2.5f, 0));
        page.onBackPressed();
        TestCloud.await(page::isFinishing);

        assertEquals("[15,15,15]", new JSONArray(String.valueOf(camera.getOption("SystemOperation", "CordonRegion"))).toString());
        // As the page reads it when opened again.
        assertEquals(Arrays.asList(15L, 15L, 15L), page.viewModel.getRegionIds());
        assertEquals("region", camera.getOption("ModeSetting", "CordonMode"));
    }

    @Test
    public void aGridMeasuredBeforeItsCountsAreSetHasItsDefaultCells() {
        JAGridView grid = new JAGridView(RuntimeEnvironment.getApplication(), null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));

        assertEquals(8 * 6, grid.getGridItem().size());
    }

    @Test
    public void aGridSetToFourByThreeAfterItIsLaidOutMarksTheCellsUnderTheFinger() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JAGridView grid = new JAGridView(host, null);
        host.setContentView(grid, new ViewGroup.LayoutParams(240, 180));
        TestCameras.idleFor(100);
        grid.setGridNumX(4);
        grid.setGridNumY(3);
        TestCameras.idleFor(100);

        // A finger from the top left cell to the second column of the last row.
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View root = grid.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 30, at[1] + 30, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, at[0] + 90, at[1] + 150, 0));
        StringBuilder marks = new StringBuilder();
        for (JAGridView.GridItem item : grid.getGridItem()) {
            marks.append(item.getState() == JAGridView.GridItem.TOUCHED_GRID ? 'X' : '.');
        }
        assertEquals("XX..XX..XX..", marks.toString());
    }

    private static JAGridView gridIn(View view) {
        if (view instanceof JAGridView) {
            return (JAGridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            JAGridView found = gridIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
