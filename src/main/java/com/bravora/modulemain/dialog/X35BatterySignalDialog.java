/*
 * Shows one device's battery level and signal strength in a dialog, fetched on demand. query()
 * first puts the views into their empty state and shows a loading dialog. queryBatteryInfo then
 * requests battery logs for the device's UID and retries on timeouts. parseBatteryList reduces the
 * returned records to a battery fraction, an averaged signal level and a formatted time. Results
 * come back through QueryCallback, whose handlers move to the UI thread before calling
 * updateBattery and updateSignal, and the LTE section is re-evaluated from the device's LTE flag
 * on every query.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.BatteryIPCInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.BatteryView;
import com.bravora.modulemain.widget.SignalView;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class X35BatterySignalDialog extends RechargeCenterDialog {

    /**
     * Supplies the UID for the request and the LTE support flag; queryBatteryInfo does nothing
     * while it is null.
     */
    private DeviceWrapper device;

    TextView tvLteTitle;
    LinearLayout llBatteryLayout;
    LinearLayout llSignalWarning;
    TextView btnClose;
    TextView tvQueryError;
    View viewDivider;
    LinearLayout llLteContainer;
    LinearLayout llLte;
    FrameLayout flContent;
    BatteryView batteryView;
    TextView tvBatteryValue;
    SignalView signalView;
    TextView tvSignalValue;

    /**
     * Error text used when the server answers with status 1 but the record list is empty; resolved
     * once in the constructor.
     */
    private String noDataText = "";

    public X35BatterySignalDialog(Context context, DeviceWrapper device) {
        super(context);
        this.device = device;
        noDataText = context.getString(ResourceIds.battery_signal_no_data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_x35_battery_signal;
    }

    @Override
    protected void findViews() {
        tvLteTitle = findViewById(R.id.tv_lte_title);
        llBatteryLayout = findViewById(R.id.ll_battery_layout);
        llSignalWarning = findViewById(R.id.ll_signal_warning);
        btnClose = findViewById(R.id.btn_close);
        tvQueryError = findViewById(R.id.tv_query_time);
        llLteContainer = findViewById(R.id.ll_lte_container);
        viewDivider = findViewById(R.id.view_divider);
        llLte = findViewById(R.id.ll_lte);
        flContent = findViewById(R.id.fl_content);
        batteryView = findViewById(R.id.battery_view);
        tvBatteryValue = findViewById(R.id.tv_battery_value);
        signalView = findViewById(R.id.signal_view);
        tvSignalValue = findViewById(R.id.tv_signal_value);

        // Forces the content frame to the full screen width in pixels, whatever the layout
        // declares; the cast requires fl_content's layout params to be FrameLayout.LayoutParams.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
        layoutParams.width = w;
        flContent.setLayoutParams(layoutParams);

        initClickListeners();
    }

    private void initClickListeners() {
        btnClose.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Call after the dialog is shown, because queryBatteryInfo drops any response that arrives
     * while the dialog is not showing.
     */
    public void query() {
        updateLteState();
        // Passing 0 shows "--" in both readouts and hides both warning rows while the request is
        // running.
        updateBattery(0);
        updateSignal(0);
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        // Dims the close button while loading; both callback paths restore full opacity.
        btnClose.setAlpha(0.5f);
        // The final argument 4 allows four retries after timeouts, so at most five requests are
        // made in total.
        queryBatteryInfo(new QueryCallback() {
            @Override
            public void onResult(float battery, int signal, String time) {
                // The callback can be invoked off the main thread, so every view change is posted
                // to the UI thread.
                ThreadUtils.runOnUiThread(()->{
                    btnClose.setAlpha(1.0f);
                    loadingDialog.dismiss();
                    // On success this view receives the formatted record time, not an error
                    // message.
                    tvQueryError.setText(time);
                    tvQueryError.setVisibility(View.VISIBLE);
                    updateBattery(battery);
                    updateSignal(signal);
                });
            }

            @Override
            public void onError(int status, String error) {
                ThreadUtils.runOnUiThread(()->{
                    btnClose.setAlpha(1.0f);
                    loadingDialog.dismiss();
                    SafeToast.makeText(context, error).show();
                });
            }
        }, 4);
    }


    /**
     * Hides the time label, then toggles the divider, LTE block, title text and end padding
     * together. The divider's visibility acts as the stored state, so when it already matches the
     * LTE flag nothing else is changed.
     */
    private void updateLteState() {
        tvQueryError.setVisibility(View.GONE);
        boolean isSupportLteFlow = device.getLTE().isSupport();

        int viewVisibility = isSupportLteFlow ? View.VISIBLE : View.GONE;
        if (viewDivider.getVisibility() == viewVisibility) {
            return;
        }
        viewDivider.setVisibility(viewVisibility);
        llLte.setVisibility(viewVisibility);
        if(viewVisibility == View.VISIBLE){
            tvLteTitle.setText(ResourceIds.battery_signal_lte_title);
        } else {
            tvLteTitle.setText(ResourceIds.battery_signal_title);
        }
        // When LTE is hidden the container's end padding drops to 0; when it is shown the current
        // padding is kept.
        int paddingEnd = viewVisibility == View.GONE ? 0 : llLteContainer.getPaddingEnd();
        llLteContainer.setPaddingRelative(llLteContainer.getPaddingStart(), llLteContainer.getPaddingTop(), paddingEnd, llLteContainer.getPaddingBottom());
    }

    /**
     * 更新电量
     */
    private void updateBattery(float battery) {
        // A value of 0 means no reading, so the warning is hidden and "--" is shown. Any other
        // value up to 0.15 shows the low-battery row. For example, 0.12 shows the warning and
        // "12%", and 0.129 also shows "12%" because the int cast truncates.
        int visibility = (battery <= 0.15f && 0 != battery) ? View.VISIBLE : View.GONE;
        if (llBatteryLayout.getVisibility() != visibility) {
            llBatteryLayout.setVisibility(visibility);
        }
        if (0 == battery) {
            tvBatteryValue.setText("--");
        } else {
            tvBatteryValue.setText((int) (100 * battery) + "%");
        }
        batteryView.setPower(battery);
    }

    /**
     * 更新信号
     */
    private void updateSignal(int level) {
        // The level is mapped to a SignalView status, and only WEEK and VERY_WEEK show the warning
        // row. A status whose desc is 0 displays "--" instead of a string resource.
        SignalView.SignalStatus signalStatus = SignalView.getSignalStatus(level);
        int visibility = (signalStatus == SignalView.SignalStatus.WEEK || signalStatus == SignalView.SignalStatus.VERY_WEEK) ? View.VISIBLE : View.GONE;
        if (llSignalWarning.getVisibility() != visibility) {
            llSignalWarning.setVisibility(visibility);
        }
        int desc = signalStatus.desc;
        String signalText = desc == 0 ? "--" : context.getString(desc);
        tvSignalValue.setText(signalText);
        signalView.setSignal(level);
    }

    /**
     * Reports through the callback unless the dialog has been dismissed. An IOException whose
     * message contains "timeout" re-issues the request with retryTime reduced by one. Once
     * retryTime reaches 0, the failure falls through to the normal status handling below.
     */
    private void queryBatteryInfo(QueryCallback callback, int retryTime) {
        if (device == null || callback == null) {
            return;
        }
        ApiManager.peekInstance()
                .getDeviceApi()
                .fetchBatIpcLogs(device.getUID(), BaseInfo.class, new ResultHandler<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer status, BaseInfo baseInfo, IOException error) {
                        if (!X35BatterySignalDialog.this.isShowing()) {
                            return;
                        }
                        if (error != null) {
                            String message = error.getMessage();
                            if (message != null && message.contains("timeout") && retryTime > 0) {
                                queryBatteryInfo(callback, retryTime - 1);
                                return;
                            }
                        }
                        // Only status 1 with a non-null body counts as success. The body's string
                        // form is parsed as a JSON array of BatteryIPCInfo.
                        if (status == 1 && baseInfo != null) {
                            List<BatteryIPCInfo> batteryIpcInfos = JsonUtils.getGson().fromJson(baseInfo.toString(), new TypeToken<List<BatteryIPCInfo>>() {}.getType());
                            if (batteryIpcInfos == null || batteryIpcInfos.isEmpty()) {
                                callback.onError(status, noDataText);
                                return;
                            }
                            parseBatteryList(batteryIpcInfos, callback);
                        } else {
                            // Every failure path, timeout or not, reports the same query-failed
                            // text along with the server status.
                            if(error != null && error.getMessage() != null) {
                                if (error.getMessage().contains("timeout")) {
                                    callback.onError(status, X35BatterySignalDialog.this.context.getString(ResourceIds.battery_signal_query_failed));
                                } else {
                                    callback.onError(status, X35BatterySignalDialog.this.context.getString(ResourceIds.battery_signal_query_failed));
                                }
                            } else {
                                callback.onError(status, X35BatterySignalDialog.this.context.getString(ResourceIds.battery_signal_query_failed));
                            }
                        }
                    }
                });

    }

    /**
     * Sorts the records by BatteryIPCInfo's natural order and takes battery and time from the
     * first record after sorting. getBattry holds a percentage, so "35" becomes 0.35. Times are in
     * seconds and are multiplied by 1000 for milliseconds. A non-numeric field makes the parse
     * calls throw NumberFormatException, which is not caught here.
     */
    private void parseBatteryList(List<BatteryIPCInfo> batteryIpcInfos, QueryCallback callback) {
        if (callback == null || batteryIpcInfos == null || batteryIpcInfos.isEmpty()) {
            return;
        }
        Collections.sort(batteryIpcInfos);

        float battery = Float.parseFloat(batteryIpcInfos.get(0).getBattry()) / 100f;

        String timeText = formatTime(Long.parseLong(batteryIpcInfos.get(0).getTime()) * 1000L);

        int totalSignalLevel = 0;
        int signalCount = 0;

        // 信号取前 10 条记录的平均值
        for (BatteryIPCInfo batteryIpcInfo : batteryIpcInfos) {
            if (signalCount >= 10) {
                break;
            }
            totalSignalLevel += Integer.parseInt(batteryIpcInfo.getSignal());
            signalCount++;
            TimeUtils.millis2String(Long.parseLong(batteryIpcInfo.getTime()) * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
        }

        // Integer average of at most the first ten signal values. For example, three records with
        // signals 3, 4 and 4 give 11 / 3 = 3, and a list of ten or more divides the sum of the
        // first ten by 10.
        int signalLevel = batteryIpcInfos.size() < 10 ? (totalSignalLevel / batteryIpcInfos.size()) : (totalSignalLevel / 10);
        callback.onResult(battery, signalLevel, timeText);
    }

    /**
     * Renders month, day, hour and minute in the GMT+8 zone, whatever the device zone is. A
     * Chinese locale uses the 月 and 日 markers; other locales get "MM/dd HH:mm". For example, MONTH
     * index 2 becomes 3 and then "03".
     */
    private String formatTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(timestamp);
        int M = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int H = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        if (LocaleUtils.isChinese(context)) {
            return twoDigit(M) + "月" + twoDigit(d) + "日 " + twoDigit(H) + ":" + twoDigit(m);
        }
        return twoDigit(M) + "/" + twoDigit(d) + " " + twoDigit(H) + ":" + twoDigit(m);
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
     */
    private String twoDigit(int a) {
        return a < 10 ? "0" + a : String.valueOf(a);
    }

    /**
     * Loading indicator shown during a query, using the LoadingDialog style and the toast window
     * animation; the animation is skipped if there is no window.
     */
    private class LoadingDialog extends AppCompatDialog {
        public LoadingDialog(Context context) {
            super(context, R.style.LoadingDialog);
            setContentView(R.layout.dialog_x35_battery_signal_loading);
            setWindowAnimation(android.R.style.Animation_Toast);
        }

        private void setWindowAnimation(@StyleRes int style) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            window.setWindowAnimations(style);
        }
    }


    /**
     * Carries results from queryBatteryInfo to query(): onResult gets the battery as a percentage
     * divided by 100, the averaged signal level and the display time, and onError gets the server
     * status and a message.
     */
    private interface QueryCallback {
        void onResult(float battery, int signal, String time);
        void onError(int status, String err);
    }
}
