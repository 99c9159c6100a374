/*
 * Builds a sectioned settings list for a device's motion-detection options and writes the user's
 * changes back through deviceOptionEditor. onCreate reads the videoSetting flag from the app
 * config, wires the RecyclerView and adapter, and creates the four section headers. refreshItems
 * then rebuilds every section from deviceOptions and flattens the non-empty ones into
 * visibleItems, which the adapter displays. Row clicks open list dialogs, a bottom dialog or
 * routed activities, while checkbox toggles write the new value and usually call refreshItems
 * again so dependent rows appear or disappear. Many row objects are cached across rebuilds so that
 * dialog callbacks can patch their content and notify the adapter at the row's current index.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.bravora.commonutils.dialog.BottomListDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the row click listener, the checkbox listener and the bottom-dialog selection listener
 * for its own adapter and duration dialog, so every user action on this screen lands in one of
 * this activity's callbacks.
 */
public class DeviceMotionSettingManagerActivity extends BaseSettingActivity
        implements SettingItemRecyclerAdapter.OnItemClickListener,
        SettingItemRecyclerAdapter.OnItemCheckListener, BottomListDialog.SelectionListener {

    /**
     * Bound by ButterKnife.bind in onCreate, which must run before initRecycler attaches the
     * adapter to it.
     */
    @BindView(8180)
    JARecyclerView mRecyclerView;

    /**
     * Section header rows are created once in initItems and are put back at the front of their
     * lists on every rebuild, so the first element of each section list is always its header.
     */
    protected SettingItemInfo generalHeader;
    protected SettingItemInfo pushHeader;
    protected SettingItemInfo scheduleHeader;
    protected SettingItemInfo lightHeader;
    /**
     * The flattened rows handed to the adapter. The item decoration indexes into this same list by
     * adapter position, so it has to match exactly what the adapter shows.
     */
    private List<SettingItemInfo> visibleItems;
    /**
     * Holds the section lists in display order: general, push, schedule, light. When visibleItems
     * is flattened, a section that holds only its header is skipped.
     */
    protected List<List<SettingItemInfo>> sections;

    private List<SettingItemInfo> generalItems;
    private List<SettingItemInfo> pushItems;
    private List<SettingItemInfo> scheduleItems;
    private List<SettingItemInfo> lightItems;
    //移动侦测提示音选项组
    private List<SettingItemInfo> toneItems;

    /**
     * Created in initRecycler; refreshItems, the dialog callbacks and onActivityResult all update
     * rows through it.
     */
    private SettingItemRecyclerAdapter adapter;
    /**
     * Recreated on every refreshItems pass that has a stream type, so onStreamSelected always
     * patches the instance that is currently listed.
     */
    private SettingItemInfo streamItem;
    /**
     * Created once and then reused; its content shows either the disarm text or the tone name that
     * updateToneName fetches asynchronously.
     */
    private SettingItemInfo toneItem;
    //布放撤防选项的图标
    private boolean sideIconSelected;
    /**
     * Created lazily in refreshItems. updateSuccessIcons marks exactly one of onItem and offItem,
     * and divider is placed just before toneItem when the tone rows are shown.
     */
    private SettingItemInfo onItem,offItem,divider;

    /**
     * Copied from the first videoSetting entry in the app config. When it is true, refreshItems
     * leaves out the standalone motion-detection switch. It stays false when no such entry exists.
     */
    private boolean videoSettingEnabled;

    private SettingItemInfo soundSwitchItem;
    /**
     * Built and styled on first use by showTipDialog, then reused for every later tip.
     */
    private ConfirmDialog2 tipDialog;

    /**
     * These rows are kept across rebuilds so that dialog callbacks and onActivityResult can change
     * their content in place and find their position with indexOf.
     */
    private SettingItemInfo vibrationItem;
    private SettingItemInfo ledItem;
    private SettingItemInfo voicePushItem;
    private SettingItemInfo voicePushLevel;
    private SettingItemInfo pushLevel;
    private SettingItemInfo durationItem;
    private SettingItemInfo extraSwitchItem;
    private SettingItemInfo lightDurationItem;

    /**
     * Shared by the stream, LED, voice push, priority and sensitivity dialogs. Each of them clears
     * the items and replaces the click listener before showing, so no earlier listener survives.
     */
    private ListDialogFragment listDialog;
    /**
     * Created lazily in showDurationDialog with this activity as its selection listener, and
     * dropped in onDestroy.
     */
    private BottomListDialog durationDialog;

    /**
     * Uptime in milliseconds of the last checkbox toggle that was accepted; onItemChecked uses it
     * to ignore rapid repeat toggles.
     */
    private long lastClickTime;

    /**
     * The steps run in order: loadConfig sets videoSettingEnabled and deviceOptionEditor,
     * initRecycler creates the adapter, and initItems creates the lists. refreshItems reads all of
     * these.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_setting_new_style);
        ButterKnife.bind(this);

        loadConfig();

        initRecycler();

        // Creates the lists and the headers. refreshItems then clears and re-seeds them through
        // clearSections(true), which still leaves each header in its list exactly once.
        initItems();

        refreshItems();
    }

    /**
     * Hides the placeholder, obtains the option editor and the settings log, and then looks up the
     * videoSetting flag.
     */
    private void loadConfig() {
        placeholder.getView().setVisibility(View.GONE); // 无需加载菊花
        deviceOptionEditor = deviceOptions.newEditor();
        settingsLog = DeviceSettingsLogImpl.getInstance();

        // Only the first entry whose type is videoSetting counts, because the loop breaks as soon
        // as it finds one.
        List<JAODMConfigInfo.SettingsBean> list = appConfigHolder.getJaodmConfigInfo().getSettings();
        for (JAODMConfigInfo.SettingsBean bean: list) {
            if ("videoSetting".equals(bean.getType())) {
                videoSettingEnabled = bean.isEnable();
                break;
            }
        }
    }

    private void initRecycler() {
        setPageTitle(getSrcString(ResourceIds.motion_detection));

        listDialog = new ListDialogFragment();
        adapter = new SettingItemRecyclerAdapter(this);
        adapter.setItemClickListener(this);
        adapter.setCheckListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // isInset reads visibleItems by position, so it depends on the adapter holding exactly
        // visibleItems. hasDivider returns true for every row.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.SettingItemCallback() {
            @Override
            public boolean isInset(int which) {
                return visibleItems.get(which).isEnablePadding();
            }

            @Override
            public boolean hasDivider(int which) {
                return true;
            }
        }));
    }

    /**
     * The null checks let this run more than once: only the first call creates the lists, sections
     * and headers. A header is added to its list only on the call that creates it, so
     * clearSections has to re-add the headers after clearing.
     */
    private void initItems() {
        if (visibleItems == null) {
            visibleItems = new ArrayList<>();
        }
        if (generalItems == null) {
            generalItems = new ArrayList<>();
        }
        if (pushItems == null) {
            pushItems = new ArrayList<>();
        }
        if (scheduleItems == null) {
            scheduleItems = new ArrayList<>();
        }
        if (lightItems == null) {
            lightItems = new ArrayList<>();
        }
        if (toneItems == null) {
            toneItems = new ArrayList<>();
        }

        // sections is filled only when it is first created. After clearSections empties it,
        // clearSections adds the four lists back itself.
        if (sections == null) {
            sections = new ArrayList<>();
            sections.add(generalItems);
            sections.add(pushItems);
            sections.add(scheduleItems);
            sections.add(lightItems);
        }

        if (generalHeader == null) {
            generalHeader = new SettingItemInfo();
            generalHeader.setTitle(getSrcString(ResourceIds.general_settings));
            generalHeader.setItemType(0);
            generalItems.add(generalHeader);
        }
        if (pushHeader == null) {
            pushHeader = new SettingItemInfo();
            pushHeader.setTitle(getSrcString(ResourceIds.push_settings));
            pushHeader.setItemType(0);
            pushItems.add(pushHeader);
        }
        if (scheduleHeader == null) {
            scheduleHeader = new SettingItemInfo();
            scheduleHeader.setTitle(getSrcString(ResourceIds.schedule_settings));
            scheduleHeader.setItemType(0);
            scheduleItems.add(scheduleHeader);
        }
        if (lightHeader == null) {
            lightHeader = new SettingItemInfo();
            lightHeader.setTitle(getSrcString(ResourceIds.light_settings));
            lightHeader.setItemType(0);
            lightItems.add(lightHeader);
        }
    }

    /**
     * Rebuilds the whole list from the current deviceOptions values. Most optional rows are added
     * only when their getter returns non-null, so settings the device does not report stay hidden.
     * An exception anywhere is printed and skips every step after it, including setItems.
     */
    private void refreshItems() {
        //清空各子项与组别，后续重新添加不重复
        clearSections(true);

        try {
            boolean motionEnabled = deviceOptions.isMotionEnabled(true);
            // The standalone motion switch goes straight into visibleItems, ahead of every
            // section, and only when the config has not enabled videoSetting.
            if (!videoSettingEnabled) {
                // 增加移动侦测开关
                SettingItemInfo item = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.motion_detection), "", "");
                item.setCheckBoxEnable(motionEnabled);
                item.setEnablePadding(true);
                visibleItems.add(item);
            }
            // With motion detection off, only that switch is shown, or nothing at all if
            // videoSetting is enabled. No section is flattened in this case.
            if (!motionEnabled) {
                adapter.setItems(visibleItems);
                return;
            }

            // val is reused further down. The voice push priority row needs it to still hold the
            // sound switch value, because that row is shown only while sound detection is on.
            Boolean val = deviceOptions.isSoundSwitchEnabled(true);
            if (val != null) {
                if (soundSwitchItem == null) {
                    soundSwitchItem = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.sound_detection),
                            "", getSrcString(ResourceIds.sound_detection_desc));
                    soundSwitchItem.setCheckBoxEnable(val);
                    soundSwitchItem.setEnablePadding(true);
                } else {
                    soundSwitchItem.setCheckBoxEnable(val);
                }
                // When isFNKStyle() is true, the sound switch row is still created and updated but
                // is left out of the list.
                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
                    generalItems.add(soundSwitchItem);
                }
            }
            String strVal = deviceOptions.getVoicePushPriority(true);
            // The priority row needs both a priority string and a sound switch value. Example:
            // with priority "high" and sound detection off, the cached row gets the new text but
            // is not added.
            if (strVal != null && val != null) {
                if (voicePushLevel == null) {
                    voicePushLevel = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.voice_push_priority),
                            SettingTextUtils.getPriorityText(this, strVal));
                    voicePushLevel.setEnablePadding(true);
                } else {
                    voicePushLevel.setContent(SettingTextUtils.getPriorityText(this, strVal));
                }
                if (val) {
                    generalItems.add(voicePushLevel);
                }
            }

            //震动开关单独追加
            Boolean vibrationEnabled = deviceOptions.isVibrationEnabled(true);
            // vibrationEnabled is kept in its own variable because the voice push row further down
            // also requires it to be non-null.
            if (vibrationEnabled != null) {
                if (vibrationItem == null) {
                    vibrationItem = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.vibration),
                            "", getSrcString(ResourceIds.vibration_desc));
                    vibrationItem.setCheckBoxEnable(vibrationEnabled);
                    vibrationItem.setEnablePadding(true);
                } else {
                    vibrationItem.setCheckBoxEnable(vibrationEnabled);
                }
                generalItems.add(vibrationItem);
            }

            // The cordon row is built fresh each time. It appears only when a cordon config exists
            // and isFNKStyle() is false.
            val = deviceOptions.getCordonConfig(true) != null;
            if (val) {
                SettingItemInfo item = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.cordon_setting),
                        "", getSrcString(ResourceIds.cordon_setting_desc));
                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
                    pushItems.add(item);
                }
            }
            // The stored sensitivity key is shown through getPriorityText, which is the same
            // conversion showLevelDialog uses for its options.
            strVal = deviceOptions.getMotionSensitivity(true);
            if (strVal != null) {
                if (pushLevel == null) {
                    pushLevel = SettingItemRecyclerAdapter.createItem(2,
                            getSrcString(ResourceIds.motion_sensitivity), SettingTextUtils.getPriorityText(this, strVal));
                    pushLevel.setEnablePadding(true);
                } else {
                    pushLevel.setContent(SettingTextUtils.getPriorityText(this, strVal));
                }
                pushItems.add(pushLevel);
            }

            //布防时间单独追加
            val = deviceOptions.isScheduleEnabled(true);
            // The schedule switch row is built fresh on each rebuild and has no padding set.
            if (val != null) {
                SettingItemInfo item = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.schedule_switch),
                        "", getSrcString(ResourceIds.schedule_switch_desc));
                item.setCheckBoxEnable(val);
                scheduleItems.add(item);
            }
            // The stream type is read with false here, while showStreamDialog tries true first.
            // The row is skipped when the value is null or empty.
            strVal = deviceOptions.getStreamType(false);
            if (!TextUtils.isEmpty(strVal)) {
                streamItem = SettingItemRecyclerAdapter.createItem(2,
                        getSrcString(ResourceIds.stream_type), SettingTextUtils.getStreamTypeText(this, strVal));
                streamItem.setEnablePadding(true);
                scheduleItems.add(streamItem);
            }
            // Only positive durations are shown. If formatting with duration_format throws, the
            // bare number is kept; for example, 20 is shown as "20".
            Integer intVal = deviceOptions.getDuration(true);
            if (intVal != null && intVal > 0) {
                String name = "" + intVal;
                try {
                    name = String.format(getSrcString(ResourceIds.duration_format), intVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (durationItem == null) {
                    durationItem = SettingItemRecyclerAdapter.createItem(2,
                            getSrcString(ResourceIds.alarm_duration), name);
                    durationItem.setEnablePadding(true);
                } else {
                    durationItem.setContent(name);
                }
                scheduleItems.add(durationItem);
            }

            // Once motion detection is on, the light switch row is always added, and it is rebuilt
            // on every pass.
            boolean checkVal = deviceOptions.isLightEnabled(true);

            SettingItemInfo item = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.light_switch),
                    "", getSrcString(ResourceIds.light_switch_desc));
            item.setCheckBoxEnable(checkVal);
            item.setEnablePadding(true);
            lightItems.add(item);

            // The light schedule row needs a non-empty schedule list and is shown only while the
            // light switch is on.
            List<Integer> valList = deviceOptions.getLightSchedule(true);
            if (valList != null && !valList.isEmpty()) {
                item = SettingItemRecyclerAdapter.createItem(2,
                        getSrcString(ResourceIds.light_schedule), "");
                if (checkVal) {
                    lightItems.add(item);
                }
            }

            // The LED row shows on/off text rather than a checkbox, and is hidden when
            // isFNKStyle() is true.
            val = deviceOptions.isLedEnabled(true);
            if (val != null) {
                if (ledItem == null) {
                    ledItem = SettingItemRecyclerAdapter.createItem(2,
                            getSrcString(ResourceIds.led_mode), SettingTextUtils.getOnOffText(this, val));
                    ledItem.setEnablePadding(true);
                } else {
                    ledItem.setContent(SettingTextUtils.getOnOffText(this, val));
                }
                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
                    lightItems.add(ledItem);
                }
            }

            // The voice push row depends on two values: this setting and the vibrationEnabled read
            // earlier, and both must be non-null.
            val = deviceOptions.isVoicePushEnabled(true);
            if (val != null && vibrationEnabled != null) {
                if (voicePushItem == null) {
                    voicePushItem = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.voice_push),
                            SettingTextUtils.getOnOffText(this, val));
                    voicePushItem.setEnablePadding(true);
                } else {
                    voicePushItem.setContent(SettingTextUtils.getOnOffText(this, val));
                }
                lightItems.add(voicePushItem);
            }

            // After this point val holds the extra switch value, which also decides whether the
            // extra duration row below is shown.
            val = deviceOptions.isExtraEnabled(true);
            if (val != null) {
                if (extraSwitchItem == null) {
                    extraSwitchItem = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.extra_switch),
                            "", "");
                    extraSwitchItem.setCheckBoxEnable(val);
                    extraSwitchItem.setEnablePadding(true);
                } else {
                    extraSwitchItem.setCheckBoxEnable(val);
                }
                lightItems.add(extraSwitchItem);
            }

            // The extra duration row needs a non-null extra switch and a positive duration, and is
            // added only while the extra switch is on. The cached row still gets its text updated
            // when the switch is off.
            intVal = deviceOptions.getExtraDuration(true);
            if (val != null && intVal != null && intVal > 0) {
                String name = "" + intVal;
                try {
                    name = String.format(getSrcString(ResourceIds.duration_format), intVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (lightDurationItem == null) {
                    lightDurationItem = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.extra_duration),
                            name, getSrcString(ResourceIds.extra_duration_desc), "");
                    lightDurationItem.setEnablePadding(true);
                } else {
                    lightDurationItem.setContent(name);
                }
                if (val) {
                    lightItems.add(lightDurationItem);
                }
            }

            // The doorbell row is built fresh on each rebuild and only when the device reports a
            // doorbell value.
            val = deviceOptions.isDoorbellEnabled(true);
            if (val != null) {
                SettingItemInfo doorbellItem = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.doorbell),
                        "", getSrcString(ResourceIds.doorbell_desc));
                doorbellItem.setCheckBoxEnable(val);
                doorbellItem.setEnablePadding(true);
                lightItems.add(doorbellItem);
            }

            //移动侦测提示音，多镜头设备不显示开关
            boolean twinSensor = deviceOptions.getDeviceFlag(false, 1) != null;
            // When twinSensor is set, the alarm tone row is created with type 2 and carries no
            // checkbox state or log entry. Otherwise it is created with type 3, carries the toggle
            // and logs 1 or 0.
            Boolean toneEnabled = deviceOptions.isToneEnabled(true);
            if (null != toneEnabled) {
                SettingItemInfo toneSwitchItem;
                if (twinSensor) {
                    toneSwitchItem = SettingItemRecyclerAdapter.createItem(2, getSrcString(ResourceIds.alarm_tone), "");
                } else {
                    toneSwitchItem = SettingItemRecyclerAdapter.createItem(3, getSrcString(ResourceIds.alarm_tone), "");
                    toneSwitchItem.setCheckBoxEnable(toneEnabled);
                    settingsLog.addWarnTone("sw1", toneEnabled ? 1 : 0);
                }
                toneSwitchItem.setEnablePadding(true);
                lightItems.add(toneSwitchItem);
            }

            //布放撤防时，显示提示音选项
            Boolean cordonMode = deviceOptions.isMotionSideEnabled(true);
            //设备存在双镜头时，不显示此选项
            if(!twinSensor && null != toneEnabled && null != cordonMode){
                // refreshItems passes this value to updateSuccessIcons, so a false side mode marks
                // offItem and a true one marks onItem.
                sideIconSelected = !cordonMode;

                // These rows are created only once, the first time the device has no twin sensor
                // and reports both a tone value and a side mode.
                if (onItem == null) {
                    onItem = SettingItemRecyclerAdapter.createItem(2,
                            getSrcString(ResourceIds.alarm_tone_select), "");
                    onItem.setEnablePadding(true);
                    onItem.setNextIcon(false);
                }
                if (offItem == null) {
                    offItem = SettingItemRecyclerAdapter.createItem(2,
                            getSrcString(ResourceIds.disarm), "");
                    offItem.setEnablePadding(true);
                    offItem.setNextIcon(false);
                }
                //增加分割线
                if (divider == null) {
                    divider = SettingItemRecyclerAdapter.createItem(6, "", "");
                    divider.setEnablePadding(true);
                    divider.setNextIcon(false);
                }
                //刷新侦测图标图标
                updateSuccessIcons(sideIconSelected);

                //提示提示音选项
                if (toneItem == null) {
                    // toneItem is the only row in this block without padding. It goes into
                    // toneItems, which is never part of sections, so it reaches the screen only
                    // through the explicit add after flattening.
                    toneItem = SettingItemRecyclerAdapter.createItem(2,
                            getSrcString(ResourceIds.alarm_tone_select), "");
                    toneItem.setEnablePadding(false);
                    toneItem.setNextIcon(true);
                }
                toneItems.add(toneItem);
            }

            // 最后再加入section内容到显示列表, 把没有子项的section过滤掉
            for (int i = 0; i < sections.size(); ++i) {
                List<SettingItemInfo> group = sections.get(i);
                if (group.size() > 1) {
                    visibleItems.addAll(group);
                }
            }
            //双镜头隐藏掉提示音的选项
            if(!twinSensor && null != cordonMode && null != toneEnabled && toneEnabled) {
                // The divider and the tone row are appended after every section, and only while
                // the tone is enabled. They are therefore the last rows, which is why the arm
                // click and the tone toggle scroll to the end.
                visibleItems.add(divider);
                visibleItems.add(toneItem);
            }

            // The adapter receives the list once it is complete. The tone row's content is set
            // afterwards, and those later changes are pushed with notifyDataSetChanged.
            adapter.setItems(visibleItems);
            // The side mode is read again to set the tone row's text: the disarm string when it is
            // false, otherwise the channel's tone name fetched asynchronously. toneItem may exist
            // from an earlier pass even when it is not shown now.
            cordonMode = deviceOptions.isMotionSideEnabled(true);
            if (toneItem != null && null != cordonMode) {
                if(!cordonMode){
                    toneItem.setContent(getSrcString(ResourceIds.disarm));
                    adapter.notifyDataSetChanged();
                } else {
                    updateToneName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 侦测开关的图标设置
     * @param selected
     */
    private void updateSuccessIcons(boolean selected){
        // Needs both onItem and offItem to exist; refreshItems calls this only after creating
        // them. Exactly one of the two ends up with its success icon set.
        if(selected){
            offItem.setSuccessIcon(true);
            onItem.setSuccessIcon(false);
        } else {
            offItem.setSuccessIcon(false);
            onItem.setSuccessIcon(true);
        }

    }

    /**
     * Picks the action by comparing the row title with localized strings, so each handled title
     * must be unique and the first matching branch wins. State changes either rebuild the list
     * directly or open a dialog whose callback patches a single row.
     */
    @Override
    public void onItemClick(View view, SettingItemInfo item, int position) {
        if (item.getTitle().equals(getSrcString(ResourceIds.arm))) {
            // 布防
            deviceOptionEditor.setMotionDetection(true, deviceWrapper.isGateway());
            //触发刷新
            refreshItems();
            // Arming is followed by a rebuild, after which the list scrolls to its last row.
            mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        } else if (item.getTitle().equals(getSrcString(ResourceIds.disarm))) {
            // 撤防
            deviceOptionEditor.setMotionDetection(false, deviceWrapper.isGateway());
            refreshItems();
        } else if (item.getTitle().equals(getSrcString(ResourceIds.motion_sensitivity))) {
            showLevelDialog();
        } else if (item.getTitle().equals(getSrcString(ResourceIds.voice_push_priority))) {
            showPriorityDialog();
        } else if (item.getTitle().equals(getSrcString(ResourceIds.alarm_tone_select))) {
            //提示音选择
            IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.AddToneActivityV2");
            request.with("uid_key", deviceWrapper.getUID());
            request.requestCode(14);
            request.go(this);
        } else if (item.getTitle().equals(getSrcString(ResourceIds.cordon_setting))) {
            //布放撤防设置
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.CordonSettingActivity");
            request.with("uid_key", deviceWrapper.getUID());
            request.go(this);
        }else if (item.getTitle().equals(getSrcString(ResourceIds.alarm_duration))) {
            showDurationDialog();
        } else if (item.getTitle().equals(getSrcString(ResourceIds.light_schedule))) {
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.MessagePushBitScheduleActivity");
            request.with("uid_key", deviceWrapper.getUID());
            request.go(this);
        } else if (item.getTitle().equals(getSrcString(ResourceIds.led_mode))) {
            showLedDialog();
        } else if (item.getTitle().equals(getSrcString(ResourceIds.voice_push))) {
            showVoicePushDialog();
        } else if (item.getTitle().equals(getSrcString(ResourceIds.extra_duration))) {
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingLightAlarmActivity");
            request.with("uid_key", deviceWrapper.getUID());
            // Request code 12 is matched in onActivityResult, which re-reads the extra duration
            // and patches lightDurationItem.
            request.requestCode(12);
            request.go(this);
        }else if (item.getTitle().equals(getSrcString(ResourceIds.alarm_tone))){
            IRouter request = Router.build("com.bravora.modulemain.activity.setting.MotionDetectionToneActivity");
            request.with("uid_key", deviceWrapper.getUID());
            request.go(this);
        } else if (getSrcString(ResourceIds.stream_type).equals(item.getTitle().toString())) {
            showStreamDialog();
        }
    }

    /**
     * 显示码流选择对话框
     */
    private void showStreamDialog() {
        // The option keys are "sub" and "main", and their visible text comes from
        // getStreamTypeText, which is the same helper the stream row uses.
        listDialog.clearItems();
        listDialog.addTitledItem(SettingTextUtils.getStreamTypeText(this, "sub"), "sub");
        listDialog.addTitledItem(SettingTextUtils.getStreamTypeText(this, "main"), "main");

        // Preselects the value read with true, and falls back to the value read with false when
        // that one is null or empty.
        String strVal = deviceOptions.getStreamType(true);
        if (TextUtils.isEmpty(strVal)) {
            strVal = deviceOptions.getStreamType(false);
        }
        listDialog.selectItem(strVal);
        listDialog.setOnItemClickListener((view, item, position) -> onStreamSelected(view, item, position));
        listDialog.show(getSupportFragmentManager(), "DeviceVoicePush");
    }

    /**
     * 设置码流的回调方法
     * @param view 视图
     * @param item 某一选项
     * @param position 选项的位置
     */
    private void onStreamSelected(View view, ListDialogFragment.ListItem item, int position) {
        // Nothing is written or updated when the editor is missing.
        if (deviceOptionEditor == null) {
            return;
        }

        // The code treats item.getTitle() as the key given as the second argument to addTitledItem
        // (for example "main"), and converts it back to display text for the row.
        String val = item.getTitle();
        deviceOptionEditor.setStreamType(val);

        if (streamItem != null) {
            streamItem.setContent(SettingTextUtils.getStreamTypeText(this, val));

            adapter.notifyItemChanged(adapter.getItems().indexOf(streamItem));
        }
    }

    /**
     * 显示LED开关选项
     */
    private void showLedDialog() {
        listDialog.clearItems();
        // The LED dialog offers the keys "open" and "close". The selection callback below checks
        // for "open" to turn the LED on.
        listDialog.addTitledItem(SettingTextUtils.getOnOffText(this, true), "open");
        listDialog.addTitledItem(SettingTextUtils.getOnOffText(this, false), "close");

        Boolean val = deviceOptions.isLedEnabled(true);

        // Preselects the key that matches the stored LED state.
        listDialog.selectItem(val?"open":"close");
        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                String val = item.getTitle();
                boolean isChecked = "open".equals(val);
                deviceOptionEditor.setLedEnabled(isChecked);
                // 更新显示状态
                ledItem.setContent(SettingTextUtils.getOnOffText(DeviceMotionSettingManagerActivity.this, isChecked));
                // Only the LED row is redrawn, at whatever index it currently has in the adapter's
                // list.
                adapter.notifyItemChanged(adapter.getItems().indexOf(ledItem));
            }
        });
        listDialog.show(getSupportFragmentManager(), "DeviceVoicePush");
    }

    /**
     * 显示移动侦测报警时间选项
     */
    private void showDurationDialog() {
        // The dialog is created once; its listener is this activity, and its selections arrive in
        // onSelected under the tag "DurationTime".
        if (durationDialog == null) {
            durationDialog = new BottomListDialog();
            durationDialog.setSelectionListener(this);
        }

        String strVal;
        List<BottomListDialog.ListItem> vals = new ArrayList<>();
        // Offers 10, 20 and 30, computed as (i + 1) * 10 and formatted with duration_format. The
        // option whose text equals durationItem's current content is marked as selected.
        // onSelected maps the chosen index back with the same formula.
        for (int i = 0; i < 3; ++i) {
            try {
                BottomListDialog.ListItem listItem = new BottomListDialog.ListItem();
                strVal = String.format(getSrcString(ResourceIds.duration_format), (i + 1) * 10);
                listItem.setTitle(strVal);
                listItem.setSelected(strVal.equals(durationItem.getContent()));

                vals.add(listItem);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        durationDialog.setTitle(getSrcString(ResourceIds.alarm_duration_title));
        durationDialog.setItems(vals, 0);

        // The tag passed here is the same one onSelected checks before it handles a selection.
        durationDialog.show(getSupportFragmentManager(), "DurationTime");
    }

    /**
     * 语音推送开关选项
     */
    private void showVoicePushDialog() {
        listDialog.clearItems();
        listDialog.addTitledItem(SettingTextUtils.getOnOffText(this, true), "open");
        listDialog.addTitledItem(SettingTextUtils.getOnOffText(this, false), "close");

        // Preselects "open" or "close" from the stored voice push value.
        Boolean val = deviceOptions.isVoicePushEnabled(true);
        listDialog.selectItem(val?"open":"close");

        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                //当前实现了 语音推送的开关
                boolean isChecked = "open".equals(item.getTitle());
                deviceOptionEditor.setVoicePushEnabled(isChecked);

                //触发其样式的变化
                voicePushItem.setContent(SettingTextUtils.getOnOffText(DeviceMotionSettingManagerActivity.this, isChecked));
                // Only the voice push row is redrawn, at its current index in the adapter's list.
                adapter.notifyItemChanged(adapter.getItems().indexOf(voicePushItem));

            }
        });
        listDialog.show(getSupportFragmentManager(), "DeviceVoicePush");
    }

    /**
     * 显示通知优先级等选项
     */
    private void showPriorityDialog() {
        listDialog.clearItems();
        // The five priority keys run from "highest" to "lowest". The chosen key is both stored and
        // turned back into display text.
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "highest"), "highest");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "high"), "high");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "normal"), "normal");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "low"), "low");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "lowest"), "lowest");

        String val = deviceOptions.getVoicePushPriority(true);
        listDialog.selectItem(val);

        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                String val = item.getTitle();
                Log.d("DeviceVoicePush", "onItemDialogFragment: " + val);
                deviceOptionEditor.setVoicePushPriority(val);
                // Besides writing the priority, the choice is also logged through
                // settingsLog.setHumanoidSensitivity.
                settingsLog.setHumanoidSensitivity(val);

                // 更新显示状态
                voicePushLevel.setContent(SettingTextUtils.getPriorityText(DeviceMotionSettingManagerActivity.this, val));
                adapter.notifyItemChanged(adapter.getItems().indexOf(voicePushLevel));
            }
        });
        listDialog.show(getSupportFragmentManager(), "DeviceVoicePush");
    }

    /**
     * 推送通知灵敏度选项
     */
    private void showLevelDialog() {
        listDialog.clearItems();
        // Offers the same five keys as the priority dialog, but applies the choice to motion
        // sensitivity and the pushLevel row.
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "highest"), "highest");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "high"), "high");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "normal"), "normal");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "low"), "low");
        listDialog.addTitledItem(SettingTextUtils.getPriorityText(this, "lowest"), "lowest");

        String val = deviceOptions.getMotionSensitivity(true);
        listDialog.selectItem(val);

        listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                String val = item.getTitle();
                deviceOptionEditor.setMotionSensitivity(val);

                // The chosen sensitivity is written to the device and also recorded in the
                // settings log.
                settingsLog.setMotionSensitivity(val);

                // 更新显示状态
                pushLevel.setContent(SettingTextUtils.getPriorityText(DeviceMotionSettingManagerActivity.this, val));
                adapter.notifyItemChanged(adapter.getItems().indexOf(pushLevel));
            }
        });
        listDialog.show(getSupportFragmentManager(), "DeviceVoicePush");
    }

    /**
     * isCheckBoxEnable() is read as the new state the user has just set on the row. Most branches
     * compare it with the stored value, return if nothing changed, then write it and rebuild. The
     * schedule and doorbell branches write the value directly without a rebuild.
     */
    @Override
    public void onItemChecked(View view, final SettingItemInfo item, int position) {
        long timeNow = SystemClock.uptimeMillis();
        // Example: toggles at 1000 ms and 1200 ms of uptime. The second is dropped because 200 <
        // 350, and lastClickTime changes only for toggles that are accepted.
        if (timeNow - lastClickTime < 350) {
            return;
        }
        lastClickTime = timeNow;

        boolean isChecked = item.isCheckBoxEnable();

        try {
            if (item.getTitle().equals(getSrcString(ResourceIds.motion_detection))) {
                // 动检
                Boolean val = deviceOptions.isMotionEnabled(true);
                if (val == isChecked) {
                    return;
                }
                deviceOptionEditor.setMotionEnabled(isChecked);

                settingsLog.setMotionEnable(isChecked);
                // Rebuilding matters here because every section depends on the motion switch, and
                // turning it off empties them all.
                refreshItems();
            } else if (item.getTitle().equals(getSrcString(ResourceIds.light_switch))) {
                // 灯光
                Boolean val = deviceOptions.isLightEnabled(true);
                if (val == isChecked) {
                    return;
                }
                deviceOptionEditor.setLightEnabled(isChecked);

                settingsLog.setMotionPushEnable(isChecked);
                // The rebuild shows or hides the light schedule row, which depends on the light
                // switch.
                refreshItems();
            } else if (item.getTitle().equals(getSrcString(ResourceIds.alarm_tone))) {
                // 移动侦测提示音
                boolean oldChecked = deviceOptions.isToneEnabled(true);
                if (oldChecked == isChecked){
                    return;
                }
                deviceOptionEditor.setToneEnabled(isChecked, deviceWrapper.isGateway());
                refreshItems();
                if(isChecked){
                    // The tone rows are the last ones in the list, so scrolling to the end brings
                    // them into view after they are turned on.
                    mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                // These tone log values are 2 and 3, while refreshItems logs 1 and 0 for the same
                // key.
                settingsLog.addWarnTone("sw1", isChecked ? 2 : 3);
            } else if (item.getTitle().equals(getSrcString(ResourceIds.schedule_switch))) {
                // 布防时间
                Boolean val = item.isCheckBoxEnable();
                deviceOptionEditor.setScheduleEnabled(val);

                settingsLog.setMotionRecordEnable(val);
            } else if (item.getTitle().equals(getSrcString(ResourceIds.sound_detection))) {
                // 声音检测
                Boolean val = deviceOptions.isSoundSwitchEnabled(true);
                if (val == isChecked) {
                    return;
                }
                deviceOptionEditor.setSoundSwitchEnabled(isChecked);
                // The rebuild decides whether the voice push priority row is shown, since that row
                // follows the sound switch.
                refreshItems();

                if (isChecked) {
                    // The tip appears only when the switch is turned on, never when it is turned
                    // off.
                    showTipDialog(getSrcString(ResourceIds.sound_detection_tip));
                }
            } else if (item.getTitle().equals(getSrcString(ResourceIds.vibration))) {
                // 震动开关
                Boolean val = deviceOptions.isVibrationEnabled(true);
                if (val == isChecked) {
                    return;
                }
                deviceOptionEditor.setVibrationEnabled(isChecked);
                // The rebuild recomputes rows that depend on vibrationEnabled, including the voice
                // push row.
                refreshItems();

                if (isChecked) {
                    showTipDialog(getSrcString(ResourceIds.vibration_tip));
                }
            } else if (item.getTitle().equals(getSrcString(ResourceIds.doorbell))) {
                // 门铃开关
                Boolean val = item.isCheckBoxEnable();
                deviceOptionEditor.setDoorbellEnabled(val);
            } else if (item.getTitle().equals(getSrcString(ResourceIds.extra_switch))) {
                Boolean val = deviceOptions.isExtraEnabled(true);
                if (val == isChecked) {
                    return;
                }
                deviceOptionEditor.setExtraEnabled(isChecked);
                // The rebuild adds or removes the extra duration row, which is shown only while
                // the extra switch is on.
                refreshItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示对话框
     * @param text 显示的内容
     */
    private void showTipDialog(String text) {
        // On creation the dialog is shown and then styled once. Later calls only swap the message
        // and show it again if it is hidden.
        if (null == tipDialog) {
            tipDialog = new ConfirmDialog2(this);
            tipDialog.show();
            tipDialog.titleView.setVisibility(View.VISIBLE);

            tipDialog.titleView.setText(ResourceIds.tip_title);
            tipDialog.titleView.setTextSize(16);
            tipDialog.titleView.setTextColor(getResources().getColor(R.color.dialog_title_text));
            tipDialog.setTitleMargin(14);
            tipDialog.setCanceledOnTouchOutside(false);

            tipDialog.messageView.setTextColor(getResources().getColor(R.color.dialog_message_text));
            tipDialog.messageView.setTextSize(16);
            tipDialog.setMessageMargins(7, 15, 7, 15);
            tipDialog.hideCancelButton();
            tipDialog.confirmButton.setText(ResourceIds.confirm);
        }

        tipDialog.messageView.setText(text);
        // The confirm listener is replaced on each call, and it dismisses the dialog only while it
        // is showing.
        tipDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        });

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @OnClick(5204)
    void onClickBack(View view) {
        // Both ways of leaving the screen, this back button and the system back, report RESULT_OK
        // to the caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The lists are emptied with clearSections(false), which does not re-seed them, and then
        // the references are dropped.
        super.onDestroy();

        durationDialog = null;

        clearSections(false);

        visibleItems = null;
        sections = null;
        generalItems = null;
        pushItems = null;
        scheduleItems = null;
        lightItems = null;
        toneItems = null;
    }

    /**
     * 清理列表
     * @param needInit false:释放列表；true：释放后再初始化指向列表的引用
     */
    private void clearSections(boolean needInit) {
        // Each list is null-checked because onDestroy sets all of them to null.
        if(null != visibleItems){
            visibleItems.clear();
        }
        if(null != sections){
            sections.clear();
        }
        if(null != generalItems){
            generalItems.clear();
        }
        if(null != pushItems){
            pushItems.clear();
        }
        if(null != scheduleItems){
            scheduleItems.clear();
        }
        if(null != lightItems){
            lightItems.clear();
        }
        if(null != toneItems){
            toneItems.clear();
        }

        // When needInit is true, initItems finds everything already created and adds nothing. The
        // headers and section lists are re-added here instead, which leaves one header per list
        // and the four lists in their fixed order.
        if(needInit){
            initItems();

            //重新引入初始选项，嵌套依次添加
            //重新声明的只是List的地址，元素（Title）依然存在
            //不能仅仅声明地址而不添加
            generalItems.add(generalHeader);
            pushItems.add(pushHeader);
            scheduleItems.add(scheduleHeader);
            lightItems.add(lightHeader);

            sections.add(generalItems);
            sections.add(pushItems);
            sections.add(scheduleItems);
            sections.add(lightItems);
        }
    }

    /**
     * 获取设备的提示音列表，更新当前通道的提示音名称
     */
    private void updateToneName(){
        // Asks the bus for the device's tone list using this device's UID, and handles only
        // rspCode 1. The JSON is parsed into LocalToneInfo entries, and the first entry whose
        // channel index equals channel supplies the tone name.
        BusHelper.request(38, new BusCallback() {

            @Override
            public void onDataAvailable(int rspCode, String data, IOException e) {
                if (rspCode == 1) {
                    Gson gson = JsonUtils.getGson();
                    List<LocalToneInfo> toneList = gson.fromJson(data,
                            new TypeToken<List<LocalToneInfo>>() {
                            }.getType());
                    for (LocalToneInfo localToneInfo : toneList) {
                        if (channel == localToneInfo.getChannelIndex()) {
                            // toneItem and the adapter are updated on the UI thread, with the
                            // Chinese or English tone name chosen by the current locale.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (LocaleUtils.isChinese(DeviceMotionSettingManagerActivity.this)) {
                                        toneItem.setContent("" + localToneInfo.getToneNameCN());
                                    } else {
                                        toneItem.setContent("" + localToneInfo.getToneNameEN());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            break;
                        }
                    }
                }
            }
        }, deviceWrapper.getUID());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match the routes in onItemClick: 12 is the extra duration screen and
        // 14 is the tone selection screen.
        if (requestCode == 12) {
            if (lightDurationItem != null) {

                Integer intVal = deviceOptions.getExtraDuration(true);
                if (intVal != null && intVal > 0) {
                    String name = "" + intVal;
                    try {
                        name = String.format(getSrcString(ResourceIds.duration_format), intVal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lightDurationItem.setContent(name);

                    int pos = adapter.getItems().indexOf(lightDurationItem);
                    // The row is redrawn only if it is currently in the adapter's list, since a
                    // hidden row has no position.
                    if (pos >= 0) {
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        } else if (requestCode == 14) {
            // Applies the same rule as the end of refreshItems: the disarm text when side mode is
            // off, otherwise the fetched tone name.
            if(!deviceOptions.isMotionSideEnabled(true)){
                toneItem.setContent(getSrcString(ResourceIds.disarm));
                adapter.notifyDataSetChanged();
            } else {
                updateToneName();
            }
        }
    }

    @Override
    public void onSelected(String tag, List<Integer> pos) {
        // Only the duration dialog's tag is handled here.
        if ("DurationTime".equals(tag)) {
            try{
                // Only the first selected index is used. It maps to 10 * (index + 1); for example,
                // index 2 gives 30, which is written to the device and shown formatted in the
                // duration row.
                int val = (pos.get(0) + 1) * 10;
                deviceOptionEditor.setDuration(val);

                String name = String.format(getSrcString(ResourceIds.duration_format), val);
                durationItem.setContent(name);

                adapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
