/*
 * Lets the user pick one eligible device from a wheel and confirms it only after that device's
 * cloud reports activity details. show() rebuilds the device list from DeviceManager,
 * DeviceNameAdapter reads that same list to label wheel rows, and the confirm click uses the
 * wheel's current index to pick the device to query. While the request runs, a spinner dialog
 * blocks repeat confirms. The result is handled on the main thread: on success the listener gets
 * the selected device and the dialog closes, otherwise a toast is shown and the dialog stays open.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectDeviceAdCloudDialog extends RatioDialog {

    @BindView(R2.id.WB)
    WheelView wheelView;

    /**
     * Shared by the adapter, the confirm path and selectDevice; wheel positions are indexes into
     * this list, so it must not change while a request is pending.
     */
    private List<DeviceWrapper> devices = new ArrayList<>();
    /**
     * Bound to the main looper so cloud results can touch views and dialogs whatever thread
     * delivers them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first confirm and reused; its showing state also marks a request as in
     * flight.
     */
    private SpinnerDialog loadingDialog;

    private DeviceSelectListener listener;

    public SelectDeviceAdCloudDialog(@NonNull Context context) {
        super(context);
    }

    @OnClick(R2.id.a4)
    public void onConfirmClick() {
        checkAndQueryAd();
    }

    @OnClick(R2.id.A2)
    public void onCloseClick() {
        dismiss();
    }

    /**
     * Resolves the wheel position to a device, checks that it has a model, then asks its cloud for
     * activity details behind a spinner.
     */
    private void checkAndQueryAd() {
        int currentItem = wheelView.getCurrentItem();
        DeviceWrapper wrapper = devices.get(currentItem);

        // A device with no model yet gets a toast and no request is sent.
        if (TextUtils.isEmpty(wrapper.getModel())) {
            SafeToast.makeText(context, "未获取到设备状态，待连接后重试").show();
            return;
        }

        if (wrapper != null) {
            if (loadingDialog == null) {
                loadingDialog = new SpinnerDialog(context);
            }
            // A second confirm while the spinner is up returns at once, so only one request runs
            // at a time.
            if (loadingDialog.isShowing()) {
                return;
            }

            loadingDialog.show();

            wrapper.getCloud().requestActivityDetail(new ResultHandler<Integer, ActivityDetailInfo>() {
                @Override
                public void onResultBack(Integer integer, ActivityDetailInfo activityDetailInfo, IOException e) {
                    // Everything in the callback runs on the main thread: the spinner is dismissed
                    // first, then the outcome is applied.
                    handler.post(() -> {
                        loadingDialog.dismiss();

                        if (activityDetailInfo != null) {
                            if (listener != null) {
                                // The device is read again from the wheel's current position when
                                // the result arrives, not taken from the wrapper captured before
                                // the request.
                                listener.onDeviceSelected(devices.get(wheelView.getCurrentItem()));
                            }
                            dismiss();
                        } else {
                            // A null detail covers both a failed request and an ineligible device;
                            // the dialog stays open so another device can be tried.
                            SafeToast.makeText(context, "此设备不符合该活动条件").show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Moves the wheel to the wrapper's position in the list. It has no effect before onCreate
     * binds the wheel, and a wrapper not in the list gives index -1.
     */
    public void selectDevice(DeviceWrapper wrapper) {
        if (wheelView != null) {
            wheelView.setCurrentItem(devices.indexOf(wrapper));
        }
    }

    public void setDeviceSelectListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.H1);
        ButterKnife.bind(this);

        // With cancel and outside-touch disabled, the dialog closes only through the close button
        // or a successful confirm.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The adapter holds no copy and reads devices on each call, so the refill in show()
        // reaches the wheel without a new adapter.
        wheelView.setAdapter(new DeviceNameAdapter());
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);
        wheelView.setTextSize(14);
        wheelView.setLineSpacingMultiplier(2.2f);
        wheelView.setTextColorCenter(Color.parseColor("#999999"));
        wheelView.setTextColorOut(Color.parseColor("#999999"));
        wheelView.setDividerColor(0);
        wheelView.setDividerWidth(0);
    }

    @Override
    public void show() {
        super.show();

        // The list is refilled after super.show(), so the wheel shows the devices present at each
        // opening.
        devices.clear();
        for (DeviceWrapper wrapper : DeviceManager.getInstance().getDeviceList()) {
            // Keeps devices that are not being removed and have at most one channel. For example,
            // counts 0 and 1 pass, while 2 is left out.
            if (!wrapper.isRemoving() && 1 >= wrapper.getChannelCount()) {
                devices.add(wrapper);
            }
        }
    }

    class DeviceNameAdapter implements WheelAdapter<String> {

        @Override
        public String getItem(int index) {
            return devices.get(index).getNickname();
        }

        /**
         * Gives the position of the first device whose nickname equals s. If none match it returns
         * 0, so an unknown name maps to the first row.
         */
        @Override
        public int indexOf(String s) {
            for (DeviceWrapper wrapper : devices) {
                if (TextUtils.equals(s, wrapper.getNickname())) {
                    return devices.indexOf(wrapper);
                }
            }

            return 0;
        }

        @Override
        public int getItemsCount() {
            return devices.size();
        }
    }

    public interface DeviceSelectListener {
        void onDeviceSelected(DeviceWrapper wrapper);
    }

}
