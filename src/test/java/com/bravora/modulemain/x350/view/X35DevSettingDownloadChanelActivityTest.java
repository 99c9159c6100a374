package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A gateway's card download by channel, as its storage page's video file row opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDownloadChanelActivityTest {

    /**
     * The view model starts the download page through its application. AndroidViewModelFactory
     * keeps the first application it was asked for (one per process on a phone, one per test
     * here), so it is made afresh for this test's application.
     */
    @Before
    public void freshViewModelFactory() throws Exception {
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** A three-channel gateway on the account whose card has recorded the given number of channels. */
    private static X35DevSettingDownloadChanelActivity open(int recordedChannels) throws Exception {
        SettingsCamera.start().setOption("RecordManager", "RecordChannelCount", recordedChannels);
        String token = TestCloud.register("hub@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        TestCloud.addDevice(token, SettingsCamera.UID, "Hub", 3, "");
        DeviceWrapper hub = SettingsCamera.reloadDevices();
        hub.getDevice().connect(0);
        TestCloud.await(() -> hub.getDevice().isChannelConnected(0));
        hub.getDevice().getOptions().newGetBuilder().withAuth().requestRecordConfig().commit();
        TestCloud.await(() -> hub.getDevice().getOptions().getRecordChannelCount() == recordedChannels);
        // As X35DevSettingStorageVM.openVideoDownload builds it for a gateway.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), X35DevSettingDownloadChanelActivity.class)
                .putExtra("key_download_type", 1).putExtra("uid_key", SettingsCamera.UID).putExtra("channel", 0)
                .putExtra("key_select_info_time", System.currentTimeMillis()).putExtra("from", 2);
        X35DevSettingDownloadChanelActivity page = Robolectric.buildActivity(X35DevSettingDownloadChanelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void aFingerOnAChannelOpensTheCardDownloadOfThatChannel() throws Exception {
        RecyclerView list = open(3).binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        // The title row, then channels 0, 1 and 2.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TFCardVideoDownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(2, download.getIntExtra("channel", -1));
    }

    @Test
    public void aGatewayWithNoRecordedChannelSaysSo() throws Exception {
        X35DevSettingDownloadChanelActivity page = open(0);

        assertEquals(page.getString(ResourceIds.noDownloadChannel), ShadowToast.getTextOfLatestToast());
    }
}
