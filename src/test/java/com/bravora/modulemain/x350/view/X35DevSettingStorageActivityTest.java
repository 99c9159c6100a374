package com.bravora.modulemain.x350.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogSpaceDetailBinding;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Formatting a camera's memory card from its storage settings.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingStorageActivityTest {

    private StandInCamera camera;
    private ActivityController<X35DevSettingStorageActivity> controller;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start();
        SettingsCamera.signIn("card@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            // Ends the page's card-state polling.
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void theFormatCommandReachesTheCamera() {
        controller = Robolectric.buildActivity(X35DevSettingStorageActivity.class,
                SettingsCamera.intent(X35DevSettingStorageActivity.class)).setup();
        X35DevSettingStorageActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // What the format dialog's confirm does.
        page.viewModel.startStorageFormat(false, true);
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("TfcardManager", "Format")));
    }

    @Test
    public void aCardInExceptionIsRepairedFromItsSpaceSheet() {
        camera.setOption("ModeSetting", "TFCardStatus", "exception").setOption("ModeSetting", "StorageStatus", "exception");
        DeviceOptions options = SettingsCamera.reloadDevices().getDevice().getOptions();
        options.newGetBuilder().withAuth().requestAll().commit();
        TestCloud.await(() -> "exception".equals(options.getTFCardStatus()));
        controller = Robolectric.buildActivity(X35DevSettingStorageActivity.class,
                SettingsCamera.intent(X35DevSettingStorageActivity.class)).setup();
        X35DevSettingStorageActivity page = controller.get();
        TestCloud.await(() -> page.viewModel.findItemByTag("storage_setting_item_native_storage_space") != null);
        RecyclerView list = page.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(page.viewModel.indexOfItem(page.viewModel.findItemByTag("storage_setting_item_native_storage_space"))
                + page.adapter.getHeaderLayoutCount()).itemView.performClick();

        // The sheet's error area asks to repair; its confirm sends the card's format.
        DataBindingUtil.<X35MainDialogSpaceDetailBinding>findBinding(ShadowDialog.getLatestDialog().findViewById(R.id.size_text)).errorLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("TfcardManager", "Format")));
    }

    @Test
    public void theFormatRowAsksAndItsConfirmFormats() {
        camera.setOption("ModeSetting", "TFCardStatus", "ok").setOption("ModeSetting", "StorageStatus", "ok");
        SettingsCamera.reloadDevices();
        controller = Robolectric.buildActivity(X35DevSettingStorageActivity.class,
                SettingsCamera.intent(X35DevSettingStorageActivity.class).putExtra("from", 23)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Opened with from 23, the page asks at once; the dialog's message sits in its content frame.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_confirm).performClick();
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("TfcardManager", "Format")));
    }
}
