/*
 * Runs a settings screen for one device on top of DeviceSettingActivity. It loads device options
 * in two query stages, builds setting rows from what the device reports, and sends row taps to
 * list dialogs, router-started pages or device commands. reloadSettings starts the first stage,
 * queryDeviceOptions runs the second, and dataLoaded keeps a late or repeated callback from
 * rebuilding the rows. addExtraItems fills featureItems, securityItems, advancedItems and an
 * optional cloud section, and it starts a silent firmware check. Pages opened with a request code
 * report back through onActivityResult, which rereads deviceOptions and redraws the matching row,
 * so row fields, radioItems, workMode and cachedWorkMode are shared between building, clicks and
 * results.
 */
package com.bravora.modulemain.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chenenyu.router.Router;
import com.chenenyu.router.IRouter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SingleSettingActivityV2 extends DeviceSettingActivity {

    /**
     * Row objects kept after addExtraItems so that dialogs and onActivityResult can change their
     * text and notify the adapter through indexOf. Each one stays null when its feature was not
     * built for the device, which is why the result handlers check for null before touching it.
     */
    private SettingItemInfo motionItem, recordSwitchItem, linkedCheckItem, homeSetItem, installModeItem, frequencyItem;
    private SettingItemInfo storageItem, batchSwitchItem, dateFormatItem, talkModeItem, workModeItem;
    private SettingItemInfo firmwareItem, networkModeItem;
    private ListDialogFragment listDialog;
    /**
     * Raw work mode string read from deviceOptions in addExtraItems; getWorkMode turns it into the
     * number passed to WorkModeActivity.
     */
    private String workMode;
    /**
     * -1 means nothing is cached yet. Once getWorkMode or a request 24 result stores a value,
     * getWorkMode returns that value and no longer reads workMode.
     */
    private int cachedWorkMode = -1;

    /**
     * A resource id of -1 stands for no mode label and gives empty mode text, so the summary is
     * the battery text alone. Any other id is resolved with getResString and passed to
     * joinSummary.
     */
    private String buildSummaryWithRes(String battery, int modeTitleResId) {
        String modeTitle = modeTitleResId == -1 ? "" : getResString(modeTitleResId);
        return joinSummary(battery, modeTitle);
    }

    /**
     * Nulls become empty strings. If either side is empty the two are concatenated as they are, so
     * ("", "Normal") gives "Normal". If both sides are present the result is "80% - Normal", with
     * only the mode part trimmed. openWorkModeSetting searches for this same " - " separator.
     */
    private String joinSummary(String battery, String modeTitle) {
        String batteryText = battery == null ? "" : battery;
        String modeText = modeTitle == null ? "" : modeTitle;
        if (batteryText.isEmpty() || modeText.isEmpty()) {
            return batteryText + modeText;
        }
        return batteryText + " - " + modeText.trim();
    }

    /**
     * Turns the displayed talk mode label back into the value TalkModeActivity receives. Only text
     * equal to the TALK_MODE_CALL string gives "call"; anything else, including an empty label,
     * gives "intercom".
     */
    private String mapTalkMode(String talkModeText) {
        String callText = getResString(com.bravora.modulesrc.ResourceIds.TALK_MODE_CALL);
        return callText.equals(talkModeText) ? "call" : "intercom";
    }

    /**
     * Maps the mode string to a code: ultraLowPowerMode 0, lowPowerMode 1, normalMode 2,
     * autoLongAliveMode 3, and any other text falls back to 2. The first result is cached, so
     * "lowPowerMode" caches 1, and later calls return 1 until onActivityResult stores a different
     * value.
     */
    private int getWorkMode() {
        if (cachedWorkMode != -1) {
            return cachedWorkMode;
        }
        int workModeValue = 2;
        switch (workMode) {
            case "ultraLowPowerMode":
                workModeValue = 0;
                break;
            case "lowPowerMode":
                workModeValue = 1;
                break;
            case "autoLongAliveMode":
                workModeValue = 3;
                break;
            case "normalMode":
            default:
                workModeValue = 2;
                break;
        }
        cachedWorkMode = workModeValue;
        return workModeValue;
    }

    /**
     * Opens the cloud service page with the device UID and channel 0. onCloudClick reaches it when
     * the cloud status is 0 or above.
     */
    private void openCloudService() {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2");
        request.with("uid_key", deviceWrapper.getUID());
        request.with("channel", 0);
        request.go(this);
    }

    /**
     * Opens the cloud store page with from 14. It is called only after checkCloudAndOpenStore gets
     * a true result.
     */
    private void openCloudStore() {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("from", 14);
        request.with("uid_key", deviceWrapper.getUID());
        request.with("channel", 0);
        request.go(this);
    }

    /**
     * While operationState is 3, the tap only shows the in-progress toast. Otherwise a cloud
     * status of 0 or more opens the service page directly. A negative status, for example -1, goes
     * through checkCloudAndOpenStore, and the store opens only if that check answers true.
     */
    private void onCloudClick() {
        if (operationState == 3) {
            SimpleToast.showText(this, getResString(com.bravora.modulesrc.ResourceIds.TIP_OPERATION_IN_PROGRESS));
        } else {
            boolean openCloudEnabled = deviceWrapper.getCloud().getCloudStatus() >= 0;
            if (openCloudEnabled) {
                openCloudService();
            } else {
                checkCloudAndOpenStore();
            }
        }
    }

    /**
     * Reuses the single listDialog. It clears the previous entries, adds the three date format
     * choices and preselects the device's current format so that it appears ticked.
     */
    private void showDateFormatDialog() {
        listDialog.clearItems();
        listDialog.addTitledItem(SettingTextUtils.getDateFormatText(this, "YYYYMMDD"),
                "YYYYMMDD");
        listDialog.addTitledItem(SettingTextUtils.getDateFormatText(this, "MMDDYYYY"),
                "MMDDYYYY");
        listDialog.addTitledItem(SettingTextUtils.getDateFormatText(this, "DDMMYYYY"),
                "DDMMYYYY");
        String dateFormat = deviceOptions.getDateFormat(true);
        listDialog.selectItem(dateFormat);
        // This listener replaces whatever an earlier dialog set. getTitle() is the format key, for
        // example "DDMMYYYY", which goes to settings and to the logger; the row text is then
        // rebuilt from the same key.
        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                String dateFormat = item.getTitle();
                settings.setDateFormat(dateFormat);
                logger.setDateFormat(dateFormat);

                dateFormatItem.setContent(
                        SettingTextUtils.getDateFormatText(SingleSettingActivityV2.this, dateFormat));
                // indexOf finds the row's current position at click time. Positions can shift when
                // toggleBatchItems inserts or removes the radio rows.
                settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(dateFormatItem));
            }
        });
        listDialog.show(getSupportFragmentManager(), "SingleSettingActivityV2");
    }

    /**
     * Opens the volume page with request code 21. The result branch for 21 holds only a comment
     * and redraws no row.
     */
    private void openAudioVolume() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.AudioVolumeActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.requestCode(21);
        request.go(this);
    }

    /**
     * Opens the Wi-Fi details page without a request code, so nothing comes back through
     * onActivityResult.
     */
    private void openWifiInfo() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.go(this);
    }

    /**
     * Offers the two placement keys, inside and outside, and preselects the device's current home
     * setting.
     */
    private void showHomeSetDialog() {
        listDialog.clearItems();
        listDialog.addTitledItem(SettingTextUtils.getPlacementText(this, "inside"),
                "inside");
        listDialog.addTitledItem(SettingTextUtils.getPlacementText(this, "outside"),
                "outside");
        String curHomeSet = deviceOptions.getHomeSet();
        listDialog.selectItem(curHomeSet);

        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                // A pick made while operationState is 3 is rejected with a toast, and nothing is
                // sent to the device.
                if (operationState == 3) {
                    SimpleToast.showText(SingleSettingActivityV2.this,
                            getResString(com.bravora.modulesrc.ResourceIds.TIP_OPERATION_IN_PROGRESS));
                    return;
                }

                // The row text is updated from the chosen key at once, before the device has
                // answered.
                final String curHomeSet = item.getTitle();
                homeSetItem.setContent(
                        SettingTextUtils.getPlacementText(SingleSettingActivityV2.this, curHomeSet));
                settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(homeSetItem));

                // previousState keeps the state to restore if the command fails. operationState 4
                // is held while the loading dialog is up.
                final int previousState = operationState;
                operationState = 4;
                loadingDialog.show();

                // Builds an authenticated, channel-scoped editor that carries only the home
                // setting and commits it. Both outcomes post their UI work to uiHandler.
                DeviceOptionEditor editor = deviceOptions.newEditor();
                editor.withAuth();
                editor.withChannel();
                editor.setHomeSet(curHomeSet);
                editor.setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance device, int responseCode, int code2, int msgId) {
                        // Response code 0 logs the new mode and finishes the whole activity. Any
                        // other code restores operationState and hides the loading dialog, leaving
                        // the screen open.
                        if (responseCode == 0) {
                            logger.setMode(curHomeSet);
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });
                        } else {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    operationState = previousState;
                                    loadingDialog.dismiss();
                                }
                            });
                        }
                    }
                });
                editor.commit();
            }
        });
        listDialog.show(getSupportFragmentManager(), "SingleSettingActivityV2");
    }

    /**
     * Passes the UID and from 2 in a Bundle to the LTE management page.
     */
    private void openLteManager() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getUID());
        bundle.putInt("from", 2);
        IRouter request = Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity");
        request.with(bundle);
        request.go(this);
    }

    /**
     * When videoSettingEnabled is true, tapping the motion row makes motion the active choice of
     * the motion/linked pair. Motion is switched on, linked recording is switched off, and the
     * linked row just below is unticked. The motion settings page then opens in every case.
     */
    private void handleMotionItem(SettingItemInfo item, int position) {
        if (videoSettingEnabled) {
            if (!deviceOptions.getMotionEnabled(true)) {
                settings.setMotionEnabled(true);
            }
            if (deviceOptions.getLinkedRecordEnabled(true)) {
                settings.setLinkedRecordEnabled(false);
                // Relies on addExtraItems placing the linked row directly after the motion row.
                // The title check keeps a different row at position + 1 from being unticked.
                List<SettingItemInfo> items = settingAdapter.getItems();
                SettingItemInfo linkedCheckItem = items.get(position + 1);
                if (linkedCheckItem.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.LINKED_RECORD))) {
                    linkedCheckItem.setCheckBoxEnable(false);
                    settingAdapter.notifyItemChanged(position + 1);
                }
            }
            if (!item.isCheckBoxEnable()) {
                item.setCheckBoxEnable(true);
                settingAdapter.notifyItemChanged(position);
            }
            // true selects index 0 of radioItems, the motion row, and unticks the other entry.
            updateRadioItems(true);
        }

        // Request code 14 makes onActivityResult redraw the motion row from getMotionEnabled(true)
        // on RESULT_OK.
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceMotionSettingManagerActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.requestCode(14);
        request.go(this);
    }

    /**
     * act_type 7 with request code 25. The result branch for 25 redraws extraInfo from the local
     * storage mode.
     */
    private void openInstallPositionSetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", 7);
        bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.requestCode(25);
        request.with(bundle);
        request.go(this);
    }

    /**
     * act_type 9 without a request code, so no row is redrawn on return.
     */
    private void openAutoRecordSetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("act_type", 9);
        request.go(this);
    }

    /**
     * Shows processingDialog if it exists, then asks the camera's options for fresh device info.
     */
    private void showLoadingAndRefresh() {
        if (null != processingDialog) {
            processingDialog.show();
        }
        device.getCamera(deviceId).getOptions().refreshDeviceInfo();
    }

    private void openPrivacyMask() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.PrivacyMaskActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.go(this);
    }

    /**
     * act_type 1 with request code 17. On RESULT_OK the local record row is redrawn from
     * getLocalRecordEnabled(true).
     */
    private void openLocalRecordSetting() {
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", 1);
        bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.requestCode(17);
        request.with(bundle);
        request.go(this);
    }

    /**
     * act_type 6 without a request code.
     */
    private void openDetectionSetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("act_type", 6);
        request.go(this);
    }

    /**
     * Shared by the TF card row and by the storage row that appears when the cloud section is
     * absent. It is blocked while operationState is 3 and otherwise opens with request code 12,
     * which onActivityResult here does not handle.
     */
    private void openTfCardSetting() {
        if (operationState == 3) {
            SimpleToast.showText(this, getResString(com.bravora.modulesrc.ResourceIds.TIP_OPERATION_IN_PROGRESS));
        } else {
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.TFCardSettingActivity");
            request.with("uid_key", deviceWrapper.getInfo().getEseeid());
            request.requestCode(12);
            request.go(this);
        }
    }

    /**
     * Mirror of handleMotionItem. Linked recording becomes the active choice, motion is switched
     * off, and the row just above is unticked if its title is the motion title.
     */
    private void handleLinkedItem(SettingItemInfo item, int position) {
        if (videoSettingEnabled) {
            if (!deviceOptions.getLinkedRecordEnabled(true)) {
                settings.setLinkedRecordEnabled(true);
            }
            if (deviceOptions.getMotionEnabled(true)) {
                settings.setMotionEnabled(false);
                List<SettingItemInfo> items = settingAdapter.getItems();
                SettingItemInfo linkedCheckItem = items.get(position - 1);
                if (linkedCheckItem.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.MOTION_DETECTION))) {
                    linkedCheckItem.setCheckBoxEnable(false);
                    settingAdapter.notifyItemChanged(position - 1);
                }
            }
            if (!item.isCheckBoxEnable()) {
                item.setCheckBoxEnable(true);
                settingAdapter.notifyItemChanged(position);
            }
            // false selects index 1 of radioItems, the linked row.
            updateRadioItems(false);
        }

        // act_type 4 with request code 20. On RESULT_OK that result redraws linkedCheckItem from
        // getLinkedRecordEnabled(true).
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("act_type", 4);
        request.requestCode(20);
        request.go(this);
    }

    /**
     * While operationState is 3 the tap only shows a toast. Otherwise pendingDialog is shown. If a
     * background check has already found new firmware (saving is true), the upgrade prompt opens
     * at once; if not, a foreground check runs and reports through showUpgradeResult.
     */
    private void onFirmwareItemClick() {
        if (operationState == 3) {
            SimpleToast.showText(this, getResString(com.bravora.modulesrc.ResourceIds.TIP_OPERATION_IN_PROGRESS));
        } else {
            pendingDialog.show();
            if (saving) {
                showUpgradeResult(true);
            } else {
                checkDeviceUpdate(false);
            }
        }
    }

    /**
     * Adds two icon entries keyed "indoor" and "outdoor" and preselects the placement reported by
     * deviceOptions.
     */
    private void showInstallModeDialog() {
        listDialog.clearItems();
        listDialog.addIconItemWithTitle("indoor", getResString(ResourceIds.INSTALL_MODE_INDOOR),
                getResString(ResourceIds.INSTALL_MODE_INDOOR));
        listDialog.addIconItemWithTitle("outdoor", getResString(ResourceIds.INSTALL_MODE_OUTDOOR),
                getResString(ResourceIds.INSTALL_MODE_OUTDOOR));

        String placement = deviceOptions.getInstallPlacement(true);
        listDialog.selectItem(placement);

        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                // The chosen title is stored as the placement whatever it is. The row label
                // changes only for the two known keys, so any other title leaves the old label in
                // place.
                String placement = item.getTitle();
                settings.setInstallPlacement(placement);

                if ("indoor".equals(placement)) {
                    installModeItem.setContent(getResString(ResourceIds.INSTALL_MODE_INDOOR));
                } else if ("outdoor".equals(placement)) {
                    installModeItem.setContent(getResString(ResourceIds.INSTALL_MODE_OUTDOOR));
                }
                settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(installModeItem));
            }
        });
        listDialog.show(getSupportFragmentManager(), "SingleSettingActivityV2");
    }

    private void openCoordinateAdjust() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.AdjustCoordinateActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.go(this);
    }

    private void openVideoOsdSetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceVideoOSDSettingActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.go(this);
    }

    /**
     * Each entry shows a label such as "50HZ" but carries the bare number. selectItem receives the
     * current frequency as a string, for example "50".
     */
    private void showFrequencyDialog() {
        listDialog.clearItems();
        listDialog.addTitledItem("50HZ", "50");
        listDialog.addTitledItem("60HZ", "60");
        listDialog.selectItem("" + deviceOptions.getPowerFrequency(true));
        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                // Picking the 60HZ entry yields "60". settings then gets the Integer 60, the row
                // shows "60HZ", and the logger records "60HZ".
                final String curFrequency = item.getTitle();
                settings.setPowerFrequency(Integer.valueOf(curFrequency));

                frequencyItem.setContent(curFrequency + "HZ");
                settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(frequencyItem));

                logger.setImageAcquisition(curFrequency + "HZ");
            }
        });
        listDialog.show(getSupportFragmentManager(), "SingleSettingActivityV2");
    }

    /**
     * act_type 5 without a request code.
     */
    private void openRecordQualitySetting() {
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
        request.with("act_type", 5);
        request.go(this);
    }

    /**
     * Shows or hides the radio pair (motion and linked rows) directly after batchSwitchItem, both
     * in featureItems and in the adapter's list. A list that does not contain batchSwitchItem gets
     * index -1 and is left untouched.
     */
    private void toggleBatchItems(boolean checked) {
        final List<SettingItemInfo> items = settingAdapter.getItems();
        int subStartIndex = (featureItems != null && !featureItems.isEmpty())
                ? featureItems.indexOf(batchSwitchItem) : -1;
        int sourceStartIndex = items.indexOf(batchSwitchItem);
        // Removal path. The radio rows sit together right after the switch, so each row removed is
        // at sourceStartIndex + 1 at the moment it goes. With the switch at 5 and the rows at 6
        // and 7, both removals notify position 6.
        if (!checked) {
            // 删除操作
            SettingItemInfo item;
            for (int i = 1; i < radioItems.size() + 1; i++) {
                item = radioItems.get(i - 1);
                if (subStartIndex > -1) {
                    if (featureItems != null) {
                        featureItems.remove(item);
                    }
                }
                if (sourceStartIndex > -1) {
                    if (items.remove(item)) {
                        settingAdapter.notifyItemRemoved(sourceStartIndex + 1);
                    }
                }
            }
        } else {
            // 插入操作
            SettingItemInfo item;
            // Insertion path. Radio item i goes to start + i + 1, so a switch at 5 gives positions
            // 6 and 7. The contains checks keep a row from being added twice when the switch is
            // turned on again.
            for (int i = 0; i < radioItems.size(); i++) {
                item = radioItems.get(i);
                if (subStartIndex > -1) {
                    if (featureItems != null && !featureItems.contains(item)) {
                        featureItems.add(subStartIndex + i + 1, item);
                    }
                }
                if (sourceStartIndex > -1) {
                    if (!items.contains(item)) {
                        items.add(sourceStartIndex + i + 1, item);
                        settingAdapter.notifyItemInserted(sourceStartIndex + i + 1);
                    }
                }
            }
        }
    }

    /**
     * Sends the numeric mode from getWorkMode and the device ID to WorkModeActivity with request
     * code 24. The chosen mode comes back as the work_mode extra.
     */
    private void openWorkModeSetting() {
        String curContent = workModeItem.getContent().toString();
        int idx = curContent.indexOf(" - ");
        String curWorkModeStr = (idx != -1) ? curContent.substring(idx + 3) : curContent;

        Bundle bundle = new Bundle();
        bundle.putInt("work_mode", getWorkMode());
        bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
        IRouter request = Router.build("com.bravora.modulemain.activity.setting.WorkModeActivity");
        request.with(bundle);
        request.requestCode(24);
        request.go(this);
    }

    /**
     * A null or empty mode is unsupported. For devices with more than one channel,
     * ultraLowPowerMode is always supported and autoLongAliveMode never is. In every other case
     * the mode must appear in the supported work mode list from deviceOptions; a null
     * deviceOptions or a null or empty list gives false.
     */
    private boolean isWorkModeSupported(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return false;
        }

        if ("ultraLowPowerMode".equals(mode)) {
            if (deviceWrapper.getChannelCount() > 1) {
                return true;
            }
        } else if ("autoLongAliveMode".equals(mode)) {
            if (deviceWrapper.getChannelCount() > 1) {
                return false;
            }
        }

        return (deviceOptions == null || deviceOptions.getSupportedWorkModes() == null
                || deviceOptions.getSupportedWorkModes().isEmpty())
                ? false
                : deviceOptions.getSupportedWorkModes().contains(mode);
    }

    /**
     * Ticks only the radio entry at the chosen index, 0 for motion and 1 for linked, and unticks
     * the rest. A null or empty radioItems, as when the pair was never built, makes this a no-op.
     */
    private void updateRadioItems(boolean isMotion) {
        if (radioItems == null || radioItems.isEmpty()) {
            return;
        }

        int indexPosition = isMotion ? 0 : 1;

        for (int i = 0; i < radioItems.size(); i++) {
            radioItems.get(i).setCheckBoxEnable(i == indexPosition);
        }
    }

    /**
     * Shows pendingDialog, then queries through disableCloud and acts on the answer on the UI
     * thread. Result code 1 with a true payload opens the store, code 1 with false shows
     * CLOUD_NOT_AVAILABLE, and any other code shows REQUEST_FAILED.
     */
    public void checkCloudAndOpenStore() {
        pendingDialog.show();
        deviceWrapper.getCloud().disableCloud(new ResultHandler<Integer, Object>() {
            @Override
            public void onResultBack(final Integer code, final Object o, IOException e) {
                // The finishing state is checked before posting and again inside the runnable,
                // because the activity can start finishing between the callback and the post. A
                // finishing screen gets no dialog change or navigation.
                if (uiHandler != null && !isFinishing()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }

                            pendingDialog.dismiss();
                            if (code == 1) {
                                boolean result = (boolean) o;
                                if (result) {
                                    openCloudStore();
                                } else {
                                    SimpleToast.showRes(SingleSettingActivityV2.this,
                                            com.bravora.modulesrc.ResourceIds.CLOUD_NOT_AVAILABLE);
                                }
                            } else {
                                SimpleToast.showRes(SingleSettingActivityV2.this,
                                        com.bravora.modulesrc.ResourceIds.REQUEST_FAILED);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * After the base views exist, creates the one listDialog shared by all four choice dialogs. It
     * also prepares the cloud section's list and its storage title row, which addExtraItems later
     * clears and refills.
     */
    @Override
    protected void initViews() {
        super.initViews();

        listDialog = new ListDialogFragment();

        cloudItems = new ArrayList<>();
        cloudTitleItem = new SettingItemInfo();
        cloudTitleItem.setTitle(getResString(com.bravora.modulesrc.ResourceIds.STORAGE));
        cloudTitleItem.setItemType(8);
    }

    /**
     * Created on first use and reused afterwards; onDestroy dismisses both.
     */
    private ConfirmDialog resultDialog, finishDialog;

    /**
     * false dismisses pendingDialog and shows a CHECK_UPDATE_FAILED toast. true shows the
     * new-firmware prompt; the prompt and its click handling are built only the first time, and
     * later calls just show it again if it is hidden.
     */
    private void showUpgradeResult(boolean checked) {
        pendingDialog.dismiss();
        if (!checked) {
            Toast.makeText(this, getResString(ResourceIds.CHECK_UPDATE_FAILED), Toast.LENGTH_LONG).show();
            return;
        }

        if (null == resultDialog) {
            resultDialog = new ConfirmDialog(this);
            resultDialog.show();
            resultDialog.messageView.setText(getResString(ResourceIds.NEW_FIRMWARE_FOUND));
            resultDialog.positiveButton.setText(getResString(ResourceIds.UPGRADE_NOW));
            resultDialog.negativeButton.setText(getResString(ResourceIds.LATER));
            resultDialog.negativeButton.setTextColor(getResources().getColor(R.color.dialog_cancel_text));

            resultDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    // Only the confirm button id starts the upgrade. It shows finishDialog, sends
                    // the upgrade command and leaves the rest to the callbacks below.
                    if (v.getId() == R.id.dialog_confirm_btn) {
                        // finishDialog shows the upgrade notice with only its negative button
                        // visible. When it is dismissed on a live activity, the loading dialog
                        // appears and a runnable is queued 20000 ms later to dismiss
                        // pendingDialog.
                        if (null == finishDialog) {
                            finishDialog = new ConfirmDialog(SingleSettingActivityV2.this);
                        }
                        finishDialog.show();
                        finishDialog.messageView.setText(ResourceIds.UPGRADE_CONFIRM_CONTENT);
                        finishDialog.negativeButton.setText(ResourceIds.LATER);
                        finishDialog.negativeButton.setTextColor(getResources().getColor(R.color.dialog_cancel_text));
                        finishDialog.positiveButton.setVisibility(View.GONE);
                        finishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissal can happen while the activity is torn down. The
                                // loading step is skipped when it is destroyed or finishing.
                                if (isDestroyed() || isFinishing()) {
                                    return;
                                }
                                loadingDialog.show();
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pendingDialog.dismiss();
                                    }
                                }, 20000);
                            }
                        });

                        Toast.makeText(SingleSettingActivityV2.this, getResString(ResourceIds.UPGRADING_TIP),
                                Toast.LENGTH_LONG).show();
                        // The upgrade command is sent with a timeout of 20. Whatever the response
                        // code, once the callback reaches an activity that is not finishing, the
                        // upgrade is logged and the main screen is opened.
                        DeviceOptionEditor editor = deviceOptions.newEditor();
                        editor.withAuth();
                        editor.withChannel();
                        editor.upgradeFirmware();
                        editor.setTimeout(20);
                        editor.setCallback(new OptionCallback() {
                            @Override
                            public void onResult(DeviceInstance device, int responseCode, int code2, int msgId) {
                                if (isFinishing()) {
                                    return;
                                }

                                logger.setFirmwareUpdate();

                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // from 2 together with FLAG_ACTIVITY_CLEAR_TOP brings up
                                        // the main activity and clears any activities above it in
                                        // the task when it is already there. The base context is
                                        // used to start it.
                                        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                                        request.with("from", 2);
                                        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        request.go(getBaseContext());
                                    }
                                });
                            }
                        });
                        editor.commit();
                    }
                }
            });
        }

        if (!resultDialog.isShowing()) {
            resultDialog.show();
        }
    }

    /**
     * Sends the device's firmware details to the device API as a one-element array: magic, serial,
     * version, ODM number and release 1. It then reads back a list of check results.
     */
    private void requestFirmwareCheck(final String version, final String odmNum, final String deviceSn, final String firmwareMagic, final boolean background) {
        final DeviceFWInfo firmwareInfo = new DeviceFWInfo();
        firmwareInfo.setFirmwareMagic(firmwareMagic);
        firmwareInfo.setDeviceSn(deviceSn);
        firmwareInfo.setSwVersion(version);
        firmwareInfo.setOdmNum(odmNum);
        firmwareInfo.setRelease(1);

        ApiManager.peekInstance().getDeviceApi().uploadFirmware(new DeviceFWInfo[]{firmwareInfo}, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                if (isFinishing()) {
                    return;
                }

                // Code 1 with a body counts as success, and the body's string form is parsed by
                // Gson as a list. The first entry with newFirmware 1 decides the outcome and
                // returns, so later entries are not read.
                if (code == 1 && baseInfo != null) {
                    // 请求成功
                    try {
                        List<DeviceCheckFWInfo> infos = JsonUtils.getGson().fromJson(baseInfo.toString(),
                                                                               new TypeToken<List<DeviceCheckFWInfo>>() {
                                                                               }.getType());
                        if (infos != null && !infos.isEmpty()) {
                            for (DeviceCheckFWInfo fwInfo : infos) {
                                // 有新版本待更新
                                if (fwInfo.getNewFirmware() == 1) {
                                    // A background check only sets saving and puts the red icon on
                                    // the firmware row, so a later tap can skip the network check.
                                    // A foreground check opens the upgrade prompt instead.
                                    if (background) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                saving = true;
                                                firmwareItem.setRedIcon(true);
                                                settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(firmwareItem));
                                            }
                                        });
                                    } else {
                                        uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showUpgradeResult(true);
                                            }
                                        });
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    }
                }

                // Reached on failure, on a parse error, on an empty list or when no entry has
                // newFirmware 1. Only a foreground check reports it, with the CHECK_UPDATE_FAILED
                // toast.
                if (!background) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUpgradeResult(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing until dataLoaded is true. When a version is known it starts the server check.
     * Without a version, a foreground request reports failure and a background one stays silent.
     */
    private void checkDeviceUpdate(boolean background) {
        if (!dataLoaded) {
            return;
        }

        // All four values are read fresh on each check. Only a null version stops the request; the
        // other fields are sent even when null.
        String firmwareMagic = deviceOptions.getFirmwareMagic(-1);
        String version = deviceOptions.getFirmwareVersion(-1);
        String odmNum = deviceOptions.getOdmNum(-1);
        String deviceSn = deviceOptions.getDeviceSn();

        if (version != null) {
            Log.i("SingleSettingActivityV2", "checkDeviceUpdate: ------->version=" + version + ", fwMagic=" + firmwareMagic);
            requestFirmwareCheck(version, odmNum, deviceSn, firmwareMagic, background);
        } else {
            if (!background) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUpgradeResult(false);
                    }
                });
            }
        }
    }

    /**
     * Holds the motion and linked rows in that order. updateRadioItems and the neighbour lookups
     * in handleMotionItem and handleLinkedItem depend on this order. The list exists only when the
     * record switch layout was built and is nulled in onDestroy.
     */
    private List<SettingItemInfo> radioItems;
    /**
     * Rows of the cloud section, with the title first. The list is inserted into sectionLists at
     * index 2 when the cloud is offered.
     */
    protected List<SettingItemInfo> cloudItems;

    protected SettingItemInfo cloudTitleItem;

    /**
     * Devices where isCChipDevice is true skip querying and build rows at once. For other devices
     * the first query stage runs only while dataLoaded is false. Its success leads to
     * queryDeviceOptions, and any failure goes to handleOptionError.
     */
    @Override
    protected void reloadSettings() {
        if (deviceWrapper.isCChipDevice()) {
            dataLoaded = true;
            buildSettingItems(true);
        } else if (!dataLoaded) {
            deviceOptions.newGetBuilder()
                    .withAuth()
                    .withChannel()
                    .requestDeviceInfo()
                    .requestCapabilities()
                    .queryNetwork()
                    .queryPowerInfo()
                    .queryWorkMode()
                    .queryHomeSet()
                    .queryLteInfo()
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance device, int responseCode, int code2, int msgId) {
                            // A callback that arrives after the data is already loaded is dropped,
                            // so a late duplicate answer does not start a second stage.
                            if (dataLoaded) {
                                return;
                            }
                            if (responseCode == 0) {
                                queryDeviceOptions();
                            } else {
                                handleOptionError(responseCode, code2);
                            }
                        }
                    }).commit();
        }
    }

    /**
     * Returns "N%" only when the power status is non-empty, is not "none" in any letter case, and
     * the reported level lies within 0 to 100; level 85 yields "85%". Every other case yields an
     * empty string, so work mode summaries then show the mode label alone.
     */
    private String getBatteryLevelText() {
        String powerStatus = deviceOptions.getPowerStatus(deviceId);
        if (powerStatus != null) {
            powerStatus = powerStatus.toLowerCase();
        }
        if (!TextUtils.isEmpty(powerStatus) && !TextUtils.equals(powerStatus, "none")) {
            int level = deviceOptions.getBatteryLevel(deviceId);
            if (level >= 0 && level <= 100) {
                return level + "%";
            }
        }
        return "";
    }

    /**
     * The second query stage adds record, alarm, video and audio info and the time zone (which the
     * system settings page shows). dataLoaded is set only on success, just before the items are
     * built, so repeated callbacks do not rebuild the list.
     */
    protected void queryDeviceOptions() {
        if (!dataLoaded) {
            DeviceOptionBuilder builder = deviceOptions.newGetBuilder()
                    .withAuth()
                    .withChannel()
                    .requestDeviceInfo()
                    .requestCapabilities()
                    .queryNetwork()
                    .queryRecordInfo()
                    .queryAlarmInfo()
                    .queryVideoInfo()
                    .queryAudioInfo()
                    .requestTimeZone()
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(DeviceInstance device, int responseCode, int code2, int msgId) {
                            if (dataLoaded) {
                                return;
                            }

                            if (responseCode == 0) {
                                dataLoaded = true;
                                buildSettingItems(true);
                            } else {
                                handleOptionError(responseCode, code2);
                            }
                        }
                    });

            // Version gate. String.compareTo compares character by character, so comparing "2.0.0"
            // to "2.1.0" gives a negative value and the extra queries are added, while "1.9.5"
            // gives a positive value and they are not. An empty or null version also skips them.
            String deviceVersion = deviceOptions.getVersion();
            boolean supportDefintion = !TextUtils.isEmpty(deviceVersion)
                    && "2.0.0".compareTo(deviceVersion) <= 0;

            if (supportDefintion) {
                builder.queryDateFormat().queryPowerFrequency()
                        .queryCoordinate().queryPrivacyMask();

                // The memo query is added only when support is reported as true. A null answer is
                // treated like no support.
                Boolean memoSupported = deviceOptions.isMemoSupported();
                if (memoSupported != null && memoSupported) {
                    builder.queryMemo();
                }
            }

            // The builder is committed only after the optional queries have been appended, so a
            // single request carries all of them.
            builder.commit();
        }
    }

    /**
     * After the base class handles the tap, dispatches on the row's title compared with localized
     * resource strings. The first matching branch wins.
     */
    @Override
    public void onItemClick(View view, SettingItemInfo item, int position) {
        super.onItemClick(view, item, position);
        if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.DATE_FORMAT))) {
            showDateFormatDialog();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.LOCAL_RECORD))) {
            openLocalRecordSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.VOLUME))) {
            openAudioVolume();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.HOME_SET))) {
            showHomeSetDialog();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.MOTION_DETECTION))) {
            handleMotionItem(item, position);
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.LINKED_RECORD))) {
            handleLinkedItem(item, position);
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.STORAGE))
                && (deviceWrapper.isFromShare() || !deviceWrapper.getCloud().isSupport())) {
            // The storage title opens the TF card page only when the device is shared or has no
            // cloud support, which is the case where addExtraItems adds a plain storage row.
            // Otherwise the same title belongs to the cloud section header, and the tap falls
            // through the later branches.
            openTfCardSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.CLOUD_SERVICE))) {
            onCloudClick();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.TF_CARD))) {
            openTfCardSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.DETECTION_SETTING))) {
            openDetectionSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.AUTO_RECORD))) {
            openAutoRecordSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.POWER_FREQUENCY))) {
            showFrequencyDialog();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.COORDINATE_ADJUST))) {
            openCoordinateAdjust();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.PRIVACY_MASK))) {
            openPrivacyMask();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.RECORD_QUALITY))) {
            openRecordQualitySetting();
        } else if (item.getTitle().equals("视频OSD设置")) {
            // OSD设置
            openVideoOsdSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.WIFI_INFO))) {
            openWifiInfo();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.FIRMWARE_VERSION))) {
            onFirmwareItemClick();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.LTE))) {
            openLteManager();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.WORK_MODE))) {
            openWorkModeSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.UPDATE_DEVICE_INFO))) {
            showLoadingAndRefresh();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.INSTALL_POSITION))) {
            openInstallPositionSetting();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.INSTALL_MODE))) {
            showInstallModeDialog();
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.TALK_MODE))) {
            // The current row label is turned back into "call" or "intercom" for TalkModeActivity.
            // Request code 26 brings the choice back.
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_talk_mode", mapTalkMode(talkModeItem.getContent().toString()));
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.TalkModeActivity");
            request.with(bundle);
            request.requestCode(26);
            request.go(this);
        } else if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.NETWORK_MODE))) {
            // Request code 27 makes onActivityResult reread the network mode from deviceOptions on
            // return.
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.NetworkModeActivity");
            request.with("uid_key", deviceWrapper.getInfo().getEseeid());
            request.requestCode(27);
            request.go(this);
        }
    }

    /**
     * Each request code matches one opener above. Codes 14, 17, 20, 21 and 25 react only to
     * RESULT_OK and redraw a row from deviceOptions. Codes 24, 26 and 27 are handled whatever the
     * result code, using the returned extras or the stored options.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14 && resultCode == RESULT_OK) {
            // A null row means motion was never built for this device, so there is nothing to
            // redraw; the same guard pattern follows for the other rows.
            if (null == motionItem) {
                return;
            }
            motionItem.setContent(
                    SettingTextUtils.getOnOffText(this, deviceOptions.getMotionEnabled(true)));
            settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(motionItem));
        } else if (requestCode == 17 && resultCode == RESULT_OK) {
            if (null == recordSwitchItem) {
                return;
            }
            recordSwitchItem.setContent(
                    SettingTextUtils.getOnOffText(this, deviceOptions.getLocalRecordEnabled(true)));
            settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(recordSwitchItem));
        } else if (requestCode == 25 && resultCode == RESULT_OK) {
            if (null == extraInfo) {
                return;
            }
            // Local storage counts as on for any mode other than "none".
            boolean localStorageOpen = !device.getCamera(deviceId)
                    .getOptions().getLocalStorageMode().equals("none");
            extraInfo.setContent(SettingTextUtils.getOnOffText(this, localStorageOpen));
            settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(extraInfo));
        } else if (requestCode == 20 && resultCode == RESULT_OK) {
            if (null == linkedCheckItem) {
                return;
            }
            linkedCheckItem.setContent(
                    SettingTextUtils.getOnOffText(SingleSettingActivityV2.this,
                                                  deviceOptions.getLinkedRecordEnabled(true)));
            settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(linkedCheckItem));
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            // 音量调节
        } else if (requestCode == 24) {
            // 工作模式
            if (null == data || null == workModeItem) {
                return;
            }

            String configValue = null;
            int workModeTextId = -1;
            // A missing extra defaults to 2. The value is cached as well, so the next
            // WorkModeActivity launch starts from it.
            int result = data.getIntExtra("work_mode", 2);
            cachedWorkMode = result;
            switch (result) {
                case 0:
                    configValue = "ultraLowPowerMode";
                    workModeTextId = com.bravora.modulesrc.ResourceIds.WORK_MODE_ULTRA_LOW_POWER;
                    break;
                case 1:
                    configValue = "lowPowerMode";
                    workModeTextId = com.bravora.modulesrc.ResourceIds.WORK_MODE_LOW_POWER;
                    break;
                case 2:
                    configValue = "normalMode";
                    workModeTextId = com.bravora.modulesrc.ResourceIds.WORK_MODE_NORMAL;
                    break;
                // Code 3 stores autoLongAliveMode. It is labelled with the auto-long-alive text
                // only when normalMode is supported and with the normal label otherwise, the same
                // rule addExtraItems uses.
                case 3:
                    configValue = "autoLongAliveMode";
                    workModeTextId = isWorkModeSupported("normalMode") ?
                            com.bravora.modulesrc.ResourceIds.WORK_MODE_AUTO_LONG_ALIVE
                            : com.bravora.modulesrc.ResourceIds.WORK_MODE_NORMAL;
                    break;
            }

            // An unknown code leaves configValue null, so nothing is stored and the row keeps its
            // text. Otherwise the battery part is recomputed each time, giving for example "85%"
            // joined to the new mode label.
            if (null != configValue) {
                String battery = getBatteryLevelText();
                settings.setWorkMode(configValue);
                workModeItem.setContent(buildSummaryWithRes(battery, workModeTextId));
            }

            // Only an index above 0 is notified, so a row absent from the adapter (-1) is skipped.
            int workModeIndex = settingAdapter.getItems().indexOf(workModeItem);
            if (workModeIndex > 0) {
                settingAdapter.notifyItemChanged(workModeIndex);
            }
        } else if (requestCode == 26) {
            // 通话模式
            if (null == data || null == talkModeItem) {
                return;
            }
            Bundle bundle = data.getExtras();
            // Any returned value other than "call" is stored as given and shown with the intercom
            // label.
            String talkMode = bundle.getString("bundle_key_talk_mode");

            settings.setTalkMode(talkMode);
            String talkModeText = "call".equals(talkMode)
                    ? getResString(com.bravora.modulesrc.ResourceIds.TALK_MODE_CALL)
                    : getResString(com.bravora.modulesrc.ResourceIds.TALK_MODE_INTERCOM);
            talkModeItem.setContent(talkModeText);
            settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(talkModeItem));
        } else if (requestCode == 27) {
            // 网络模式
            if (null == networkModeItem) {
                return;
            }
            // Prefers getNetworkMode(true) and falls back to getNetworkMode(false) when the first
            // call returns null.
            String curNetworkMode = deviceOptions.getNetworkMode(true);
            if (curNetworkMode == null) {
                curNetworkMode = deviceOptions.getNetworkMode(false);
            }
            networkModeItem.setContent(SettingTextUtils.getNetworkTypeText(SingleSettingActivityV2.this,
                    curNetworkMode));
            settingAdapter.notifyItemChanged(settingAdapter.getItems().indexOf(networkModeItem));
        }
    }

    /**
     * Drops the batch switch and empties the radio and cloud lists. It then dismisses the upgrade
     * dialogs, so neither stays showing for a destroyed activity, before the base teardown runs.
     */
    @Override
    protected void onDestroy() {
        batchSwitchItem = null;
        if (null != radioItems) {
            radioItems.clear();
            radioItems = null;
        }
        if (null != cloudItems) {
            cloudItems.clear();
            cloudItems = null;
        }
        if (null != resultDialog) {
            resultDialog.dismiss();
        }
        if (null != finishDialog) {
            finishDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only the record switch row is handled here. Its checkbox state, read after the base class
     * has handled the tap, shows or hides the radio pair.
     */
    @Override
    public void onItemChecked(View view, SettingItemInfo item, int position) {
        super.onItemChecked(view, item, position);
        boolean checked = item.isCheckBoxEnable();
        if (item.getTitle().equals(getResString(com.bravora.modulesrc.ResourceIds.RECORD_SWITCH))) {
            // 批量开关
            toggleBatchItems(checked);
        }
    }

    /**
     * Rebuilds the device-specific rows. Most rows are added only when deviceOptions reports a
     * value, and a null answer leaves the feature out. The firmware, share, storage, auto record
     * and record quality rows are considered for every device; the other blocks apply only when
     * isCChipDevice is false. It ends by starting a background firmware check.
     */
    @Override
    protected void addExtraItems() {
        super.addExtraItems();

        // Removes every entry after index 0, so a repeated build does not stack duplicate rows;
        // the first entry stays in place.
        for (int i = featureItems.size() - 1; i >= 1; i--) {
            featureItems.remove(i);
        }

        // For these devices the rows go into featureItems in a fixed order: network mode, LTE,
        // Wi-Fi info, record voice, reverse, local record, volume, home set, the motion group,
        // work mode and install mode.
        if (!deviceWrapper.isCChipDevice()) {
            // 网络模式
            String networkMode = deviceOptions.getNetworkMode(false);
            if (!TextUtils.isEmpty(networkMode)) {
                networkModeItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.NETWORK_MODE),
                        SettingTextUtils.getNetworkTypeText(SingleSettingActivityV2.this,
                                networkMode));
                networkModeItem.setEnablePadding(true);
                featureItems.add(networkModeItem);
            }

            // LTE
            if (!TextUtils.isEmpty(deviceWrapper.getLTE().getCardId())) {
                SettingItemInfo lteItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.LTE),
                        "");
                lteItem.setEnablePadding(true);
                featureItems.add(lteItem);

                deviceWrapper.getLTE().cacheSimInfo();
                // After the SIM info is cached, a value of -1.0 triggers a fresh SIM info request.
                if (deviceWrapper.getLTE().getSimValue() == -1.0F) {
                    deviceWrapper.getLTE().requestSimInfo(null, false);
                }
            }
            // WIFI详情
            if (deviceOptions.isSupportWifiInfo()) {
                SettingItemInfo wifiItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.WIFI_INFO),
                        "",
                        getResString(com.bravora.modulesrc.ResourceIds.WIFI_INFO_DESC));
                wifiItem.setEnablePadding(true);
                featureItems.add(wifiItem);
            }
            // Record voice is always added for these devices, as a checkbox row that reflects
            // isRecordVoiceEnabled(false).
            SettingItemInfo recordVoiceItem = SettingItemRecyclerAdapter.createItem(
                    3,
                    getResString(com.bravora.modulesrc.ResourceIds.RECORD_VOICE),
                    "");
            recordVoiceItem.setEnablePadding(true);
            recordVoiceItem.setCheckBoxEnable(deviceOptions.isRecordVoiceEnabled(false));
            featureItems.add(recordVoiceItem);
            // A null answer from getReverseEnabled means the value is not reported, and no reverse
            // row is added.
            Boolean reverseEnabled = deviceOptions.getReverseEnabled(false);
            if (reverseEnabled != null) {
                SettingItemInfo reverseItem = SettingItemRecyclerAdapter.createItem(
                        3,
                        getResString(com.bravora.modulesrc.ResourceIds.REVERSE),
                        "");
                reverseItem.setEnablePadding(true);
                reverseItem.setCheckBoxEnable(reverseEnabled);
                featureItems.add(reverseItem);
            }
            Boolean localRecordEnabled = deviceOptions.getLocalRecordEnabled(false);
            if (localRecordEnabled != null) {
                recordSwitchItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.LOCAL_RECORD),
                        SettingTextUtils.getOnOffText(this, localRecordEnabled),
                        getResString(com.bravora.modulesrc.ResourceIds.LOCAL_RECORD_DESC));
                recordSwitchItem.setEnablePadding(true);
                featureItems.add(recordSwitchItem);
            }
            // 音量大小
            if (deviceOptions.getEarVolume(false) != null || deviceOptions.getMouthVolume(false) != null) {
                // Added when either the ear or the mouth volume is reported.
                SettingItemInfo volumeItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.VOLUME),
                        "",
                        getResString(com.bravora.modulesrc.ResourceIds.VOLUME_DESC));
                volumeItem.setEnablePadding(true);
                featureItems.add(volumeItem);
            }
            // 安放场所
            if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                // Needs both the ODM general flag and a non-null home setting from the device.
                String homeSet = deviceOptions.getHomeSet();
                if (homeSet != null) {
                    homeSetItem = SettingItemRecyclerAdapter.createItem(
                            2,
                            getResString(com.bravora.modulesrc.ResourceIds.HOME_SET),
                            SettingTextUtils.getPlacementText(SingleSettingActivityV2.this, homeSet));
                    homeSetItem.setEnablePadding(true);
                    featureItems.add(homeSetItem);
                }
            }

            // motionItem is always created here. linkedCheckItem is created only when linked
            // recording is reported.
            motionItem = SettingItemRecyclerAdapter.createItem(
                    2,
                    getResString(com.bravora.modulesrc.ResourceIds.MOTION_DETECTION),
                    SettingTextUtils.getOnOffText(this, deviceOptions.getMotionEnabled(true)),
                    "");
            motionItem.setEnablePadding(true);
            Boolean linkedCheckEnabled = deviceOptions.getLinkedRecordEnabled(false);
            if (linkedCheckEnabled != null) {
                linkedCheckItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.LINKED_RECORD),
                        SettingTextUtils.getOnOffText(this, linkedCheckEnabled),
                        getResString(com.bravora.modulesrc.ResourceIds.LINKED_RECORD_DESC));
                linkedCheckItem.setEnablePadding(true);
            }

            // Three layouts. Without a linked row, the motion row appears alone. With video
            // settings off, both appear as plain rows. With video settings on, a record switch
            // checkbox is added and the two rows become radio entries (type 9) shown beneath it
            // only while the switch is on.
            if (null == linkedCheckItem) {
                featureItems.add(motionItem);
            } else if (!videoSettingEnabled) {
                featureItems.add(motionItem);
                featureItems.add(linkedCheckItem);
            } else {
                List<SettingItemInfo> curList = featureItems;
                // The switch starts on if either feature is on. With motion off and linked on,
                // checked is true, so the pair is added right after the switch.
                boolean checked = deviceOptions.getMotionEnabled(false);
                checked = checked || deviceOptions.getLinkedRecordEnabled(false);

                // 批量开关
                batchSwitchItem = SettingItemRecyclerAdapter.createItem(
                        3,
                        getResString(com.bravora.modulesrc.ResourceIds.RECORD_SWITCH),
                        "");
                batchSwitchItem.setEnablePadding(true);
                batchSwitchItem.setCheckBoxEnable(checked);
                curList.add(batchSwitchItem);

                if (radioItems == null) {
                    radioItems = new ArrayList<>();
                } else {
                    radioItems.clear();
                }

                motionItem.setItemType(9);
                motionItem.setCheckBoxEnable(deviceOptions.getMotionEnabled(false));

                linkedCheckItem.setItemType(9);
                linkedCheckItem.setCheckBoxEnable(deviceOptions.getLinkedRecordEnabled(false));

                radioItems.add(motionItem);
                // In the radio layout the linked row loses its on/off text and its description.
                linkedCheckItem.setContent("");
                linkedCheckItem.setDescription("");
                radioItems.add(linkedCheckItem);

                // When the switch is off, the pair stays only in radioItems until toggleBatchItems
                // inserts it.
                if (checked) {
                    curList.addAll(radioItems);
                }
            }

            // 工作模式
            workMode = deviceOptions.getWorkMode(false);
            // Uses the same mapping as the request 24 result. An unknown string leaves -1 and an
            // empty label, so the row shows only the battery text.
            if (!TextUtils.isEmpty(workMode)) {
                int workModeTextId = -1;
                switch (workMode) {
                    case "ultraLowPowerMode":
                        workModeTextId = com.bravora.modulesrc.ResourceIds.WORK_MODE_ULTRA_LOW_POWER;
                        break;
                    case "lowPowerMode":
                        workModeTextId = com.bravora.modulesrc.ResourceIds.WORK_MODE_LOW_POWER;
                        break;
                    case "normalMode":
                        workModeTextId = com.bravora.modulesrc.ResourceIds.WORK_MODE_NORMAL;
                        break;
                    case "autoLongAliveMode":
                        workModeTextId = isWorkModeSupported("normalMode") ?
                                com.bravora.modulesrc.ResourceIds.WORK_MODE_AUTO_LONG_ALIVE
                                : com.bravora.modulesrc.ResourceIds.WORK_MODE_NORMAL;
                        break;
                }

                String curWorkMode = (workModeTextId == -1) ? "" : getResString(workModeTextId);
                workModeItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.WORK_MODE),
                        joinSummary(getBatteryLevelText(), curWorkMode));

                featureItems.add(workModeItem);
            }

            // 安装方式（室内、室外）
            String installMode = deviceOptions.getInstallPlacement(false);
            // Any value other than "indoor" is labelled outdoor.
            if (!TextUtils.isEmpty(installMode)) {
                String modeText = "";
                if ("indoor".equals(installMode)) {
                    modeText = getResString(ResourceIds.INSTALL_MODE_INDOOR);
                } else {
                    modeText = getResString(ResourceIds.INSTALL_MODE_OUTDOOR);
                }

                installModeItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.INSTALL_MODE),
                        modeText);

                featureItems.add(installModeItem);
            }
        }

        // The firmware row is added for every device. A background check may later give it the red
        // icon.
        firmwareItem = SettingItemRecyclerAdapter.createItem(
                2,
                getResString(com.bravora.modulesrc.ResourceIds.FIRMWARE_VERSION),
                "");
        firmwareItem.setEnablePadding(true);
        featureItems.add(firmwareItem);

        // Share-buy appears as a checkbox row only when the device reports a value, ticked to
        // match that value.
        Boolean shareBuy = deviceOptions.getShareBuy();
        if (shareBuy != null) {
            SettingItemInfo shareItem = SettingItemRecyclerAdapter.createItem(
                    3,
                    getResString(com.bravora.modulesrc.ResourceIds.SHARE_BUY),
                    "",
                    getResString(com.bravora.modulesrc.ResourceIds.SHARE_BUY_DESC));
            shareItem.setEnablePadding(true);
            shareItem.setCheckBoxEnable(shareBuy);
            featureItems.add(shareItem);
        }

        // Devices that are not shared and support the cloud get their own section at index 2 of
        // sectionLists, holding the storage title row, the cloud service row and a TF card row.
        // Other devices get a single storage row in featureItems, which onItemClick sends to the
        // TF card page.
        if (!deviceWrapper.isFromShare() && deviceWrapper.getCloud().isSupport()) {
            cloudItems.clear();
            cloudItems.add(cloudTitleItem);

            sectionLists.add(2, cloudItems);
            // A cloud status of 0 or above is labelled opened and a negative one not opened;
            // onCloudClick uses the same test.
            boolean openCloudEnabled = deviceWrapper.getCloud().getCloudStatus() >= 0;
            SettingItemInfo cloudItem1 = SettingItemRecyclerAdapter.createItem(2,
                    getResString(com.bravora.modulesrc.ResourceIds.CLOUD_SERVICE),
                    getResString(openCloudEnabled ?
                            com.bravora.modulesrc.ResourceIds.CLOUD_OPENED
                            : com.bravora.modulesrc.ResourceIds.CLOUD_NOT_OPENED));
            cloudItem1.setEnablePadding(true);
            cloudItems.add(cloudItem1);

            SettingItemInfo storageItem = SettingItemRecyclerAdapter.createItem(2,
                    getResString(com.bravora.modulesrc.ResourceIds.TF_CARD),
                    "");
            storageItem.setEnablePadding(true);
            cloudItems.add(storageItem);

        } else {
            SettingItemInfo cloudItem = SettingItemRecyclerAdapter.createItem(2,
                    getResString(com.bravora.modulesrc.ResourceIds.STORAGE),
                   "");
            featureItems.add(cloudItem);
        }

        if (!deviceWrapper.isCChipDevice()) {

            Boolean supportLeave = deviceOptions.getLeaveEnabled(false);
            Boolean supportFlash = deviceOptions.getFlashEnabled(false);
            // Both values must be reported. The checkbox is ticked when either one is on, so leave
            // on with flash off gives a ticked row.
            if (supportLeave != null && supportFlash != null) {
                checkboxInfo = SettingItemRecyclerAdapter.createItem(
                        3,
                        getResString(com.bravora.modulesrc.ResourceIds.SECURITY_PROTECTION),
                        "");
                checkboxInfo.setEnablePadding(true);
                checkboxInfo.setCheckBoxEnable(supportLeave || supportFlash);
                featureItems.add(checkboxInfo);
            }

            // 时间格式设置
            String dateFormat = deviceOptions.getDateFormat(false);
            // The date format row goes into advancedItems rather than featureItems.
            if (dateFormat != null) {
                dateFormatItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.DATE_FORMAT),
                        SettingTextUtils.getDateFormatText(this, dateFormat),
                        "");
                dateFormatItem.setEnablePadding(true);
                advancedItems.add(dateFormatItem);
            }

            SettingItemInfo motionItem;
            // A detection settings row goes into securityItems when the detect level or the detect
            // zone is reported. It uses a local variable, so the motionItem field is not changed.
            if (deviceOptions.getDetectLevel(false) != null || deviceOptions.getDetectZone(false) != null) {
                motionItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.DETECTION_SETTING),
                        "");
                securityItems.add(motionItem);
            }
        }
        // The auto record row is added only when the device reports true.
        Boolean autoRecord = deviceOptions.getAutoRecord();
        if (autoRecord != null && autoRecord) {
            SettingItemInfo item = SettingItemRecyclerAdapter.createItem(
                    2,
                    getResString(com.bravora.modulesrc.ResourceIds.AUTO_RECORD),
                    "");
            securityItems.add(item);
        }
        // Record quality needs any one of storage mode, video quality or resolution. The row is
        // always kept in storageItem but is left out of securityItems in the FNK style.
        if (deviceOptions.getStorageMode(false) != null
                || deviceOptions.getVideoQuality(false) != null
                || deviceOptions.getRecordResolution(false) != null) {
            storageItem = SettingItemRecyclerAdapter.createItem(
                    2,
                    getResString(com.bravora.modulesrc.ResourceIds.RECORD_QUALITY),
                    "",
                    getResString(com.bravora.modulesrc.ResourceIds.RECORD_QUALITY_DESC));
            storageItem.setEnablePadding(true);
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                securityItems.add(storageItem);
            }
        }

        if (!deviceWrapper.isCChipDevice()) {

            Integer frequency = deviceOptions.getPowerFrequency(false);
            // The power frequency row appears only for a positive value and shows text such as
            // "50HZ".
            if (frequency != null && frequency > 0) {
                // 电力线设置
                frequencyItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.POWER_FREQUENCY),
                        frequency + "HZ");
                securityItems.add(frequencyItem);
            }

            String matrix = deviceOptions.getCoordinateMatrix(false);
            if (matrix != null) {
                // The coordinate row needs a matrix that AdjustCoordinateActivity.isMatrixValid
                // accepts. A thumbnail is then requested for the device and delivered to a
                // ThumbLoadCallback that holds this row.
                if (AdjustCoordinateActivity.isMatrixValid(matrix)) {
                    SettingItemInfo coordinateItem = SettingItemRecyclerAdapter.createItem(
                            2,
                            getResString(com.bravora.modulesrc.ResourceIds.COORDINATE_ADJUST),
                            ""
                    );
                    securityItems.add(coordinateItem);
                    ThumbManager.peekInstance().requestThumb(device.getDeviceId(), 0,
                                                             new ThumbLoadCallback(this, coordinateItem));
                }
            }
            // The privacy mask row is built when supported but is left out of securityItems in the
            // FNK style.
            if (deviceOptions.isSupportPrivacyMask()) {
                SettingItemInfo coordinateItem = SettingItemRecyclerAdapter.createItem(
                        2,
                        getResString(com.bravora.modulesrc.ResourceIds.PRIVACY_MASK),
                        ""
                );
                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                    securityItems.add(coordinateItem);
                }
            }
        }

        accountHeader.setTitle(getResString(com.bravora.modulesrc.ResourceIds.ACCOUNT));
        // Starts a silent firmware check that returns at once unless dataLoaded is true. If it
        // finds new firmware, saving is set and the firmware row gets its red icon.
        checkDeviceUpdate(true);
    }
}
