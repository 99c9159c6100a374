/*
 * Lets the user find gateways, table NVRs and NVRs on the local network and begin adding one. A
 * scan first loads the account's device list through DeviceListTask. Once the list arrives,
 * startScan runs the search task and a 180-second countdown, and found devices whose esee id is
 * already in that list are shown disabled. Choosing a gateway opens ConnectDeviceActivity
 * directly. A table NVR may first go through ConnectDeviceTask, which can ask for a password in an
 * input dialog. An NVR goes to AddLanDevicesActivity unless random passwords are forced. When the
 * countdown ends, or the search reports -22 with nothing found, the searching tip gives way to a
 * failure or result message.
 */
package com.dalvafen.device.activity.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.Router;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.activity.server.AddLanDevicesActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.dialog.InputAlertDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.LanDeviceInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.pojo.NVRResponseInfo;
import com.dalvafen.device.pojo.OldNVRResponseInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.device.task.http.DeviceListTask;
import com.dalvafen.device.task.wifi.SearchDeviceTask;
import com.dalvafen.device.utils.DeviceInfoUtils;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class AddIntegrationDeviceActivity extends AddCommonDeviceActivity implements InputAlertDialog.InteractionListener {

    /**
     * Total scan time of 180000 ms; only the countdown's finish has an effect.
     */
    private static final int TOTAL_TIME = 180 * 1000;
    /**
     * Tick interval of 10000 ms; ticks do nothing, so this value changes no behaviour.
     */
    private static final int STEP_TIME = 10 * 1000;

    @BindView(R2.id.ll_bottom)
    LinearLayout mBottomLayout;
    @BindView(R2.id.tv_bottom_layout_item)
    TextView mBottomLayoutItem;
    @BindView(R2.id.ll_msg_fl_tip)
    LinearLayout mMsgFlTip;
    @BindView(R2.id.tv_msg_fl_tip)
    TextView mMsgFlTipTv;
    @BindView(R2.id.v_divider_linear)
    View mDividerLinear;
    @BindView(R2.id.ll_msg_fl_failed)
    LinearLayout mMsgFlFailed;
    @BindView(R2.id.tv_retry_scan)
    TextView mRetryScanTv;
    @BindView(R2.id.tv_msg_fl_help)
    TextView mMsgFlHelpTv;

    private DeviceTask searchTask;
    private DeviceTask connectTask;

    private DeviceTask listTask;

    /**
     * Flips on each -24 connect result so the password dialog and the password-error toast
     * alternate; cancelling the dialog resets it to true.
     */
    private boolean inputDialogNext = true;
    /**
     * When true, the next startScan restores the searching tip; it is set again by the retry click
     * and by every search start notification.
     */
    private boolean firstSearch = true;
    /**
     * Set only after a successful device-list fetch; it makes startScan choose between fetching
     * the list and searching.
     */
    private boolean listLoaded;
    /**
     * Devices already on the account; markDeviceDisabled compares scanned esee ids against it.
     */
    private DeviceListInfo deviceList;
    /**
     * Table NVR waiting to connect; onInteract sets the typed password on it and runs connectTask
     * again.
     */
    private DeviceSetupInfo pendingSetup;

    private InputAlertDialog inputDialog;

    private ScanCountDownTimer countDownTimer;

    @Override
    protected void init() {
        super.init();
        initDeviceState();
        initViews();
    }

    @Override
    protected void initLogCollector() {
        AddDeviceLogBase logCollector = AddDeviceLogBase.getCurrent();
        if (logCollector == null) {
            logCollector = new AddDeviceV2Logger();
        }
        logCollector.setAddType(3);
    }

    @Override
    public void onScanItemSelected(View view, String uid, Object object, boolean enabled) {
        LanDeviceInfo lanDeviceInfo = (LanDeviceInfo) object;
        DeviceSetupInfo setupInfo;
        // Models are checked in order: exact gateway name, exact table NVR name, then any model
        // containing the NVR name; any other model does nothing.
        if (DeviceType.GATEWAY.getName().equals(lanDeviceInfo.getModel())) {
            setupInfo = new DeviceSetupInfo();
            setupInfo.setEseeId(uid);
            setupInfo.setDeviceType(0);
            setupInfo.setChannelCount(4);
            String name = lanDeviceInfo.getDeviceID();
            setupInfo.setDeviceId(name);
            // Serial ids differ by kind: "JA" plus device ID for gateways, "JAT" plus device ID
            // for table NVRs, and "JAN" plus esee id for NVRs.
            setupInfo.setSerialId("JA" + name);
            DeviceInfoUtils.copyLanInfo(lanDeviceInfo, setupInfo);
            setupInfo.setType(DeviceSetupType.GATEWAY);
            openConnectPage(setupInfo);
        } else if (DeviceType.TABLENVR.getName().equals(lanDeviceInfo.getModel())) {
            pendingSetup = new DeviceSetupInfo();
            pendingSetup.setEseeId(uid);
            pendingSetup.setChannelCount(lanDeviceInfo.getChannelCount());
            pendingSetup.setDeviceType(lanDeviceInfo.getDeviceType());
            pendingSetup.setDeviceId(lanDeviceInfo.getDeviceID());
            pendingSetup.setTutkIdWritten(lanDeviceInfo.getUID());
            pendingSetup.setCorseeVersion(lanDeviceInfo.getVersion());
            pendingSetup.setType(DeviceSetupType.TABLENVR);

            String sb = "JAT" +
                    lanDeviceInfo.getDeviceID();
            pendingSetup.setSerialId(sb);
            // With forced random passwords the table NVR goes straight to the connect page;
            // otherwise a connection attempt starts here and reports back through onSetupStart or
            // onSetupFinish.
            if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
                openConnectPage(pendingSetup);
            } else {
                // A running attempt is asked to stop before the task runs again with the new
                // setup.
                if (connectTask != null) {
                    if (connectTask.isRunning()) {
                        connectTask.requestStop();
                    }
                    connectTask.exec(0, pendingSetup);
                }
                // The wait dialog stays up until the connect task reports and dismissDialog is
                // called in onSetupStart or onSetupFinish.
                showDefaultDialog();
            }

        } else if (!TextUtils.isEmpty(lanDeviceInfo.getModel()) && lanDeviceInfo.getModel().contains(DeviceType.NVR.getName())) {
            setupInfo = new DeviceSetupInfo();
            setupInfo.setEseeId(uid);
            setupInfo.setChannelCount(lanDeviceInfo.getChannelCount());
            setupInfo.setDeviceType(lanDeviceInfo.getDeviceType());
            setupInfo.setDeviceId(lanDeviceInfo.getDeviceID());
            setupInfo.setTutkIdWritten(lanDeviceInfo.getUID());
            setupInfo.setCorseeVersion(lanDeviceInfo.getVersion());
            setupInfo.setSerialId("JAN" + lanDeviceInfo.getEseeId());

            // Under forced random passwords an NVR is sent to the connect page typed as GATEWAY;
            // otherwise it goes to AddLanDevicesActivity as a one-item list.
            if (DeviceSetupInfo.passwordSetupType == PasswordSetupType.FORCE_RANDOM) {
                setupInfo.setType(DeviceSetupType.GATEWAY);
                openConnectPage(setupInfo);
            } else {
                ArrayList<DeviceSetupInfo> devices = new ArrayList<>();
                devices.add(setupInfo);
                Intent intent = new Intent(this, AddLanDevicesActivity.class);
                intent.putExtra("intent_devices_info", devices);
                startActivity(intent);
            }
        }
    }

    @Override
    public void hideSearchingHint() {
        // The tip and divider are hidden only once prepareLoadingAnimation has set animReady.
        if (animReady) {
            mMsgFlTip.setVisibility(View.GONE);
            mDividerLinear.setVisibility(View.GONE);
        }
        super.hideSearchingHint();
    }

    @Override
    public void onSetupStart(DeviceSetupTag tag, Object object) {
        switch (tag) {
            case CONNECT_DEVICE_1:
                dismissDialog();
                // For this tag the object is an integer result code; a null here would fail on
                // unboxing.
                int connectResult = (int) object;
                // -24: ask the user for the device password
                if (connectResult == -24) {
                    if (inputDialogNext) {
                        showInputDialog();
                    } else {
                        showToastResource(ResourceIds.passwordErrorTip);
                    }
                    // For example, the first -24 shows the dialog and sets false; a second -24
                    // shows the error toast and sets true again.
                    inputDialogNext = !inputDialogNext;
                }
                break;
            case SEARCH_DEVICE_2:
                // Every search start notification stops the countdown and makes the next startScan
                // reset the tip.
                countDownTimer.cancel();
                firstSearch = true;
                // -22: stop searching and show the result tip
                if (object != null && (Integer) object == -22) {
                    showSearchResult(true, getResourceString(ResourceIds.searchEndTip));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetupFinish(DeviceSetupTag tag, Object object, boolean success) {
        if (tag == DeviceSetupTag.SEARCH_DEVICE_2) {
            try {
                // Gateway multicast responses are kept only when the device type matches the
                // gateway name, while NVR and old NVR responses are always added; each added row
                // is then checked against the account list.
                if (object instanceof MultiCastResponseInfo) {
                    MultiCastResponseInfo info = (MultiCastResponseInfo) object;
                    if (info.getDevinfo().getDeviceType().equals(DeviceType.GATEWAY.getName())) {
                        LanDeviceInfo deviceInfo = convertToLanDevice(object);
                        int position = scanAdapter.addDevice(deviceInfo);
                        markDeviceDisabled(position, deviceInfo);
                    }
                } else if (object instanceof NVRResponseInfo) {
                    LanDeviceInfo deviceInfo = convertToLanDevice(object);
                    int position = scanAdapter.addDevice(deviceInfo);
                    markDeviceDisabled(position, deviceInfo);
                } else if (object instanceof OldNVRResponseInfo) {
                    LanDeviceInfo deviceInfo = convertToLanDevice(object);
                    int position = scanAdapter.addDevice(deviceInfo);
                    markDeviceDisabled(position, deviceInfo);
                }
            } catch (Exception e) {
                // A failure while reading a response is printed and that response is skipped, so
                // one bad reply does not stop the scan.
                e.printStackTrace();
            }
        } else if (tag == DeviceSetupTag.CONNECT_DEVICE_1) {
            dismissDialog();
            // When the connection finishes, the object is the DeviceSetupInfo that is handed on to
            // the connect page.
            Intent intent = new Intent(this, ConnectDeviceActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", (DeviceSetupInfo) object);
            startActivity(intent);
        } else if (tag == DeviceSetupTag.GET_DEVICE_LIST) {
            // A failed fetch leaves listLoaded false, so no search starts and the next startScan
            // fetches the list again.
            if (success) {
                deviceList = (DeviceListInfo) object;
                listLoaded = true;
                // With listLoaded now set, this call takes the search branch.
                startScan();
            }
        } else {
            super.onSetupFinish(tag, object, success);
        }
    }

    @Override
    protected void startScan() {
        if (listLoaded) {
            if (firstSearch) {
                mMsgFlTip.setVisibility(View.VISIBLE);
                mMsgFlFailed.setVisibility(View.GONE);
                mLoadingIv.setVisibility(View.VISIBLE);
                mMsgFlTipTv.setText(ResourceIds.searchingTip);
                mMsgFlHelpTv.setVisibility(View.GONE);
                mMsgFlTipTv.setLineSpacing(0, 1.0f);

                mRetryScanTv.setVisibility(View.GONE);
                firstSearch = false;
            }
            // Searches at a 1000 ms interval and starts the countdown alongside it.
            searchTask.exec(1000L, null, true, true, true, false);
            countDownTimer.start();
        } else {
            // Uses the inherited authToken; the result returns through onSetupFinish under
            // GET_DEVICE_LIST.
            listTask.exec(0, authToken, null, true);
        }
    }

    @Override
    protected void stopScan() {
        searchTask.requestStop();
        // All three tasks are stopped because any one of them may be the step that is currently
        // active.
        connectTask.requestStop();
        listTask.requestStop();
    }

    @OnClick(R2.id.tv_bottom_layout_item)
    public void clickBottomItem(View view) {
        startActivity(new Intent(this, AddIDDeviceActivity.class));
    }

    @OnClick(R2.id.tv_retry_scan)
    public void clickRetryScan(View view) {
        // 重新开始搜索wifi设备
        firstSearch = true;
        // With firstSearch reset, startScan restores the searching tip and hides the retry link.
        startScan();
    }

    @OnClick(R2.id.tv_msg_fl_help)
    public void clickHelp(View view) {
        Router.build("com.bradelor.moduleperson.activity.help.AddHelpActivity").go(this);
    }

    private void markDeviceDisabled(int index, LanDeviceInfo deviceInfo) {
        // Returns without change for a negative position, a missing row or adapter, or before the
        // account list has loaded.
        if (index < 0 || deviceInfo == null || scanAdapter == null || deviceList == null) {
            return;
        }

        List<DeviceInfo> deviceInfoList = deviceList.getList();
        if (deviceInfoList == null || deviceInfoList.isEmpty()) {
            return;
        }

        // The first account device with the same esee id disables the row and refreshes only that
        // position.
        for (DeviceInfo item : deviceInfoList) {
            if (item.getEseeid().equals(deviceInfo.getEseeId())) {
                deviceInfo.setEnabled(false);
                scanAdapter.notifyItemChanged(index);
                return;
            }
        }
    }

    private void initDeviceState() {
        searchTask = new SearchDeviceTask(this, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        searchTask.setListener(this);

        // The connect task takes 10000 as its third constructor argument and uses connect mode 2.
        connectTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_1, 10000);
        ((ConnectDeviceTask) connectTask).setConnectMode(2);
        connectTask.setListener(this);

        listTask = new DeviceListTask(this, DeviceSetupTag.GET_DEVICE_LIST, 0);
        listTask.setListener(this);

        // Runs for 180000 ms with ticks every 10000 ms; only its finish matters.
        countDownTimer = new ScanCountDownTimer(TOTAL_TIME, STEP_TIME);
    }

    private void initViews() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomLayoutItem.setText(ResourceIds.addByIdEntry);

        // setFlags replaces any existing paint flags, so anti-aliasing is set again along with the
        // underline.
        mRetryScanTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mRetryScanTv.setText(ResourceIds.retryScan);

        mMsgFlTipTv.setText(ResourceIds.searchingTip);

        mMsgFlTip.setVisibility(View.VISIBLE);
        mDividerLinear.setVisibility(View.VISIBLE);

        // The tint is removed when the entrance animation ends.
        mLoadingIv.setColorFilter(getResources().getColor(R.color.loading_tint));

        mMsgFlHelpTv.setText(ResourceIds.scanHelp);
        mMsgFlHelpTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void showInputDialog() {
        // The dialog is built and configured once, with its texts set after the first show; later
        // calls only show it again if it is hidden.
        if (inputDialog == null) {
            inputDialog = new InputAlertDialog(this);
            inputDialog.setCallback(this);
            inputDialog.setCancelable(false);
            // Back cannot close the dialog, but a touch outside can, which skips onInteract and
            // leaves inputDialogNext as it was.
            inputDialog.setCanceledOnTouchOutside(true);
            inputDialog.show();

            inputDialog.setTitle(ResourceIds.inputPasswordTitle);
            inputDialog.setEditHint(ResourceIds.passwordHint);
            inputDialog.setCancelTextAndColor(ResourceIds.cancel, getResources().getColor(R.color.dialog_cancel_text));
            inputDialog.setConfirmTextAndColor(ResourceIds.confirm, getResources().getColor(R.color.dialog_confirm_text));
            inputDialog.setEditMaxLines(1);
        }
        if (!inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    private void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    private class ScanCountDownTimer extends CountDownTimer {

        public ScanCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            showSearchResult(false, null);
        }
    }

    private void showSearchResult(boolean success, String result) {
        // Does nothing once the activity is destroyed or when any device has been found, so a list
        // that already has rows stays on screen.
        if (!isDestroyed() && scanAdapter.isEmpty()) {
            searchTask.requestStop();
            mLoadingIv.setVisibility(View.GONE);
            mRetryScanTv.setVisibility(View.VISIBLE);

            // false shows the failure panel with the retry link; true shows the tip with the given
            // result, a hint line, wider spacing and the help link, and hides retry.
            if (!success) {
                mMsgFlTip.setVisibility(View.GONE);
                mMsgFlFailed.setVisibility(View.VISIBLE);
            } else {
                mMsgFlTip.setVisibility(View.VISIBLE);
                mMsgFlFailed.setVisibility(View.GONE);
                // For example, result "R" becomes "R", a line break, then the scan result hint.
                mMsgFlTipTv.setText(result + "\n" + getResourceString(ResourceIds.scanResultHint));
                mMsgFlTipTv.setLineSpacing(0, 1.5f);
                mMsgFlHelpTv.setVisibility(View.VISIBLE);
                mRetryScanTv.setVisibility(View.GONE);
            }
        }
    }

    private void openConnectPage(DeviceSetupInfo setupInfo) {
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        intent.putExtra("INTENT_SETUP_INFO", setupInfo);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before release keeps onFinish from running after the screen is gone.
        countDownTimer.cancel();
        countDownTimer = null;
        searchTask.cancel();
        connectTask.cancel();
        listTask.cancel();
    }

    @Override
    public boolean onInteract(View v) {
        // Confirm sends the pending table NVR again with the typed password, or an empty one, and
        // shows the wait dialog even when nothing was sent.
        if (v.getId() == RatioDialog.confirmButtonId) {
            if (pendingSetup != null && connectTask != null) {
                if (TextUtils.isEmpty(inputDialog.getContent())) {
                    pendingSetup.setDevicePassword("");
                } else {
                    pendingSetup.setDevicePassword(inputDialog.getContent());
                }
                connectTask.exec(0, pendingSetup);
            }
            dismissInputDialog();
            showDefaultDialog();
        } else if (v.getId() == RatioDialog.cancelButtonId) {
            dismissInputDialog();
            inputDialogNext = true;
        }

        return true;
    }

    @Override
    protected void prepareLoadingAnimation() {
        // Sets up an animation that moves the loading icon from a 60dp image centred above the tip
        // to an 18dp icon beside the title.
        FrameLayout.LayoutParams titleLp = (FrameLayout.LayoutParams) mAddDeviceTv.getLayoutParams();
        titleLp.setMarginStart(0);
        mAddDeviceTv.setLayoutParams(titleLp);

        final FrameLayout.LayoutParams loadingLp = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
        int start = DensityUtils.dp2px(this, 60);
        loadingLp.width = start;
        loadingLp.height = start;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        final int endSize = DensityUtils.dp2px(this, 18);
        final int deltaSize = start - endSize;
        // Start values are a 60dp square, centred horizontally, with a top margin equal to the
        // tip's top minus 80dp. End values are 18dp, centred vertically in the title, with a start
        // margin of the title width plus 12dp.
        final int endTop = (mAddDeviceTv.getHeight() - endSize) / 2;
        final int deltaTop = mMsgFlTip.getTop() - DensityUtils.dp2px(this, 80) - endTop;
        final int endMarginStart = mAddDeviceTv.getWidth() + DensityUtils.dp2px(this, 12);
        final int deltaMarginStart = ((dm.widthPixels - start) / 2) - endMarginStart;

        loadingLp.setMarginStart((dm.widthPixels - start) / 2);
        loadingLp.topMargin = mMsgFlTip.getTop() - DensityUtils.dp2px(this, 80);
        mLoadingIv.setLayoutParams(loadingLp);
        // The value runs from 1 to 0 over 400 ms, and each dimension is end plus delta times
        // progress; at progress 0.5 the size is 18 + 42 × 0.5 = 39dp.
        entranceAnimator = ValueAnimator.ofFloat(1, 0);
        entranceAnimator.setDuration(400);
        entranceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLoadingIv.getLayoutParams();
                lp.width = (int) (endSize + deltaSize * progress);
                lp.height = (int) (endSize + deltaSize * progress);
                lp.topMargin = (int) (endTop + deltaTop * progress);
                lp.setMarginStart((int) (endMarginStart + deltaMarginStart * progress));
                mLoadingIv.setLayoutParams(lp);
            }
        });
        entranceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mLoadingIv.clearColorFilter();
            }
        });
        // Set right away rather than at the end of the animation, so hideSearchingHint can hide
        // the tip and divider from now on.
        animReady = true;
    }
}
