/*
 * Builds one device settings page out of a list of SettingItemInfo rows. The act_type intent extra
 * chooses the page. Row taps, switch toggles and list-dialog picks become writes through
 * deviceOptionEditor, entries in settingsLog, or calls on a channel's PTZ controller. onCreate
 * reads the extras, sets up the recycler view and spinner, then buildSettingItems fills
 * settingItems for the chosen page and hands it to the adapter. The system page (type 2) opens
 * this same activity again with types 3, 4 and 5 for its sub-pages. After the build, switches
 * append or trim option rows held in countryOptions, languageOptions and the cruise row fields,
 * and each picker rewrites one row's content and refreshes it by its index.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptionGetter;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both row taps and switch toggles for the adapter. Both callbacks branch on actType first
 * and then, mostly, on the row title compared with localized resource text. A title built in
 * buildSettingItems must therefore match the text checked in the handlers exactly, or the tap does
 * nothing.
 */
public class DeviceSettingManagerActivity extends BaseSettingActivity implements SettingItemRecyclerAdapter.OnItemCheckListener, SettingItemRecyclerAdapter.OnItemClickListener {
        @BindView(R2.id.recycler_view) JARecyclerView mRecyclerView;
        @BindView(R2.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
        SettingItemRecyclerAdapter adapter;
        SettingItemInfo passwordItem;
        /**
         * Page selector read from the act_type extra. Going by the titles set in setTitleByType,
         * the pages are: 1 voice prompt, 2 system settings, 3 daylight saving, 4 timing record, 5
         * video settings, 6 device operation, 7 cruise mode, 8 global password and 9 PTZ
         * operation. Any other value builds an empty page with no title change.
         */
        private int actType;

        /**
         * Rows of the current page as buildSettingItems assembles them before passing them to the
         * adapter. The item decoration set up in initView also reads each row's inset flag from
         * this list by position.
         */
        private List<SettingItemInfo> settingItems;
        /**
         * Header plus eight area rows for the daylight saving page. They are built even when the
         * switch is off, so turning it on later can append them without rebuilding the page.
         */
        private List<SettingItemInfo> countryOptions;
        /**
         * Header plus language rows for the voice prompt page. They are kept for the same reason:
         * turning the prompt switch on appends them to the adapter.
         */
        private List<SettingItemInfo> languageOptions;
        /**
         * Created once on the cruise page together with allRoundItem and streamModeHeader, and
         * re-added as a group of three whenever the cruise switch turns on. Their keys "preset"
         * and "all_round" are what findItemByKey looks up.
         */
        private SettingItemInfo presetItem;
        private SettingItemInfo allRoundItem;


        /**
         * One list dialog shared by the date format, stream quality, picture mode, night mode and
         * frequency pickers. Each show method clears its entries and replaces its click listener
         * before showing it, so the picker opened last owns the listener.
         */
        private ListDialogFragment listDialog;

        /**
         * Created on the first preset-mode tap and reused after that, so its texts and visibility
         * are configured only once.
         */
        private ConfirmDialog presetDialog;

        private SettingItemInfo streamModeHeader;
        @BindView(R2.id.des) TextView mDes;
        /**
         * Taken from the app configuration entry of type videoSetting. When true, the timing
         * record page leaves out its enable switch and divider. It stays false when no such entry
         * exists.
         */
        protected boolean videoSettingEnabled;

        /**
         * Rows kept in fields so the pickers and onActivityResult can change their content later.
         * They refresh each one with notifyItemChanged at the row's indexOf position in the
         * adapter's list.
         */
        private SettingItemInfo deviceInfoItem;
        private SettingItemInfo timeZoneItem;
        private SettingItemInfo audioSwitchItem;
        private SettingItemInfo dateFormatItem;
        private SettingItemInfo extraItem;
        private SettingItemInfo frequencyItem;
        private SettingItemInfo countryItem;
        private SettingItemInfo streamQualityItem;
        private SettingItemInfo nightModeItem;
        private SettingItemInfo colorModeItem;

        /**
         * Message 1 shows the refresh spinner and 0 hides it. The spinner is shown in initView and
         * hidden at the end of buildSettingItems, also when building the items failed.
         */
        private Handler refreshHandler = new Handler() {
                // Constructed as a field, so the handler is bound to the looper of the thread that
                // creates the activity, the main thread. initView and buildSettingItems can
                // therefore switch the spinner by sending messages.
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case 0:
                                        mRefreshLayout.setRefreshing(false);
                                        break;
                                case 1:
                                        mRefreshLayout.setRefreshing(true);
                                        break;
                                default:
                                        break;
                        }
                }
        };

        @Override
        public void onItemClick(View itemView, SettingItemInfo info, int position) {
                // Tap handling per page. For example, on the system page a tap on the row titled
                // DATE_FORMAT opens the date picker, while the daylight, timing and video rows
                // start this activity again with act_type 3, 4 or 5.
                switch (actType) {
                        case 1:
                                // Voice prompt page: the tapped row gets the selection mark, and
                                // its key is written and logged as the prompt language. Every
                                // other row in the list has its mark cleared, the switch and
                                // header rows included.
                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                        SettingItemInfo itemInfo = adapter.getItems().get(index);
                                        if (index == position) {
                                                itemInfo.setSuccessIcon(true);
                                                deviceOptionEditor.setPromptLanguage(itemInfo.getKey());
                                                settingsLog.setPromptLanguage(itemInfo.getKey());
                                        } else {
                                                itemInfo.setSuccessIcon(false);
                                        }
                                }
                                adapter.notifyDataSetChanged();
                                break;
                        case 2:
                                // Each system row is matched by its localized title. Request codes
                                // 10 to 15 tag the screens opened for a result. Only code 10, from
                                // the time zone picker, is read back in onActivityResult.
                                if (info.getTitle().equals(getSrcString(ResourceIds.DEVICE_INFO))) {
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceInfoActivity");
                                        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.TIME_ZONE))) {
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.TimeZoneActivity");
                                        request.requestCode(10);
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.DAYLIGHT_SAVING_TIME))) {
                                        // The sub-page reuses this activity. The bundle carries
                                        // the page type and the device id under uid_key, so the
                                        // new instance builds that page for the same device.
                                        Bundle extras = new Bundle();
                                        extras.putInt("act_type", 3);
                                        extras.putString("uid_key", deviceWrapper.getInfo().getEseeid());
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
                                        request.with(extras);
                                        request.requestCode(11);
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.DATE_FORMAT))) {
                                        showDateFormatDialog();
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.TIMING_RECORD))) {
                                        Bundle extras = new Bundle();
                                        extras.putInt("act_type", 4);
                                        extras.putString("uid_key", deviceWrapper.getInfo().getEseeid());
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
                                        request.with(extras);
                                        request.requestCode(12);
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.VIDEO_SETTINGS))) {
                                        Bundle extras = new Bundle();
                                        extras.putInt("act_type", 5);
                                        extras.putString("uid_key", deviceWrapper.getInfo().getEseeid());
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceSettingManagerActivity");
                                        request.with(extras);
                                        request.requestCode(13);
                                        request.go(DeviceSettingManagerActivity.this);
                                }
                                else if (info.getTitle().equals(getSrcString(ResourceIds.VIDEO_FREQUENCY))) {
                                        showFrequencyDialog();
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.MODIFY_PASSWORD))) {
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceModifyPasswordActivity");
                                        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.WIFI_INFO))) {
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivity");
                                        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.FRAME_COORDINATE))) {
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.AdjustCoordinateActivity");
                                        request.requestCode(14);
                                        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                        request.go(DeviceSettingManagerActivity.this);
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.PRIVACY_MASK))) {
                                        IRouter request = Router.build("com.bravora.modulemain.activity.setting.PrivacyMaskActivity");
                                        request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                        request.requestCode(15);
                                        request.go(DeviceSettingManagerActivity.this);
                                }
                                break;
                        case 3:
                                // Daylight page: the tapped area row is marked and every other row
                                // is cleared. SettingTextUtils.getLocalHoliday maps the tapped
                                // row's key to a code, which is sent as the daylight saving area.
                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                        if (index == position) {
                                                adapter.getItems().get(index).setSuccessIcon(true);
                                                String code = SettingTextUtils.getLocalHoliday(adapter.getItems().get(position).getKey());
                                                deviceOptionEditor.setDaylightSavingArea(code);
                                        } else {
                                                adapter.getItems().get(index).setSuccessIcon(false);
                                        }
                                }
                                adapter.notifyDataSetChanged();
                                // Compares the tapped key with the country from
                                // getDaylightSavingCountry(false). A log entry is written only
                                // when they differ. Tapping the area already stored still sends
                                // the area code but adds no log entry.
                                String sts = deviceOptions.getDaylightSavingCountry(false);
                                String time = adapter.getItems().get(position).getKey();
                                if (!time.equals(sts)) {
                                        settingsLog.setDayLightTimeCountry(time);
                                }
                                break;
                        case 4:
                                // On the timing record page a tap on any row opens the record
                                // schedule screen for this device.
                                IRouter recordReq = Router.build("com.bravora.modulemain.activity.setting.RecordScheduleActivity");
                                recordReq.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                recordReq.go(DeviceSettingManagerActivity.this);
                                break;
                        case 5:
                                // Video settings page: each row opens its picker. The night mode
                                // row opens it only while it shows the next arrow.
                                // buildSettingItems removes that arrow when the device lists auto
                                // as its sole night mode.
                                if (info.getTitle().equals(getSrcString(ResourceIds.STREAM_QUALITY))) {
                                        showStreamQualityDialog();
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.NIGHT_MODE))) {
                                        if (info.isNextIcon()) {
                                                showNightModeDialog();
                                        }
                                } else if (info.getTitle().equals(getSrcString(ResourceIds.COLOR_MODE))) {
                                        showColorModeDialog();
                                }
                                break;
                        case 7:
                                // Cruise page: the two cruise rows act as a radio pair. Choosing
                                // all-round starts that cruise, stores the row key all_round as
                                // the cruise mode and clears the preset mark. The preset branch
                                // does the mirror image after showing its notice dialog.
                                if (info.getTitle().toString().equals(getSrcString(ResourceIds.ALL_ROUND_MODE))) {
                                        device.getChannel(channel).getPtzController().startAllRoundCruise();
                                        info.setSuccessIcon(true);
                                        device.getChannel(channel).getPtzController().setCruiseMode(info.getKey());
                                        // findItemByKey is checked before use because the cruise
                                        // rows are present only while the cruise switch is on.
                                        if(adapter.findItemByKey("preset") != null){
                                                adapter.findItemByKey("preset").setSuccessIcon(false);
                                        }
                                } else if (info.getTitle().toString().equals(getSrcString(ResourceIds.PRESET_MODE))) {
                                        // On the first tap the dialog is shown, then its title,
                                        // text, confirm button and divider lines are set, with the
                                        // cancel button hidden. Later taps skip this block and
                                        // only call show again.
                                        if (presetDialog == null) {
                                                presetDialog = new ConfirmDialog(this);
                                                presetDialog.show();
                                                presetDialog.titleTv.setText(ResourceIds.DIALOG_TIPS);
                                                presetDialog.titleTv.setVisibility(View.VISIBLE);
                                                presetDialog.contentTv.setText(ResourceIds.PRESET_MODE_DIALOG);
                                                presetDialog.confirmBtn.setText(ResourceIds.CONFIRM);
                                                presetDialog.confirmBtn.setTextColor(getResources().getColor(R.color.dialog_confirm_text));
                                                presetDialog.cancelBtn.setVisibility(View.GONE);
                                                presetDialog.horizontalLine.setVisibility(View.VISIBLE);
                                                presetDialog.verticalLine.setVisibility(View.GONE);
                                        }
                                        presetDialog.show();
                                        // Clears the all-round mark, starts the preset cruise and
                                        // stores the row key preset as the cruise mode. The shared
                                        // notifyDataSetChanged below then redraws both marks.
                                        if(adapter.findItemByKey("all_round") != null){
                                                adapter.findItemByKey("all_round").setSuccessIcon(false);
                                        }
                                        device.getChannel(channel).getPtzController().startPresetCruise();
                                        info.setSuccessIcon(true);
                                        device.getChannel(channel).getPtzController().setCruiseMode(info.getKey());
                                }
                                adapter.notifyDataSetChanged();
                                break;
                        case 8:
                                // On the global password page a tap on any row opens the second
                                // Wi-Fi info screen, with frome_config_wifi set to true.
                                IRouter request = Router.build("com.bravora.modulemain.activity.setting.DeviceWifiInfoActivityV2");
                                request.with("uid_key", deviceWrapper.getInfo().getEseeid());
                                request.with("frome_config_wifi", Boolean.TRUE);
                                request.go(DeviceSettingManagerActivity.this);
                                break;
                        default:
                                break;
                }

        }

        /**
         * Offers the three date orders and preselects the device's current one. A pick writes and
         * logs the order, rewrites the date row text through getDateFormatText, and refreshes only
         * that row.
         */
        private void showDateFormatDialog() {
                listDialog.clearItems();
                listDialog.addTitledItem(SettingTextUtils.getDateFormatText(DeviceSettingManagerActivity.this, "YYYYMMDD"),
                                "YYYYMMDD");
                listDialog.addTitledItem(SettingTextUtils.getDateFormatText(DeviceSettingManagerActivity.this, "MMDDYYYY"),
                                "MMDDYYYY");
                listDialog.addTitledItem(SettingTextUtils.getDateFormatText(DeviceSettingManagerActivity.this, "DDMMYYYY"),
                                "DDMMYYYY");
                listDialog.selectItem(deviceOptions.getDateFormat(true));
                listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                                // item.getTitle() serves as the format key here. It goes to the
                                // editor and the log unchanged, and back through getDateFormatText
                                // to form the row text.
                                String format = item.getTitle();
                                deviceOptionEditor.setDateFormat(format);
                                settingsLog.setDateFormat(format);
                                dateFormatItem.setContent(SettingTextUtils.getDateFormatText(DeviceSettingManagerActivity.this, format));
                                adapter.notifyItemChanged(adapter.getItems().indexOf(dateFormatItem));
                        }
                });
                listDialog.show(getSupportFragmentManager(), "DeviceSettingManager");
        }

        /**
         * Same pattern for stream quality with the keys auto, fluency, HD and BD. The chosen key
         * is written as the video definition, logged, and turned back into a display name for the
         * stream quality row.
         */
        private void showStreamQualityDialog() {
                listDialog.clearItems();
                listDialog.addTitledItem(SettingTextUtils.getStreamQualityName(this, "auto"), "auto");
                listDialog.addTitledItem(SettingTextUtils.getStreamQualityName(this, "fluency"), "fluency");
                listDialog.addTitledItem(SettingTextUtils.getStreamQualityName(this, "HD"), "HD");
                listDialog.addTitledItem(SettingTextUtils.getStreamQualityName(this, "BD"), "BD");
                listDialog.selectItem(deviceOptions.getVideoDefinition(true));
                listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                                String quality = item.getTitle();
                                deviceOptionEditor.setVideoDefinition(quality);
                                settingsLog.setVideoDefinition(quality);
                                streamQualityItem.setContent(SettingTextUtils.getStreamQualityName(DeviceSettingManagerActivity.this, quality));
                                adapter.notifyItemChanged(adapter.getItems().indexOf(streamQualityItem));
                        }
                });
                listDialog.show(getSupportFragmentManager(), "DeviceSettingManager");
        }

        /**
         * Same pattern for picture mode with standard, bright and gorgeous. The log records the
         * choice as image style, and the colour mode row shows its text.
         */
        private void showColorModeDialog() {
                listDialog.clearItems();
                listDialog.addTitledItem(SettingTextUtils.getPictureModeText(DeviceSettingManagerActivity.this, "standard"), "standard");
                listDialog.addTitledItem(SettingTextUtils.getPictureModeText(DeviceSettingManagerActivity.this, "bright"), "bright");
                listDialog.addTitledItem(SettingTextUtils.getPictureModeText(DeviceSettingManagerActivity.this, "gorgeous"), "gorgeous");
                listDialog.selectItem(deviceOptions.getPictureMode(true));
                listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                                String mode = item.getTitle();
                                deviceOptionEditor.setPictureMode(mode);
                                settingsLog.setImageStyle(mode);
                                colorModeItem.setContent(SettingTextUtils.getPictureModeText(DeviceSettingManagerActivity.this, mode));
                                adapter.notifyItemChanged(adapter.getItems().indexOf(colorModeItem));
                        }
                });
                listDialog.show(getSupportFragmentManager(), "DeviceSettingManager");
        }

        /**
         * Builds the night mode choices from two facts: whether the configuration supports
         * full-colour mode, and which group the current mode belongs to. With full colour, a
         * current ir, light or smart offers ir (if supported), light, and smart (if supported).
         * Worked case: full colour, current light, IR unsupported, smart supported gives light and
         * smart. Without full colour, a current ir or smart offers only those two, each subject to
         * its check. Any other current mode offers auto, daylight and night.
         */
        private void showNightModeDialog() {
                listDialog.clearItems();
                // Read once and used both to choose the entry set and to preselect. The equals
                // calls need a non-null value. buildSettingItems creates the night mode row, the
                // only way into this dialog, only for a non-null mode.
                String currentMode = deviceOptions.getNightMode(true);
                if (JAODMManager.mJAODMManager.getJaGeneral().isSupportFullColorMode()) {
                        if (currentMode.equals("ir")
                                || currentMode.equals("light")
                                || currentMode.equals("smart")) {
                                if (isIrSupported()) {
                                        listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "ir"),
                                                        "ir");
                                }
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "light"),
                                                "light");
                                if (isSmartSupported()) {
                                        listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "smart"),
                                                        "smart");
                                }
                        } else {
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "auto"), "auto");
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "daylight"),
                                                "daylight");
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "night"),
                                                "night");
                        }
                } else {
                        if (currentMode.equals("ir") ||
                                currentMode.equals("smart")){
                                if (isIrSupported()) {
                                        listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "ir"),
                                                        "ir");
                                }
                                if (isSmartSupported()) {
                                        listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "smart"),
                                                        "smart");
                                }
                        } else {
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "auto"), "auto");
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "daylight"),
                                                "daylight");
                                listDialog.addTitledItem(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, "night"),
                                                "night");
                        }

                }
                listDialog.selectItem(currentMode);
                listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                                // Sets the row text first, then writes the mode to the device,
                                // logs it, and refreshes only the night mode row.
                                String value = item.getTitle();
                                nightModeItem.setContent(SettingTextUtils.getNightModeText(DeviceSettingManagerActivity.this, value));
                                deviceOptionEditor.setNightMode(value);
                                settingsLog.setMode(value);
                                adapter.notifyItemChanged(adapter.getItems().indexOf(nightModeItem));
                        }
                });
                listDialog.show(getSupportFragmentManager(), "DeviceSettingManager");
        }

        /**
         * Splits the number's decimal text before its last two digits to form hours:minutes after
         * GMT. Traces: 800 gives "8" + ":" + "00", so GMT +8:00. 530 gives GMT +5:30. -500 gives
         * "-5" + ":" + "00", so GMT -5:00, because the minus stays in the digits. Zero is returned
         * early since its one-character text cannot be split two places from the end.
         */
        private String formatTimeZone(int offsetTime) {
                String offsetStr;
                if (offsetTime == 0) {
                        return "GMT +0:00";
                }
                offsetStr = String.valueOf(offsetTime);
                offsetStr = offsetStr.substring(0, offsetStr.length() - 2) + ":" + offsetStr.substring(offsetStr.length() - 2);
                // Only positive offsets get an explicit plus sign. Negative ones already begin
                // with the minus that String.valueOf produces.
                if (offsetTime > 0) {
                        offsetStr = "GMT +" + offsetStr;
                } else {
                        offsetStr = "GMT " + offsetStr;
                }
                return offsetStr;
        }

        /**
         * Frequency picker with 50 and 60. The value read back is parsed with Integer.valueOf, so
         * it must be the bare digits. The row text is rebuilt as digits plus HZ, so 60 gives 60HZ.
         * Unlike the other pickers, no log entry is written.
         */
        private void showFrequencyDialog() {
                listDialog.clearItems();
                listDialog.addTitledItem("50HZ", "50");
                listDialog.addTitledItem("60HZ", "60");
                // The current Integer is turned into text by concatenation to preselect the entry;
                // a null value would become the text null.
                listDialog.selectItem(deviceOptions.getPowerFrequency(true) + "");
                listDialog.setOnItemClickListener(new ListDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, ListDialogFragment.ListItem item, int position) {
                                String value = item.getTitle();
                                deviceOptionEditor.setPowerFrequency(Integer.valueOf(value));
                                frequencyItem.setContent(value + "HZ");
                                adapter.notifyItemChanged(adapter.getItems().indexOf(frequencyItem));
                        }
                });
                listDialog.show(getSupportFragmentManager(), "DeviceSettingManager");
        }

        /**
         * Handles only the time zone picker result, request code 10 with result code 10. Sub-page
         * results (codes 11 to 13) and other screens fall through with nothing done here.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == 10
                        && resultCode == 10) {
                        Bundle bundle = data.getExtras();
                        // The extras must hold a TimeZoneInfo under result_info. Its offset is
                        // written to the device, while its display text is both logged and shown
                        // on the time zone row.
                        TimeZoneActivity.TimeZoneInfo timeZoneInfo = (TimeZoneActivity.TimeZoneInfo) bundle.getSerializable("result_info");
                        deviceOptionEditor.setTimeZoneOffset(timeZoneInfo.getOffsetTime());
                        settingsLog.setTimezone(timeZoneInfo.getContent());
                        timeZoneItem.setContent(timeZoneInfo.getContent());
                        adapter.notifyItemChanged(adapter.getItems().indexOf(timeZoneItem));
                }
        }

        /**
         * This back button and the system back key both set RESULT_OK before finishing. A parent
         * page that opened this one for a result gets OK on either path.
         */
        @OnClick(R2.id.back)
        void onClickBack(View view) {
                setResult(RESULT_OK);
                finish();
        }

        /**
         * Order matters here. ButterKnife.bind must run before initView touches the bound views.
         * readIntentData must set actType and the editor before initView chooses the title and
         * buildSettingItems chooses the rows. initView must create the adapter that
         * buildSettingItems fills.
         */
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.n_activity_setting_manager);
                ButterKnife.bind(this);
                readIntentData();
                initView();
                buildSettingItems();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
        }

        /**
         * Refreshes the shown password every time the page resumes. passwordItem is created only
         * on the global password page, so other pages skip this block.
         */
        @Override
        protected void onResume() {
                super.onResume();
                //更新密码
                if (passwordItem != null) {
                        String password = deviceOptions.getGlobalPassword();
                        // A password that StringUtil reports as encrypted is decrypted for
                        // display. A gateway device whose connect state is not connected shows an
                        // empty value instead, the same rule buildSettingItems applies.
                        if (StringUtil.isEncrypted(password)) {
                                password = EncryptionUtil.decrypt(password);
                        }
                        if (deviceWrapper.isGateway() && !"connected".equals(deviceOptions.getConnectState())) {
                                password = "";
                        }
                        passwordItem.setContent(TextUtils.isEmpty(password) ? "" : password);
                        adapter.notifyDataSetChanged();
                }
        }


        /**
         * Requires an act_type extra holding an int, because the value is cast and unboxed. It
         * also creates the option editor and the log instance that the handlers write through, and
         * starts the empty row list.
         */
        private void readIntentData() {
                actType = (int) getIntent().getExtras().get("act_type");
                deviceOptionEditor = deviceOptions.newEditor();
                settingsLog = DeviceSettingsLogImpl.getInstance();
                settingItems = new ArrayList<>();
                /* 获取视频参数 是否开启 */
                List<JAODMConfigInfo.SettingsBean> settings = appConfigHolder.getJaodmConfigInfo().getSettings();
                // The first configuration entry of type videoSetting sets the flag. The break
                // means later entries of that type are ignored.
                for (JAODMConfigInfo.SettingsBean settingsBean : settings) {
                        if ("videoSetting".equals(settingsBean.getType())) {
                                videoSettingEnabled = settingsBean.isEnable();
                                break;
                        }
                }
        }

        /**
         * Sets the page title, creates the shared list dialog, and creates the adapter with this
         * activity as both its check and click listener. It then attaches a vertical layout and a
         * divider decoration.
         */
        private void initView() {
                setTitleByType();
                listDialog = new ListDialogFragment();
                adapter = new SettingItemRecyclerAdapter(this);
                adapter.setCheckListener(this);
                adapter.setItemClickListener(this);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setHasFixedSize(false);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

                // The decoration insets a row when its SettingItemInfo has padding enabled, and
                // gives every position a divider.
                mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.SettingItemCallback() {
                        @Override
                        public boolean isInset(int position) {
                                return settingItems.get(position).isEnablePadding();
                        }

                        @Override
                        public boolean hasDivider(int position) {
                                return true;
                        }
                }));
                // Pull-to-refresh is turned off, so the spinner moves only through refreshHandler
                // messages.
                mRefreshLayout.setEnabled(false);
                refreshHandler.sendEmptyMessage(1);
        }

        /**
         * Pages 1 to 6 set the title through titleResId. Pages 7, 8 and 9 call setTitle directly
         * and leave titleResId at 0, so the final check skips a second call. Page 8 also shows the
         * description text under the title. An unknown type leaves the title unchanged.
         */
        private void setTitleByType() {
                int titleResId = 0;
                switch (actType) {
                        case 3:
                                titleResId = ResourceIds.DAYLIGHT_SAVING_TIME;
                                break;
                        case 4:
                                titleResId = ResourceIds.TIMING_RECORD;
                                break;
                        case 5:
                                titleResId = ResourceIds.VIDEO_SETTINGS;
                                break;
                        case 7:
                                setTitle(getSrcString(ResourceIds.STREAM_MODE));
                                break;
                        case 8:
                                setTitle(getSrcString(ResourceIds.GLOBAL_PASSWORD));
                                mDes.setVisibility(View.VISIBLE);
                                mDes.setText(ResourceIds.GLOBAL_PASSWORD_DES);
                                break;
                        case 1:
                                titleResId = ResourceIds.VOICE_PROMPT_SETTINGS;
                                break;
                        case 6:
                                titleResId = ResourceIds.DEVICE_OPERATE_SETTINGS;
                                break;
                        case 9:
                                setTitle(getSrcString(ResourceIds.PTZ_OPERATE_SETTINGS));
                                break;
                        case 2:
                                titleResId = ResourceIds.SYSTEM_SETTINGS;
                                break;
                        default:
                                break;
                }
                if (titleResId != 0) {
                        setTitle(getSrcString(titleResId));
                }
        }

        /**
         * For single, battery or standalone devices, IR support comes from the options, and null
         * counts as supported. Every other device counts as supporting IR. Example: a battery
         * device reporting false drops the ir entry from the night mode picker.
         */
        private boolean isIrSupported() {
                boolean excludeBattery = (deviceWrapper.isSingleDev() || deviceWrapper.isBatteryDev() || deviceWrapper.isStandaloneDevMaybe());
                if (excludeBattery) {
                        Boolean supportIR = deviceOptions.getSupportIR();
                        return supportIR == null || supportIR;
                } else {
                        return true;
                }
        }

        /**
         * Smart mode is refused when a single, battery or standalone device reports false for IR.
         * Otherwise a non-empty list of supported night modes decides by whether it contains
         * smart. A missing or empty list counts as supported. Examples: [auto, ir] returns false,
         * and null returns true.
         */
        private boolean isSmartSupported() {
                boolean excludeBattery = (deviceWrapper.isSingleDev() || deviceWrapper.isBatteryDev() || deviceWrapper.isStandaloneDevMaybe());
                if (excludeBattery) {
                        Boolean supportIR = deviceOptions.getSupportIR();
                        if (supportIR != null && !supportIR) {
                                return false;
                        }
                }
                if (deviceOptions != null) {
                        List<String> nightModes = deviceOptions.getSupportedNightModes();
                        if (nightModes != null && !nightModes.isEmpty()) {
                                return nightModes.contains("smart");
                        }
                }
                return true;
        }

        /**
         * Fills settingItems for the current page and passes it to the adapter. The rows stored in
         * fields here are the ones the pickers and switch handlers later update or add again.
         */
        private void buildSettingItems() {
                // An exception while building prints a trace; the rows built before it are still
                // handed to the adapter and the spinner is stopped.
                try {
                        // Cleared first so each call starts from an empty list.
                        settingItems.clear();
                        switch (actType) {
                                // System page. The device info and time zone rows are always
                                // added. Each later row appears only when the device reports the
                                // matching option, and a few are also left out when isFNKStyle is
                                // true.
                                case 2:
                                        deviceInfoItem = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        getSrcString(ResourceIds.DEVICE_INFO),
                                                        "");
                                        settingItems.add(deviceInfoItem);
                                        // The offset goes through formatTimeZone for the row text,
                                        // so 800 shows as GMT +8:00.
                                        int offsetTime = deviceOptions.getTimeZoneOffset(true);
                                        timeZoneItem = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        getSrcString(ResourceIds.TIME_ZONE),
                                                        formatTimeZone(offsetTime),
                                                        getSrcString(ResourceIds.TIME_ZONE_TIPS));
                                        timeZoneItem.setEnablePadding(true);
                                        settingItems.add(timeZoneItem);

                                        // The daylight saving row appears only when a country is
                                        // stored, and shows on or off from the enabled flag. It is
                                        // held in audioSwitchItem.
                                        if (!TextUtils.isEmpty(deviceOptions.getDaylightSavingCountry(true))) {
                                                boolean daylightSaving = deviceOptions.isDaylightSavingEnabled(true);
                                                audioSwitchItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.DAYLIGHT_SAVING_TIME),
                                                                SettingTextUtils.getOnOffText(this, daylightSaving));

                                                audioSwitchItem.setEnablePadding(true);
                                                settingItems.add(audioSwitchItem);
                                        }

                                        if (deviceOptions.getDateFormat(true) != null) {
                                                dateFormatItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.DATE_FORMAT),
                                                                SettingTextUtils.getDateFormatText(this, deviceOptions.getDateFormat(true)),
                                                                "");
                                                dateFormatItem.setEnablePadding(true);
                                                settingItems.add(dateFormatItem);
                                        }
                                        //视频参数
                                        if (deviceOptions.getVideoDefinition(true) != null || deviceOptions.getNightMode(true) != null
                                                        || deviceOptions.getPictureMode(true) != null) {
                                                // The video settings row needs at least one of
                                                // definition, night mode or picture mode. It is
                                                // always created in that case but added only when
                                                // isFNKStyle is false.
                                                extraItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.VIDEO_SETTINGS),
                                                                "",
                                                                getSrcString(ResourceIds.VIDEO_SETTINGS_TIPS));
                                                extraItem.setEnablePadding(true);
                                                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
                                                        settingItems.add(extraItem);
                                                }

                                        }
                                        //剩余设置项
                                        Integer frequency = deviceOptions.getPowerFrequency(true);
                                        // The frequency row appears only for a non-null value and
                                        // shows it with HZ appended, so 50 becomes 50HZ.
                                        if (null != frequency) {
                                                frequencyItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.VIDEO_FREQUENCY),
                                                                frequency + "HZ");
                                                settingItems.add(frequencyItem);
                                        }
                                        String capabilityNVRSub = deviceOptions.getNvrSubCapability(true);
                                        // The frame coordinate row needs a sub-capability that
                                        // AdjustCoordinateActivity.isValidMode accepts. It is
                                        // added at once and withdrawn if the thumbnail callback
                                        // reports no thumbnail, or a source width or height of
                                        // zero.
                                        if (capabilityNVRSub != null && AdjustCoordinateActivity.isValidMode(capabilityNVRSub)) {
                                                SettingItemInfo thumbItem = SettingItemRecyclerAdapter.createItem(2,
                                                                getSrcString(ResourceIds.FRAME_COORDINATE), "");
                                                settingItems.add(thumbItem);
                                                // 缩略图无效时移除该设置项
                                                ThumbManager.peekInstance().requestThumb(device.getDeviceId(), 0, new ThumbManager.ThumbCallback() {
                                                        @Override
                                                        public void onThumbSelected(ThumbInfo selThumb) {
                                                                if (selThumb == null || selThumb.getSourceWidth() == 0 || selThumb.getSourceHeight() == 0) {
                                                                        // The removal is posted with runOnUiThread, so the
                                                                        // adapter list changes on the main thread whatever
                                                                        // thread delivers the callback. It edits the
                                                                        // adapter's own list, which by then holds the rows
                                                                        // passed to setItems.
                                                                        runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                        adapter.getItems().remove(thumbItem);
                                                                                        adapter.notifyDataSetChanged();
                                                                                }
                                                                        });
                                                                }
                                                        }
                                                });
                                        }
                                        // The privacy mask row needs a mask capability and is left
                                        // out when isFNKStyle is true.
                                        if (deviceOptions.getPrivacyMaskCapability(true) != null) {
                                                SettingItemInfo maskItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.PRIVACY_MASK), "");
                                                if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle()){
                                                        settingItems.add(maskItem);
                                                }
                                        }
                                        // Password rows are skipped when the password
                                        // configuration way equals the FORCE_RANDOM ordinal.
                                        // Otherwise a type 6 divider row is added. Unless the
                                        // device's monopoly field is "1", the fixed device
                                        // password row (content admin) and the modify password row
                                        // follow. The same divider object is then added a second
                                        // time to close the group.
                                        if (appConfigHolder.getJaAddDeviceKinds().getPasswordConfigWay() != PasswordSetupType.FORCE_RANDOM.ordinal()) {
                                                SettingItemInfo splitItem = SettingItemRecyclerAdapter.createItem(6, "", "");
                                                settingItems.add(splitItem);
                                                if (TextUtils.isEmpty(deviceWrapper.getInfo().getMonopoly())
                                                    || !deviceWrapper.getInfo().getMonopoly().equals("1")) {
                                                        SettingItemInfo devPasswordItem = SettingItemRecyclerAdapter.createItemInfo(false,
                                                                        2,
                                                                        getSrcString(ResourceIds.DEVICE_PASSWORD),
                                                                        "admin");
                                                        devPasswordItem.setEnablePadding(true);
                                                        settingItems.add(devPasswordItem);
                                                        SettingItemInfo modifyPasswordItem = SettingItemRecyclerAdapter.createItem(
                                                                        2,
                                                                        getSrcString(ResourceIds.MODIFY_PASSWORD),
                                                                        "");
                                                        settingItems.add(modifyPasswordItem);
                                                        settingItems.add(splitItem);
                                                }
                                        }
                                        // The Wi-Fi info row comes last and is added only when the
                                        // options report Wi-Fi info support.
                                        if (deviceOptions.isWifiInfoSupported()) {
                                                SettingItemInfo format = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.WIFI_INFO),
                                                                "", getSrcString(ResourceIds.WIFI_INFO_TIPS));
                                                format.setEnablePadding(true);
                                                settingItems.add(format);
                                        }
                                        break;
                                // Daylight saving page: a switch row first, then the area header
                                // and eight area rows, appended only while the switch is on. The
                                // handlers address rows by position: 0 the switch, 1 the header,
                                // and 2 onward the areas.
                                case 3:
                                        boolean dayLight = deviceOptions.isDaylightSavingEnabled(true);
                                        countryItem = SettingItemRecyclerAdapter.createItem(
                                                        3,
                                                        getSrcString(ResourceIds.DAYLIGHT_SAVING_TIME),
                                                        "");
                                        countryItem.setCheckBoxEnable(dayLight);
                                        settingItems.add(countryItem);
                                        countryOptions = new ArrayList<>();
                                        SettingItemInfo header = SettingItemRecyclerAdapter.createItem(
                                                        0,
                                                        getSrcString(ResourceIds.DAYLIGHT_SAVING_AREA),
                                                        "");
                                        countryOptions.add(header);

                                        // Each area row keeps its English name as key, and its
                                        // title comes from getCountryName. The key is compared
                                        // with the stored country and handed to getLocalHoliday.
                                        // The arrow is removed because a tap only marks the row.
                                        SettingItemInfo germany = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Germany"),
                                                        "");
                                        germany.setNextIcon(false);
                                        germany.setKey("Germany");
                                        countryOptions.add(germany);
                                        SettingItemInfo netherlands = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Netherlands"),
                                                        "");
                                        netherlands.setNextIcon(false);
                                        netherlands.setKey("Netherlands");
                                        countryOptions.add(netherlands);
                                        SettingItemInfo poland = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Poland"),
                                                        "", "");
                                        poland.setNextIcon(false);
                                        poland.setKey("Poland");
                                        countryOptions.add(poland);
                                        SettingItemInfo iran = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Iran"),
                                                        "");
                                        iran.setNextIcon(false);
                                        iran.setKey("Iran");
                                        countryOptions.add(iran);
                                        SettingItemInfo israel = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Israel"),
                                                        "");
                                        israel.setNextIcon(false);
                                        israel.setKey("Israel");
                                        countryOptions.add(israel);
                                        SettingItemInfo greenland = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Greenland"),
                                                        "");
                                        greenland.setNextIcon(false);
                                        greenland.setKey("Greenland");
                                        countryOptions.add(greenland);
                                        SettingItemInfo washington = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Washington"),
                                                        "");
                                        washington.setNextIcon(false);
                                        washington.setKey("Washington");
                                        countryOptions.add(washington);
                                        SettingItemInfo canBerra = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        SettingTextUtils.getCountryName(this, "Canberra"),
                                                        "");
                                        canBerra.setNextIcon(false);
                                        canBerra.setKey("Canberra");
                                        countryOptions.add(canBerra);

                                        // Marks the area whose key equals the stored country,
                                        // checking rows from index 2 on. Example: stored Poland
                                        // marks index 4, after the switch, header, Germany and
                                        // Netherlands. A stored value of default matches no key
                                        // and instead marks index 2, the first area row.
                                        if (dayLight) {
                                                String defaultValue = deviceOptions.getDaylightSavingCountry(true);
                                                for (SettingItemInfo info : countryOptions) {
                                                        settingItems.add(info);
                                                }
                                                for (int index = 0; index < settingItems.size(); index++) {
                                                        if (index >= 2) {
                                                                boolean lanIsSelect = defaultValue.equals(settingItems.get(index).getKey());
                                                                settingItems.get(index).setSuccessIcon(lanIsSelect);
                                                        }
                                                }
                                                if (defaultValue.equals("default")) {
                                                        settingItems.get(2).setSuccessIcon(true);
                                                }
                                        }
                                        break;
                                case 4:
                                        // When video settings are not enabled, the timing record
                                        // switch is added if the device reports a value, followed
                                        // by a divider row. The schedule row is added in both
                                        // cases.
                                        if (!videoSettingEnabled) {
                                                Boolean timeRecordEnable = deviceOptions.getTimingRecordEnable(true);
                                                if (timeRecordEnable != null) {
                                                        SettingItemInfo recordItem = SettingItemRecyclerAdapter
                                                                        .createItem(3,
                                                                                        getSrcString(ResourceIds.TIMING_RECORD_ENABLE), "");
                                                        recordItem.setCheckBoxEnable(timeRecordEnable);
                                                        recordItem.setEnablePadding(true);
                                                        settingItems.add(recordItem);
                                                }
                                                SettingItemInfo recordTimeItem = SettingItemRecyclerAdapter.createItem(6, "", "");
                                                settingItems.add(recordTimeItem);
                                        }
                                        SettingItemInfo recordSchedule = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        getSrcString(ResourceIds.TIMING_RECORD_SCHEDULE),
                                                        "");
                                        recordSchedule.setEnablePadding(true);
                                        settingItems.add(recordSchedule);
                                        break;
                                // Video settings page: stream quality, night mode and colour mode
                                // rows, each added only when the device reports its value. Each is
                                // held in a field so its picker can rewrite the text.
                                case 5:
                                        String videoDefinition = deviceOptions.getVideoDefinition(true);
                                        if (videoDefinition != null) {
                                                streamQualityItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.STREAM_QUALITY),
                                                                SettingTextUtils.getStreamQualityName(this, videoDefinition),
                                                                getSrcString(ResourceIds.STREAM_QUALITY_TIPS));
                                                streamQualityItem.setEnablePadding(true);
                                                settingItems.add(streamQualityItem);
                                        }

                                        String nightMode = deviceOptions.getNightMode(true);
                                        if (nightMode != null) {
                                                nightModeItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.NIGHT_MODE),
                                                                SettingTextUtils.getNightModeText(this, nightMode),
                                                                getSrcString(ResourceIds.NIGHT_MODE_TIPS));
                                                List<String> nightModes = deviceOptions.getSupportedNightModes();
                                                // When auto is the single supported night mode, the
                                                // arrow is removed. onItemClick then ignores taps on
                                                // this row, since there is nothing else to pick.
                                                if (nightModes != null && nightModes.size() == 1 && "auto".equals(nightModes.get(0))) {
                                                        nightModeItem.setNextIcon(false);
                                                }
                                                nightModeItem.setEnablePadding(true);
                                                settingItems.add(nightModeItem);
                                        }

                                        String colourMode = deviceOptions.getPictureMode(true);
                                        if (colourMode != null) {
                                                colorModeItem = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                getSrcString(ResourceIds.COLOR_MODE),
                                                                SettingTextUtils.getPictureModeText(this, colourMode),
                                                                getSrcString(ResourceIds.COLOR_MODE_TIPS));
                                                colorModeItem.setEnablePadding(true);
                                                settingItems.add(colorModeItem);
                                        }
                                        break;
                                // Device operation page: a header, then the template turn and auto
                                // return home switches, each present only when the options give a
                                // non-null value.
                                case 6:
                                        SettingItemInfo operateHeader = SettingItemRecyclerAdapter.createItem(
                                                        0,
                                                        getSrcString(ResourceIds.OPERATE_SETTING_HEADER),
                                                        "");
                                        settingItems.add(operateHeader);
                                        Boolean templateTurnEnable = deviceOptions.getTemplateTurnEnable(true);
                                        if (templateTurnEnable != null) {
                                                SettingItemInfo templateTurnItem = SettingItemRecyclerAdapter.createItem(
                                                                3,
                                                                getSrcString(ResourceIds.TEMPLATE_TURN),
                                                                "");
                                                templateTurnItem.setCheckBoxEnable(templateTurnEnable);
                                                settingItems.add(templateTurnItem);
                                        }
                                        Boolean returnHomeEnable = deviceOptions.getAutoReturnHomeEnable(true);
                                        if (returnHomeEnable != null) {
                                                SettingItemInfo returnHomeItem = SettingItemRecyclerAdapter.createItem(
                                                                3,
                                                                getSrcString(ResourceIds.AUTO_RETURN_HOME),
                                                                "");
                                                returnHomeItem.setCheckBoxEnable(returnHomeEnable);
                                                settingItems.add(returnHomeItem);
                                        }
                                        break;
                                // Voice prompt page: the prompt switch shows on or off. The header
                                // and language rows are then built into languageOptions. With a
                                // supported-language list, each entry becomes a row keyed by that
                                // language. Without one, chinese and english rows are used.
                                case 1:
                                        boolean promptEnable = deviceOptions.isPromptEnabled(true);
                                        SettingItemInfo promptItem = SettingItemRecyclerAdapter.createItem(
                                                        3,
                                                        getSrcString(ResourceIds.VOICE_PROMPT),
                                                        SettingTextUtils.getOnOffText(this, promptEnable),
                                                        "");
                                        promptItem.setCheckBoxEnable(promptEnable);
                                        promptItem.setEnablePadding(true);
                                        settingItems.add(promptItem);
                                        languageOptions = new ArrayList<>();
                                        SettingItemInfo languageHeader = SettingItemRecyclerAdapter.createItem(
                                                        0,
                                                        getSrcString(ResourceIds.PROMPT_LANGUAGE),
                                                        getSrcString(ResourceIds.PROMPT_LANGUAGE),
                                                        "");
                                        languageOptions.add(languageHeader);
                                        List<String> languages = deviceOptions.getSupportedPromptLanguages();
                                        if (languages != null) {
                                                for (String language : languages) {
                                                        SettingItemInfo languageItem = SettingItemRecyclerAdapter.createItem(
                                                                        2,
                                                                        SettingTextUtils.getLanguageName(this, language),
                                                                        "");
                                                        languageItem.setKey(language);
                                                        languageItem.setNextIcon(false);
                                                        languageOptions.add(languageItem);
                                                }
                                        } else {
                                                SettingItemInfo chinese = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                SettingTextUtils.getLanguageName(this, "chinese"),
                                                                "");
                                                chinese.setKey("chinese");
                                                chinese.setNextIcon(false);
                                                SettingItemInfo english = SettingItemRecyclerAdapter.createItem(
                                                                2,
                                                                SettingTextUtils.getLanguageName(this, "english"),
                                                                "");
                                                english.setKey("english");
                                                english.setNextIcon(false);
                                                languageOptions.add(chinese);
                                                languageOptions.add(english);
                                        }
                                        // Language rows are shown only while the prompt is on and
                                        // isFNKStyle is false. Otherwise they stay in
                                        // languageOptions until onItemChecked appends them.
                                        if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && promptEnable) {
                                                for (SettingItemInfo languageOption : languageOptions) {
                                                        settingItems.add(languageOption);
                                                }
                                                // Language rows start at index 2, after the switch
                                                // and the language header. If the device reports no
                                                // current language, the marking stops and no row is
                                                // selected.
                                                for (int index = 0; index < settingItems.size(); index++) {
                                                        if (index >= 2) {
                                                                String currentLanguage = deviceOptions.getPromptLanguage(true);
                                                                if (currentLanguage == null) {
                                                                        break;
                                                                }
                                                                boolean lanIsSelect = currentLanguage.equals(settingItems.get(index).getKey());
                                                                settingItems.get(index).setSuccessIcon(lanIsSelect);
                                                        }
                                                }
                                        }
                                        break;
                                // Cruise page: the switch is on whenever the current cruise mode
                                // is anything other than none. These rows go straight into the
                                // adapter at fixed positions: the switch at 0 and, while on, the
                                // header at 1, all-round at 2 and preset at 3.
                                case 7:
                                        String ptzStreamMode = device.getChannel(channel).getPtzController().getCruiseMode();
                                        String ptzStreamModeTitle;
                                        boolean select = !ptzStreamMode.equals("none");
                                        ptzStreamModeTitle = SettingTextUtils.getOnOffText(this, select);
                                        SettingItemInfo openCruise = SettingItemRecyclerAdapter.createItem(
                                                        3,
                                                        getSrcString(ResourceIds.STREAM_MODE),
                                                        ptzStreamModeTitle,
                                                        "");
                                        // The switch row carries the key none. When the switch is
                                        // turned off, onItemChecked writes this key as the cruise
                                        // mode.
                                        openCruise.setKey("none");
                                        openCruise.setCheckBoxEnable(select);
                                        openCruise.setEnablePadding(true);
                                        adapter.insertItem(openCruise, 0);


                                        streamModeHeader = SettingItemRecyclerAdapter.createItem(
                                                        0,
                                                        getSrcString(ResourceIds.CRUISE_MODE),
                                                        getSrcString(ResourceIds.CRUISE_MODE),
                                                        "");
                                        // The cruise rows are built even while the switch is off,
                                        // so turning it on can append them.
                                        allRoundItem = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        getSrcString(ResourceIds.ALL_ROUND_MODE),
                                                        "",
                                                        getSrcString(ResourceIds.ALL_ROUND_MODE_TIPS));
                                        allRoundItem.setKey("all_round");
                                        allRoundItem.setNextIcon(false);

                                        presetItem = SettingItemRecyclerAdapter.createItem(
                                                        2,
                                                        getSrcString(ResourceIds.PRESET_MODE),
                                                        "",
                                                        getSrcString(ResourceIds.PRESET_MODE_TIPS));
                                        presetItem.setKey("preset");
                                        presetItem.setNextIcon(false);
                                        if (select) {
                                                adapter.insertItem(streamModeHeader, 1);
                                                adapter.insertItem(allRoundItem, 2);
                                                adapter.insertItem(presetItem, 3);
                                                for (int index = 0; index < settingItems.size(); index++) {
                                                        if (index >= 2) {
                                                                settingItems.get(index).setSuccessIcon(false);
                                                        }
                                                }
                                                // Restores the mark for the current mode and writes
                                                // the same mode back to the controller. A mode other
                                                // than all_round or preset leaves both rows
                                                // unmarked.
                                                if (ptzStreamMode.equals("all_round")) {
                                                        if(adapter.findItemByKey("all_round") != null){
                                                                adapter.findItemByKey("all_round").setSuccessIcon(true);
                                                                device.getChannel(channel).getPtzController().setCruiseMode("all_round");
                                                        }
                                                        if(adapter.findItemByKey("preset") != null){
                                                                adapter.findItemByKey("preset").setSuccessIcon(false);
                                                        }
                                                }
                                                if (ptzStreamMode.equals("preset")) {
                                                        if(adapter.findItemByKey("preset") != null){
                                                                adapter.findItemByKey("preset").setSuccessIcon(true);
                                                                device.getChannel(channel).getPtzController().setCruiseMode("preset");
                                                        }
                                                        if(adapter.findItemByKey("all_round") != null){
                                                                adapter.findItemByKey("all_round").setSuccessIcon(false);
                                                        }
                                                }
                                        }
                                        break;
                                // Global password page: a switch for using the global password,
                                // plus a password row.
                                case 8:
                                        Boolean ptzGlobalPassword = deviceOptions.getGlobalPasswordEnable();
                                        String ptzPassword = deviceOptions.getGlobalPassword();
                                        // The stored password is decrypted when reported as
                                        // encrypted, and blanked for a gateway that is not
                                        // connected, matching what onResume shows.
                                        if (StringUtil.isEncrypted(ptzPassword)) {
                                                ptzPassword = EncryptionUtil.decrypt(ptzPassword);
                                        }
                                        if (deviceWrapper.isGateway() && !"connected".equals(deviceOptions.getConnectState())) {
                                                ptzPassword = "";
                                        }
                                        SettingItemInfo ptzUseGlobalPassword = SettingItemRecyclerAdapter.createItem(
                                                        3,
                                                        getSrcString(ResourceIds.GLOBAL_PASSWORD),
                                                        "");
                                        ptzUseGlobalPassword.setCheckBoxEnable(ptzGlobalPassword);
                                        ptzUseGlobalPassword.setEnablePadding(true);
                                        settingItems.add(ptzUseGlobalPassword);
                                        // passwordItem is created even with the switch off, so
                                        // onResume always has a row to update on this page. It is
                                        // added to the list only while the global password is
                                        // enabled.
                                        passwordItem = SettingItemRecyclerAdapter
                                                        .createItem(2,
                                                                        getSrcString(ResourceIds.PASSWORD),
                                                                        "");
                                        if (ptzGlobalPassword) {
                                                passwordItem.setContent(TextUtils.isEmpty(ptzPassword) ? "" : ptzPassword);
                                                passwordItem.setEnablePadding(true);
                                                settingItems.add(passwordItem);
                                        }
                                        break;
                                case 9:
                                        SettingItemInfo ptzHeader = SettingItemRecyclerAdapter.createItem(
                                                        0,
                                                        getSrcString(ResourceIds.OPERATE_SETTING_HEADER),
                                                        "");
                                        settingItems.add(ptzHeader);

                                        PtzController controller = device.getChannel(channel).getPtzController();
                                        SettingItemInfo templateTurn = SettingItemRecyclerAdapter.createItem(
                                                        3,
                                                        getSrcString(ResourceIds.TEMPLATE_TURN),
                                                        "");
                                        templateTurn.setCheckBoxEnable(controller.isTemplateTurnEnabled());
                                        SettingItemInfo returnHome = SettingItemRecyclerAdapter.createItem(
                                                        3,
                                                        getSrcString(ResourceIds.AUTO_RETURN_HOME),
                                                        "");
                                        returnHome.setCheckBoxEnable(controller.isAutoReturnHomeEnabled());

                                        /*
                                         * 1  :  仅旋转
                                         * 2  :  仅回位
                                         * 3  :  旋转&回位
                                         */
                                        int status = device.getOptions().getPtzOperateCapability();
                                        // Chooses rows from the capability value. Any value other
                                        // than 1, 2 or 3 adds no switch and leaves only the
                                        // header.
                                        if (status == 3) {
                                                settingItems.add(templateTurn);
                                                settingItems.add(returnHome);
                                                break;
                                        }
                                        if (status == 2) {
                                                settingItems.add(returnHome);
                                                break;
                                        }
                                        if (status == 1) {
                                                settingItems.add(templateTurn);
                                                break;
                                        }
                                        break;
                                default:
                                        break;
                        }
                        // After this hand-over, the switch handlers append to and trim
                        // adapter.getItems() rather than settingItems.
                        adapter.setItems(settingItems);
                        refreshHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                        e.printStackTrace();
                        adapter.setItems(settingItems);
                        refreshHandler.sendEmptyMessage(0);
                }
        }

        /**
         * Same result as the back button: RESULT_OK is set before the default back handling
         * finishes the activity.
         */
        @Override
        public void onBackPressed() {
                setResult(RESULT_OK);
                super.onBackPressed();
        }

        /**
         * Switch toggles per page. The new state is read from the row's isCheckBoxEnable, then
         * written through an editor or the PTZ controller and, on most pages, logged.
         */
        @Override
        public void onItemChecked(View itemView, SettingItemInfo button, int position) {
                Log.d("DeviceSettingManager", "onCheckBoxChange: ----->" + button.getTitle() + "--" + button.isCheckBoxEnable());
                boolean enable = button.isCheckBoxEnable();
                switch (actType) {
                        case 4:
                                if (button.getTitle().equals(getSrcString(ResourceIds.TIMING_RECORD_ENABLE))) {
                                        deviceOptionEditor.setTimingRecordEnable(enable);
                                        settingsLog.setTimeRecordEnable(enable);
                                }
                                break;
                        case 1:
                                if (button.getTitle().equals(getSrcString(ResourceIds.VOICE_PROMPT))) {
                                        deviceOptionEditor.setPromptEnable(enable);
                                        settingsLog.setPromptEnable(enable);
                                        // Turning the prompt on appends the language rows after
                                        // the switch. When isFNKStyle is true, the method returns
                                        // after the device write and adds no rows.
                                        if (enable) {
                                                if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) return;
                                                for (SettingItemInfo languageOption : languageOptions) {
                                                        adapter.getItems().add(languageOption);
                                                }
                                                // This marks the current prompt language among the
                                                // rows just added, starting after the switch and
                                                // header. If the device reports no language, the
                                                // marking stops and no row is selected.
                                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                                        if (index >= 2) {
                                                                String type = deviceOptions.getPromptLanguage(true);
                                                                if (type == null) {
                                                                        break;
                                                                }
                                                                boolean lanIsSelect = type.equals(adapter.getItems().get(index).getKey());
                                                                adapter.getItems().get(index).setSuccessIcon(lanIsSelect);
                                                        }
                                                }
                                                adapter.notifyDataSetChanged();
                                        } else {
                                                // Turning the prompt off trims the list back to its
                                                // first row, the switch. Removing from the end while
                                                // stepping index back keeps the loop going. With
                                                // four rows, three removals leave one, then index
                                                // passes the size and the loop ends.
                                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                                        if (adapter.getItems().size() > 1) {
                                                                adapter.removeItem(adapter.getItems().size() - 1);
                                                                index--;
                                                        }
                                                }
                                        }
                                }
                                break;
                        case 3:
                                if (button.getTitle().equals(getSrcString(ResourceIds.DAYLIGHT_SAVING_TIME))) {
                                        deviceOptionEditor.setDaylightSavingEnable(enable);
                                        settingsLog.setDayLightTime(enable);

                                        // Turning daylight saving on appends the header and area
                                        // rows and marks the stored area, like the build step.
                                        // Unlike the build step, a match also sends that area's
                                        // holiday code again. A stored value of default marks the
                                        // first area row at index 2 and sends the code for
                                        // default.
                                        if (enable) {
                                                String Areas = deviceOptions.getDaylightSavingCountry(true);
                                                for (SettingItemInfo info : countryOptions) {
                                                        adapter.getItems().add(info);
                                                }
                                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                                        if (index >= 2) {
                                                                boolean areaIsSelect = Areas.equals(adapter.getItems().get(index).getKey());
                                                                adapter.getItems().get(index).setSuccessIcon(areaIsSelect);
                                                                if (areaIsSelect) {
                                                                        String code = SettingTextUtils.getLocalHoliday(Areas);
                                                                        deviceOptionEditor.setDaylightSavingArea(code);
                                                                }
                                                        }
                                                }
                                                if (Areas.equals("default")) {
                                                        (adapter.getItems().get(2)).setSuccessIcon(true);
                                                        String code = SettingTextUtils.getLocalHoliday(Areas);
                                                        deviceOptionEditor.setDaylightSavingArea(code);
                                                }

                                                adapter.notifyDataSetChanged();
                                        } else {
                                                // Same trimming as the prompt page: every row after
                                                // the switch is removed.
                                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                                        if (adapter.getItems().size() > 1) {
                                                                adapter.removeItem(adapter.getItems().size() - 1);
                                                                index--;
                                                        }
                                                }
                                        }
                                }
                                break;
                        case 7:
                                if (button.getTitle().equals(getSrcString(ResourceIds.STREAM_MODE))) {
                                        // Turning cruise on appends the header, all-round and
                                        // preset rows and clears marks from index 2. A current
                                        // mode of preset or all_round is kept. Otherwise a mode
                                        // saved in HabitCache is used if it is neither empty nor
                                        // none: preset starts the preset cruise, and any other
                                        // saved value starts the all-round cruise. With nothing
                                        // saved, all-round is chosen and started. Example: current
                                        // none, saved preset marks the preset row and calls
                                        // startPresetCruise.
                                        if (enable) {
                                                String ptzStreamMode = device.getChannel(channel).getPtzController().getCruiseMode();
                                                adapter.getItems().add(streamModeHeader);
                                                adapter.getItems().add(allRoundItem);
                                                adapter.getItems().add(presetItem);
                                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                                        if (index >= 2) {
                                                                adapter.getItems().get(index).setSuccessIcon(false);
                                                        }
                                                }
                                                if (ptzStreamMode.equals("preset")) {
                                                        device.getChannel(channel).getPtzController().setCruiseMode(ptzStreamMode);
                                                        adapter.findItemByKey("preset").setSuccessIcon(true);
                                                } else if(ptzStreamMode.equals("all_round")){
                                                        device.getChannel(channel).getPtzController().setCruiseMode(ptzStreamMode);
                                                        adapter.findItemByKey("all_round").setSuccessIcon(true);
                                                } else {
                                                        String cruiseMode = HabitCache.getPtzCruiseMode();
                                                        if (cruiseMode != null && !cruiseMode.equals("") && !cruiseMode.equals("none")) {
                                                                device.getChannel(channel).getPtzController().setCruiseMode(cruiseMode);

                                                                if(cruiseMode.equals("preset")) {
                                                                        adapter.findItemByKey("preset").setSuccessIcon(true);
                                                                        device.getChannel(channel).getPtzController().startPresetCruise();
                                                                } else{
                                                                        device.getChannel(channel).getPtzController().startAllRoundCruise();
                                                                        adapter.findItemByKey("all_round").setSuccessIcon(true);
                                                                }
                                                        } else {
                                                                adapter.findItemByKey("all_round").setSuccessIcon(true);
                                                                device.getChannel(channel).getPtzController().setCruiseMode(adapter.findItemByKey("all_round").getKey());
                                                                device.getChannel(channel).getPtzController().startAllRoundCruise();
                                                        }
                                                }
                                                adapter.notifyDataSetChanged();
                                        } else {
                                                // Turning cruise off trims the list to the switch
                                                // row. Once one row remains, its key none is written
                                                // as the cruise mode, and the controller is stopped
                                                // after the loop.
                                                for (int index = 0; index < adapter.getItems().size(); index++) {
                                                        if (adapter.getItems().size() > 1) {
                                                                adapter.removeItem(adapter.getItems().size() - 1);
                                                                index--;
                                                        } else{
                                                                device.getChannel(channel).getPtzController().setCruiseMode(adapter.getItems().get(index).getKey());
                                                        }
                                                }
                                                device.getChannel(channel).getPtzController().stop();
                                        }
                                }
                                break;
                        case 6:
                                // The device operation page writes its two switches through the
                                // option editor and adds no log entry.
                                if (button.getTitle().equals(getSrcString(ResourceIds.TEMPLATE_TURN))) {
                                        deviceOptionEditor.setTemplateTurnEnable(enable);
                                } else if (button.getTitle().equals(getSrcString(ResourceIds.AUTO_RETURN_HOME))) {
                                        deviceOptionEditor.setAutoReturnHomeEnable(enable);
                                }
                                break;
                        case 9:
                                // The PTZ operation page sets the same two switches directly on
                                // the channel's PTZ controller, not through the option editor.
                                PtzController controller = device.getChannel(channel).getPtzController();
                                if (button.getTitle().equals(getSrcString(ResourceIds.TEMPLATE_TURN))) {
                                        controller.setTemplateTurnEnabled(enable);
                                } else {
                                        if (button.getTitle().equals(getSrcString(ResourceIds.AUTO_RETURN_HOME))) {
                                                controller.setAutoReturnHomeEnabled(enable);
                                        }
                                }
                                break;
                        case 8:
                                // Uses a fresh editor from the device's own options, not the
                                // shared deviceOptionEditor. Before commit it calls begin, clears
                                // queued options, sets the global password flag with an empty
                                // password, and attaches a getter that logs the new state when it
                                // is called back. It then asks to read the global password and
                                // sets sync mode.
                                DeviceOptionEditor editor = deviceWrapper.getDevice().getOptions().newEditor();
                                editor.begin();
                                editor.clearOptions();
                                editor.setGlobalPassword(enable, "");
                                DeviceOptionGetter<Integer> getter = new DeviceOptionGetter<Integer>() {
                                        @Override
                                        public void getter(DeviceOptions deviceOptions, Integer value) {
                                                settingsLog.setUsedMode(enable, "");
                                        }
                                };
                                editor.setCallback(getter);
                                editor.readGlobalPassword();
                                editor.setSync(true);
                                editor.commit();
                                break;
                        default:
                                break;
                }

        }
}
