/*
 * Shows a tip popup 30dp above the bottom of the anchor's window, with a seconds counter that runs
 * down from 10 on a java.util.Timer thread. show creates a fresh Timer and task, posts the popup
 * display to the UI thread and schedules the task every 1000 ms; each tick posts the current count
 * for display. After the tick that shows 0s, the next tick calls cancelCountdown, which stops the
 * timer, resets the count and dismisses on the UI thread. The close button also ends the
 * countdown, while a tap elsewhere on the content goes to the TipClickListener.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTipPopup {

    public interface TipClickListener {
        void onClick(View view);
    }

    private final Activity activity;
    private final View anchorView; // 目标View
    private Timer timer;
    private TimerTask countdownTask;
    /**
     * Shared by the timer thread, which reads and decrements it, and by cancelCountdown, which
     * resets it to 10.
     */
    private int secondsLeft = 10;
    private PopupWindow popupWindow;
    private View contentView;
    private TextView countdownText;
    private TipClickListener clickListener;
    private ImageButton closeButton;
    private TextView titleText;

    public CountdownTipPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initViews();
    }

    private void createPopup() {
        // 创建一个匹配内容的弹窗
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置popup属性
        popupWindow.setOutsideTouchable(false);
    }

    private void createContentView() {
        // 创建弹窗内容View
        contentView = LayoutInflater.from(activity).inflate(R.layout.q, null);

        // 初始化视图组件
        countdownText = contentView.findViewById(R.id.F1);
        titleText = contentView.findViewById(R.id.G1);
        titleText.setText(ResourceIds.uE);
        closeButton = contentView.findViewById(R.id.E1);

        // 设置关闭按钮监听
        closeButton.setOnClickListener(this::onCloseClick);
        contentView.setOnClickListener(this::onContentClick);
    }

    private void initViews() {
        // View初始化
        createContentView();
        createPopup();
    }

    private void dismissPopup() {
        // 隐藏popup
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 关闭按钮点击回调
    private void onCloseClick(View view) {
        cancelCountdown();
    }

    // 内容点击回调
    private void onContentClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    private void showPopup() {
        // 在底部显示弹窗，距底部30dp
        popupWindow.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, ConvertUtils.dp2px(30));
    }

    private void showCountdown(int seconds) {
        if (countdownText != null) {
            countdownText.setText(seconds + "s");
        }
    }


    /**
     * Cancels any earlier task and timer before creating new ones, but does not schedule the task;
     * show does that right after.
     */
    private void startCountdown() {
        // 取消已存在的定时任务
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // 创建新的定时器
        timer = new Timer("close_buy_cloud_tips");

        // 创建倒计时任务
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // 倒计时结束后关闭弹窗
                if (secondsLeft >= 0) {
                    postCountdown(secondsLeft);
                    secondsLeft--;
                } else {
                    cancelCountdown();
                }
            }
        };
    }

    private void postCountdown(int secondsLeft) {
        // The lambda captures the parameter, so the UI thread shows this tick's value even if the
        // field has been decremented by then.
        activity.runOnUiThread(() -> showCountdown(secondsLeft));
    }

    // 取消倒计时
    public boolean cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // 重置状态
        secondsLeft = 10;

        // 主线程中隐藏弹窗
        activity.runOnUiThread(this::dismissPopup);

        return true;
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    public void setClickListener(TipClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing when already showing. Otherwise the popup display is posted to the UI thread
     * and the first tick runs immediately on the timer thread. Returns true in both cases.
     */
    public boolean show() {
        // 显示popup
        if (popupWindow != null && !popupWindow.isShowing()) {

            // 创建倒计时任务
            startCountdown();

            // 主线程中显示弹窗
            activity.runOnUiThread(this::showPopup);

            // 启动定时任务：0秒后开始，每秒执行一次
            timer.schedule(countdownTask, 0, 1000);
        }

        return true;
    }
}
