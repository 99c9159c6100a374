package com.bravora.modulemain.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.PresetAdapter;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.pojo.PresetItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main module's dialogs whose layout names another module's classes use too (l, C, r): each
 * shows its own keys, and a finger's tap at a key's centre does the key's job. Also the action
 * menu's two items, and the module's dialogs built on a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleOwnDialogsTest {

    private Activity activity;
    private DeviceWrapper camera;

    @Before
    public void signIn() throws Exception {
        TestCloud.start();
        camera = TestCameras.signInWithCamera("dialogs.h33a@example.com", "JA33A00011", "Hallway");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theFourGDeviceDialogOpensAndItsConfirmKeyClosesIt() {
        LteDeviceDialog dialog = new LteDeviceDialog(activity, camera);
        TestCameras.idleFor(200);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_title).getVisibility());

        TestCameras.tap(dialog.findViewById(R.id.dialog_confirm));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theUserInfoDialogShowsTheCameraAndItsConfirmKeyReachesTheListener() {
        List<View> confirmed = new ArrayList<>();
        UserInfoDialog dialog = new UserInfoDialog(activity, camera, false);
        dialog.setListener(confirmed::add);
        dialog.show();
        TestCameras.idleFor(200);
        assertEquals("Hallway", ((TextView) dialog.findViewById(R.id.W1)).getText().toString());

        TestCameras.tap(dialog.findViewById(R.id.z1));
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSingleKeyConfirmDialogsKeyReachesTheListener() {
        List<View> confirmed = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setSingleButton(true);
        dialog.show();
        dialog.setTitle("Talk is busy");
        dialog.setListener(confirmed::add);
        TestCameras.idleFor(200);

        TestCameras.tap(dialog.findViewById(R.id.dialog_confirm));
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.E5).getVisibility() != View.VISIBLE);
    }

    @Test
    public void theOfflineHelpSheetsSignalKeyOpensTheBatteryCamerasSignalDialog() {
        // A battery camera's serial (DeviceWrapper.isBatteryDev), which the cloud stand-in's record does not carry.
        camera.getInfo().setSerial_id("JAB33A00011");
        X35DevOfflineHelpDialog sheet = new X35DevOfflineHelpDialog(activity).setDevice(camera);
        TestCameras.idleFor(200);

        TestCameras.tap(sheet.findViewById(R.id.Fz));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof X35BatterySignalDialog && d.isShowing()));
    }

    @Test
    public void theOfflineHelpSheetsTitleRowShowsNoStepLabel() {
        X35DevOfflineHelpDialog sheet = new X35DevOfflineHelpDialog(activity).setDevice(camera);
        TestCameras.idleFor(200);

        RecyclerView rows = sheet.findViewById(R.id.Uu);
        assertFalse(rows.getChildAt(0).findViewById(R.id.Vz).isShown());
        assertEquals("1.", ((TextView) rows.getChildAt(1).findViewById(R.id.Vz)).getText().toString());
    }

    /** A 4G camera's sheet: its two rows of type 3 (layout g8) show no label of their own. */
    @Test
    public void aFourGCamerasOfflineHelpSheetShowsNoStrayLabel() throws Exception {
        DeviceWrapper gate = TestCameras.signInWithCamera("help4g.h96c@example.com", "JA96C00012", "Gate", 1, "[13]");
        X35DevOfflineHelpDialog sheet = new X35DevOfflineHelpDialog(activity).setDevice(gate);
        TestCameras.idleFor(200);

        RecyclerView rows = sheet.findViewById(R.id.Uu);
        assertFalse(rows.getChildAt(3).findViewById(R.id.Vz).isShown());
        assertFalse(rows.getChildAt(4).findViewById(R.id.Vz).isShown());
    }

    @Test
    public void aFingerOnAChannelCountReachesTheListener() {
        List<String> picked = new ArrayList<>();
        X35ChannelNumListDialog dialog = new X35ChannelNumListDialog(activity);
        dialog.setChannelSelectListener(picked::add);
        dialog.show();
        TestCameras.idleFor(200);

        RecyclerView rows = dialog.findViewById(R.id.jk);
        TestCameras.tap(rows.getChildAt(2));
        assertEquals(List.of("8"), picked);
    }

    @Test
    public void theActionMenusFirstItemRunsTheFirstActionAndItsSecondTheSecond() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        List<String> done = new ArrayList<>();
        for (int item : new int[] {R.id.w2, R.id.Sb}) {
            ActionMenuPopup menu = new ActionMenuPopup(activity, anchor);
            menu.setListener(new ActionMenuPopup.MenuActionListener() {
                @Override
                public void onFirstAction(View view) {
                    done.add("first");
                }

                @Override
                public void onSecondAction(View view) {
                    done.add("second");
                }
            });
            menu.showPopup();
            TestCameras.idleFor(200);
            TestCameras.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
        }
        assertEquals(List.of("first", "second"), done);
    }

    @Test
    public void theDialogsBuiltOnAScreenShowAndClose() {
        for (android.app.Dialog dialog : new android.app.Dialog[] {new TalkAnimationDialog(activity), new PresetDialog(activity),
                new ShareSettingTimePickerDialog(activity), new PresetPositionDialog(activity), new SelectLayoutDialog(activity),
                new UpdateFWDialog(activity), new WeekdaySettingDialog(activity)}) {
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.dismiss();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void thePresetDialogsNumberKeysSendTheirCommands() {
        PresetDialog dialog = new PresetDialog(activity);
        List<String> sent = new ArrayList<>();
        dialog.setCommandListener((command, value) -> sent.add(command + ":" + value));
        dialog.show();
        TestCameras.idleFor(200);
        ((TextView) dialog.findViewById(R.id.et_preset_num)).setText("5");
        TestCameras.tap(dialog.findViewById(R.id.tv_preset_convenient_call));
        TestCameras.tap(dialog.findViewById(R.id.tv_preset_convenient_del));
        assertEquals(List.of("30:5", "29:5"), sent);
        dialog.dismiss();
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void aTappedPresetOfThePresetDialogReachesItsItemListener() {
        PresetDialog dialog = new PresetDialog(activity);
        List<String> tapped = new ArrayList<>();
        dialog.setItemListener(new PresetAdapter.PresetItemListener() {
            @Override
            public void onItemClick(int position, PresetItemInfo info) {
                tapped.add(position + ":" + info.getPresetName());
            }
        });
        dialog.show();
        PresetItemInfo gate = new PresetItemInfo();
        gate.setPresetName("Gate");
        RecyclerView list = dialog.findViewById(R.id.jar_preset_list);
        ((PresetAdapter) list.getAdapter()).setData(new ArrayList<>(List.of(gate)));
        TestCameras.idleFor(200);
        TestCameras.tap(list.getLayoutManager().findViewByPosition(0));
        assertEquals(List.of("0:Gate"), tapped);
        dialog.dismiss();
    }

    @Test
    public void aPresetNumberTooLongForTheDialogSendsNothing() {
        PresetDialog dialog = new PresetDialog(activity);
        List<String> sent = new ArrayList<>();
        dialog.setCommandListener((command, value) -> sent.add(command + ":" + value));
        dialog.show();
        TestCameras.idleFor(200);
        ((TextView) dialog.findViewById(R.id.et_preset_num)).setText("12345678901");
        TestCameras.tap(dialog.findViewById(R.id.tv_preset_convenient_set));
        assertEquals(List.of(), sent);
        dialog.dismiss();
    }

    /** The scan dialog shown with a hint and closed: the next scan, with nothing found, is taken in. */
    @Test
    public void anEmptyScanAfterTheScanDialogClosedIsTakenIn() {
        androidx.fragment.app.FragmentActivity screen = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        DeviceScanDialogFragment scan = new DeviceScanDialogFragment();
        scan.setHintRes(R.string.SC);
        scan.show(screen.getSupportFragmentManager(), "DeviceScan");
        TestCameras.idleFor(200);
        scan.dismiss();
        TestCameras.idleFor(200);

        scan.setScanResults(new ArrayList<>());
        assertTrue(scan.isDismissed());
    }
}
