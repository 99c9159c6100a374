/*
 * Backs the PTZ settings screen of one device channel: init fetches the channel's PTZ controller,
 * loads the display labels and adds rows for speed, cruise mode, adjusting, focus and reversal as
 * the device options allow. The speed, cruise and reversal option groups are built the first time
 * their load method is called and are published through separate LiveData. Because the labels and
 * the controller are set in init, init must run before any load or selection method. Selections
 * change the checked state of the options locally. Speed changes are committed to the device with
 * a callback that undoes the checks on failure, cruise changes go straight to the controller, and
 * reversal toggles reach the device only when applyReversalSettings runs.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingPtzVM extends X35BaseSettingCommonListVM {

    /**
     * Set in init from the current channel; when it is null, init stops before any labels or rows
     * are built.
     */
    private PtzController ptzController;

    /**
     * Rows returned by addDetailItem in init; their right-hand text is updated after a successful
     * speed commit or a cruise selection. Each stays null when its row is not shown.
     */
    private X35SettingItem cruiseItem;
    private X35SettingItem speedItem;

    public String presetLabel;
    public String lowSpeedLabel;
    public String midSpeedLabel;
    public String highSpeedLabel;
    public String panLabel;
    public String tiltLabel;
    public String allRoundLabel;

    /**
     * Ordered high, mid, low, so an index into this array is also an index into speedGroup's
     * options, which are created in the same order.
     */
    private String[] speedLabels;
    private MutableLiveData<SettingGroup> speedLiveData = new MutableLiveData<>();
    private MutableLiveData<SettingGroup> cruiseLiveData = new MutableLiveData<>();
    private MutableLiveData<SettingGroup> reversalLiveData = new MutableLiveData<>();
    /**
     * Each group is created once, on its first load, and reused afterwards, so later loads only
     * refresh the checked states.
     */
    private SettingGroup speedGroup = null;
    private SettingGroup cruiseGroup = null;
    private SettingGroup reversalGroup = null;

    public X35DevSettingPtzVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Sets an option's next-arrow, check and title color together, so the three flags always
     * agree; every group in this class selects options through here.
     */
    private void setOptionChecked(SettingGroup.SettingOption option, boolean checked) {
        if (checked) {
            option.showNext.set(true);
            option.checked.set(true);
            option.titleColor.set(0xFF4D94FF);
        } else {
            option.showNext.set(false);
            option.checked.set(false);
            option.titleColor.set(0xFF2A363E);
        }
    }

    private void updateReversalGroup() {
        // The reverse type chooses the options: 3 gives pan then tilt, 2 only tilt, 1 only pan,
        // and any other value leaves the group empty. applyReversalSettings reads the items by
        // these same positions.
        int type = device.getOptions().getPtzReverseType();
        if (null == reversalGroup) {
            reversalGroup = new SettingGroup(getString(ResourceIds.ptz_ctrl_reversal));
            reversalGroup.visible.set(false);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            SettingGroup.SettingOption pan = new SettingGroup.SettingOption(1, panLabel, "");
            SettingGroup.SettingOption tilt = new SettingGroup.SettingOption(1, tiltLabel, "");
            if (type == 3) {
                setOptionChecked(pan, ptzController.isHorizontalReverse());
                items.add(pan);
                setOptionChecked(tilt, ptzController.isVerticalReverse());
                items.add(tilt);
            } else if (type == 2) {
                setOptionChecked(tilt, ptzController.isVerticalReverse());
                items.add(tilt);
            } else if (type == 1) {
                setOptionChecked(pan, ptzController.isHorizontalReverse());
                items.add(pan);
            }
            reversalGroup.items.addAll(items);
        } else {
            // On later loads only the checked states are refreshed from the controller, using the
            // positions set when the group was built. The size checks keep a group with fewer
            // items from being read past its end.
            if (type == 3) {
                if (reversalGroup.items.size() > 0) {
                    setOptionChecked(reversalGroup.items.get(0), ptzController.isHorizontalReverse());
                }
                if (reversalGroup.items.size() > 1) {
                    setOptionChecked(reversalGroup.items.get(1), ptzController.isVerticalReverse());
                }
            } else if (type == 2) {
                if (reversalGroup.items.size() > 0) {
                    setOptionChecked(reversalGroup.items.get(0), ptzController.isVerticalReverse());
                }
            } else if (type == 1) {
                if (reversalGroup.items.size() > 0) {
                    setOptionChecked(reversalGroup.items.get(0), ptzController.isHorizontalReverse());
                }
            }
        }
        reversalLiveData.postValue(reversalGroup);
    }

    private void updateSpeedGroup() {
        if (null == speedGroup) {
            speedGroup = new SettingGroup(getString(ResourceIds.ptz_speed_title));
            speedGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            // The hint holds the speed value sent by onSpeedSelected. 8, 6 and 3 fall in the high,
            // mid and low ranges of getCurrentSpeedLabel, so a committed option maps back to
            // itself.
            items.add(new SettingGroup.SettingOption(1, highSpeedLabel, "", "8"));
            items.add(new SettingGroup.SettingOption(1, midSpeedLabel, "", "6"));
            items.add(new SettingGroup.SettingOption(1, lowSpeedLabel, "", "3"));
            speedGroup.items.addAll(items);
        }

        // Only the option matching the controller's current speed is checked. For example, speed 5
        // gives the mid label, index 1, so only the middle option is checked.
        int offset = getSpeedLevelIndex();
        for (int i = 0; i < speedGroup.items.size(); i++) {
            setOptionChecked(speedGroup.items.get(i), (i == offset));
        }
        speedLiveData.postValue(speedGroup);
    }

    /**
     * Indices 0 and 1 match the order of the options built in loadCruiseGroup; any other mode,
     * such as none, gives -1.
     */
    private int getCruiseModeIndex() {
        String cruiseMode = ptzController.getCruiseMode();
        int index = -1;
        if ("all_round".equals(cruiseMode)) {
            index = 0;
        } else if ("preset".equals(cruiseMode)) {
            index = 1;
        }
        return index;
    }

    private SettingGroup.SettingOption getSelectedCruiseOption() {
        int offset = getCruiseModeIndex();
        if (offset < 0) {
            return null;
        }
        // Needs loadCruiseGroup to have run first; returns null when no cruise mode is active.
        SettingGroup.SettingOption option = cruiseGroup.items.get(offset);
        return (option.getItemType() == 1) ? option : null;
    }

    /**
     * Maps the controller's mode to its display label; none becomes empty text, and any other
     * string is returned unchanged.
     */
    private String getCruiseModeText() {
        String cruiseMode = ptzController.getCruiseMode();
        if ("all_round".equals(cruiseMode)) {
            cruiseMode = this.allRoundLabel;
        } else if ("preset".equals(cruiseMode)) {
            cruiseMode = this.presetLabel;
        } else if ("none".equals(cruiseMode)) {
            cruiseMode = "";
        }
        return cruiseMode;
    }

    /**
     * Looks up the label for the current speed in speedLabels by string equality, so the result is
     * that speed option's position in speedGroup, or -1 if nothing matches.
     */
    private int getSpeedLevelIndex() {
        int speedIndex = -1;

        String speedLabel = getCurrentSpeedLabel();
        for (int i = 0; i < speedLabels.length ; i++) {
            if (speedLabels[i].equals(speedLabel)) {
                speedIndex = i;
                break;
            }
        }

        return speedIndex;
    }

    private boolean isCruiseSupported() {
        // An active cruise mode is reported to the display; LieJu-style builds then use the display's flag
        String ptzCruiseMode = ptzController.getCruiseMode();
        if (ptzCruiseMode.equals("all_round") || ptzCruiseMode.equals("preset")) {
            deviceWrapper.getDisplay().getDisplaySettings().setGridVisible(true);
        }

        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            return deviceWrapper.getDisplay().getDisplaySettings().isStable();
        }

        return true;
    }

    public void registerDispatcher(DispatchAdapter adpt) {
        device.registerListener(adpt);
    }

    public void unregisterDispatcher(DispatchAdapter adpt) {
        device.unregisterListener(adpt);
    }

    /**
     * Looks the channel's PTZ controller up again, rather than using the cached field, and asks it
     * to release control.
     */
    public void stopPtzControl() {
        device.getChannel(channel)
                .getPtzController()
                .releaseControl();
    }

    public MutableLiveData<SettingGroup> getCruiseLiveData() {
        return cruiseLiveData;
    }

    public MutableLiveData<SettingGroup> getReversalLiveData() {
        return reversalLiveData;
    }

    public MutableLiveData<SettingGroup> getSpeedLiveData() {
        return speedLiveData;
    }

    @Override
    protected void onStatusChanged(int state) {
        super.onStatusChanged(state);

        // Status 1 hides the loading indicator; other states get only the base handling.
        if (state == 1) {
            hideLoading();
        }
    }

    public String getCurrentSpeedLabel() {
        // Speeds up to 3 give the low label, 4 to 6 the mid label and anything above that the high
        // label; for example, 7 gives high.
        int speed = ptzController.getSpeed();
        String speedLabel = "";
        if (ptzController != null) {
            speedLabel = speed <= 3
                    ? lowSpeedLabel
                    : (speed <= 6 ? midSpeedLabel : highSpeedLabel);
        }

        return speedLabel;
    }

    /**
     * Callback for commitSpeed. A result of 0 keeps the new selection and copies its title onto
     * the speed row. Any other result checks the previous option again when there was one,
     * unchecks the chosen option and shows a failure toast. Loading is hidden in both cases.
     */
    private void onSpeedOptionResult(SettingGroup.SettingOption op, SettingGroup.SettingOption check, DeviceInstance device, int result, int value, int value2) {
        if (result == 0) {
            speedItem.setRightText(op.title.get());
        } else {
            if (check != null) {
                setOptionChecked(check, true);
            }
            setOptionChecked(op, false);
            postToast(getString(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    private void loadCruiseGroup() {
        if (null == cruiseGroup) {
            cruiseGroup = new SettingGroup(getString(ResourceIds.cruise_mode_title));
            cruiseGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            // Each option's hint holds the mode string that onCruiseModeSelected passes to the
            // controller.
            items.add(new SettingGroup.SettingOption(1, allRoundLabel, getString(ResourceIds.cruise_all_round_desc), "all_round"));
            items.add(new SettingGroup.SettingOption(1, presetLabel, getString(ResourceIds.cruise_preset_desc), "preset"));
            cruiseGroup.items.addAll(items);

            // The initial check is set only when the group is first built; later loads post the
            // same object with whatever selection it already holds.
            int offset = getCruiseModeIndex();
            if (offset >= 0) {
                setOptionChecked(items.get(offset), true);
            }
        }
        cruiseLiveData.postValue(cruiseGroup);
    }

    public void loadSpeedGroupOnly() {
        updateSpeedGroup();
    }

    public void loadReversalGroupEntry() {
        updateReversalGroup();
    }

    public void loadCruiseGroupEntry() {
        loadCruiseGroup();
    }

    /**
     * which is a position in cruiseGroup, so loadCruiseGroup must have run. Only an option other
     * than the current one has any effect: the checks move, the mode is set on the controller when
     * it differs, and a cruise that is already running is stopped and restarted in the new mode. A
     * stopped cruise stays stopped.
     */
    public void onCruiseModeSelected(int which) {
        SettingGroup.SettingOption option = cruiseGroup.items.get(which);
        if (option.getItemType() == 1) {
            SettingGroup.SettingOption check = getSelectedCruiseOption();
            if (check != option) {
                if (check != null) {
                    setOptionChecked(check, false);
                }
                setOptionChecked(option, true);

                // A null hint is treated as the empty mode.
                String cruiseMode = (null == option.hint.get()) ? "" : option.hint.get();
                if (!cruiseMode.equals(ptzController.getCruiseMode())) {
                    ptzController.setCruiseMode(cruiseMode);
                    if (ptzController.isCruising()) {
                        ptzController.stop();
                        if ("all_round".equals(option.hint.get())) {
                            ptzController.startAllRoundCruise();
                        } else if ("preset".equals(option.hint.get())) {
                            ptzController.startPresetCruise();
                        }
                    }
                }
                cruiseItem.setRightText(option.title.get());
            }
        }

    }

    public void setFocusOnOff(boolean on) {
        if (null != ptzController) {
            ptzController.setFocusZoom(on);

            // Besides updating the controller, posts the new state with the device UID under the
            // focus row's tag, so observers of that registry entry receive it.
            LiveDataRegistry.getInstance().getLiveData("ptz_setting_item_ptz_focus_on-off", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), on));
        }
    }

    /**
     * Both axes are written on every call; applyReversalSettings passes false for an axis that the
     * reverse type does not offer.
     */
    public void setPanTiltInverted(boolean panInvert, boolean tiltInvert) {
        if (null != ptzController) {
            ptzController.setHorizontalReverse(panInvert);
            ptzController.setVerticalReverse(tiltInvert);
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        ptzController = device.getChannel(channel).getPtzController();
        if (null == ptzController) {
            // Without a controller no labels or rows are built and nothing is published.
            return;
        }

        lowSpeedLabel   = getString(ResourceIds.speed_low);
        midSpeedLabel   = getString(ResourceIds.speed_medium);
        highSpeedLabel  = getString(ResourceIds.speed_high);
        panLabel        = getString(ResourceIds.reversal_horizontal);
        tiltLabel       = getString(ResourceIds.reversal_vertical);
        allRoundLabel   = getString(ResourceIds.cruise_all_round);
        presetLabel     = getString(ResourceIds.cruise_preset);

        speedLabels = new String[] {
                highSpeedLabel,
                midSpeedLabel,
                lowSpeedLabel
        };

        // Speed is shown unless the device is a simple PTZ. Cruise needs a single channel, then
        // either a focus option on a non-battery device or explicit cruise support, and finally
        // isCruiseSupported. Adjusting needs a single channel and a device that is not lv.
        boolean visibleSpeed = !device.getOptions().isSimplePtz();
        String ptzFocus = option.getPtzFocus(false);
        // isCruiseSupported is evaluated last, so because && short-circuits, its changes to the
        // display settings happen only when the earlier conditions hold.
        boolean visibleCruiseMode = deviceWrapper.getChannelCount() == 1
                && (( ptzFocus != null && !deviceWrapper.isBatteryDev()) || (option.supportsCruise() != null && option.supportsCruise()))
                && isCruiseSupported();
        boolean visibleAdjust = deviceWrapper.getChannelCount() == 1
                && !deviceWrapper.isLvDevice();

        if (visibleSpeed || visibleAdjust || visibleCruiseMode) {
            addTitleItem(getString(ResourceIds.ptz_section));
            if (visibleSpeed) {
                speedItem = addDetailItem(getString(ResourceIds.ptz_speed), null, getCurrentSpeedLabel())
                        .withItemTag("ptz_setting_item_ptz_speed");
            }

            if (visibleCruiseMode) {
                cruiseItem = addDetailItem(getString(ResourceIds.ptz_cruise_mode), null, getCruiseModeText())
                        .withItemTag("ptz_setting_item_ptz_cruise_mode");
            }
            if (visibleAdjust) {
                addPlainItem(getString(ResourceIds.ptz_adjusting))
                        .withItemTag("ptz_setting_item_ptz_adjusting");
            }

        }

        // The focus row needs a device that is neither lv nor battery, is not a simple PTZ, and
        // has no channel link for this channel. Its switch starts at the controller's current
        // focus-zoom state.
        if (!deviceWrapper.isLvDevice() &&  !deviceWrapper.isBatteryDev() && !device.getOptions().isSimplePtz() && device.getOptions().getChannelLink(channel) == null) {
            addTitleItem(getString(ResourceIds.ptz_focus_section));
            addNoteDetail(getString(ResourceIds.ptz_focus), getString(ResourceIds.ptz_focus_desc))
                    .withItemTag("ptz_setting_item_ptz_focus_on-off")
                    .withHelpIcon(true)
                    .setChecked(ptzController.isFocusZoom());
        }


        // A reverse type of 0 means no reversal row, which matches the empty group that
        // updateReversalGroup builds for that type.
        if (deviceWrapper.getChannelCount() == 1 && device.getOptions().getPtzReverseType() != 0) {
            addTitleItem(getString(ResourceIds.reversal_section));
            addPlainItem(getString(ResourceIds.ptz_ctrl_reversal))
                    .withItemTag("ptz_setting_item_ptz_ctrl_reversal_on-off");
        }

        publishItems();
    }

    /**
     * Only flips the local check; nothing reaches the device until applyReversalSettings runs.
     */
    public void toggleReversalOption(int position) {
        SettingGroup.SettingOption option = reversalGroup.items.get(position);
        setOptionChecked(option, !option.checked.get());
    }

    /**
     * Reads the reversal checks by the positions fixed in updateReversalGroup and sends them to
     * the controller; an axis not offered for the type is sent as false.
     */
    public void applyReversalSettings() {
        int type = device.getOptions().getPtzReverseType();
        if (type == 3) {
            setPanTiltInverted(reversalGroup.items.get(0).checked.get(), reversalGroup.items.get(1).checked.get());
        } else if (type == 2) {
            setPanTiltInverted(false, reversalGroup.items.get(0).checked.get());
        } else if (type == 1) {
            setPanTiltInverted(reversalGroup.items.get(0).checked.get(), false);
        }
    }

    /**
     * which is a position in speedGroup. The currently selected option is found from the
     * controller's speed, not from the group's check flags.
     */
    public void onSpeedSelected(int which) {
        SettingGroup.SettingOption option = speedGroup.items.get(which);
        SettingGroup.SettingOption check = speedGroup.items.get(getSpeedLevelIndex());
        if (check != option) {
            if (check != null) {
                setOptionChecked(check, false);
            }
            setOptionChecked(option, true);

            // Observers receive null while the commit is pending; this method does not post the
            // group again afterwards.
            speedLiveData.postValue(null);

            // The hint is parsed as the numeric speed. The channel is passed only on multi-channel
            // devices, otherwise -1. The callback gets the new and previous options so that a
            // failure can undo the checks.
            int result = ptzController.commitSpeed(Integer.parseInt(option.hint.get()),
                    (deviceWrapper.getChannelCount() > 1) ? channel : -1,
                    (DeviceInstance device, int status, int value, int arg2) -> onSpeedOptionResult(option, check, device, status, value, arg2));

            // Loading is shown only when commit returns 0, and the result callback hides it.
            if (result == 0) {
                postLoadingDetail(getString(ResourceIds.loading_title), getString(ResourceIds.loading_message), 1);
            }
        }
    }
}
