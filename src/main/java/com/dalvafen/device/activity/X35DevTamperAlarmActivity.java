/*
 * Screen that offers to turn on a device's tamper alarm during setup, driven by a DeviceSetupInfo
 * passed in the intent. Both the open and the ignore button run one ConnectDeviceTask with a 20 s
 * timeout. When the task finishes, a DeviceWrapper is built from the setup info and an options
 * edit is committed. The alarm settings are always sent, and the tamper alarm is enabled only for
 * the open button. The device's reply comes back through the editor callback and ends the screen
 * through jumpToMainWithToast. Any check or start callback from the task, and any missing wrapper
 * or failed commit, dismisses the dialog and jumps to main with CONNECT_FAILED.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.device.task.dev.ConnectDeviceTask;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulesrc.ResourceIds;

public class X35DevTamperAlarmActivity extends BaseActivity {

  @BindView(R2.id.h1)
  TextView mContentTv;
  @BindView(R2.id.C5)
  TextView mOpenTv;
  @BindView(R2.id.V3)
  TextView mIgnoreTv;
  @BindView(R2.id.Z0)
  TextView mConsumerTv;

  /**
   * Read from the "INTENT_SETUP_INFO" extra. If it is null, the activity finishes.
   */
  private DeviceSetupInfo setupInfo;
  /**
   * Built once by createDeviceWrapper and reused on later finishes.
   */
  private DeviceWrapper deviceWrapper;

  /**
   * Created on the first click and reused afterward. onDestroy cancels it and clears it.
   */
  private DeviceTask connectTask;

  /**
   * Does nothing without setupInfo, or when a wrapper already exists. The system field is "TUTK"
   * only when the tutk id is non-empty; otherwise it is an empty string.
   */
  private void createDeviceWrapper() {
    if (setupInfo == null) {
      return;
    }

    if (deviceWrapper == null) {
      DeviceInfo deviceInfo = new DeviceInfo();
      deviceInfo.setEseeid(setupInfo.getEseeId());
      deviceInfo.setTutkid(setupInfo.getTutkId());
      deviceInfo.setSystem(TextUtils.isEmpty(setupInfo.getTutkId()) ? "" : "TUTK");
      deviceInfo.setDevice_user(setupInfo.getDeviceUser());
      deviceInfo.setDevice_password(setupInfo.getDevicePassword());
      // The verify code is derived from the current time, the device user and the password.
      deviceInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), deviceInfo.getDevice_user(), setupInfo.getDevicePassword()));
      deviceInfo.setChannel_count(setupInfo.getChannelCount());
      deviceInfo.setThirdDeviceInfo(setupInfo.getThirdDeviceInfo());
      deviceWrapper = DeviceManager.getInstance().obtainDeviceWrapper(deviceInfo);
    }
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    setupInfo = (DeviceSetupInfo) intent.getSerializableExtra("INTENT_SETUP_INFO");
    if (setupInfo == null) {
      finish();
    }
  }

  private void checkSetupInfo() {
    if (setupInfo == null) {
      return;
    }
  }

  private void initViews() {
    ButterKnife.bind(this);

    setODMColor(null);

    mConsumerTv.setText(ResourceIds.TAMPER_ALARM_TITLE);
    mContentTv.setText(ResourceIds.TAMPER_ALARM_CONTENT);
    mOpenTv.setText(ResourceIds.OPEN);
    mIgnoreTv.setText(ResourceIds.IGNORE);
  }

  private void showConnectResult(int result) {
    // Skipped once the activity is finishing. A result of 0 gives errorString 0 and a last
    // argument of true. Any other code gives CONNECT_FAILED and false.
    if (isFinishing()) {
      return;
    }

    dismissDialog();

    int errorString = (result == 0) ? 0 : ResourceIds.CONNECT_FAILED;

    jumpToMainWithToast(1, true, errorString, errorString <= 0);
  }

  private void onDeviceTaskResult(DeviceInstance deviceInstance, int cmdId, int what, int ext) {
    // Only cmdId reaches showConnectResult, as its result code. The call is posted to the UI
    // thread because showConnectResult changes dialogs and navigation.
    runOnUiThread(() -> {
      showConnectResult(cmdId);
    });
  }

  private boolean sendDeviceSettings(boolean openTamper) {
    // Returns false when there is no wrapper. Otherwise it returns true only when commit returns
    // 0. The reply arrives later through the callback.
    if (null == deviceWrapper) {
      return false;
    }
    DeviceInstance deviceInstance = deviceWrapper.getDevice();
    DeviceOptionEditor editor = deviceInstance.getOptions().newEditor();
    editor.withAuth();
    editor.autoClose();
    editor.setAlarmSettings("standard", 20, 0, false, 10, "normal");
    editor.setCallback((device, cmdId, what, ext) -> onDeviceTaskResult(device, cmdId, what, ext));
    if (openTamper) {
      editor.setTamperAlarmEnabled(true);
      editor.setTamperAlarmLevel(0);
      editor.applyTamperAlarm();
    }

    return editor.commit() == 0;
  }

  @Override
  protected int getStatusBarColor() {
    return getResources().getColor(R.color.y);
  }

  /**
   * Handles both buttons. exec runs only when the task is not already running, so repeated taps do
   * not start a second connect. The dialog is shown in every case.
   */
  @OnClick({R2.id.C5, R2.id.V3})
  protected void onClickOpen(View view) {
    if (connectTask == null) {
      connectTask = new ConnectDeviceTask(this, DeviceSetupTag.CONNECT_DEVICE_2, 20 * 1000);
      connectTask.setListener(new DeviceSetupListener() {
        @Override
        public boolean onSetupCheck(DeviceSetupTag tag, Object data, long cost) {
          dismissDialog();
          jumpToMainWithToast(1, true, ResourceIds.CONNECT_FAILED, false);
          return true;
        }

        @Override
        public void onSetupStart(DeviceSetupTag tag, Object data) {
          dismissDialog();
          jumpToMainWithToast(1, true, ResourceIds.CONNECT_FAILED, false);
        }

        @Override
        public void onSetupFinish(DeviceSetupTag tag, Object data, boolean result) {
          createDeviceWrapper();
          if (deviceWrapper == null) {
            dismissDialog();
            jumpToMainWithToast(1, true, ResourceIds.CONNECT_FAILED, false);
            return;
          }

          // The argument is true only for the open button (C5). The ignore button (V3) still sends
          // the alarm settings but skips the tamper alarm.
          boolean sendResult = sendDeviceSettings(R.id.C5 == view.getId());
          if (!sendResult) {
            dismissDialog();
            jumpToMainWithToast(1, true, ResourceIds.CONNECT_FAILED, false);
          } else {
            // The dialog is shown again while the screen waits for the device's reply in
            // onDeviceTaskResult.
            showDefaultDialog();
          }
        }
      });
    }
    if (!connectTask.isRunning()) {
      connectTask.exec(0, setupInfo, false, true);
    }

    showDefaultDialog();
  }

  @Override
  public void onBackPressed() {
    //拦截返回键
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.f1);
    // The extras are read before the views are bound and filled.
    readIntentExtras();
    initViews();
    checkSetupInfo();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (connectTask != null) {
      connectTask.cancel();
      connectTask = null;
    }
  }
}
