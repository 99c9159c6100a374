/*
 * Manages an anchored tip popup that shows a countdown, a close button and a tappable tip, and can
 * report taps with device details to a logger. Callers set the total with show or resetCount, then
 * call tick repeatedly. Each tick advances currentCount while allowCount is true, and pause,
 * resume and the close button toggle that flag. Showing, moving and dismissing go through
 * runOnUiThread, and text changes go through View.post, so these methods can be called from a
 * worker thread.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvafen.http.log.ans.Free4GTrafficSuspLogger;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Locale;

public class TrafficTipPopup {

    private final Activity activity;
    private final View anchorView;

    private View contentView;
    private PopupWindow popupWindow;
    private TextView tipText;
    private TextView countText;
    private TextView hintText;
    private ImageView iconView;
    private ImageButton closeButton;

    private int offsetY;
    private int totalCount;
    private int currentCount;
    private OnTipClickListener clickListener;
    private OnCountdownListener countListener;
    private boolean allowCount = true;
    private boolean tracking = false;
    private DeviceWrapper device;

    public interface OnTipClickListener {
        void onClick(View v);
    }

    public interface OnCountdownListener {
        void onCountdownTick(int total, int current);
        void onCountdownFinished();
    }

    public TrafficTipPopup(Activity activity, View anchor) {
        this.activity = activity;
        this.anchorView = anchor;
        init();
    }

    private void showText(String text) {
        countText.setText(text);
    }

    /**
     * Click type 1 comes from tapping the tip and type 2 from the close button. Device fields are
     * filled inside a try, so any failure while reading them is dropped and the event is still
     * uploaded with just the click type.
     */
    private void reportClick(int clickType) {
        Free4GTrafficSuspLogger logger = new Free4GTrafficSuspLogger();
        logger.click(clickType);

        if (null != device) {
            try {
                logger.Ability(device.getInfo());
                logger.DeviceID(device.getUID());
                logger.ChannelCnt(device.getChannelCount());
                logger.Model(device.getModel());
                logger.DeviceType(device.getDeviceTypeName());
                // A device with more than one channel reports net type 0. A single-channel device
                // reports 2 when LTE is supported and 1 otherwise.
                if (device.getChannelCount() > 1) {
                    logger.DeviceNetType(0);
                } else {
                    logger.DeviceNetType(device.getLTE().isSupport() ? 2 : 1);
                }
                logger.PackageType(device.getLTE().getPackageType());
            } catch (Exception ignore) {
                // ignore
            }
        }

        logger.upload();
    }

    private void createPopup() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches do not dismiss the tip; it closes only through the close button or
        // dismissTip.
        popupWindow.setOutsideTouchable(false);
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.c0, null);
        tipText = contentView.findViewById(R.id.te);
        tipText.setText(ResourceIds.jp);
        countText = contentView.findViewById(R.id.se);
        countText.setText("");
        hintText = contentView.findViewById(R.id.re);
        iconView = contentView.findViewById(R.id.qe);
        // Chinese locales show the icon with an empty hint. Other languages hide the icon and show
        // the hint text instead.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            iconView.setVisibility(View.VISIBLE);
            hintText.setText("");
        } else {
            iconView.setVisibility(View.GONE);
            hintText.setText(ResourceIds.JJ);
        }
        closeButton = contentView.findViewById(R.id.pe);
        closeButton.setOnClickListener(this::onCloseClick);
        tipText.setOnClickListener(this::onTipClickInternal);
    }

    private void init() {
        initViews();
        createPopup();
    }

    private void showCompleteText() {
        countText.setText(ResourceIds.ZM);
    }

    private void showCountdown() {
        // The remaining count is total minus done, with a minimum of 1. With a total of 3,
        // successive ticks show 2, 1 and 1, and the next tick shows the completion text.
        countText.setText(activity.getString(ResourceIds.XM, "" + Math.max(1, totalCount - currentCount)));
    }

    private void onCloseClick(View v) {
        if (tracking) {
            reportClick(2);
        }
        // Closing re-enables counting, so a paused countdown continues if the tip is shown again.
        allowCount = true;
        dismissTip();
    }

    private void onTipClickInternal(View v) {
        if (tracking) {
            reportClick(1);
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showRemaining() {
        countText.setText(activity.getString(ResourceIds.XM, "" + totalCount));
    }

    private void showAsDropDown(int offsetY) {
        // Placed 15 dp in from the anchor's start edge and 30 dp above the requested offset.
        popupWindow.showAsDropDown(anchorView, DensityUtils.dp2px(activity, 15),
                offsetY - DensityUtils.dp2px(activity, 30), Gravity.START | Gravity.BOTTOM);
    }

    private void updatePosition(int offsetY) {
        // A width and height of -1 keep the popup's current size while it moves.
        popupWindow.update(DensityUtils.dp2px(activity, 15), offsetY, -1, -1);
    }

    private void showAtLocation(int offsetY) {
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.TOP,
                DensityUtils.dp2px(activity, 15), offsetY);
    }

    public void pause() {
        allowCount = false;
    }

    public boolean dismissTip() {
        activity.runOnUiThread(this::dismissPopup);
        return true;
    }

    public void resetCount(int count) {
        currentCount = 0;
        totalCount = count;
        if (countText != null) {
            countText.post(this::showRemaining);
        }
    }

    public void resume() {
        allowCount = true;
    }

    public void setDevice(DeviceWrapper device) {
        this.device = device;
    }

    public void setClickListener(OnTipClickListener listener) {
        this.clickListener = listener;
    }

    public boolean showAtAnchor(int offsetY) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                // Acts only when the tip is hidden; a tip that is already visible keeps its
                // position.
                activity.runOnUiThread(() -> showAsDropDown(offsetY));
            }
        }
        return true;
    }

    public boolean showAtOffset(int offsetY) {
        if (popupWindow != null) {
            if (!popupWindow.isShowing()) {
                this.offsetY = offsetY;
                activity.runOnUiThread(() -> showAtLocation(offsetY));
            } else {
                // While the tip is visible, the stored offset accumulates the increments, but the
                // popup itself is moved to the offset passed in.
                this.offsetY += offsetY;
                activity.runOnUiThread(() -> updatePosition(offsetY));
            }
        }
        return true;
    }

    /**
     * Sets the total but leaves currentCount unchanged; resetCount restarts the count from zero.
     */
    public void show(int offsetY, int totalCount) {
        this.totalCount = totalCount;
        showAtOffset(offsetY);
    }

    public void updateText(String text) {
        if (activity == null || countText == null || TextUtils.isEmpty(text)) {
            return;
        }
        // External text is shown only while counting is allowed or after the countdown has
        // finished, so a paused countdown keeps its last display.
        if (allowCount || currentCount >= totalCount) {
            countText.post(() -> showText(text));
        }
    }

    /**
     * 倒计时-调用后将倒计时+1，然后刷新显示
     */
    public boolean tick() {
        // Returns true only when the countdown had already finished on entry. A paused tick and an
        // advancing tick both return false.
        if (!allowCount) {
            return false;
        }
        int remaining;
        if (currentCount < 0) {
            currentCount = 0;
        }
        // Once the total is reached, each further tick repeats the finished callback and the
        // completion text without advancing. A total of 0 finishes on the first tick.
        if (currentCount >= totalCount) {
            if (countListener != null) {
                countListener.onCountdownFinished();
            }

            if (null != countText) {
                countText.post(this::showCompleteText);
            }

            return true;
        }
        remaining = ++currentCount;

        if (countListener != null) {
            countListener.onCountdownTick(totalCount, remaining);
        }

        if (countText != null) {
            countText.post(this::showCountdown);
        }
        return false;
    }

    /**
     * 停止倒计时并隐藏弹窗
     */
    public boolean stopAndDismiss() {
        // Pausing first makes later ticks return false even though the popup is gone.
        pause();
        return dismissTip();
    }

    public void enableTracking() {
        this.tracking = true;
    }

    /**
     * Also true before any tick when the total is 0 or negative.
     */
    public boolean isFinished() {
        return currentCount >= totalCount;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
