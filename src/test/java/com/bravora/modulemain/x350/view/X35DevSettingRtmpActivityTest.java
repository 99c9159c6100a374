package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingEditBinding;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera's RTMP page, as its advanced settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingRtmpActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start().setOption("CapabilitySet", "Rtmp", true).setOption("ModeSetting", "Rtmp", false)
                .setOption("ModeSetting", "RtmpAddress", "").setOption("ModeSetting", "RtmpClarity", 1);
        SettingsCamera.signIn("rtmp@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** The list page's row of this tag, laid out. */
    static View row(X35DevSettingCommonListActivity<?> page, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        return list.findViewHolderForAdapterPosition(page.adapter.getHeaderLayoutCount()
                + page.viewModel.indexOfItem(page.viewModel.findItemByTag(tag))).itemView;
    }

    @Test
    public void anAddressAndAClaritySavedReachTheCameraAndABlankAddressDoesNot() {
        X35DevSettingRtmpActivity page = Robolectric.buildActivity(X35DevSettingRtmpActivity.class,
                SettingsCamera.intent(X35DevSettingRtmpActivity.class)).setup().get();
        TestCloud.await(() -> page.viewModel.findItemByTag("adv_setting_rtmp_setting") != null);
        X35DevSettingFramesActivityTest.switchIn(row(page, "adv_setting_rtmp_setting")).performClick();

        // Switched on with no address: the view model refuses it and nothing is sent.
        page.binding.titleBar.rightTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, camera.getOption("ModeSetting", "Rtmp"));

        X35MainItemDeviceSettingEditBinding address = DataBindingUtil.getBinding(row(page, "rtmp_address"));
        address.editText.setText("rtmp://live.example.com/app/porch");
        row(page, "clarity_setting").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The panel's first option is HD, clarity 0.
        ((RecyclerView) panel.findViewById(R.id.Qu)).getChildAt(0).performClick();
        page.binding.titleBar.rightTextView.performClick();
        TestCloud.await(page::isFinishing);

        assertEquals(true, camera.getOption("ModeSetting", "Rtmp"));
        assertEquals("rtmp://live.example.com/app/porch", camera.getOption("ModeSetting", "RtmpAddress"));
        assertEquals(0, camera.getOption("ModeSetting", "RtmpClarity"));
    }
}
