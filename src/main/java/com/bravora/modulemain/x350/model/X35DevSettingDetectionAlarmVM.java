/*
 * Builds and drives the detection-alarm settings list for one device, or for one channel of a
 * multi-channel device. init reads the device option values, adds each row only when the device
 * reports the matching value, then applies on/off styling, publishes the rows and may push a
 * default detection area. Every user toggle is sent through a DeviceOptionEditor whose callback
 * either keeps the change or rolls the row back and shows a failure toast. Time-range selection
 * lives in currentLevel and in a four-row detailGroup that is built on first use. The click path,
 * the schedule-result path and the device callbacks all share that state, so loadDetailGroup must
 * run before onItemClicked or onScheduleResult touch detailGroup.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.BitmaskColorUtils;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class X35DevSettingDetectionAlarmVM extends X35BaseSettingCommonListVM {

    //告警灵敏度
    private MutableLiveData<Integer> levelValue = new MutableLiveData<>();

    /**
     * Time-range level codes, in the same order as the rows of detailGroup, so index i here is row
     * i there: 0x11, 0x22 and 0x33 are the three preset rows and 0x99 is the custom row.
     */
    private static final int[] levelValues = new int[]{0x11, 0x22, 0x33, 0x99};
    /**
     * Sensitivity names the device may report. parseLevelName subtracts one from the index here,
     * so "low", "normal" and "high" land on 0, 1 and 2 of shortLevelNames.
     */
    private static final String[] levelNames = new String[]{"lowest", "low", "normal", "high", "highest"};
    /**
     * Sensitivity names written back to the device. levelValue holds an index into this array.
     */
    private static final String[] shortLevelNames = new String[]{"low", "normal", "high"};

    /**
     * Carries detailGroup to the view, or null after a time-range change succeeds.
     */
    private MutableLiveData<SettingGroup> mGroupLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<SettingGroup> popupLiveData = new SingleLiveEvent<>();
    /**
     * Fired when the icon after the time-range title is tapped while the alarm switch counts as
     * on.
     */
    private SingleLiveEvent<Void> enableAlarmEvent = new SingleLiveEvent<>();
    /**
     * Fired instead of writing to the device when the main alarm switch is turned off.
     */
    private SingleLiveEvent<Void> disableConfirmEvent = new SingleLiveEvent<>();
    /**
     * Schedule as read in init: the per-channel value on multi-channel devices, otherwise the JSON
     * list parsed from the single-channel value. It stays null when the device has none.
     */
    private List<Integer> initialSchedule;
    /**
     * Working copy of the schedule, replaced by a preset colour list when a preset row is clicked.
     */
    private List<Integer> currentSchedule;
    /**
     * One of the levelValues codes, derived from the schedule through toLevelCode. The lookups
     * into detailGroup expect it to be one of those four codes.
     */
    private int currentLevel;
    private MutableLiveData<Intent> intentLiveData = new MutableLiveData<>();
    /**
     * Built lazily by loadDetailGroup and reused afterwards, so row highlight state persists
     * between openings.
     */
    private SettingGroup detailGroup = null;
    /**
     * Created on the thread that builds this object and used to defer refreshItemStates.
     */
    private Handler handler = new Handler();

    public X35DevSettingDetectionAlarmVM(@NonNull Application application) {
        super(application);
    }

    /**
     * 返回级别代码在数组中的索引
     *
     * @param value 级别代码
     * @return 级别代码在数组中的索引，未找到时返回-1
     */
    private int indexOfLevelCode(int value) {
        // Linear search over the four codes. For example, 0x33 returns 2 and an unknown code such
        // as 0x44 returns -1.
        for (int i = 0; i < levelValues.length; i++) {
            if (levelValues[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据级别代码获取对应的SettingRow对象
     *
     * @param level 级别代码，用于确定行的位置
     * @return 根据级别代码获取的SettingRow对象
     */
    private SettingGroup.SettingOption getItemByLevel(int level) {
        // The index of the code is used directly as a row position, because the rows were added in
        // levelValues order.
        return detailGroup.items.get(indexOfLevelCode(level));
    }

    /**
     * 获取当前级别对应的配置行。
     * 该方法通过查找对应级别的配置行，并检查其类型是否为1，
     * 来确定是否需要返回该配置行。
     *
     * @return 如果当前级别对应行的类型为1，则返回该行；否则返回null。
     */
    private SettingGroup.SettingOption getCurrentLevelItem() {
        // Type 1 marks the three preset rows. The custom row has type 2, so when currentLevel is
        // 0x99 the method returns null.
        SettingGroup.SettingOption row = detailGroup.items.get(indexOfLevelCode(currentLevel));
        if (row.getItemType() == 1) {
            return row;
        }
        return null;
    }

    /**
     * 将位图列表转换为级别代码
     * 该方法通过检查位图是否全为白色、绿色或青色，将其转换为相应的级别代码
     *
     * @param bitmap 位图列表，每个元素代表一个位的颜色状态
     * @return 返回对应位图状态的级别代码：白色为0x11，绿色为0x22，青色为0x33，其他为0x99
     */
    private int toLevelCode(List<Integer> bitmap) {
        // The colour checks run in a fixed order and the first match wins. Any schedule that
        // matches none of the three uniform patterns counts as custom, 0x99.
        if (BitmaskColorUtils.isAllWhite(bitmap)) {
            return 0x11;
        }
        if (BitmaskColorUtils.isAllGreen(bitmap)) {
            return 0x22;
        }
        if (BitmaskColorUtils.isAllCyan(bitmap)) {
            return 0x33;
        }
        return 0x99;
    }

    /**
     * 获取短级别名称
     *
     * @param value 范围在0到2之间的整数，用于索引级别名称数组
     * @return 根据给定的值，返回对应的短级别名称
     */
    private String getShortLevelName(@IntRange(from = 0, to = 2) int value) {
        // Passing a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return shortLevelNames[value];
    }

    /**
     * 检查指定的网格中所有单元格是否都已设置为1
     *
     * @param size 网格的尺寸，size[0]表示行数，size[1]表示列数
     * @param grid 包含网格状态的列表，每个元素代表一行的状态，用位表示
     * @return 如果所有单元格都已设置为1，则返回true；如果发现任何一个单元格未设置为1，则返回false
     */
    private boolean isAllBitsSet(Integer[] size, List<Long> grid) {
        // An empty grid counts as not fully set, which makes commitSchedule write a full grid.
        if (grid.isEmpty()) {
            return false;
        }
        // Each row is a long whose lowest size[1] bits are the columns, with column 0 in the most
        // significant of them. For 3 columns, a full row is 0b111 = 7. Column j is tested by
        // shifting right size[1]-1-j places, so j=0 shifts by 2. If grid has fewer entries than
        // size[0], grid.get throws.
        for (int i = 0; i < size[0]; i++) {
            long rowGrid = grid.get(i);
            for (int j = 0; j < size[1]; j++) {
                if (((rowGrid >> (size[1] - 1 - j)) & 0x01) != 0x01) {
                    return false;
                }
            }
        }
        return true;
    }

    // 判断设备侦测功能是否可用
    private boolean isDetectionAvailable() {
        // On a multi-channel device, detection counts as available only when the device is not a
        // touch NVR and reports a per-channel detection flag. A channel count of 0 or less gives
        // false.
        if (deviceWrapper.getChannelCount() > 1) {
            return !deviceWrapper.isTouchNVR() && option.getChannelDetectionEnabled(false) != null;
        } else if (deviceWrapper.getChannelCount() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 更新所有设置项的样式状态
     *
     * @param alpha              设置项的透明度，用于控制项的显示效果，范围从0到1，其中0为完全透明，1为完全不透明
     * @param isChecked          主开关项是否被选中 true选中 false未选中
     * @param isHumanoidSwitched 智能侦测（无则为动检）的开关值
     * @param currentVersion     设备版本号
     */
    private void refreshItemStates(float alpha, boolean isChecked, Boolean isHumanoidSwitched, String currentVersion) {
        // The multi-channel branch styles every row by alpha alone. On single-channel devices, the
        // result also depends on whether smart or motion detection is on and on the firmware
        // version.
        for (X35SettingItem item : getItems()) {
            // 跳过“检测报警”主开关项，具体样式由"检测报警"主开关值决定
            if (isAlarmSwitchItem(item)) {
                continue;
            }
            if (deviceWrapper.getChannelCount() > 1) {
                item.setAlpha(alpha);
                if (2 == item.getItemType()) {
                    // Toggle rows stay usable while the alarm is off if detection is unavailable,
                    // because then the main switch does not gate them.
                    item.setCheckable(isChecked || !isDetectionAvailable());
                }
            } else {
                if (isHumanoidSwitched != null && isHumanoidSwitched) {
                    if (isChecked) {
                        item.setAlpha(alpha);
                        if (2 == item.getItemType()) {
                            item.setCheckable(true);
                        }
                    } else {
                        // Plain String comparison, character by character, treats the version as
                        // inside [2.0.0, 2.0.9). For example, "2.0.5" and "2.0.10" are inside the
                        // range, while "2.0.9" and "2.1.0" are not.
                        if (!TextUtils.isEmpty(currentVersion) && "2.0.0".compareTo(currentVersion) <= 0 && "2.0.9".compareTo(currentVersion) > 0) {
                            item.setAlpha(alpha);
                            if (2 == item.getItemType()) {
                                item.setCheckable(false);
                            }
                        } else {
                            // In this branch, only the time-range row receives the alpha. The
                            // other rows keep their current look.
                            if ("detection_setting_item_det_alarm_time_range" == item.getItemTag()) {
                                item.setAlpha(alpha);
                            }

                        }
                    }
                } else {
                    // With detection itself off, every row follows the alarm switch directly:
                    // toggles are checkable only while the alarm is on.
                    item.setAlpha(alpha);
                    if (2 == item.getItemType()) {
                        item.setCheckable(isChecked);
                    }
                }
            }
        }
    }

    /**
     * 处理婴儿哭声开关状态改变的回调函数
     *
     * @param isOpen   新的开关状态，true表示开启，false表示关闭
     * @param device   设备实例对象
     * @param errorNo  错误码
     * @param fun      功能编号
     * @param sequence 序列号
     */
    private void onBabyCryingSwitched(boolean isOpen, DeviceInstance device, int errorNo, int fun, int sequence) {
        // The editor reports back here, and only a failure changes the UI: the switch is flipped
        // back to the state it had before the tap.
        hideLoading();
        if (errorNo != 0) {
            getItemByTag("detection_setting_item_det_alarm_baby_crying_on_off").setChecked(!isOpen);
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    /**
     * 当警报开关的设置结果返回时调用此方法
     *
     * @param isOpen   警报开关的期望状态，true表示打开，false表示关闭
     * @param device   当前的设备实例
     * @param errorNo  错误码，0表示成功，非0表示发生错误
     * @param fun      功能编号，用于标识不同的功能模块
     * @param sequence 序列号，用于追踪命令的执行顺序
     */
    private void onAlarmSwitchResult(boolean isOpen, DeviceInstance device, int errorNo, int fun, int sequence) {
        // On success, setAlarmEnabled broadcasts the new state and restyles the rows.
        if (errorNo == 0) {
            setAlarmEnabled(isOpen);
            if (!isOpen) {
                // Turning the alarm off also writes baby crying off in setAlarmSwitch, so the
                // baby-crying switch is re-synced from the option value the callback now sees.
                if (option.getBabyCryingEnabled(false) != null) {
                    X35SettingItem item = getItemByTag("detection_setting_item_det_alarm_baby_crying_on_off");
                    if (item != null) {
                        item.setChecked(option.getBabyCryingEnabled(false));
                    }
                }
            }
        } else {
            // On failure, the main switch and the row styling are both returned to the opposite of
            // the requested state.
            getItemByTag("detection_setting_item_det_alarm_on_off").setChecked(!isOpen);
            setAlarmEnabled(!isOpen);
            postToast(getString2(ResourceIds.setting_failed));
        }

        hideLoading();
    }

    /**
     * 处理人形侦测开关的响应结果
     *
     * @param isOpen   人形侦测开关的预期状态
     * @param device   设备实例
     * @param errorNo  错误码，0表示无错误
     * @param fun      功能标识符
     * @param sequence 序列号
     */
    private void onHumanoidSwitched(boolean isOpen, DeviceInstance device, int errorNo, int fun, int sequence) {
        // Same rollback pattern as onBabyCryingSwitched, applied to the humanoid switch.
        hideLoading();
        if (errorNo != 0) {
            postToast(getString2(ResourceIds.setting_failed));
            getItemByTag("detection_setting_item_det_alarm_humanoid_on_off").setChecked(!isOpen);
        }
    }

    private void onLightSwitched(boolean isOpen, DeviceInstance device, int errorNo, int fun, int sequence) {
        // Same rollback pattern, applied to the light switch.
        hideLoading();
        if (errorNo != 0) {
            getItemByTag("detection_setting_item_det_alarm_light_on_off").setChecked(!isOpen);
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    private void onFollowSwitched(boolean isOpen, DeviceInstance device, int errorNo, int fun, int sequence) {
        // On failure the follow switch is rolled back. On success the new value is published under
        // the row's tag with this device's UID, so other screens listening on that key can update.
        hideLoading();
        if (errorNo != 0) {
            postToast(getString2(ResourceIds.setting_failed));
            getItemByTag("detection_setting_item_det_alarm_follow_on_off").setChecked(!isOpen);
        } else {
            LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_follow_on_off", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), isOpen));
        }
    }

    /**
     * 处理灵敏度改变的响应结果
     *
     * @param level    新的灵敏度等级
     * @param itemId   被改变的设置项ID
     * @param device   设备实例
     * @param errorNo  错误码，0表示无错误
     * @param fun      功能编号
     * @param sequence 序列号
     */
    private void onLevelChanged(int level, int itemId, DeviceInstance device, int errorNo, int fun, int sequence) {
        if (errorNo == 0) {
            // itemId is the list position of the sensitivity row, and level is an index into
            // shortLevelNames. For example, level 2 shows the priority text for "high".
            levelValue.postValue(level);
            getItem(itemId).setRightText(getLevelName(level));
        } else {
            // Reposting the unchanged value on failure lets observers re-read the old level, for
            // example to reset a picker.
            levelValue.postValue(levelValue.getValue());
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    /**
     * 当设备时间范围发生变化时触发此方法
     *
     * @param level       选定的时间范围级别
     * @param oldItem     之前的设置项
     * @param item        当前的设置项
     * @param device      设备实例对象
     * @param errorNo     错误码，0表示无错误
     * @param fun         功能编号
     * @param sequence    序列号
     */
    private void onTimeRangeChanged(int level, SettingGroup.SettingOption oldItem, SettingGroup.SettingOption item, DeviceInstance device, int errorNo, int fun, int sequence) {
        hideLoading();
        if (errorNo == 0) {
            // On success the group stream is sent null before the rows change. oldItem loses the
            // selected look, the clicked row gains it, and currentLevel and the right text follow
            // the new code.
            clearGroupValue();
            currentLevel = level;
            if (oldItem != null) {
                oldItem.showNext.set(false);
                oldItem.checked.set(false);
                // 0xFF2A363E is the normal title colour in this class and 0xFF4D94FF the selected
                // one.
                oldItem.titleColor.set(0xFF2A363E);
            }
            item.showNext.set(true);
            item.checked.set(true);
            item.titleColor.set(0xFF4D94FF);
            getItemByTag("detection_setting_item_det_alarm_time_range").setRightText(getLevelText(currentLevel));
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    /**
     * 设置设置标题的文本内容和点击事件
     *
     * @param item 设置项，用于传递和更新标题信息
     */
    private void setupSettingTitle(X35SettingItem item) {
        // 根据通道数选择判断条件，决定标题后是否显示图标
        boolean hasLevelOption = (deviceWrapper.getChannelCount() > 1)
                ? (option.getDetectionAlarmEnabled(false) != null) : (option.getDetectionAlarmConfig() != null);
        // The icon and its click handler are placed on the '#' inside " # ". Example: a
        // 10-character title becomes 13 characters, so the icon covers 11..12, and the detail
        // spans cover 0..11 and 12..13.
        String text = hasLevelOption ? " # " : "";
        SpannableString spannableString = new SpannableString(getString2(ResourceIds.alarm_time_range) + text);
        // Without the icon, both offsets are length-1, so the first detail span covers all but the
        // last character and the second covers only that last character.
        int detailIconFrom = spannableString.length() - (hasLevelOption ? 2 : 1);
        int detailIconTo = spannableString.length() - 1;

        // 显示图标时，为图标添加点击事件
        if (hasLevelOption) {
            ClickableSpan levelSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (isAlarmSwitchOn()) {
                        enableAlarmEvent.call();
                    } else {
                        postToast(getString2(ResourceIds.open_detection_alarm_first));
                    }
                }
            };

            // The decoded resource is scaled to 13 dp square, and the source bitmap is recycled
            // once the scaled copy exists.
            Bitmap src = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.ic_time_range_info);
            Bitmap target = BitmapUtil.scaleBitmap(src, dpToPx(13f), dpToPx(13f));
            if (!src.isRecycled()) {
                src.recycle();
            }
            // The ImageSpan and the ClickableSpan share the same range, so tapping the icon runs
            // levelSpan rather than the detail span.
            spannableString.setSpan(new ImageSpan(getApplication(), target, DynamicDrawableSpan.ALIGN_BASELINE), detailIconFrom, detailIconTo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(levelSpan, detailIconFrom, detailIconTo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 为普通文本部分添加点击事件
        spannableString.setSpan(createDetailSpan(), 0, detailIconFrom, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(createDetailSpan(), detailIconTo, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        item.setTitle(spannableString);
    }

    // 创建文本点击后展开的时间段级别选择
    private ClickableSpan createDetailSpan() {
        // Both plain-text parts of the title use this span. Tapping opens the time-range group
        // only while isAlarmSwitchOn holds; otherwise a toast asks the user to enable the alarm.
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (isAlarmSwitchOn()) {
                    loadDetailGroup();
                } else {
                    postToast(getString2(ResourceIds.open_detection_alarm_first));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link styling is overridden so the title keeps the normal title colour and
                // shows no underline.
                ds.setColor(0xFF2A363E);
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * 提交侦测区域设置
     */
    private void commitSchedule() {
        // 仅特定定制版本执行
        if (!JAODMManager.mJAODMManager.getJaMe().isYuanFang()) {
            return;
        }

        // The editor is channel-scoped only on multi-channel devices. Each of the three checks
        // below adds a field only when it differs from the target, and the commit happens only if
        // at least one field changed.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }

        boolean needCommit = false;
        Integer[] bounds = option.getAreaGridSize();
        if (!isAllBitsSet(bounds, option.getAreaGrid(false))) {
            List<Long> masks = new ArrayList<>();
            // Builds one full-row mask per grid row. For bounds {2, 3}, masks is [7, 7], since
            // 4+2+1 = 7 for three columns.
            for (int row = 0; row < bounds[0]; row++) {
                long mask = 0;
                for (int col = 0; col < bounds[1]; col++) {
                    mask += (0x01L << (bounds[1] - 1 - col));
                }
                masks.add(mask);
            }
            editor.setAreaGrid(JsonUtils.getGson().toJson(masks));
            needCommit = true;
        }
        String areas = option.getAreaList(false);
        // A non-empty area list that is not the JSON "[]" is replaced with an empty JSON list.
        if (!TextUtils.isEmpty(areas) && !TextUtils.equals("[]", areas)) {
            editor.setAreaList(JsonUtils.getGson().toJson(Collections.emptyList()));
            needCommit = true;
        }
        if (!TextUtils.equals("region", option.getAreaMode(false))) {
            editor.setAreaMode("region");
            needCommit = true;
        }
        if (needCommit) {
            editor.prepare();
            editor.validate();
            editor.setRefreshAfterCommit(true);
            editor.commit();
        }
    }

    /**
     * 加载详细分组信息
     * 当详细分组信息尚未加载时，创建并配置详细分组对象，包括不同级别的设置行
     * 如果当前级别为0x99，则对应行的子标题为null
     * 加载完成后，发布该详细分组信息以供使用
     */
    private void loadDetailGroup() {
        // The rows are built only once. Their order must match levelValues, because
        // indexOfLevelCode positions are used as row indexes.
        if (detailGroup == null) {
            detailGroup = new SettingGroup(getString2(ResourceIds.alarm_time_range_title));
            detailGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();

            items.add(new SettingGroup.SettingOption(1, getString2(ResourceIds.time_range_option_one), getString2(ResourceIds.time_range_option_one_desc)));
            items.add(new SettingGroup.SettingOption(1, getString2(ResourceIds.time_range_option_two), getString2(ResourceIds.time_range_option_two_desc)));
            items.add(new SettingGroup.SettingOption(1, getString2(ResourceIds.time_range_option_three), getString2(ResourceIds.time_range_option_three_desc)));
            items.add(new SettingGroup.SettingOption(2, getString2(ResourceIds.time_range_custom), getString2(ResourceIds.time_range_custom_desc)));

            detailGroup.items.addAll(items);

            // Highlights the row for currentLevel. Only preset rows get the check mark and arrow;
            // the custom row only gets the colour and loses its subtitle.
            SettingGroup.SettingOption row = items.get(indexOfLevelCode(currentLevel));
            row.titleColor.set(0xFF4D94FF);
            if (row.getItemType() == 1) {
                row.showNext.set(true);
                row.checked.set(true);
            }
            if (currentLevel == 0x99) {
                row.subtitle.set(null);
            }
        }

        // The cached group is posted on every call, so reopening shows the previous highlight
        // state.
        mGroupLiveData.postValue(detailGroup);
    }

    /**
     * 解析级别名称，并返回对应的级别索引
     *
     * @param levelName 级别名称，应该是级别名称数组中的一个值
     *                  如果传入的级别名称不在数组中、为第一个值，或者传入为空，则返回-1
     * @return 返回级别索引（从0开始），如果未找到对应级别则返回-1
     */
    private int parseLevelName(String levelName) {
        // The device name is converted to the index used by levelValue. For example, "normal" is
        // at index 2 and gives 1, while "lowest" (index 0) or an unknown name gives -1.
        if (TextUtils.isEmpty(levelName)) {
            return -1;
        }
        int index = Arrays.asList(levelNames).indexOf(levelName);
        if (index <= 0) {
            return -1;
        } else {
            return index - 1;
        }
    }

    private void clearGroupValue() {
        // Observers of mGroupLiveData receive null after the group.
        mGroupLiveData.postValue(null);
    }

    /**
     * 设置婴儿哭声监测开关状态
     * 此方法通过配置设备选项来启用或禁用婴儿哭声监测功能
     *
     * @param on 启用或禁用婴儿哭声监测功能的布尔值
     */
    private void setBabyCryingEnabled(boolean on) {
        // The pattern shared by all the toggle setters: scope the editor to the channel on
        // multi-channel devices, set one field, attach the callback that confirms or rolls back,
        // and show loading only when commit returns 0.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.prepare();
        editor.validate();
        editor.setRefreshAfterCommit(true);
        editor.setBabyCryingEnabled(on);
        editor.setCallback((device, errorNo, fun, sequence) -> {
            onBabyCryingSwitched(on, device, errorNo, fun, sequence);
        });

        if (editor.commit() == 0) {
            postLoading();
        }
    }

    /**
     * 设置报警启用状态，并根据一系列条件更新相关UI组件
     *
     * @param on 是否启用报警
     */
    private void setAlarmEnabled(boolean on) {
        // The new state is published under the main switch tag with the device UID, for listeners
        // on other screens.
        LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_on_off", DevSettingAction.class)
                .postValue(new DevSettingAction(deviceWrapper.getUID(), on));
        // 单通道情况下，发送广播
        if (deviceWrapper.getChannelCount() == 1) {
            // Single-channel devices also get a local broadcast carrying option type 11 and the
            // UID.
            Intent intent = new Intent("DEVICE_OPTION_CHANGED");
            intent.putExtra("OPTION_TYPE", 11);
            intent.putExtra("uid_key", deviceWrapper.getUID());
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
        }
        // 报警关闭且侦测可用时透明度为 0.5，否则为 1.0
        float alpha = on ? 1 : (isDetectionAvailable() ? 0.5f : 1);
        String currentVersion = option.getVersion();
        // Smart detection is preferred when the device reports it; otherwise the motion detection
        // flag is used, and a null in either case is treated as false.
        Boolean isHumanoidSwitched = option.getSmartDetectionEnabled() != null ? Maybe.ofNullable(option.getSmartDetectionEnabled()).orElse(false) : Maybe.ofNullable(option.isMotionDetectionEnabled(false)).orElse(false);
        // The restyle is posted 50 ms later on the handler, so when init calls this it runs after
        // publishItems has already run.
        handler.postDelayed(() -> {
            refreshItemStates(alpha, on, isHumanoidSwitched, currentVersion);
        }, 50);

    }

    /**
     * 设置人形检测的开关状态
     *
     * @param on 是否开启人形检测，true为开启，false为关闭
     */
    private void setHumanoidEnabled(boolean on) {
        // Same editor pattern as setBabyCryingEnabled, writing the humanoid detection flag.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.prepare();
        editor.validate();
        editor.setHumanoidDetectionEnabled(on);
        editor.setRefreshAfterCommit(true);
        editor.setCallback((device, errorNo, fun, sequence) -> {
            onHumanoidSwitched(on, device, errorNo, fun, sequence);
        });
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    /**
     * 设置是否开启灯光功能
     *
     * @param status 布尔值，表示灯光功能是否开启。true表示开启，false表示关闭
     */
    private void setLightEnabled(boolean status) {
        // Same editor pattern, writing the alarm light flag. The result is routed to
        // onLightSwitched.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.prepare();
        editor.validate();
        editor.setRefreshAfterCommit(true);
        editor.setAlarmLightEnabled(status);
        editor.setCallback((device, errorNo, fun, sequence) -> {
            onLightSwitched(status, device, errorNo, fun, sequence);
        });

        if (editor.commit() == 0) {
            postLoading();
        }
    }

    private void setFollowEnabled(boolean status) {
        // Same editor pattern, writing the alarm follow flag. On success the callback also
        // publishes the new value.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.prepare();
        editor.validate();
        editor.setAlarmFollowEnabled(status);
        editor.setRefreshAfterCommit(true);
        editor.setCallback((device, errorNo, fun, sequence) -> {
            onFollowSwitched(status, device, errorNo, fun, sequence);
        });

        if (editor.commit() == 0) {
            postLoading();
        }
    }

    private String formatCountText(int count) {
        // Zero or a negative count shows the "off" text; any positive count is formatted through
        // the count_format resource.
        if (count <= 0) {
            return getString2(ResourceIds.state_off);
        }

        return String.format(getString2(ResourceIds.count_format), count);
    }

    /**
     * 根据时间范围级别获取对应的描述文本
     *
     * @param levelValue 时间范围的级别值
     *                   - 0x11、0x22、0x33：各自对应的描述文本
     *                   - 其他值：默认文本
     * @return 返回根据时间范围级别值对应的描述文本
     */
    private String getLevelText(int levelValue) {
        // Any code other than the three presets, including 0x99, shows the custom text.
        switch (levelValue) {
            case 0x11:
                return getString2(ResourceIds.time_range_level_one);
            case 0x22:
                return getString2(ResourceIds.time_range_level_two);
            case 0x33:
                return getString2(ResourceIds.time_range_level_three);
            default:
                return getString2(ResourceIds.custom_text);
        }
    }

    /**
     * 根据索引获取级别名称
     * 此方法用于将索引转换为级别名称，特别是当索引在0到2之间时，它会返回相应的优先级文本
     * 如果索引不在范围内，或者找不到对应的级别名称，则返回空字符串
     *
     * @param index 级别的索引，范围是-1到3
     * @return 如果索引有效且找到对应的级别名称，则返回该级别名称的优先级文本；否则返回空字符串
     */
    public String getLevelName(@IntRange(from = -1, to = 3) int index) {
        // Index -1, which parseLevelName returns for an unknown name, and index 3 both produce an
        // empty string.
        if (index > shortLevelNames.length - 1 || index < 0) {
            return "";
        }
        return SettingTextUtils.getPriorityText(getApplication(), shortLevelNames[index]);
    }

    public boolean isAlarmSwitchOn() {
        // 侦测不可用时不受主开关状态限制
        return !isDetectionAvailable() || getItemByTag("detection_setting_item_det_alarm_on_off").isChecked();
    }

    /**
     * 判断给定的设置项是否为报警开关
     *
     * @param item 待判断的设置项，不能为null
     * @return 如果该设置项是报警开关，则返回true；否则返回false
     */
    public boolean isAlarmSwitchItem(@NonNull X35SettingItem item) {
        return "detection_setting_item_det_alarm_on_off".equals(item.getItemTag());
    }


    /**
     * 检查是否设置报警选项
     *
     * @return 返回true如果设置了报警选项，否则返回false
     */
    public boolean hasAlarmOption() {
        // True when the device reports an alarm lighting value, whether that value is on or off.
        return option.getAlarmLightingEnabled(false) != null;
    }

    public void openDetailGroup() {
        loadDetailGroup();
    }

    /**
     * Handles the return from the custom schedule screen. Any result code other than RESULT_OK
     * leaves every row and currentLevel unchanged.
     */
    public void onScheduleResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<Integer> schedule = result.getData().getIntegerArrayListExtra("data");
            // The old preset row, if any, is un-highlighted first. A custom current level yields
            // null here and is skipped.
            Maybe.ofNullable(getCurrentLevelItem()).ifPresent(row -> {
                row.showNext.set(false);
                row.checked.set(false);
                row.titleColor.set(0xFF2A363E);
            });

            // A returned schedule that matches a preset colour pattern selects that preset row;
            // anything else selects the custom row.
            currentLevel = toLevelCode(schedule);
            SettingGroup.SettingOption item = getItemByLevel(currentLevel);
            item.titleColor.set(0xFF4D94FF);
            if (currentLevel == 0x99) {
                item.subtitle.set(null);
                getItemByTag("detection_setting_item_det_alarm_time_range").setRightText(getString2(ResourceIds.custom_text));
            } else {
                // A preset result restores the custom row to its normal colour and its descriptive
                // subtitle.
                item = getItemByLevel(0x99);
                item.titleColor.set(0xFF2A363E);
                item.subtitle.set(getString2(ResourceIds.time_range_custom_desc));
                getItemByTag("detection_setting_item_det_alarm_time_range").setRightText(getLevelText(currentLevel));
            }
        }
    }

    public void onLevelSelected(int index, @IntRange(from = 0, to = 2) int level) {
        // Re-selecting the current level skips the device write but still reposts, so the UI
        // picker closes consistently.
        if (Integer.valueOf(level).equals(levelValue.getValue())) {
            levelValue.postValue(level);
            getItem(index).setRightText(getLevelName(level));
            return;
        }

        // Sensitivity is written as a name from shortLevelNames. Single-channel devices also
        // update motion and smart sensitivity, but only the ones the device reports as non-empty.
        DeviceOptionEditor editor = option.newEditor();
        String levelName = getShortLevelName(level);
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        } else {
            if (!TextUtils.isEmpty(option.getMotionSensitivity(false))) {
                editor.setMotionSensitivity(levelName);
            }

            if (!TextUtils.isEmpty(option.getSmartSensitivity(false))) {
                editor.setSmartSensitivity(levelName);
            }
        }
        editor.prepare();
        editor.validate();
        editor.setAlarmSensitivity(levelName);
        editor.setRefreshAfterCommit(true);
        editor.setCallback((device, errorNo, fun, sequence) -> {
            onLevelChanged(level, index, device, errorNo, fun, sequence);
        });

        if (editor.commit() == 0) {
            // The loading dialog here uses a title, a message and the value 1, unlike the plain
            // loading used by the toggles.
            postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
        }
    }

    public void onItemSwitchChanged(int index, boolean isChecked) {
        X35SettingItem item = getItems().get(index);
        // Dispatches on the row tag, not on the position. Turning the main alarm off only fires
        // disableConfirmEvent; the device write happens later, through setAlarmSwitch(false).
        switch (item.getItemTag()) {
            case "detection_setting_item_det_alarm_on_off":
                if (isChecked) {
                    setAlarmSwitch(true);
                } else {
                    disableConfirmEvent.call();
                }
                break;
            case "detection_setting_item_det_alarm_humanoid_on_off":
                setHumanoidEnabled(isChecked);
                break;
            case "detection_setting_item_det_alarm_baby_crying_on_off":
                setBabyCryingEnabled(isChecked);
                break;
            case "detection_setting_item_det_alarm_light_on_off":
                setLightEnabled(isChecked);
                break;
            case "detection_setting_item_det_alarm_follow_on_off":
                setFollowEnabled(isChecked);
                break;
            default:
                break;
        }
    }

    public void onItemClicked(int position) {
        // position indexes both detailGroup.items and levelValues, which share an order. Clicking
        // the already selected preset does nothing.
        SettingGroup.SettingOption current = detailGroup.items.get(position);
        if (current.getItemType() == 1) {
            SettingGroup.SettingOption item = getItemByLevel(currentLevel);
            if (item != current) {
                // For preset rows at positions 0 to 2 this yields 0x11, 0x22 or 0x33, and the
                // matching uniform colour list becomes the schedule to send.
                int level = levelValues[position];
                switch (level) {
                    case 0x11:
                        currentSchedule = BitmaskColorUtils.createWhiteColors();
                        break;
                    case 0x22:
                        currentSchedule = BitmaskColorUtils.createGreenColors();
                        break;
                    case 0x33:
                        currentSchedule = BitmaskColorUtils.createCyanColors();
                        break;
                    default:
                        break;
                }

                DeviceOptionEditor editor = option.newEditor();
                if (deviceWrapper.getChannelCount() > 1) {
                    editor.setChannel(channel);
                    // Multi-channel devices store the schedule per channel; single-channel devices
                    // use the device-wide setter.
                    editor.setChannelAlarmSchedule(BitmaskColorUtils.toJson(currentSchedule));
                } else {
                    editor.setAlarmSchedule(BitmaskColorUtils.toJson(currentSchedule));
                }
                editor.prepare();
                editor.validate();
                editor.setRefreshAfterCommit(true);
                editor.setCallback((device, errorNo, fun, sequence) -> {
                    // item is the previously selected row and current the clicked row.
                    // onTimeRangeChanged swaps their highlight only if the write succeeds.
                    onTimeRangeChanged(level, item, current, device, errorNo, fun, sequence);
                });
                if (editor.commit() == 0) {
                    postLoadingCancelable(null, true);
                }
            }
        } else {
            // The custom row does not write to the device. It posts a new Intent carrying a copy
            // of this screen's intent extras, for the view to act on.
            intentLiveData.postValue(new Intent().putExtras(intent.getExtras()));
        }
    }

    public void enableAlarmSwitch() {
        // Only the check state changes here. No device write is made in this method.
        X35SettingItem item = getItemByTag("detection_setting_item_det_alarm_on_off");
        item.setChecked(true);
    }

    /**
     * 根据指定的tag更新右侧文本
     * @param tag 用于标识设置项的唯一标签
     * @param action 包含动作信息的DevSettingAction对象，用于确定更新的文本内容
     */
    public void updateRightTextByAction(String tag, DevSettingAction action) {
        // 确保此次更新仅针对当前设备的操作
        if (!TextUtils.equals(action.getEseeId(), deviceWrapper.getUID())) {
            return;
        }

        boolean checked = (boolean) action.getData();
        X35SettingItem item = getItemByTag(tag);
        if (item != null) {
            item.setRightText(getString2(checked ? ResourceIds.state_on : ResourceIds.state_off));
        }
    }

    /**
     * 更新声音设置项的文本表示
     *
     * @param action 设备设置动作，包含设备的操作数据和类型
     *               该方法用于根据设备设置动作的数据更新声音设置项的显示文本
     *               如果操作的设备与当前设备一致，则更新声音设置项的文本
     */
    public void updateSoundText(DevSettingAction action) {
        // Same UID filter and Boolean cast as updateRightTextByAction, applied to the fixed sound
        // row tag.
        if (!TextUtils.equals(action.getEseeId(), deviceWrapper.getUID())) {
            return;
        }

        boolean checked = (boolean) action.getData();
        X35SettingItem item = getItemByTag("detection_setting_item_det_alarm_sound");
        if (item != null) {
            item.setRightText(getString2(checked ? ResourceIds.state_on : ResourceIds.state_off));
        }
    }

    /**
     * 处理状态变化事件
     *
     * @param state 新的状态码
     *               状态为1时，重新发布灵敏度值并隐藏加载框
     */
    @Override
    protected void onStatusChanged(int state) {
        // For state 1, the current sensitivity index is reposted unchanged and the loading dialog
        // is hidden.
        super.onStatusChanged(state);
        if (state == 1) {
            levelValue.postValue(levelValue.getValue());
            hideLoading();
        }
    }


    /**
     * 设置报警开关状态
     *
     * @param isOpen 报警开关状态，true为开启，false为关闭
     */
    public void setAlarmSwitch(boolean isOpen) {
        // Multi-channel devices toggle only the per-channel detection flag. Single-channel devices
        // toggle the device-wide detection flag and, when opening, also switch on motion and smart
        // detection where they are reported as off.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            // 多通道设备：设置单个通道的侦测状态
            editor.setChannel(channel);
            editor.setChannelDetectionEnabled(isOpen);
        } else {
            if (isOpen) {
                // 单通道设备：
                // 1. 仅当动检实际值为关闭（false）时，才执行打开操作
                Boolean motionEnabled = option.isMotionDetectionEnabled(false);
                if (motionEnabled != null && !motionEnabled) {
                    editor.setMotionDetectionEnabled(true);
                }
                // 2. 同理，仅当智能侦测实际值为关闭时，才执行打开操作
                Boolean smartMotionEnabled = option.getSmartDetectionEnabled();
                if (smartMotionEnabled != null && !smartMotionEnabled) {
                    editor.setSmartDetectionEnabled(true);
                }
                editor.setDetectionEnabled(true);
            } else {
                // 关闭“侦测”开关：无论动检、智能侦测的实际值是什么，都执行关闭操作
                editor.setDetectionEnabled(false);
            }
        }
        // Closing the alarm also switches baby crying off whenever the device reports that
        // feature. onAlarmSwitchResult then re-syncs that row.
        if (!isOpen) {
            if (option.getBabyCryingEnabled(false) != null) {
                editor.setBabyCryingEnabled(false);
            }
        }
        editor.prepare();
        editor.validate();
        editor.setRefreshAfterCommit(true);
        editor.setCallback((device, errorNo, fun, sequence) -> {
            onAlarmSwitchResult(isOpen, device, errorNo, fun, sequence);
        });
        if (editor.commit() == 0) {
            postLoading();
        }

    }

    public MutableLiveData<Integer> getLevelValue() {
        return levelValue;
    }

    public MutableLiveData<Intent> getIntentLiveData() {
        return intentLiveData;
    }

    public SingleLiveEvent<SettingGroup> getPopupLiveData() {
        return popupLiveData;
    }

    @Override
    public void init(Intent intent) {
        // The base init must run first, because it sets up the option, deviceWrapper and channel
        // that everything below reads.
        super.init(intent);

        // 读取检测报警主开关
        boolean isDetectionOn = isDetectionAvailable();
        // 有智能侦测则读取智能侦测值，否则读取动检值
        boolean mainSwitch = option.getSmartDetectionEnabled() != null ? Maybe.ofNullable(option.getSmartDetectionEnabled()).orElse(false) : Maybe.ofNullable(option.isMotionDetectionEnabled(false)).orElse(false);
        // 侦测为开时，再由侦测报警值决定主开关
        if (mainSwitch) {
            mainSwitch = Maybe.ofNullable(option.getDetectionAlarmEnabled(false)).orElse(false);
        }
        // On multi-channel devices the per-channel flag replaces mainSwitch; when that flag is
        // absent, the main switch row is not added.
        if (deviceWrapper.getChannelCount() > 1) {
            Boolean value = option.getChannelDetectionEnabled(false);
            if (value == null) {
                isDetectionOn = false;
            } else {
                mainSwitch = value;
            }
        }
        // 灵敏度
        String levelName = option.getAlarmSensitivity(false);

        // The two extreme device names are folded into the three writable ones: "lowest" becomes
        // "low" and "highest" becomes "high".
        if (levelNames[0].equals(levelName)) {
            levelName = shortLevelNames[0];
        } else if (levelNames[levelNames.length - 1].equals(levelName)) {
            levelName = shortLevelNames[shortLevelNames.length - 1];
        }
        String levelText = "";
        if (!TextUtils.isEmpty(levelName)) {
            levelText = SettingTextUtils.getPriorityText(getApplication(), levelName);
        }
        // levelValue is set only when the name has a priority text, so an unknown name leaves it
        // unset.
        if (!TextUtils.isEmpty(levelText)) {
            levelValue.setValue(parseLevelName(levelName));
        }

        if (deviceWrapper.getChannelCount() > 1) {
            initialSchedule = option.getChannelAlarmSchedule(false);
        } else {
            // The single-channel schedule is kept as the JSON list setAlarmSchedule wrote.
            String scheduleJson = option.getAlarmSchedule(false);
            initialSchedule = TextUtils.isEmpty(scheduleJson) ? null
                    : JsonUtils.getGson().fromJson(scheduleJson, new TypeToken<List<Integer>>() {
                    }.getType());
        }
        // Without a schedule, currentLevel keeps its default of 0, and the time-range row is not
        // added.
        if (initialSchedule != null) {
            currentSchedule = new ArrayList<>(initialSchedule);
            currentLevel = toLevelCode(initialSchedule);
        }

        // 打开报警联动
        Boolean openSound = option.isAlarmSoundEnabled(false);
        // 打开闪灯报警声音开关
        Boolean openBlingAlarmSound = option.getLightAlarmSoundEnabled(false);
        // 打开闪灯报警
        Integer blingAlarmMode = option.getLightAlarmMode(deviceWrapper.getChannelCount() > 1 ? channel : -1);
        // A missing light alarm mode counts as 0, so only a reported mode of 1 shows a light row.
        blingAlarmMode = Maybe.ofNullable(blingAlarmMode).orElse(0);
        boolean openBlingAlarm = blingAlarmMode == 1;

        // 报警灯
        Boolean alarmLight = option.getAlarmLightEnabled(false);
        // 报警照明
        Boolean alarmLightOn = option.getAlarmLightingEnabled(false);
        // 彩光闪灯
        Boolean colorAndBlingLight = option.getRedBlueLightEnabled(false);
        // 报警跟随
        Boolean followMove = option.getAlarmFollowEnabled(false);
        // 人形侦测
        Boolean humanoidDetection = JAODMManager.mJAODMManager.getJaMe().isFNKStyle() ? null
                : option.getHumanoidDetectionEnabled(false);
        // 指定区域
        boolean displayArea = !JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && !JAODMManager.mJAODMManager.getJaMe().isYuanFang() && (deviceWrapper.isBatteryDev() || option.getAreaMode(false) != null);

        // formatCountText is called here, but its return value is not stored.
        if (alarmLight != null) {
            Integer lightCount = option.getAlarmLightCount(false);
            if (alarmLight && lightCount != null) {
                formatCountText(lightCount);
            } else {
                formatCountText(0);
            }
        }

        addTitleItem(getString2(ResourceIds.detection_alarm));
        // 报警主开关
        // 侦测不可用时，不显示报警开关
        if (isDetectionOn) {
            // Rows are appended in display order. Each toggle row gets a tag that
            // onItemSwitchChanged and getItemByTag later look up.
            addNote(getString2(ResourceIds.detection_alarm))
                    .withChecked(mainSwitch).withItemTag("detection_setting_item_det_alarm_on_off");
        }

        if (!TextUtils.isEmpty(levelName)) {
            addDetailItem(getString2(ResourceIds.alarm_sensitivity), getString2(ResourceIds.alarm_sensitivity_desc), levelText)
                    .withItemTag("detection_setting_item_det_alarm_level");
        }

        //人形侦测
        if (humanoidDetection != null) {
            addNote(getString2(ResourceIds.humanoid_detection))
                    .withChecked(humanoidDetection).withItemTag("detection_setting_item_det_alarm_humanoid_on_off");
        }

        // 婴儿啼哭
        Boolean babyCrying = option.getBabyCryingEnabled(false);
        if (babyCrying != null) {
            addNote(getString2(ResourceIds.baby_crying_detection))
                    .withChecked(babyCrying).withItemTag("detection_setting_item_det_alarm_baby_crying_on_off");
        }

        // 报警跟随
        if (followMove != null && (!deviceWrapper.isBatteryDev() || (option.getSupportAlarmFollow() != null && option.getSupportAlarmFollow()))) {
            addNoteDetail(getString2(ResourceIds.alarm_follow),
                    getString2(ResourceIds.alarm_follow_desc))
                    .withChecked(followMove).withItemTag("detection_setting_item_det_alarm_follow_on_off");
        }

        // The time-range row is added without a title. setupSettingTitle then supplies a spannable
        // title with clickable parts.
        if (initialSchedule != null && !initialSchedule.isEmpty()) {
            X35SettingItem item = addDetailItem(null, null, getLevelText(currentLevel)).withItemTag("detection_setting_item_det_alarm_time_range");
            setupSettingTitle(item);
        }

        // 指定区域
        if (displayArea) {
            addTitleItem(getString2(ResourceIds.alarm_area_section));
            addValueItem(getString2(ResourceIds.alarm_area), getString2(ResourceIds.alarm_area_desc)).withItemTag("detection_setting_item_det_alarm_area");
        }

        if (openSound != null || openBlingAlarmSound != null || alarmLight != null || alarmLightOn != null || colorAndBlingLight != null) {
            addTitleItem(getString2(ResourceIds.alarm_linkage));
        }

        if (openSound != null || openBlingAlarmSound != null) {
            // When both sound values exist, the light-alarm sound value decides the shown state.
            boolean checked = (openBlingAlarmSound != null ? openBlingAlarmSound : openSound);
            addDetailItem(getString2(ResourceIds.alarm_sound), getString2(ResourceIds.alarm_sound_desc), getString2(checked ? ResourceIds.state_on : ResourceIds.state_off)).withItemTag("detection_setting_item_det_alarm_sound");
        }

        if (openBlingAlarm) {
            // 有报警照明时显示报警照明，否则显示报警灯开关
            if (alarmLightOn != null) {
                addValueItem(getString2(ResourceIds.alarm_light), getString2(ResourceIds.alarm_light_desc))
                        .withRightText(getString2(alarmLightOn ? ResourceIds.state_on : ResourceIds.state_off))
                        .withItemTag("detection_setting_item_det_alarm_light_on_off");
            } else if (alarmLight != null) {
                addNoteDetail(getString2(ResourceIds.alarm_light),
                        getString2(ResourceIds.alarm_light_switch_desc)).
                        withChecked(alarmLight).withItemTag("detection_setting_item_det_alarm_light_on_off");
            }
        }

        if (colorAndBlingLight != null) {
            addValueItem(getString2(ResourceIds.red_blue_light), getString2(ResourceIds.red_blue_light_desc))
                    .withRightText(getString2(colorAndBlingLight ? ResourceIds.state_on : ResourceIds.state_off))
                    .withItemTag("detection_setting_item_det_alarm_red_blue_light_on_off");
        }

        // The order matters here: the styling is scheduled before publishItems and runs after it,
        // and commitSchedule may then start a device write.
        setAlarmEnabled(mainSwitch);
        publishItems();

        commitSchedule();
    }


    public SingleLiveEvent<Void> getDisableConfirmEvent() {
        return disableConfirmEvent;
    }

    public SingleLiveEvent<Void> getEnableAlarmEvent() {
        return enableAlarmEvent;
    }

    public MutableLiveData<SettingGroup> getGroupLiveData() {
        return mGroupLiveData;
    }

}
