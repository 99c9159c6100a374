/*
 * Runs the screen where a user enters or scans a device ID to add a device, or edits a device
 * already in the list, on top of the inherited IP-add flow and its task pipeline. initData reads
 * the password policy, then loadDeviceInfo looks up any device named by the "uid_key" extra and
 * calls buildItemList to fill the adapter with rows keyed by string tags. Scan results in
 * onActivityResult write back into those same tagged rows. On submit, checkInput copies the rows
 * into setupInfo and startSetup runs setup steps: configTask supplies each step's arguments, and
 * the progress, success and failure callbacks turn results into timeouts, dialogs or a switch to
 * another setup type. Dialogs are built once and reused, and in smart-add mode (addWay 2) the time
 * spent on the screen is reported on pause and on submit.
 */
package com.dalvafen.device.activity.server;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.ConfirmDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV3Logger;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.task.TutkQRCodeInfo;
import com.dalvafen.device.task.TaskConfig;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.manager.StatCache;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ScanHelper;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Leans on state inherited from AddIPDeviceActivity, such as setupInfo, itemAdapter,
 * isExistingDevice, channelCount, devicePassword and isSubmitting. Most methods here read or
 * replace those fields instead of keeping separate copies.
 */
public class AddIDDeviceActivity extends AddIPDeviceActivity {

    @BindView(R2.id.ll_id_overview)
    @Nullable
    LinearLayout mIdDescriptionLl;

    @BindView(R2.id.tv_not_found)
    TextView mOtherTv;

    @BindView(R2.id.tv_qr_code)
    @Nullable
    TextView mQrTv;

    @BindView(R2.id.tv_service)
    @Nullable
    TextView mServiceTv;

    @BindView(R2.id.iv_tab)
    @Nullable
    ImageView mTabIv;

    /**
     * Each of these dialogs is created on first use and then reused. Later calls only refresh the
     * text, margins and listener. onDestroy dismisses tipDialog and timeoutDialog and clears both.
     */
    private ConfirmDialog2 tipDialog;
    private ConfirmDialog2 errorDialog;
    private ConfirmDialog2 timeoutDialog;
    View rootView;
    /**
     * While true, and when no existing device was loaded, the ID row is built with the scan icon
     * that leads to onItemAction.
     */
    protected boolean isNewDevice = true;
    /**
     * Set when the ID came from a parsed QR object rather than a plain content string. checkInput
     * uses it to decide whether setTutkIdWritten receives the ID.
     */
    private boolean fromQrCode = false;
    /**
     * Set by loadDeviceInfo when "uid_key" matches a known device. It stays null for a new device,
     * which buildItemList treats as neither Lv nor OneNet.
     */
    private DeviceWrapper deviceWrapper;
    /**
     * Copied from the existing device's info. It decides whether the username row can be edited; a
     * new device keeps the default true.
     */
    private boolean canModifyName = true;
    /**
     * Wall-clock milliseconds. reportDuration subtracts startTime from endTime and divides by
     * 1000.
     */
    private long startTime;
    private long endTime;
    private ConfirmDialog2 permissionDialog;
    /**
     * Auto add is allowed only for a new device, when the API is not in local mode, and when the
     * smart-add flag is on. Any one of these failing disables it.
     */
    @Override
    protected boolean canAutoAdd() {
        return !isExistingDevice && !ApiManager.peekInstance().isLocalMode() && DensityUtils.smartAddEnabled;
    }

    /**
     * Calls super.init before initViews, which then uses the bound views. The screen is then
     * marked as an ID setup. The type is written into setupInfo only for a new device, so an
     * existing device keeps the type loadDeviceInfo gave it, such as MONOPOLY. The null check
     * covers the case where no setupInfo exists yet.
     */
    @Override
    protected void init() {
        super.init();

        initViews();

        setSetupType(DeviceSetupType.ID);
        if (!isExistingDevice && setupInfo != null) {
            setupInfo.setType(DeviceSetupType.ID);
        }
    }

    /**
     * 构建设备条目数据
     */
    private void buildItemList() {
        String eseeId = "";
        String extraCode = getIntent().getStringExtra("key_content_data");
        if (extraCode == null) {    // 没有智能选择扫码内容，尝试从扫码页面获取内容
            TutkQRCodeInfo tutkQRCodeInfo = (TutkQRCodeInfo) getIntent().getSerializableExtra("key_code_data");
            if (tutkQRCodeInfo != null) {
                fromQrCode = true;
                eseeId = tutkQRCodeInfo.getDUID();
                if (tutkQRCodeInfo.getChNum() > 0) {
                    channelCount = tutkQRCodeInfo.getChNum();
                }
            }
        } else {
            eseeId = extraCode;
        }
        // Also covers a QR object whose DUID is empty, so "uid_key" is still tried.
        if (TextUtils.isEmpty(eseeId)) {
            eseeId = getIntent().getStringExtra("uid_key");
        }

        itemAdapter = new DeviceAddItemRecyclerAdapter(this);
        itemAdapter.setItemActionListener(this);

        // Three ID row variants. An existing device shows the ID stored in setupInfo with false as
        // its fifth argument. A new device gets the scan icon. The remaining case gets a plain
        // row. The last two show the prefill found above.
        DeviceAddItemInfo idItem;
        if (isExistingDevice) {
            idItem = new DeviceAddItemInfo("item_dev_id", ResourceIds.deviceIdLabel,
                    setupInfo.getEseeId(), ResourceIds.deviceIdLabel, false);
        } else if (isNewDevice) {
            idItem = new DeviceAddItemInfo("item_dev_id", ResourceIds.deviceIdLabel,
                    eseeId, ResourceIds.deviceIdLabel, true,
                    false, R.mipmap.icon_scan_code, 0);
        } else {
            idItem = new DeviceAddItemInfo("item_dev_id", ResourceIds.deviceIdLabel,
                    eseeId, ResourceIds.deviceIdLabel, true);
        }
        itemAdapter.addItem(idItem);

        // The nickname row is limited to 25 characters and uses the shared static defaultNick as
        // its hint. It is prefilled only for an existing device.
        DeviceAddItemInfo nickItem = new DeviceAddItemInfo("item_dev_name", ResourceIds.deviceNameLabel,
                isExistingDevice ? setupInfo.getDeviceNick() : "",
                DeviceSetupInfo.defaultNick, true);
        nickItem.setContentMaxLength(25);
        itemAdapter.addItem(nickItem);

        // The username and password rows are built only when the password policy is not
        // FORCE_RANDOM, the setup type is not MONOPOLY, and the device is neither Lv nor OneNet.
        // When they are skipped, checkInput falls back to the inherited deviceUser and
        // devicePassword, and onActivityResult skips them. revealPasswordItem covers the
        // FORCE_RANDOM and MONOPOLY cases.
        boolean isSystemSetPwd = (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                && setupInfo.getType() != DeviceSetupType.MONOPOLY);
        boolean isNotLvDevice = deviceWrapper == null || (!deviceWrapper.isLvDevice() && !deviceWrapper.isOneNetDevice());
        if (isSystemSetPwd && isNotLvDevice) {
            // Whether the username can be edited follows canModifyName. A non-empty
            // "key_content_user" extra replaces the stored username shown in the row.
            DeviceAddItemInfo usernameItem = new DeviceAddItemInfo("item_dev_user", ResourceIds.userNameLabel,
                    setupInfo.getDeviceUser(), ResourceIds.userNameHint, canModifyName);
            String username = getIntent().getStringExtra("key_content_user");
            if (!TextUtils.isEmpty(username)) {
                usernameItem.setContent(username);
            }
            itemAdapter.addItem(usernameItem);

            // Prefilled with the inherited devicePassword and given hide and show icons for
            // toggling visibility. setActionDone marks this row as the one whose keyboard action
            // ends input, and onActionDone in this class submits. A non-empty "key_code_pwd" extra
            // overrides the prefill.
            DeviceAddItemInfo pswItem = new DeviceAddItemInfo("item_dev_psw", ResourceIds.passwordLabel,
                    devicePassword, ResourceIds.passwordHint, true,
                    true, R.mipmap.icon_password_hide, R.mipmap.icon_password_show);
            pswItem.setForceFocusable(true);
            pswItem.setActionDone(true);
            String password = getIntent().getStringExtra("key_code_pwd");
            if (!TextUtils.isEmpty(password)) {
                pswItem.setContent(password);
            }
            itemAdapter.addItem(pswItem);
        }

        // Rows for local API mode. The channel count row shows the stored count for an existing
        // device and the prefilled count otherwise. The local switch object is always created and
        // kept in localSwitchItem, but it is added only for a single channel, so onActivityResult
        // can add or remove it later.
        if (DeviceSetupInfo.isLocalAPI) {
            DeviceAddItemInfo channelCountItem = new DeviceAddItemInfo("item_dev_channel", ResourceIds.channelCountLabel,
                    (isExistingDevice ? setupInfo.getChannelCount() : channelCount) + "", true,
                    R.mipmap.icon_channel_arrow);
            itemAdapter.addItem(channelCountItem);

            // Checked only when setupInfo's device type is above 0 and there is exactly one
            // channel. With autoSwitchOn false it must also be an existing device. Example: a new
            // device of type 46 with 1 channel and autoSwitchOn false gives an unchecked switch.
            boolean checked = (setupInfo.getDeviceType() > 0 && channelCount == 1);
            if (!autoSwitchOn) {
                checked = isExistingDevice && checked;
            }
            localSwitchItem = new DeviceAddItemInfo("item_dev_sw", ResourceIds.localSwitchLabel, checked, true);
            if (channelCount == 1) {
                itemAdapter.addItem(localSwitchItem);
            }
        }

        // The task is posted so it runs after the RecyclerView has taken in the rows just added
        // and the name row exists. Focus then moves to the name row because the ID is already
        // filled.
        if (!TextUtils.isEmpty(eseeId) && !isExistingDevice) {  // 已获取扫码信息，跳转至名称输入框
            mDevItemRv.post(new Runnable() {
                @Override
                public void run() {
                    itemAdapter.getItemByTag("item_dev_name").setRequestFocus(true);
                    itemAdapter.notifyItemChangedByTag("item_dev_name");
                }
            });
        }
    }

    /**
     * Sets up one of three states. An existing device hides the other-way and not-found links and
     * drops the list's layout weight. Smart add sets addWay to 2, which turns on duration
     * reporting in onResume and onPause. Otherwise the other-way and not-found texts are set.
     */
    private void initViews() {
        rootView = findViewById(R.id.add_id_root);

        if (isExistingDevice) {
            mOtherTv.setVisibility(View.GONE);
            mNotFoundTv.setVisibility(View.GONE);
            mDevItemRv.setHasFixedSize(false);
            // removeListWeight is posted so it runs after mDevItemRv is attached and has layout
            // params to cast.
            mDevItemRv.post(() -> {
                removeListWeight();
            });
        } else if (DensityUtils.smartAddEnabled) {
            addWay = 2;
            if (titleTv != null) {
                titleTv.setText(ResourceIds.smartAddTitle);
            }
            mOtherTv.setText(ResourceIds.smartAddOtherWay);
        } else {
            mOtherTv.setText(ResourceIds.otherAddWay);
            mNotFoundTv.setText(ResourceIds.notFoundId);
        }
        // Opening the IP screen is ignored while isSubmitting is true.
        if (mOtherTv != null) {
            mOtherTv.setOnClickListener(v -> {
                startIpAddActivity(v);
            });
        }
        // Taps on the empty root area feed the six-tap gesture in onRootTapped.
        if (rootView != null) {
            rootView.setOnClickListener(v -> {
                onRootTapped(v);
            });
        }

        // The ID explanation panel and its support link appear only for a new device. The tab
        // image is replaced when the locale is not Chinese.
        if (!isExistingDevice && mIdDescriptionLl != null) {
            mIdDescriptionLl.setVisibility(View.VISIBLE);
            if (mQrTv != null) {
                mQrTv.setText(ResourceIds.qrCodeTip);
            }

            if (mServiceTv != null) {
                mServiceTv.setOnClickListener(v -> {
                    onServiceTapped(v);
                });
            }

            if (!LocaleUtils.isChinese(this) && mTabIv != null) {
                mTabIv.setImageResource(R.mipmap.icon_id_tab);
            }
        }

        // This check is outside the new-device branch, so the setting hides the support link in
        // every state.
        if (mServiceTv != null && jaodmManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            mServiceTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_id_device;
    }

    /**
     * The password policy must be loaded first, because loadDeviceInfo ends in buildItemList,
     * which reads DeviceSetupInfo.passwordSetupType to decide whether to build the password rows.
     */
    @Override
    protected void initData() {
        loadPasswordSetupType();
        loadDeviceInfo();
    }

    /**
     * Code -5 hides loading and shows the add-error dialog, and -4 shows a short input-error
     * toast. Every other code, such as -14 from submitAdd, goes to the superclass. The method
     * always returns true, whatever the superclass returns.
     */
    @Override
    protected boolean handleErrorCode(int errorCode, BaseInfo info) {
        if (errorCode != -5) {
            if (errorCode != -4) {
                super.handleErrorCode(errorCode, info);
            } else {
                showToast(ResourceIds.inputErrorTip, Toast.LENGTH_SHORT);
            }
        } else {
            hideLoading();
            showAddFailed(ResourceIds.addErrorTip);
        }
        return true;
    }

    /**
     * After the superclass step, this sends every stored field of setupInfo, with the inherited
     * eseeId field, to the server. The callback ignores the result code, the result and the
     * exception, so it always reports duration and then calls onDeviceModified.
     */
    @Override
    protected void onModifyDevice() {
        super.onModifyDevice();

        ApiManager.peekInstance().getDeviceApi()
                .updateDeviceInfo(eseeId, setupInfo.getlDeviceId(), null, setupInfo.getDeviceUser(),
                        setupInfo.getDevicePassword(), setupInfo.getDeviceNick(), setupInfo.getDeviceType(),
                        setupInfo.getChannelCount(), null, true, BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer resultCode, BaseInfo result, IOException e) {
                                reportDuration();
                                onDeviceModified();
                            }
                        });

    }

    /**
     * An int "extra" of 4 marks an entry from scanning. The add type 4 is set on the current
     * logger, or on a fresh AddDeviceV3Logger when none is current. Any other value, including the
     * default 0, uses the superclass logger setup.
     */
    @Override
    protected void initLogger() {

        AddDeviceLogBase current = AddDeviceLogBase.getCurrent();
        if (current == null) {
            current = new AddDeviceV3Logger();
        }
        boolean viaScan = getIntent().getIntExtra("extra", 0) == 4;
        if (viaScan)
            current.setAddType(4);
        else
            super.initLogger();
    }

    /**
     * On the first call the dialog is shown while it is built, and its views are configured after
     * that show. The final isShowing check then does nothing; on later calls it shows the dialog
     * again. The listener is set again on every call, and all three callbacks only dismiss the
     * dialog.
     */
    protected void showTimeoutDialog() {
        if (timeoutDialog == null) {
            timeoutDialog = new ConfirmDialog2(this);
            timeoutDialog.show();
            timeoutDialog.hideCancelButton();
            timeoutDialog.setMessageMargins(24f, 15f,
                    24f, -1f);
            timeoutDialog.confirmButton.setText(ResourceIds.confirmText);
            timeoutDialog.titleView.setVisibility(View.VISIBLE);
            timeoutDialog.titleView.setTextSize(16);
            timeoutDialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            timeoutDialog.setTitleMargin(30);
            timeoutDialog.titleView.setText(ResourceIds.deviceBoundTitle);
            timeoutDialog.messageView.setText(ResourceIds.deviceBoundMessage);
            timeoutDialog.messageView.setTextSize(14);

        }
        timeoutDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onDismiss(boolean byButton) {
                if (timeoutDialog.isShowing()) {
                    timeoutDialog.dismiss();
                }
            }

            @Override
            public void cancel(View v) {
                if (timeoutDialog.isShowing()) {
                    timeoutDialog.dismiss();
                }
            }

            @Override
            public void confirm(View v) {
                if (timeoutDialog.isShowing()) {
                    timeoutDialog.dismiss();
                }
            }
        });
        if (!timeoutDialog.isShowing()) {
            timeoutDialog.show();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an AddIPDeviceActivity already in the task to the front and
     * finishes the activities above it, instead of stacking a second one.
     */
    private void startIpAddActivity(View view) {
        if (!isSubmitting) {
            startActivity(
                    new Intent(this, AddIPDeviceActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }
    }

    /**
     * Uses the inherited confirmDialog and builds it once. Glide loads the guide image with the
     * DATA disk cache strategy, which keeps the decoded source on disk. The confirm button only
     * dismisses the dialog.
     */
    private void showNotFoundDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);

            confirmDialog.show();
            confirmDialog.titleText.setText(ResourceIds.notFoundTitle);
            confirmDialog.messageText.setText(ResourceIds.notFoundMessage);
            com.bumptech.glide.Glide.with(this)
                    .load(R.mipmap.icon_not_found_guide)
                    .apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA))
                    .into(confirmDialog.iconView);
            confirmDialog.iconView.setVisibility(View.VISIBLE);
            confirmDialog.confirmButton.setText(ResourceIds.confirmText);
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }
            });
        }

        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void dismissErrorDialog() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * The configured number is used as an index into PasswordSetupType.values(). It must lie
     * between 0 and the enum's size minus one, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void loadPasswordSetupType() {
        int configWay = jaodmManager.getJaAddDeviceKinds().getPasswordConfigWay();
        DeviceSetupInfo.passwordSetupType = PasswordSetupType.values()[configWay];
    }

    /**
     * A device matched by "uid_key" switches the screen into edit mode. Its fields are copied both
     * into the inherited fields and into a fresh setupInfo. checkInput later compares the edited
     * user and password with those inherited copies to set infoChanged.
     */
    private void loadDeviceInfo() {
        DeviceInfo deviceInfo = null;
        String earlyUid = getIntent().getStringExtra("uid_key");
        if (!TextUtils.isEmpty(earlyUid)) {
            deviceWrapper = DeviceManager.getInstance().findDeviceByUid(earlyUid);
            if (deviceWrapper != null) {
                deviceInfo = deviceWrapper.getInfo();
            }
        }
        setupInfo = new DeviceSetupInfo();
        if (deviceInfo != null) {
            isExistingDevice = true;

            deviceUser = deviceInfo.getDevice_user();
            devicePassword = deviceInfo.getDevice_password();
            channelCount = deviceInfo.getChannel_count();
            deviceType = deviceInfo.getDevicetype();
            deviceNick = deviceInfo.getNickname();
            canModifyName = deviceInfo.isCanModifyName();

            setupInfo.setlDeviceId(deviceInfo.getDevice_id());
            setupInfo.setEseeId(deviceInfo.getEseeid());
            setupInfo.setDeviceNick(deviceInfo.getNickname());
            setupInfo.setDeviceUser(deviceInfo.getDevice_user());
            setupInfo.setDevicePassword(deviceInfo.getDevice_password());
            setupInfo.setChannelCount(deviceInfo.getChannel_count());
            setupInfo.setDeviceType(deviceInfo.getDevicetype());
            setupInfo.setTemp(deviceInfo.isTemp());
            // deviceWrapper is non-null here because deviceInfo was read from it. Lv devices get
            // extra device info holding the "iotId" option parameter and channel "2".
            if (deviceWrapper.isLvDevice()) {
                ThirdDeviceInfo thirdDeviceInfo = new ThirdDeviceInfo();
                thirdDeviceInfo.setThirdDeviceId((String) deviceWrapper.getDevice().getOptions().getParams().get
                        ("iotId"));
                thirdDeviceInfo.setThirdChannel("2");
                setupInfo.setThirdDeviceInfo(thirdDeviceInfo);
            }
            // isEmpty also guards against a null monopoly value. Only the exact string "1"
            // switches the type to MONOPOLY, which in turn hides the password rows in
            // buildItemList.
            if (!TextUtils.isEmpty(deviceInfo.getMonopoly()) && deviceInfo.getMonopoly().equals("1")) {
                setupInfo.setType(DeviceSetupType.MONOPOLY);
            }
            // Both values are static, so they are shared by every DeviceSetupInfo user. The
            // nickname row's hint becomes the existing nickname.
            DeviceSetupInfo.hasNickSet = true;
            DeviceSetupInfo.defaultNick = setupInfo.getDeviceNick();

        } else {
            // For a new device, initSetupInfo receives a temporary setup info carrying the eseeId
            // of the setupInfo just created above.
            DeviceSetupInfo tmpSetupInfo = new DeviceSetupInfo();
            tmpSetupInfo.setEseeId(setupInfo.getEseeId());
            initSetupInfo(tmpSetupInfo);
        }

        // Runs last because it reads isExistingDevice, deviceWrapper, canModifyName and setupInfo
        // as set above.
        buildItemList();
    }

    /**
     * The ID row's action opens the scan chooser, unless a submit is running, and returns false.
     * Every other tag is handled by the superclass, and its return value is passed back.
     */
    @Override
    public boolean onItemAction(DeviceAddItemInfo data) {
        String tag = data.getTag();
        switch (tag) {
            case "item_dev_id":
                if (!isSubmitting) {
                    ScanHelper.chooseScanWay(this, this::openScanCode);
                }
                break;
            default:
                return super.onItemAction(data);
        }
        return false;
    }

    @Override
    @OnClick(R2.id.tv_help)
    public void onNotFoundClicked() {
        showNotFoundDialog();
    }

    /**
     * Unlike startIpAddActivity, this opens AddIPDeviceV3Activity. It has the same CLEAR_TOP flag
     * and the same check on isSubmitting.
     */
    @OnClick(R2.id.tv_not_found)
    public void onOtherClicked() {
        if (!isSubmitting) {
            startActivity(
                    new Intent(this, AddIPDeviceV3Activity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            );
        }
    }

    /**
     * Starts from the inherited values, and each row that exists replaces its value, so missing
     * user or password rows keep the loaded ones. The ID and name rows are read without a null
     * check, because buildItemList always adds them.
     */
    @Override
    protected boolean checkInput() {
        String eseeId = itemAdapter.getItemByTag("item_dev_id").getContent();
        String deviceNick = itemAdapter.getItemByTag("item_dev_name").getContent();
        String deviceUser = this.deviceUser;
        String devicePassword = this.devicePassword;
        int channelCount = this.channelCount;
        int deviceType = this.deviceType;
        DeviceAddItemInfo userItem = itemAdapter.getItemByTag("item_dev_user");
        if (userItem != null) {
            deviceUser = userItem.getContent();
        }
        DeviceAddItemInfo pswItem = itemAdapter.getItemByTag("item_dev_psw");
        if (pswItem != null) {
            devicePassword = pswItem.getContent();
        }
        // A channel count that cannot be parsed is ignored and the previous count is kept. The
        // device type becomes 46 only when the switch row is present and checked, and 0 otherwise.
        // Example: after a 4-channel scan removes the switch row, the type is 0.
        if (DeviceSetupInfo.isLocalAPI) {
            DeviceAddItemInfo channelCountItem = itemAdapter.getItemByTag("item_dev_channel");
            if (channelCountItem != null) {
                try {
                    channelCount = Integer.parseInt(channelCountItem.getContent());
                } catch (NumberFormatException e) {

                }
            }

            DeviceAddItemInfo localSwitchItem = itemAdapter.getItemByTag("item_dev_sw");
            deviceType = (localSwitchItem != null && localSwitchItem.isChecked()) ? 46 : 0;
        }

        // For a new device, typing a different ID than the one stored in setupInfo discards the
        // whole setup info, including anything earlier tasks wrote into it. Example: an earlier
        // attempt stored "A" and the row now holds "B", so a fresh DeviceSetupInfo is used.
        if (!isExistingDevice && !TextUtils.isEmpty(setupInfo.getEseeId())) {
            if (!eseeId.equals(setupInfo.getEseeId())) {            // ESEEID 变化则原设备信息失效
                setupInfo = new DeviceSetupInfo();
            }
        }

        setupInfo.setEseeId(eseeId);
        // setTutkIdWritten receives the ID only when it came from a parsed QR object and is
        // exactly 20 characters long; otherwise it receives null.
        setupInfo.setTutkIdWritten(fromQrCode && eseeId.length() == 20 ? eseeId : null);
        setupInfo.setDeviceNick(deviceNick);
        setupInfo.setDeviceUser(deviceUser);
        setupInfo.setDevicePassword(devicePassword);
        setupInfo.setChannelCount(channelCount);
        setupInfo.setDeviceType(deviceType);
        // For an existing device, infoChanged is true only when the username or password differs
        // from the values loaded in loadDeviceInfo. A nickname change alone leaves it false.
        if (isExistingDevice) {
            setupInfo.setInfoChanged(false);
            if (!deviceUser.equals(this.deviceUser) || !devicePassword.equals(this.devicePassword)) {
                setupInfo.setInfoChanged(true);
            }

        }

        // A temporary existing device must pass checkTempDevice. Any non-zero code is shown
        // through showInputError and blocks the submit.
        if (isExistingDevice && setupInfo.isTemp()) {
            int errorCode = checkTempDevice();
            if (errorCode != 0) {
                showInputError(errorCode);
                return false;
            }
        }

        return true;
    }

    /**
     * Supplies per-step arguments and, for some steps, marks the step cancelled. Steps not listed,
     * and the fallthrough cases, use the superclass setup.
     */
    @Override
    protected void configTask(DeviceSetupTag actionTag, TaskConfig taskConfig) {
        switch (actionTag) {
            case CHECK_ID_FORMAT:
                taskConfig.args = new Object[]{setupInfo};
                break;
            case GENERATE_PAIR_QRCODE:
                taskConfig.args = new Object[]{setupInfo, true};
                break;
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                taskConfig.args = new Object[]{setupInfo};
                break;
            case QUERY_ID_BY_SESSION:
                taskConfig.args = new Object[]{eseeId, setupInfo, 5000L};
                break;
            // Gives the server search a snapshot of the local device list. Wrappers for which
            // isIPDDNSDev or the other type check is true are skipped, as are wrappers without
            // info. The snapshot records its count and the time it was taken.
            case SEARCH_DEVICE_ON_SERVER:
                DeviceTempListInfo deviceList = new DeviceTempListInfo();
                List<DeviceInfo> tempList = new ArrayList<>();
                List<DeviceWrapper> deviceWrapperList = DeviceManager.getInstance().getDeviceList();
                for (DeviceWrapper wrapper : deviceWrapperList) {
                    if (wrapper.isIPDDNSDev() ||
                            wrapper.isTuyaDevice()) {
                        continue;
                    }
                    DeviceInfo deviceInfo = wrapper.getInfo();
                    if (deviceInfo != null) {
                        tempList.add(deviceInfo);
                    }
                }
                deviceList.setList(tempList);
                deviceList.setCount(tempList.size());
                deviceList.setGotTime(System.currentTimeMillis());
                setupInfo.setDeviceList(deviceList);

                taskConfig.args = new Object[]{eseeId, setupInfo, false, true};
                break;
            // The step is marked cancelled before the superclass sees it.
            case CONFIG_APN_BY_BLE:
                taskConfig.cancelled = true;
                super.configTask(actionTag, taskConfig);
                break;
            // When HabitCache holds a password for this ID, it is used both as the device password
            // and as the password to set, and the superclass is skipped. Without one, the
            // superclass configures the step.
            case SET_PWD_TO_DEVICE:
                String id = HabitCache.getDevicePassword(setupInfo.getEseeId());
                if (!TextUtils.isEmpty(id)) {
                    setupInfo.setDevicePassword(id);
                    setupInfo.setPasswordNeedToSet(id);
                    taskConfig.args = new Object[]{setupInfo};
                    break;
                }
                super.configTask(actionTag, taskConfig);
                break;
            // With a cached password, the step receives setupInfo as its argument; without one, it
            // is cancelled. In both cases the superclass is still called afterwards.
            case CONNECT_DEVICE_2_OLD:
                String habitPwd = HabitCache.getDevicePassword(setupInfo.getEseeId());
                if (!TextUtils.isEmpty(habitPwd)) {
                    setupInfo.setDevicePassword(habitPwd);
                    taskConfig.args = new Object[]{setupInfo};
                } else {
                    taskConfig.cancelled = true;
                }
                super.configTask(actionTag, taskConfig);
                break;
            // For special remote protocol devices, the nickname is refreshed from the name row,
            // falling back to defaultNick. It is written only when the result is non-empty.
            case MODIFY_ON_SERVER:
                if (setupInfo.isSpecialRemoteProtocolDevice()) {
                    String name = itemAdapter.getItemByTag("item_dev_name").getContent();
                    if (TextUtils.isEmpty(name)) {
                        name = DeviceSetupInfo.defaultNick;
                    }
                    if (!TextUtils.isEmpty(name)) {
                        setupInfo.setDeviceNick(name);
                    }
                }
                super.configTask(actionTag, taskConfig);
                break;
            // Special remote protocol devices skip this step entirely, and the superclass is not
            // consulted.
            case GET_APP_ADD_MODE:
                if (setupInfo.isSpecialRemoteProtocolDevice()) {
                    taskConfig.cancelled = true;
                    return;
                }
                super.configTask(actionTag, taskConfig);
                break;
            default:
                super.configTask(actionTag, taskConfig);
                break;
        }
    }

    /**
     * Groups failures. ID format and device info failures go to handleTaskError, while pairing,
     * search and add-mode failures show the generic add-failed dialog.
     */
    @Override
    public void onTaskFailed(DeviceSetupTag actionTag, Object extra) {
        switch (actionTag) {
            case CHECK_ID_FORMAT:
            case GET_DEVICE_INFO_V2:
                hideLoading();
                handleTaskError(extra);
                break;
            case GENERATE_PAIR_QRCODE:
            case SEARCH_DEVICE_ON_SERVER:
            case GET_APP_ADD_MODE:
                hideLoading();
                showAddFailed(ResourceIds.addFailed);
                break;
            // Only an extra equal to 3803 stops the task and is handled as add error 1001. A
            // non-Integer extra throws during the cast, the exception is caught, and the generic
            // failure dialog is shown instead.
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case QUERY_ID_BY_SESSION:
                boolean handled = false;
                try {
                    if (null != extra && ((int) extra) == 3803) {
                        handled = true;
                        hideLoading();
                        this.presenter.stopTask();
                        handleAddError(1001);
                    }
                } catch (Exception e) {
                    handled = false;
                }
                if (!handled) {
                    hideLoading();
                    showAddFailed(ResourceIds.addFailed);
                }
                break;
            // With a cached password for this ID the flow moves to the next step. Otherwise the
            // break is skipped and control falls through to the superclass's default handling.
            case CONNECT_DEVICE_2:
                if (!TextUtils.isEmpty(HabitCache.getDevicePassword(setupInfo.getEseeId()))) {
                    nextStep();
                    break;
                }
            default:
                super.onTaskFailed(actionTag, extra);
                break;
        }
    }

    /**
     * Returns whether the running step has passed its limit, showing the failure dialog when it
     * has. The limits are 20 * 1000 for session send, add mode and connect, and 60 * 1000 for ID
     * query and server search. Example: a duration of 25000 on SEND_SESSION_TO_DEVICE_BY_OPT
     * exceeds 20000 and returns true.
     */
    @Override
    public boolean onTaskProgress(DeviceSetupTag actionTag, Object extra, long duration) {
        switch (actionTag) {
            // Any progress report for this step is treated as a failure, and the superclass's
            // answer is then returned.
            case GENERATE_PAIR_QRCODE:
                hideLoading();
                showAddFailed(ResourceIds.addFailed);
                return super.onTaskProgress(actionTag, extra, duration);
            case SEND_SESSION_TO_DEVICE_BY_OPT:
                boolean exceeded = duration > 20 * 1000;
                if (exceeded) {
                    hideLoading();
                    showAddFailed(ResourceIds.addFailed);
                }
                return exceeded;
            case QUERY_ID_BY_SESSION:
            case SEARCH_DEVICE_ON_SERVER:
                exceeded = duration > 60 * 1000;
                if (exceeded) {
                    hideLoading();
                    showAddFailed(ResourceIds.addFailed);
                }
                return exceeded;
            case GET_APP_ADD_MODE: {
                exceeded = duration > 20 * 1000;
                if (exceeded) {
                    hideLoading();
                    showAddFailed(ResourceIds.addFailed);
                }
                return exceeded;
            }
            // Losing the network ends the connect step at once, with a network error, before the
            // time limit is checked.
            case CONNECT_DEVICE_2: {
                boolean networkOn = NetworkUtils.isNetworkConnected(this);
                if (!networkOn) {
                    hideLoading();
                    showAddFailed(ResourceIds.networkError);
                    return true;
                }
                exceeded = duration > 20 * 1000;
                if (exceeded) {
                    hideLoading();
                    showAddFailed(ResourceIds.addFailed);
                }
                return exceeded;
            }
            default:
                return super.onTaskProgress(actionTag, extra, duration);
        }
    }

    /**
     * Called by ScanHelper with whether the chosen way has permission. With true, the router opens
     * the smart scan screen. With false and no camera permission, permission is requested. With
     * false and permission held, CodeScanActivity opens. Both scan screens answer with request
     * code 345, which onActivityResult reads.
     */
    private void openScanCode(boolean hasPermission) {
        if (hasPermission) {
            com.chenenyu.router.IRouter request = Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
            request.with("key_from_id", true);
            request.with("otherAddWay", false);
            request.requestCode(345);
            request.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            request.go(this);
        } else if (!PermissionUtil.hasCameraPermission(this)) {
            PermissionUtil.requestCameraPermission(this);
        } else {
            Intent intent = new Intent(this, CodeScanActivity.class);
            intent.putExtra("key_from_id", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(intent, 345);
        }
    }

    /**
     * For the listed steps, a non-null result replaces setupInfo. When cancelled is true, this
     * class itself calls nextStep. Any other step returns right after the superclass handles it,
     * so this class never calls nextStep for it.
     */
    @Override
    public void onTaskSuccess(DeviceSetupTag actionTag, Object content, boolean cancelled) {
        switch (actionTag) {
            case CHECK_ID_FORMAT:
            case GENERATE_PAIR_QRCODE:
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case QUERY_ID_BY_SESSION:
            case SEARCH_DEVICE_ON_SERVER: {
                if (content != null) {
                    setupInfo = (DeviceSetupInfo) content;
                }
                break;
            }
            case GET_APP_ADD_MODE: {
                if (content != null) {
                    setupInfo = (DeviceSetupInfo) content;
                    // A special remote protocol device clears, stops and resets the queue, then
                    // restarts setup as MONOPOLY_SESSION_P2P. The return skips the nextStep below.
                    if (setupInfo.isSpecialRemoteProtocolDevice()) {
                        this.presenter.clearTasks();

                        this.presenter.stopTask();
                        resetTaskQueue();
                        setSetupType(DeviceSetupType.MONOPOLY_SESSION_P2P);
                        startSetup();
                        return;
                    }
                }
                break;
            }
            default:
                super.onTaskSuccess(actionTag, content, cancelled);
                return;
        }
        if (cancelled) {
            nextStep();
        }
    }

    /**
     * Bolds the text before the first colon of content. For example, "Tip: retry" shows "Tip" in
     * bold. The content must contain a colon: without one, indexOf returns -1 and setSpan throws
     * an IndexOutOfBoundsException.
     */
    private class BoldSpan extends StyleSpan {
        private SpannableString mSpan;

        public BoldSpan(int style, String content) {
            super(style);
            int index = content.indexOf(":");
            mSpan = new SpannableString(content);
            mSpan.setSpan(this, 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        public SpannableString getContent() {
            return mSpan;
        }

        /**
         * Fake bold is set as well as the bold style, so the text looks bold even when the font
         * has no bold face.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setFakeBoldText(true);
            super.updateDrawState(tp);
        }
    }

    /**
     * Joins the bold-prefixed texts with blank lines and places them in errorDialog. Nothing is
     * shown unless errorDialog already exists, so it must follow showErrorDialog, as
     * handleAddError does. An empty argument list returns at once.
     */
    void showBoldTips(String... strings) {
        if (strings.length <= 0) return;
        SpannableStringBuilder msg = new SpannableStringBuilder();
        for (int i = 0; i < strings.length; i++) {
            BoldSpan span = new BoldSpan(Typeface.BOLD, strings[i]);
            msg.append(span.getContent());
            if (i != strings.length - 1) {
                msg.append("\n\n");
            }
        }
        if (errorDialog != null) {
            errorDialog.messageView.setText(msg);
            errorDialog.setTitleMargin(29.3f);
            errorDialog.setMessageMargins(15f, 12.6f,
                    15f, 29.3f);
        }
    }

    /**
     * Built once, cannot be cancelled by back press or an outside tap, and has no cancel button.
     * Every call resets the gravity, title, message, margins and listener. An empty or null
     * message gives an empty text, title margin 40 and the -1f margin set; otherwise the 29.3f
     * margins are used.
     */
    private void showErrorDialog(@NonNull String title, @Nullable String message, int gravity, @Nullable ConfirmDialog2.ConfirmListener listener) {
        if (errorDialog == null) {
            errorDialog = new ConfirmDialog2(this);

            errorDialog.show();
            errorDialog.setCancelable(false);
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.titleView.setVisibility(View.VISIBLE);
            errorDialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            errorDialog.confirmButton.setText(ResourceIds.confirmText);
            errorDialog.hideCancelButton();
        }
        errorDialog.messageView.setGravity(gravity);
        errorDialog.titleView.setText(title);
        if (TextUtils.isEmpty(message)) {
            errorDialog.messageView.setText("");
            errorDialog.setTitleMargin(40);
            errorDialog.setMessageMargins(-1f, 12.7f,
                    -1f, 0f);
        } else {
            errorDialog.messageView.setText(message);
            errorDialog.setTitleMargin(29.3f);
            errorDialog.setMessageMargins(15f, 12.6f,
                    15f, 29.3f);
        }
        errorDialog.setListener(listener);

        if (!errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    /**
     * Same pattern as showErrorDialog, except that the cancel button is kept and the confirm text
     * is tipConfirmText.
     */
    private void showTipDialog(@NonNull String title, @Nullable String message, int gravity, @Nullable ConfirmDialog2.ConfirmListener listener) {
        if (tipDialog == null) {
            tipDialog = new ConfirmDialog2(this);

            tipDialog.show();
            tipDialog.setCancelable(false);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.titleView.setVisibility(View.VISIBLE);
            tipDialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            tipDialog.confirmButton.setText(ResourceIds.tipConfirmText);
        }
        tipDialog.messageView.setGravity(gravity);
        tipDialog.titleView.setText(title);
        if (TextUtils.isEmpty(message)) {
            tipDialog.messageView.setText("");
            tipDialog.setTitleMargin(40);
            tipDialog.setMessageMargins(-1f, 12.7f,
                    -1f, 0f);
        } else {
            tipDialog.messageView.setText(message);
            tipDialog.setTitleMargin(29.3f);
            tipDialog.setMessageMargins(15f, 12.6f,
                    15f, 29.3f);
        }
        tipDialog.setListener(listener);

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private void showTipDialogLeft(@NonNull String title, @Nullable String message, @Nullable ConfirmDialog2.ConfirmListener listener) {
        showTipDialog(title, message, Gravity.START, listener);
    }

    /**
     * Acts only when X35_STYLE_ENABLED is on; otherwise the superclass handles the failure. The
     * title is compared with resource strings to pick a dialog. When addFailedPrefix resolves to
     * P, only a title exactly equal to P followed by "(1000)" gets the bound-device tip. Both
     * special dialogs open the help center on confirm and report result 0.
     */
    @Override
    protected void onAddFailed(String title, int errorCode) {
        if (!ListConstants.X35_STYLE_ENABLED) {
            super.onAddFailed(title, errorCode);
            return;
        }
        if (getResourceString(ResourceIds.idNotExist).equals(title)) {
            showTipDialogLeft(title, String.format("%1$s\n%2$s", getResourceString(ResourceIds.idNotExistTip1),
                    getResourceString(ResourceIds.idNotExistTip2)), new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    openHelpCenter();
                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }

                @Override
                public void cancel(View view) {

                }
            });
            recordFailReason("云ID不存在");
            reportResult(0);
        } else if ((getResourceString(ResourceIds.addFailedPrefix) + "(1000)").equals(title)) {
            showTipDialogLeft(getResourceString(ResourceIds.boundErrorTitle), String.format("%1$s\n%2$s", getResourceString(ResourceIds.boundErrorTip1),
                    getResourceString(ResourceIds.boundErrorTip2)), new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    openHelpCenter();
                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }

                @Override
                public void cancel(View view) {

                }
            });
            recordFailReason("摄像机被绑定");
            reportResult(0);
        } else {
            super.onAddFailed(title, errorCode);
        }

    }

    /**
     * Also gated by X35_STYLE_ENABLED. Error 1001 shows the timeout dialog for special remote
     * protocol devices, a centered bound message for one channel or fewer, and otherwise a
     * password-invalid dialog with bold tips. Any other code titles a server-error tip, so 1002
     * shows the serverErrorTitle text followed by "(1002)".
     */
    @Override
    protected void handleAddError(int errorCode) {
        if (!ListConstants.X35_STYLE_ENABLED) {
            super.handleAddError(errorCode);
            return;
        }
        if (1001 == errorCode) {
            if(setupInfo.isSpecialRemoteProtocolDevice()){
                showTimeoutDialog();
                recordFailReason("摄像机被绑定");
                reportResult(0);
                return;
            }
            ConfirmDialog2.ConfirmListener tipsListener = new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    dismissErrorDialog();
                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }

                @Override
                public void cancel(View view) {

                }
            };
            if (setupInfo.getChannelCount() <= 1) {
                showErrorDialog(getResourceString(ResourceIds.deviceBoundTitle), getResourceString(ResourceIds.deviceBoundMessage),
                        Gravity.CENTER, tipsListener);
                recordFailReason("摄像机被绑定");
                reportResult(0);
            } else {
                // The message is empty on purpose, so showErrorDialog applies the empty-message
                // layout, and showBoldTips then fills the text and resets the margins.
                showErrorDialog(getResourceString(ResourceIds.passwordInvalidTitle), "",
                        Gravity.START, tipsListener);
                showBoldTips(getResourceString(ResourceIds.passwordInvalidTip1), getResourceString(ResourceIds.passwordInvalidTip2));
                recordFailReason("password invalid");
                reportResult(0);
            }
        } else {
            showTipDialogLeft(String.format("%1$s(%2$s)", getResourceString(ResourceIds.serverErrorTitle), errorCode), String.format("%1$s\n%2$s", getResourceString(ResourceIds.serverErrorTip1), getResourceString(ResourceIds.serverErrorTip2)), new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    openHelpCenter();
                }

                @Override
                public void onDismiss(boolean isConfirm) {

                }

                @Override
                public void cancel(View view) {

                }
            });
            recordFailReason("摄像机被绑定");
            reportResult(0);
        }
    }

    /**
     * Built once. Confirm opens the app's system settings page, and cancel runs nothing of its
     * own.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(this);
            permissionDialog.show();

            permissionDialog.messageView.setText(ResourceIds.cameraPermissionTip);
            permissionDialog.cancelButton.setText(ResourceIds.cancelText);
            permissionDialog.confirmButton.setText(ResourceIds.settingsText);
            permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onDismiss(boolean byButton) {
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    PermissionUtil.openAppSettings(AddIDDeviceActivity.this);
                }
            });

        }

        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }

    }

    /**
     * Only request code 103 with at least one result is handled. Granting calls
     * openScanCode(false), which now finds the camera permission and opens CodeScanActivity; a
     * denial shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 103 && grantResults != null) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScanCode(false);
                } else {
                    showPermissionDialog();
                }
            }
        }
    }

    /**
     * Only a RESULT_OK answer for request code 345 is used here; other request codes go to the
     * superclass. A full content string fills the ID and the scanned user and password, marks them
     * not force-focusable, and moves focus to the name row after 100 ms. A parsed object fills the
     * ID and the channel count.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 345) {
            if (resultCode == RESULT_OK) {
                String eseeId = data.getStringExtra("key_content_data");
                if (eseeId == null) {    // 未获得扫码完整内容，提取二维码中的 TUTK ID
                    TutkQRCodeInfo tutkQRCodeInfo = (TutkQRCodeInfo) data.getSerializableExtra("key_code_data");
                    if (null == tutkQRCodeInfo) {
                        return;
                    }
                    fromQrCode = true;
                    itemAdapter.getItemByTag("item_dev_id").setContent(tutkQRCodeInfo.getDUID());
                    itemAdapter.notifyItemChangedByTag("item_dev_id");
                    if (tutkQRCodeInfo.getChNum() > 0) {
                        channelCount = tutkQRCodeInfo.getChNum();
                        DeviceAddItemInfo channelCountItem = itemAdapter.getItemByTag("item_dev_channel");
                        if (channelCountItem != null) {
                            channelCountItem.setContent(tutkQRCodeInfo.getChNum() + "");
                            itemAdapter.notifyItemChangedByTag("item_dev_channel");
                        }

                    }
                    // The local switch is reset to unchecked after every scan. More than one
                    // channel removes its row. Otherwise it is added again, and a return of -1
                    // from addItem skips the refresh.
                    if (localSwitchItem != null) {
                        localSwitchItem.setChecked(false);
                    }
                    if (tutkQRCodeInfo.getChNum() > 1) {
                        mDevItemRv.post(new Runnable() {
                            @Override
                            public void run() {
                                if (itemAdapter.removeItem(localSwitchItem) != -1) {
                                    itemAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        if (itemAdapter.addItem(localSwitchItem) != -1) {
                            mDevItemRv.post(new Runnable() {
                                @Override
                                public void run() {
                                    itemAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } else {        // 已获得扫码完整内容，直接填入各条目

                    itemAdapter.getItemByTag("item_dev_id").setContent(eseeId);
                    itemAdapter.getItemByTag("item_dev_id").setForceFocusable(false);
                    itemAdapter.notifyItemChangedByTag("item_dev_id");
                    // These rows are looked up by tag and skipped when absent. They are missing
                    // when the password rows were not built, for example for MONOPOLY or
                    // FORCE_RANDOM setups.
                    String scanUser = data.getStringExtra("key_content_user");
                    DeviceAddItemInfo userItem = itemAdapter.getItemByTag("item_dev_user");
                    if (!TextUtils.isEmpty(scanUser) && userItem != null) {
                        userItem.setContent(scanUser);
                        userItem.setForceFocusable(false);
                        itemAdapter.notifyItemChangedByTag("item_dev_user");
                    }
                    String scanPwd = data.getStringExtra("key_code_pwd");
                    DeviceAddItemInfo pswItem = itemAdapter.getItemByTag("item_dev_psw");
                    if (!TextUtils.isEmpty(scanPwd) && pswItem != null) {
                        pswItem.setContent(scanPwd);
                        pswItem.setForceFocusable(false);
                        itemAdapter.notifyItemChangedByTag("item_dev_psw");
                    }
                    mDevItemRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemAdapter.getItemByTag("item_dev_name").setRequestFocus(true);
                            itemAdapter.notifyItemChangedByTag("item_dev_name");
                        }
                    }, 100L);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * State for the six-tap gesture on the root view. lastTapTime is in elapsedRealtime
     * milliseconds, which do not change when the wall clock is adjusted.
     */
    private long lastTapTime;
    private long tapCount;
    // 快速连续点击六次后显示密码输入项
    private void onRootTapped(View view) {
        if(tapCount>=6)return;
        if (SystemClock.elapsedRealtime() - lastTapTime <= 250) {
            tapCount++;
        } else {
            tapCount = 1;
        }
        lastTapTime = SystemClock.elapsedRealtime();
        if (tapCount == 6) {
            revealPasswordItem();
        }
    }

    /**
     * Adds a password row only when buildItemList skipped the normal rows because of FORCE_RANDOM
     * or MONOPOLY; the Lv and OneNet cases are not reconsidered here. The row uses the default
     * password hint and is appended last. checkInput then finds it by its "item_dev_psw" tag.
     */
    private void revealPasswordItem() {
        boolean isSystemSetPwd = (DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM
                && setupInfo.getType() != DeviceSetupType.MONOPOLY);
        if (!isSystemSetPwd) {
            DeviceAddItemInfo pswItem = new DeviceAddItemInfo("item_dev_psw", ResourceIds.passwordLabel,
                    devicePassword, ResourceIds.defaultPasswordHint, false,
                    true, R.mipmap.icon_password_hide, R.mipmap.icon_password_show);
            pswItem.setForceFocusable(false);
            pswItem.setRequestFocus(false);
            pswItem.setActionDone(true);
            itemAdapter.addItem(pswItem);
            itemAdapter.notifyItemInserted(itemAdapter.getItemCount() - 1);
        }
    }


    private void onServiceTapped(View view) {
        openHelpCenter();
    }

    /**
     * With an ID that passes TokenUtils.isValidNumber, loading is shown while HelpCenterUtils
     * checks for online support, and the answer picks the screen. Otherwise the support chat opens
     * at once, with an empty bundle and no ID.
     */
    private void openHelpCenter() {
        if (setupInfo != null && !TextUtils.isEmpty(setupInfo.getEseeId())
                && TokenUtils.isValidNumber(setupInfo.getEseeId())) {
            showLoading();
            HelpCenterUtils.getInstance().checkOnlineKf(getApplicationContext(), setupInfo.getEseeId(), isOnline -> {
                openSupportCenterDelayed(isOnline);
            });
        } else {
            Bundle bundle = new Bundle();
            com.chenenyu.router.IRouter request = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
            request.with("go_uri", "HelpCenter_Chat");
            request.with("is_on_line_service", true);
            request.with("extra_bundle", bundle);
            request.go(this);
        }
    }

    /**
     * The answer may arrive off the main thread, so it moves to the UI thread. isFinishing is
     * checked before and after the move, so a closing activity starts no new screen.
     */
    private void openSupportCenterDelayed(boolean isOnline) {
        if (isFinishing()) return;
        runOnUiThread(() -> {
            openSupportCenter(isOnline);
        });
    }

    /**
     * Online support opens the chat with the ID both as an extra and inside the bundle. Otherwise
     * the help and feedback screen opens.
     */
    private void openSupportCenter(boolean isOnline) {
        if (isFinishing()) return;
        hideLoading();
        if (isOnline) {
            Bundle bundle = new Bundle();
            bundle.putString("esee_id", setupInfo.getEseeId());
            com.chenenyu.router.IRouter request = Router.build("com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity");
            request.with("go_uri", "HelpCenter_Chat");
            request.with("esee_id", setupInfo.getEseeId());
            request.with("is_on_line_service", true);
            request.with("extra_bundle", bundle);
            request.go(this);
        } else {
            com.chenenyu.router.IRouter request = Router.build("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity");
            request.with("newhelpandfeedback", false);
            request.go(this);
        }
    }

    /**
     * The keyboard action on the password row and the complete button both go through submitAdd.
     */
    @Override
    public void onActionDone() {
        submitAdd();
    }

    @Override
    public void onCompleteClicked() {
        submitAdd();
    }

    /**
     * Reports duration before any check. For an existing device, an empty name row is passed to
     * handleErrorCode as -14, which the superclass handles. Otherwise, unless a submit is running,
     * the type is set back to ID after checkInput succeeds, which undoes any MONOPOLY_SESSION_P2P
     * switch from an earlier run before startSetup.
     */
    private void submitAdd() {
        if (null == AddDeviceLogBase.getCurrent()) {
            new AddDeviceV3Logger();
        }
        reportDuration();
        String idStr = itemAdapter.getItemByTag("item_dev_name").getContent();
        if (isExistingDevice && TextUtils.isEmpty(idStr)) {
            handleErrorCode(-14, null);
            return;
        }
        //提交
        if (!isSubmitting) {

            prepareSubmit();

            if (checkInput()) {
                setSetupType(DeviceSetupType.ID);
                startSetup();
            }
        }
    }

    /**
     * Together with onResume, this times each visible span in smart-add mode. Example: pausing
     * 42500 ms after resuming reports 42.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (addWay == 2) {
            reportDuration();
        }
    }

    private void reportDuration() {
        endTime = System.currentTimeMillis();
        // Integer division drops the remainder, so any span under 1000 ms is reported as 0.
        long duration = (endTime - startTime) / 1000;
        StatCache.getInstance().addStat("4500", duration);
        ActionTracker.getInstance().recordTimedEvent("2023/1/1", duration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (addWay == 2) {
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Dismisses the tip and timeout dialogs and drops the references so neither is kept after the
     * activity goes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (timeoutDialog != null) {
            if (timeoutDialog.isShowing()) {
                timeoutDialog.dismiss();
            }
            timeoutDialog = null;
        }
    }

    /**
     * Setting the weight to 0 lets the list take its own height instead of a share of the
     * LinearLayout's free space. The cast requires the list's parent to be a LinearLayout.
     */
    private void removeListWeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDevItemRv.getLayoutParams();
        layoutParams.weight = 0;
        mDevItemRv.setLayoutParams(layoutParams);
    }

}
