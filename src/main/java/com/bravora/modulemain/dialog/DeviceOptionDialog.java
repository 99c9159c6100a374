/*
 * Asks the user to confirm turning a device feature on or off, for the whole device or for one
 * channel, then sends the change and reports the result. bindDevice must run after onCreate: it
 * fills the texts and stores the device, channel and targetState. Confirm calls prepareRequest,
 * which shows progress, blocks cancelling and first reads the current state. If the read value
 * already differs from targetState it counts as success; otherwise an editor writes the inverse of
 * targetState. Every result is posted through handler and ends in a toast and a dismiss, with the
 * listener called on success.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.R;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.weight.SimpleToast;

import java.util.Locale;

public class DeviceOptionDialog extends RatioDialog {

    /**
     * Writes always send the inverse of this value, and a read value that already differs from it
     * is treated as success.
     */
    private boolean targetState;
    /**
     * Used in the per-channel read and write and in applyOption's per-channel branch, and always
     * passed to the listener.
     */
    private int channelIndex = 0;
    /**
     * Built in the constructor; results are posted through it so the UI work runs on its thread,
     * and onStop clears it.
     */
    private Handler handler;

    private LinearLayout contentLayout;
    private TextView titleText;
    private TextView descText;
    private Button cancelButton;
    private Button confirmButton;
    private ProgressBar progressBar;
    private View loadingView;

    private DeviceWrapper device;
    /**
     * Taken from the device in bindDevice; toggleSingleChannel, toggleMultiChannel,
     * toggleMultiChannelFallback and applyOption return without acting when it is null.
     */
    private DeviceOptions optionController;
    private OnOptionResultListener listener;

    public DeviceOptionDialog(@NonNull Context context) {
        super(context);
        initHandler();
    }

    private void prepareRequest() {
        // Swaps the prompt for the progress bar and blocks cancelling, so the dialog stays up
        // until a result path dismisses it.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        descText.setVisibility(View.INVISIBLE);
        titleText.setText(com.bravora.modulesrc.ResourceIds.Ve);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // A channel count of exactly 1 uses the device-wide read; any other count, including 0,
        // uses the per-channel read.
        if (device.getChannelCount() == 1) {
            toggleSingleChannel();
        } else {
            toggleMultiChannel();
        }
    }

    private void toggleSingleChannel() {
        DeviceOptions controller = optionController;
        if (controller == null) {
            return;
        }
        // Reads device info, capability and feature state so the current value can be compared
        // before anything is written.
        controller.newGetBuilder()
                .withAuth()
                .withAuth()
                .requestDeviceInfo()
                .queryCapability()
                .queryFeatureState()
                .setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance instance, int errCode, int errData, int errIndex) {
                        // A result that arrives after the dialog has closed is dropped.
                        if (!isShowing()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: targetState is false and the read returns true. The
                                // values differ, so true is stored, the listener gets 2 and the
                                // dialog closes without a write. If the read returns false, the
                                // fallback write sends true instead.
                                if (errCode == 0) { // 处理结果提示
                                    boolean navigationModeEnabled = device.getDevice().getOptions().isFeatureEnabled(false);
                                    if (navigationModeEnabled != targetState) {
                                        SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.J6);
                                        applyOption(navigationModeEnabled); // 先保存结果
                                        if (listener != null) {
                                            // The listener gets 2 when the stored state is enabled
                                            // and 1 when it is disabled.
                                            listener.onResult(device, channelIndex, navigationModeEnabled ? 2 : 1); // 再通知监听器
                                        }
                                        dismiss();
                                    } else {
                                        toggleSingleChannelFallback();
                                    }
                                } else if (errCode == 4) {
                                    if (AppUtils.canShowTip(context)) {
                                        SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.E0);
                                    }
                                    dismiss();
                                } else { // 处理结果提示
                                    SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.D5);
                                    dismiss();
                                }
                            }
                        });
                    }
                })
                .commit();
    }

    /**
     * Shared ending for both write paths. It re-checks isShowing on the handler's thread. Result 0
     * stores !targetState and reports it to the listener. Every result ends in dismiss.
     */
    private void onOptionResult(int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                if (result == 0) {
                    SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.J6);
                    // The options object is updated before the listener is called, so the listener
                    // sees the new state when it reads the options.
                    applyOption(!targetState);
                    if (listener != null) {
                        listener.onResult(device, channelIndex, !targetState ? 2 : 1);
                    }
                } else if (result == 4) {
                    if (AppUtils.canShowTip(context)) {
                        SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.E0);
                    }
                } else {
                    SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.D5);
                }
                dismiss();
            }
        });
    }

    private void initHandler() {
        // A Handler made without a Looper binds to the calling thread's Looper, so the dialog must
        // be built on a thread that has one.
        handler = new Handler();
    }

    private void bindViews() {
        titleText = findViewById(R.id.T);
        descText = findViewById(R.id.I);
        cancelButton = findViewById(R.id.D);
        confirmButton = findViewById(R.id.H);
        progressBar = findViewById(R.id.O);
        contentLayout = findViewById(R.id.B);
        loadingView = findViewById(R.id.C);

        // Cancel only closes the dialog: no request is sent and the listener is not called.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                prepareRequest();
            }
        });

        // Direction 1 is right-to-left. When the layout is mirrored, swapping the two backgrounds
        // keeps each background on the same screen side.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            Drawable drawable = cancelButton.getBackground();
            cancelButton.setBackground(confirmButton.getBackground());
            confirmButton.setBackground(drawable);
        }
    }

    /**
     * Stores the value on the options object, using the device-wide or the per-channel setter by
     * the same channel-count test as prepareRequest.
     */
    private void applyOption(boolean enabled) {
        DeviceOptions controller = optionController;
        if (controller == null) {
            return;
        }
        if (device.getChannelCount() == 1) {
            controller.setFeatureEnabled(enabled);
        } else {
            controller.setChannelFeatureEnabled(enabled, channelIndex);
        }
    }

    private void toggleMultiChannelFallback() {
        DeviceOptions controller = optionController;
        if (controller == null) {
            return;
        }
        // Builds a write that waits for a device response, with a timeout of 30000.
        DeviceOptionEditor editor = controller.newEditor();
        editor.withAuth();
        editor.withAuth();
        editor.setNeedResponse(true);
        editor.setTimeout(30000);
        // The per-channel value is set for channelIndex; devices that report as panorama or
        // standalone also get the device-wide value in the same commit.
        editor.setChannel(channelIndex);
        editor.setChannelFeatureEnabled(!targetState);

        editor.setCallback(new OptionCallback() {

            @Override
            public void onResult(DeviceInstance instance, int errCode, int errData, int errIndex) {
                if (!isShowing()) {
                    return;
                }
                // onOptionResult does its own post, so this callback needs no thread switch.
                onOptionResult(errCode);
            }
        });

        if (device.isPanoramaDev() || device.isStandaloneDev()) {
            editor.setFeatureEnabled(!targetState);
        }
        editor.commit();
    }

    private void toggleSingleChannelFallback() {
        // Sends only the device-wide value and waits for a response, like the multi-channel write.
        DeviceOptionEditor editor = device.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.withAuth();
        editor.setNeedResponse(true);
        editor.setTimeout(30000);
        editor.setFeatureEnabled(!targetState);

        editor.setCallback(new OptionCallback() {

            @Override
            public void onResult(DeviceInstance instance, int errCode, int errData, int errIndex) {
                if (!isShowing()) {
                    return;
                }
                onOptionResult(errCode);
            }
        });
        editor.commit();
    }

    private void toggleMultiChannel() {
        DeviceOptions controller = optionController;
        if (controller == null) {
            return;
        }
        // The single-channel read, plus channel info and channel feature state for channelIndex.
        controller.newGetBuilder()
                .withAuth()
                .withAuth()
                .requestDeviceInfo()
                .queryCapability()
                .queryFeatureState()
                .forChannel(channelIndex)
                .queryChannelInfo()
                .queryChannelFeatureState()
                .setCallback(new OptionCallback() {
                    @Override
                    public void onResult(DeviceInstance instance, int errCode, int errData, int errIndex) {
                        if (!isShowing()) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the post, because the dialog can close
                                // between the callback and this run.
                                if (!isShowing()) {
                                    return;
                                }
                                if (errCode == 0) { // 处理结果提示
                                    // Compared with targetState as in the single-channel path; if
                                    // the value is unchanged, the per-channel write follows.
                                    boolean navigationModeEnabled = device.getDevice().getOptions().isChannelFeatureEnabled(false);
                                    if (navigationModeEnabled != targetState) {
                                        SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.J6);
                                        applyOption(navigationModeEnabled); // 先保存结果
                                        if (listener != null) {
                                            listener.onResult(device, channelIndex, navigationModeEnabled ? 2 : 1); // 再通知监听器
                                        }
                                        dismiss();
                                    } else {
                                        toggleMultiChannelFallback();
                                    }
                                } else if (errCode == 4) {
                                    if (AppUtils.canShowTip(context)) {
                                        SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.E0);
                                    }
                                    dismiss();
                                } else { // 处理结果提示
                                    SimpleToast.showToast(context, com.bravora.modulesrc.ResourceIds.D5);
                                    dismiss();
                                }
                            }
                        });
                    }
                })
                .commit();
    }

    /**
     * 根据设备和目标状态设置界面
     */
    public void bindDevice(DeviceWrapper device, int channelIndex, boolean targetState) {
        // Call after the dialog is created, because the views below are bound in onCreate. A null
        // device is stored, but the method returns before any text is set.
        this.device = device;
        if (device == null) {
            return;
        }
        this.channelIndex = channelIndex;
        this.targetState = targetState;
        optionController = device.getDevice().getOptions();
        // Each targetState has its own title, and a separate description for standalone or
        // panorama devices.
        if (targetState) {
            titleText.setText(com.bravora.modulesrc.ResourceIds.We);
            if (!this.device.isStandaloneDev() && !this.device.isPanoramaDev()) {
                descText.setText(com.bravora.modulesrc.ResourceIds.Xe);
            } else {
                descText.setText(com.bravora.modulesrc.ResourceIds.vm);
            }
        } else {
            titleText.setText(com.bravora.modulesrc.ResourceIds.Ye);
            if (!this.device.isStandaloneDev() && !this.device.isPanoramaDev()) {
                descText.setText(com.bravora.modulesrc.ResourceIds.Ze);
            } else {
                descText.setText(com.bravora.modulesrc.ResourceIds.wm);
            }
        }
        cancelButton.setText(com.bravora.modulesrc.ResourceIds.N);
        cancelButton.setTextColor(context.getResources().getColor(com.bravora.commonutils.R.color.l));
        confirmButton.setText(com.bravora.modulesrc.ResourceIds.g);
        confirmButton.setTextColor(context.getResources().getColor(com.bravora.modulemain.R.color.B));
        // Restores the prompt state and allows cancelling again, reversing what prepareRequest
        // changed.
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置监听器
     */
    public void setListener(OnOptionResultListener listener) {
        // Read only when a result arrives, so it can be set at any time before that.
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.s);

        bindViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops posted result work that has not run yet, so none of it runs after the dialog
        // stops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /* 状态修改监听器 */
    public interface OnOptionResultListener {

        /**
         * result is 2 for enabled and 1 for disabled, from both the read path and the write path.
         */
        void onResult(DeviceWrapper device, int channelIndex, int result);
    }
}
