/*
 * Base class for a setup step that can be started, delayed, restarted, timed out and stopped.
 * exec() resets the state for the current tag, records startTime and calls the subclass prepare().
 * It then starts the task at once or after a CountDownTimer delay. Starting sets mIsRunning,
 * starts the TimerManager timeout if one was registered, and calls onStart(). Subclasses end a run
 * through requestComplete, requestError, requestRestart or requestTimeout, which post listener
 * calls to the UI thread through the context, so context must be an Activity. State and cost time
 * always go to the first ExecuteInfo whose tag is identical to the current tag.
 */
package com.dalvafen.device.task.base;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.DeviceSetupListener;
import com.dalvafen.device.pojo.task.ExecuteInfo;
import com.dalvafen.device.task.TaskStateHelper;
import com.dalvafen.device.utils.DeviceLog;
import com.bravora.commonutils.utils.TimerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备执行任务基类：
 * <p>
 * 封装超时定时器与延迟启动，并统计任务耗时
 */
@SuppressWarnings("rawtypes")
public abstract class DeviceTask {
    private static final String TAG = "MyTask";
    /**
     * True from just before onStart() until completion, error, restart, timeout or stop. exec()
     * returns early while it is set, and subclass callbacks check it to drop late events.
     */
    protected boolean mIsRunning;
    protected Context context;
    /**
     * Subclasses may set this; abortTask interrupts the thread and clears the field.
     */
    protected Thread workerThread;
    private DeviceSetupTag tag;
    private DeviceSetupListener listener;
    /**
     * Built by startDelayTimer and reused while the delay length stays the same.
     */
    private CountDownTimer countDownTimer;

    // 执行信息
    private List<ExecuteInfo> executeInfos;
    /**
     * Set at each exec() call; all cost times and the elapsed value passed to onSetupCheck are
     * measured from here.
     */
    private long startTime;

    // 检测标志
    private long delayMillis;
    /**
     * -1 means no timeout is registered, either because the constructor got a timeout of 0 or less
     * or because cancel() removed it.
     */
    private int timeoutId = -1;

    // 定时器
    private TimerManager timer;

    public DeviceTask(@NonNull Context context, DeviceSetupTag tag, int timeoutMs) {
        this.context = context;
        this.tag = tag;

        // The list starts with one DEFAULT record for the constructor's tag; setTag appends more
        // and nothing here removes any.
        executeInfos = new ArrayList<>();
        executeInfos.add(new ExecuteInfo(tag, TaskStateHelper.COMMON.DEFAULT));

        // The timeout is registered now but only started when the task actually starts. A
        // timeoutMs of 0 or less leaves timeoutId at -1, so the task never times out.
        startTimeout(timeoutMs);
    }

    /**
     * 中止任务
     */
    private void abortTask() {
        // Clearing the flag first makes onTimeoutTriggered and subclass callbacks ignore anything
        // that arrives after the abort.
        mIsRunning = false;
        if (workerThread != null) { // 中断任务对应的线程
            workerThread.interrupt();
            workerThread = null;
        }
        // Stops the timeout without unregistering it, so a later restart can start the same
        // timeoutId again; only cancel() removes it.
        if (timeoutId >= 0) {
            ensureTimer();
            timer.stop(timeoutId);
        }
    }

    /**
     * 启动任务，延迟时间大于 0 时延迟启动
     *
     * @param delayMs 延迟执行时间
     */
    private void scheduleFinish(long delayMs) {
        // A delay of 0 or less starts synchronously, so exec(0) runs onStart() before it returns
        // true. With exec(3000), exec returns first and onStart() follows from the timer's
        // onFinish.
        if (delayMs > 0) {
            startDelayTimer(delayMs);
        } else {
            mIsRunning = true;
            if (timeoutId >= 0) {
                ensureTimer();
                timer.start(timeoutId);
            }
            onStart();
        }
    }

    /**
     * 累计任务耗时，如果多次调用 exec() 也会被计算进去
     */
    private void accumulateCostTime() {
        // Adds to the existing record instead of replacing it, so a task restarted by exec()
        // reports the total of all its runs.
        long eslapse = System.currentTimeMillis() - startTime;
        // Only the first record with an identical tag gets the time; if none matches, nothing is
        // recorded.
        for (ExecuteInfo info : executeInfos) {
            if (info.getTag() == tag) {
                info.addCostTime(eslapse);
                break;
            }
        }
    }

    protected abstract boolean prepare(Object... args);

    //---------------------------------- 子类必须要重写的方法 ----------------------------------

    private void cancelDelayTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    protected abstract void onStart();

    protected abstract void onStop();

    //---------------------------------- 定时器返回后相关 ----------------------------------

    private void startDelayTimer(long delayMs) {
        // delayMillis starts at 0, so the first positive delay always builds a timer. Repeating
        // the same delay reuses the old timer, and start() below restarts it.
        if (delayMillis != delayMs) { // 修改延迟时间，或者第一次延迟
            delayMillis = delayMs;
            // The tick interval is a tenth of the delay, for example every 300 ms for 3000 ms, but
            // onTick does nothing.
            countDownTimer = new CountDownTimer(delayMs, delayMs / 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Same start sequence as the immediate branch of scheduleFinish, run once the
                    // delay has passed.
                    DeviceLog.log(TAG, "onFinish: delay over with tag " + tag, true);
                    mIsRunning = true;
                    if (timeoutId >= 0) {
                        ensureTimer();
                        timer.start(timeoutId);
                    }
                    onStart();
                }
            };
        }
        countDownTimer.start();
    }

    private void ensureTimer() {
        if (timer == null) {
            timer = TimerManager.getInstance();
        }
    }

    private void startTimeout(int timeout) {
        if (timeout > 0) { // 大于 0 才有定时任务监听
            ensureTimer();
            // Removing any earlier registration keeps only one timeout id live for this task.
            if (timeoutId >= 0) {
                timer.remove(timeoutId);
                timeoutId = -1;
            }
            timeoutId = timer.register(timeout, this::onTimeoutTriggered);
        }
    }

    private void onTimeoutTriggered(int tid) {
        // Ignores ids other than the current registration, such as one removed by cancel().
        if (tid != timeoutId) {
            return;
        }
        // A timeout that fires during the start delay or after an abort is dropped.
        if (mIsRunning) {
            DeviceLog.log(TAG, "Task timeout called with " + tag, true);
            handleTimeout();
        }
    }

    /**
     * By default the time is recorded and the task aborted without telling the listener;
     * subclasses override this to ask the listener through requestTimeoutNow.
     */
    protected void handleTimeout() {
        accumulateCostTime();
        abortTask();
    }

    //---------------------------------- 提供给子类使用的方法 ----------------------------------

    /**
     * 请求中断
     */
    public void cancel() {
        // Unlike requestStop, this neither calls onStop() nor records cost time. It unregisters
        // the timeout, so later runs of this task have no timeout.
        abortTask();

        // A pending delayed start is cancelled so that a cancelled task does not start later.
        cancelDelayTimer();

        if (timeoutId >= 0) {
            ensureTimer();
            timer.remove(timeoutId);
            timeoutId = -1;
        }
    }

    /**
     * The running flag and cost time are updated on the caller's thread, so exec() and timeout
     * checks see the end at once. The abort and listener call run later on the UI thread. With
     * success false the task keeps running and only the listener hears of the result, as
     * BluetoothScanTask does for each candidate device.
     */
    protected final void requestComplete(final Object result, final boolean success) {
        if (success) {
            mIsRunning = false;
            accumulateCostTime();
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceLog.log(TAG, "run: requestComplete with tag " + tag, true);
                if (success) {
                    abortTask();
                }
                if (listener != null) {
                    listener.onSetupFinish(tag, result, success);
                }
            }
        });
    }

    /**
     * Reports the failure through onSetupStart rather than onSetupFinish, passing data through
     * unchanged.
     */
    protected final void requestError(final Object data) {
        mIsRunning = false;
        accumulateCostTime();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceLog.log(TAG, "run: requestError with tag " + tag, true);
                abortTask();
                if (listener != null) {
                    listener.onSetupStart(tag, data);
                }
            }
        });
    }

    /**
     * startTime and state are not reset, so cost time keeps counting from the last exec(). The
     * restart goes through scheduleFinish, so a positive delay waits again before onStart().
     */
    protected final void requestRestart(long delayMs) {
        mIsRunning = false;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceLog.log(TAG, "run: requestRestart with tag " + tag + ", delay = " + delayMs, true);
                abortTask();
                scheduleFinish(delayMs);
            }
        });
    }

    /**
     * onStop() runs only if the task had actually started. A stop during the start delay just
     * cancels the pending start.
     */
    public final void requestStop() {
        DeviceLog.log(TAG, "run: requestStop with tag " + tag + " / " + mIsRunning, true);
        if (mIsRunning) { // 如果任务启动成功，发现调用结束，累计一次耗时
            accumulateCostTime();

            // 回调结束
            onStop();
        }

        // A pending delayed start or restart is cancelled, so a stopped task does not start again.
        cancelDelayTimer();

        abortTask();
    }

    /**
     * The listener decides. If onSetupCheck returns true, the task ends with cost recorded. If it
     * returns false and delayMs is 0 or more, the task restarts after that delay. If it returns
     * false and delayMs is negative, nothing changes. With no listener set, nothing happens.
     */
    protected final void requestTimeout(final Object data, final long delayMs) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceLog.log(TAG, "run: requestTimeout with tag " + tag, true);

                // 回调检测
                if (null != listener) {
                    // Measured from the latest exec(), not the total across runs.
                    long eslapse = System.currentTimeMillis() - startTime;
                    boolean handle = listener.onSetupCheck(tag, data, eslapse);
                    if (!handle) { // 事件没有被处理
                        if (delayMs >= 0) {
                            requestRestart(delayMs);
                        }
                    } else {
                        DeviceLog.log(TAG, "requestTimeout handle true with tag " + tag, true);
                        accumulateCostTime();
                        abortTask();
                    }
                }
            }
        });
    }

    /**
     * restart true maps to delay 0, an immediate restart if the listener declines; false maps to
     * -1, meaning no restart.
     */
    protected final void requestTimeoutNow(final Object data, boolean restart) {
        requestTimeout(data, restart ? 0 : -1);
    }

    public void setListener(DeviceSetupListener listener) {
        this.listener = listener;
    }

    /**
     * 修改新的标记，会创建新的执行记录
     */
    public void setTag(DeviceSetupTag tag) {
        // After the switch, getState, setState and cost accounting look up the first record whose
        // tag is identical to the new tag; a fresh DEFAULT record is appended on each non-null
        // call.
        if (tag != null) {
            this.tag = tag;
            for (ExecuteInfo info : executeInfos) {
                if (info.getTag() == tag) {
                    break;
                }
            }
            executeInfos.add(new ExecuteInfo(tag, TaskStateHelper.COMMON.DEFAULT));
        }
    }

    /**
     * 如果当前任务状态为 DEFAULT 就将状态修改为 SKIP
     */
    public final void skipIfDefault() {
        // Changes only the recorded state; the running task, timers and listener are untouched.
        if (getState() == TaskStateHelper.COMMON.DEFAULT) {
            setState(TaskStateHelper.COMMON.SKIP);
        }
    }

    /**
     * 更新当前状态，需要大概标注是哪个环节出问题了
     */
    protected final void setState(Enum state) {
        // The raw Enum lets COMMON and BLUETOOTH states share one record. If no record matches,
        // the call does nothing.
        for (ExecuteInfo info : executeInfos) {
            if (info.getTag() == tag) {
                info.setState(state);
                break;
            }
        }
    }

    /**
     * 执行任务，注意执行任务有两种返回情况，如果是 true 则是接下来走回调 onStart()，
     * 否则是不符合条件启动任务
     *
     * @return 告诉外部，任务已经出发，请外部等待或者处理其他事情
     */
    public final boolean exec(long delayMs, Object... param) {
        // A second call while running returns true without preparing again, so callers cannot tell
        // it from a fresh start.
        if (mIsRunning) { // 如果正在执行发现第二次被调用，直接返回
            DeviceLog.log(TAG, "exec() called with tag " + tag + " but task already running yet", true);
            return true;
        }

        DeviceLog.log(TAG, "exec() called with tag " + tag + ", delay = " + delayMs, true);

        // 重置任务状态
        setState(TaskStateHelper.COMMON.DEFAULT);

        // Reset before prepare(), so even a run that fails to prepare restarts the cost and
        // elapsed clock.
        startTime = System.currentTimeMillis();

        // 调用子类自定义的预处理方法
        boolean prepared = prepare(param);
        if (prepared) {
            scheduleFinish(delayMs);
        } else {
            DeviceLog.log(TAG, "something wrong when exec " + tag, true);
            return false;
        }
        return true;
    }

    public List<ExecuteInfo> getExecuteInfos() {
        return executeInfos;
    }

    /**
     * Returns null when no record has the current tag.
     */
    public final Enum getState() {
        for (ExecuteInfo info : executeInfos) {
            if (info.getTag() == tag) {
                return info.getState();
            }
        }
        return null;
    }

    /**
     * 告诉子类，是否允许重复延迟
     */
    protected boolean isRepeatable() {
        return false;
    }

    public DeviceSetupTag getTag() {
        return tag;
    }

    /**
     * 获取定时任务的剩余时间
     */
    public long getRemainingTime() {
        // Returns 0 when no timeout is registered, otherwise TimerManager's remaining time for
        // this id.
        if (timeoutId >= 0) {
            ensureTimer();
            return timer.getRemainingTime(timeoutId);
        }
        return 0;
    }

    public boolean isRunning() {
        return mIsRunning;
    }
}
