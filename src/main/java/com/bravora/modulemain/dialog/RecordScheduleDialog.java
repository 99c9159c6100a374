/*
 * Lets the user edit one recording schedule, made up of a start time and an end time shown as text
 * and seven day toggles whose backgrounds show which days are on. show starts from a new default
 * schedule and showWithSchedule from a copy of a given one; each toggle flips a flag in that
 * working copy and redraws through refreshViews. Choosing times and confirming are left to a
 * ScheduleListener, which receives the working schedule, whether it began as the default, and
 * whether no day is selected. The dialog dismisses itself only on cancel.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.RecordScheduleRecyclerAdapter;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * 功能描述：录像计划设置对话框。
 */
public class RecordScheduleDialog extends RatioDialog {

    /**
     * 开始时间的标题。
     */
    @BindView(R.id.mc)
    TextView fromTitleTv;

    /**
     * 结束时间的标题。
     */
    @BindView(R.id.hz)
    TextView toTitleTv;

    /**
     * 开始时间。
     */
    @BindView(R.id.nc)
    TextView fromTv;

    /**
     * 结束时间。
     */
    @BindView(R.id.iz)
    TextView toTv;

    /**
     * 计划的星期列表。
     */
    @BindViews({R.id.Jw, R.id.bn, R.id.vz, R.id.NB, R.id.Mx, R.id.lc, R.id.Zu})
    List<View> viewList;

    /**
     * 计划的星期列表文本。
     */
    @BindViews({R.id.Iw, R.id.an, R.id.uz, R.id.MB, R.id.Lx, R.id.kc, R.id.Yu})
    List<TextView> textViewList;

    /**
     * 活动监听器。
     */
    private ScheduleListener listener;

    /**
     * 对本次的计划的拷贝。
     */
    private RecordScheduleRecyclerAdapter.ScheduleItem schedule;

    /**
     * 设置此窗口是否设置默认参数。
     */
    private boolean isDefault;

    public RecordScheduleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 修改星期的开关
     */
    private void toggleDay(int index) {
        // XOR with true flips the flag, so on becomes off and off becomes on. Indexes 0 to 6 match
        // positions in viewList, so onOneClicked flips the first day view.
        schedule.getDays()[index] ^= true;
        refreshViews();
    }

    /**
     * 初始化设置文件。
     */
    private void initSchedule() {
        // show and showWithSchedule both replace this as soon as super.show returns.
        schedule = new RecordScheduleRecyclerAdapter.ScheduleItem();
    }

    /**
     * 初始化文本信息。
     */
    private void initTexts() {
        // Labels are filled by index, so textViewList must keep the order of its @BindViews ids.
        fromTitleTv.setText(context.getResources().getString(ResourceIds.T2));
        toTitleTv.setText(context.getResources().getString(ResourceIds.U2));
        textViewList.get(0).setText(context.getResources().getString(ResourceIds.b3));
        textViewList.get(1).setText(context.getResources().getString(ResourceIds.V2));
        textViewList.get(2).setText(context.getResources().getString(ResourceIds.W2));
        textViewList.get(3).setText(context.getResources().getString(ResourceIds.X2));
        textViewList.get(4).setText(context.getResources().getString(ResourceIds.Y2));
        textViewList.get(5).setText(context.getResources().getString(ResourceIds.Z2));
        textViewList.get(6).setText(context.getResources().getString(ResourceIds.a3));
    }

    /**
     * 绑定监听器。
     *
     * @param listener 对应的监听器。
     */
    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }

    /**
     * 显示对话框并使用一个已有的设置。
     *
     * @param schedule 对应的设置。
     */
    public void showWithSchedule(RecordScheduleRecyclerAdapter.ScheduleItem schedule) {
        // A null schedule falls back to show, which gives the default schedule with isDefault set
        // to true.
        if (schedule == null) {
            show();
            return;
        }

        // super.show comes first because the first show runs onCreate, which binds the views
        // refreshViews needs. The copy is made afterwards so that initSchedule in onCreate does
        // not overwrite it. Edits go to the new ScheduleItem, not to the caller's instance.
        super.show();
        isDefault = false;
        this.schedule = new RecordScheduleRecyclerAdapter.ScheduleItem(schedule);

        RecordScheduleRecyclerAdapter.ScheduleItem old = new RecordScheduleRecyclerAdapter.ScheduleItem(schedule);
        refreshViews();
    }

    /**
     * 刷新显示内容。
     */
    public void refreshViews() {
        // 刷新时间的显示。
        fromTv.setText(schedule.getStartTime());
        toTv.setText(schedule.getEndTime());
        // The length of the days array drives the loop, so it must not exceed the seven bound
        // views.
        boolean[] boolList = schedule.getDays();
        for (int i = 0 ; i < boolList.length ; i++) {
            viewList.get(i).setBackgroundResource(boolList[i] ? R.drawable.l0 : R.drawable.k0);
        }
    }

    @OnClick(R.id.R1)
    public void onCancelClicked(View view) {
        dismiss();
    }

    @OnClick(R.id.b4)
    public void onConfirmClicked(View view) {
        // The dialog stays open after confirm, and the listener decides what happens next. Nothing
        // is reported when no listener is set.
        if (listener != null) {
            listener.onScheduleConfirmed(schedule, isDefault, schedule.hasNoDays());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.I1);
        ButterKnife.bind(this);
        // Back presses and outside taps cannot close the dialog, so the cancel button is the only
        // built-in way out.
        setCancelable(false);
        initSchedule();
        initTexts();
    }

    @OnClick(R.id.Xu)
    public void onSevenClicked() {
        toggleDay(6);
    }

    @OnClick(R.id.jc)
    public void onSixClicked() {
        toggleDay(5);
    }

    @OnClick(R.id.Kx)
    public void onFiveClicked() {
        toggleDay(4);
    }

    @OnClick({R.id.nc, R.id.iz})
    public void onFormOrToClicked(View view) {
        if (listener != null) {
            // isFrom is true when the start-time field was tapped and false for the end-time
            // field. The listener gets the working schedule, and refreshViews is public so a
            // changed time can be redrawn.
            listener.onTimeFieldClicked(schedule, view.getId() == R.id.nc);
        }
    }

    @OnClick(R.id.LB)
    public void onFourClicked() {
        toggleDay(3);
    }

    @OnClick(R.id.Hw)
    public void onOneClicked() {
        toggleDay(0);
    }

    @OnClick(R.id.tz)
    public void onThreeClicked() {
        toggleDay(2);
    }

    @OnClick(R.id.Zm)
    public void onTwoClicked() {
        toggleDay(1);
    }

    /**
     * Each call discards earlier edits and starts again from a new default ScheduleItem.
     */
    @Override
    public void show() {
        super.show();
        isDefault = true;
        schedule = new RecordScheduleRecyclerAdapter.ScheduleItem();
        refreshViews();
    }

    /**
     * 功能描述：录像计划对话框的事件回调。
     */
    public interface ScheduleListener {
        /**
         * 当确认开始计划表时。
         *
         * @param schedule 对应的计划表。
         * @param isDefault 是否默认设置。
         * @param hasNoDays 是否没有设置天数。
         */
        void onScheduleConfirmed(RecordScheduleRecyclerAdapter.ScheduleItem schedule, boolean isDefault, boolean hasNoDays);

        /**
         * 当点击时间设定字段时。
         *
         * @param schedule 字段所在的计划表。
         * @param isFrom 是否设定开始时间。
         */
        void onTimeFieldClicked(RecordScheduleRecyclerAdapter.ScheduleItem schedule, boolean isFrom);
    }

}
