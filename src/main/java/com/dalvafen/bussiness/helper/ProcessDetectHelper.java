/*
 * Watches for the app going to the background, the screen locking while the main activity is on
 * top, or the app's task emptying, and reports each case through a DetectListener with a TYPE_
 * constant. Each Rule uses its own message code on one main-thread Handler. schedule replaces any
 * pending message with that code by a delayed one, and handleMessage is called for every message,
 * ignores other codes and usually reschedules itself to keep polling. The host calls init first,
 * then addRule, and forwards its lifecycle through pause, resume, stop and destroy.
 */
package com.dalvafen.bussiness.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProcessDetectHelper {

    /**
     * Shared by all instances. Most rules reset or disarm when it reports foreground, and detect
     * reports the current state to it.
     */
    private static ForegroundChecker callback;

    public static ForegroundChecker getCallback() {
        return callback;
    }

    public static void setCallback(ForegroundChecker detectCallback) {
        callback = detectCallback;
    }

    private List<Rule> handlers;
    private Context context;

    /**
     * Because it runs on the main looper, every rule check triggered by a message runs on the main
     * thread; each message is passed to dispatchMessage.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProcessDetectHelper.this.dispatchMessage(msg);
        }
    };

    /**
     * handlers is sorted by ascending priority, so no rule's priority is below that of the first
     * rule and the loop reaches every rule. Each rule filters messages by its own code.
     */
    private void dispatchMessage(Message msg) {
        if (handlers.size() == 0) {
            return;
        }
        Rule r = handlers.get(0);

        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).getPriority() < r.getPriority()) {
                break;
            }
            handlers.get(i).handleMessage(msg);
        }
    }


    /**
     * Keeps the list sorted by ascending priority and posts the rule's first delayed check at
     * once. init must have run first so that handlers exists.
     */
    public void addRule(Rule rule) {
        handlers.add(rule);
        Collections.sort(handlers, new Comparator<Rule>() {
            @Override
            public int compare(Rule rule, Rule t1) {
                return Integer.compare(rule.getPriority(), t1.getPriority());
            }
        });

        rule.schedule(handler);
    }

    /**
     * These are the result codes passed to DetectListener.onDetected. ActivityDetectRule and
     * MainActivityRule both report TYPE_MAIN_ACTIVITY, and BackgroundRule and TaskRule both report
     * TYPE_BACKGROUND.
     */
    public static int TYPE_MAIN_ACTIVITY = 1;
    public static int TYPE_SCREEN_LOCK = 2;
    public static int TYPE_BACKGROUND = 3;

    /**
     * Context of the last init, for the static detect.
     */
    private static Context lastContext;

    /**
     * Reports the app's current foreground state to the shared checker at once.
     */
    public static void detect() {
        if (callback != null && lastContext != null) {
            callback.onStateChanged(AppUtils.isAppInForeground(lastContext), 0);
        }
    }

    /**
     * Must run before any other instance method. It creates a fresh, empty rule list, replacing
     * any earlier one, and keeps the given context for the rules' foreground checks and receiver
     * registration. It also updates the static context used by detect.
     */
    public void init(Context context) {
        handlers = new ArrayList<>();
        this.context = context;
        lastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;

    }

    /**
     * Lets each rule release its resources, for example LockScreenDetectRule unregistering its
     * receiver. It then removes every pending message so that no more checks run; the rule list
     * itself is kept.
     */
    public void destroy() {
        if (handlers.size() == 0) {
            return;
        }

        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onDestroy();
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * pause, resume and stop only forward the host's lifecycle to each rule in list order; each
     * rule decides what to do with them.
     */
    public void pause() {
        if (handlers.size() == 0) {
            return;
        }

        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onPause();
        }
    }

    public void resume() {
        if (handlers.size() == 0) {
            return;
        }

        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onResume();
        }
    }

    public void stop() {
        if (handlers.size() == 0) {
            return;
        }

        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onStop();
        }

    }


    /**
     * Polls every 3 s and counts consecutive checks in which the app is in the background, the top
     * activity's class matches none of the listed prefixes, and the checker does not report
     * foreground. With a threshold of 10 it starts firing after about 10 × 3000 ms = 30 s. Because
     * it always reschedules, it keeps firing on each later check until the count resets. When
     * there is no top activity, the count is left unchanged.
     */
    public class ActivityDetectRule implements Rule {
        private int checkWhat = 10;
        private int delayMs = 1000 * 3;

        private int count = 0;
        private int threshold = 10;

        private DetectListener listener;

        public ActivityDetectRule(DetectListener listener) {
            this.listener = listener;
        }

        @Override
        public void schedule(Handler handler) {
            handler.removeMessages(checkWhat);
            handler.sendEmptyMessageDelayed(checkWhat, delayMs);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != checkWhat) {
                return;
            }

            if (AppUtils.isAppInForeground(context)) {
                count = 0;
            } else {
                Activity top = AppManager.getInstance().getTopActivity();
                if (top != null) {
                    String classname = top.getClass().getName();
                    if (classname.startsWith("com.dalvafen.device")
                            || classname.startsWith("com.bravora.modulemain.activity.networkmap.ServiceProviderDetailActivity")
                            || classname.startsWith("com.bravora.modulemain.activity.networkmap.ServiceProviderRegestActivity")) {
                        count = 0;
                    } else {
                        if (callback != null && callback.isInForeground()) {
                            count = 0;
                        } else {
                            count++;
                        }
                    }
                }
            }

            // The reschedule happens before the threshold test, so polling continues after the
            // rule fires.
            schedule(handler);

            if (count >= threshold) {
                if (listener != null) {
                    listener.onDetected(TYPE_MAIN_ACTIVITY);
                }
            }

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onResume() {
            count = 0;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public int getPriority() {
            return 0;
        }
    }

    /**
     * Polls every 1 s until a check finds the app in the background, the main activity on top and
     * the checker not reporting foreground. With a threshold of 1, the first such check fires
     * TYPE_MAIN_ACTIVITY and polling stops, because only the branch that does not fire
     * reschedules. onResume resets the count but does not restart polling.
     */
    public class MainActivityRule implements Rule {
        private int checkWhat = 13;
        private int delayMs = 1000;

        private int count = 0;
        private int threshold = 1;

        private DetectListener listener;

        public MainActivityRule(DetectListener listener) {
            this.listener = listener;
        }

        private boolean isMainActivityShown() {
            Activity top = AppManager.getInstance().getTopActivity();
            if (top != null) {
                String classname = top.getClass().getName();
                return "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity".equals(classname);
            } else {
                return false;
            }
        }

        @Override
        public void schedule(Handler handler) {
            handler.removeMessages(checkWhat);
            handler.sendEmptyMessageDelayed(checkWhat, delayMs);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != checkWhat) {
                return;
            }
            if (AppUtils.isAppInForeground(context) || !isMainActivityShown()) {
                count = 0;
            } else {
                if (callback != null && callback.isInForeground()) {
                    count = 0;
                } else {
                    count++;
                }
            }

            if (count >= threshold) {
                if (listener != null) {
                    listener.onDetected(TYPE_MAIN_ACTIVITY);
                }
            } else {
                schedule(handler);
            }
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onResume() {
            count = 0;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public int getPriority() {
            return 0;
        }
    }


    /**
     * Registers itself in the constructor for screen-on, screen-off and user-present broadcasts,
     * so it must be created after init has set the context. A screen-off broadcast posts one check
     * 1 s later. That check fires TYPE_SCREEN_LOCK if the screen is still off and the main
     * activity is on top. Checks do not reschedule themselves.
     */
    public class LockScreenDetectRule extends BroadcastReceiver implements Rule {

        private int checkWhat = 11;
        private int delayMs = 1000;

        private int count = 0;
        private int threshold = 1;

        private DetectListener listener;

        public LockScreenDetectRule(DetectListener listener) {
            this.listener = listener;

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);

            context.registerReceiver(this, filter);
        }

        private boolean isScreenOn() {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }

        private boolean isMainActivityShown() {
            Activity top = AppManager.getInstance().getTopActivity();
            if (top != null) {
                String classname = top.getClass().getName();
                return "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity".equals(classname);
            } else {
                return false;
            }
        }

        @Override
        public void schedule(Handler handler) {
            handler.removeMessages(checkWhat);
            handler.sendEmptyMessageDelayed(checkWhat, delayMs);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != checkWhat) {
                return;
            }
            if (isScreenOn() || !isMainActivityShown()) {
                count = 0;
            } else {
                count++;
                if (count >= threshold) {
                    if (listener != null) {
                        listener.onDetected(TYPE_SCREEN_LOCK);
                    }
                }
            }

        }

        @Override
        public void onDestroy() {
            context.unregisterReceiver(this);
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                count = 0;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                schedule(handler);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                count = 0;
            }
        }

        @Override
        public void onResume() {
            count = 0;
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }
    }

    /**
     * Arms only when onStop sees the same activity count that onPause recorded, so a stop caused
     * by opening or closing another activity of the app does not arm it. While it is armed, each 1
     * s check made in the background fires TYPE_BACKGROUND and reschedules. A check that finds the
     * app in the foreground resets the count and stops polling, and onResume disarms the rule.
     */
    public class BackgroundRule implements Rule {

        private int checkWhat = 12;
        private int delayMs = 1000;

        private int count = 0;
        private int threshold = 1;
        /**
         * Checks that arrive while this is false, including the one posted by addRule, are ignored
         * and not rescheduled.
         */
        private boolean armed = false;

        private DetectListener listener;

        public BackgroundRule(DetectListener listener) {
            this.listener = listener;
        }

        @Override
        public void schedule(Handler handler) {
            handler.removeMessages(checkWhat);
            handler.sendEmptyMessageDelayed(checkWhat, delayMs);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != checkWhat) {
                return;
            }
            if (!armed) {
                return;
            }

            if (AppUtils.isAppInForeground(context)) {
                count = 0;
                return;
            }

            if (callback != null && callback.isInForeground()) {
                count = 0;
                return;
            }


            count++;
            schedule(handler);

            if (count >= threshold) {
                if (listener != null) {
                    listener.onDetected(TYPE_BACKGROUND);
                }
            }


        }

        @Override
        public void onDestroy() {
            armed = false;
        }

        /**
         * Holds the activity count seen in onPause, which onStop compares against.
         */
        private int lastTaskId = 0;

        @Override
        public void onPause() {
            lastTaskId = AppManager.getInstance().getActivityCount();
        }

        @Override
        public void onResume() {
            count = 0;
            armed = false;
        }

        @Override
        public void onStop() {
            int current = AppManager.getInstance().getActivityCount();
            if (lastTaskId == current) {
                armed = true;
                schedule(handler);
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }
    }

    /**
     * Arms in onStop and polls every 1 s; fires TYPE_BACKGROUND once the app, still in the
     * background, has no activity left (its task was finished or removed). onResume disarms it.
     */
    public class TaskRule implements Rule {

        private int checkWhat = 14;
        private int delayMs = 1000;

        private boolean armed = false;

        private DetectListener listener;

        public TaskRule(DetectListener listener) {
            this.listener = listener;
        }

        @Override
        public void schedule(Handler handler) {
            handler.removeMessages(checkWhat);
            handler.sendEmptyMessageDelayed(checkWhat, delayMs);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != checkWhat || !armed) {
                return;
            }
            // Returning to the foreground disarms the rule without rescheduling, so polling
            // resumes only after the next onStop.
            if (AppUtils.isAppInForeground(context) || (callback != null && callback.isInForeground())) {
                armed = false;
                return;
            }
            if (AppManager.getInstance().getActivityCount() == 0) {
                armed = false;
                if (listener != null) {
                    listener.onDetected(TYPE_BACKGROUND);
                }
            } else {
                schedule(handler);
            }
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void onDestroy() {
            armed = false;
        }

        @Override
        public void onResume() {
            armed = false;
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            armed = true;
            schedule(handler);
        }
    }

    /**
     * Contract between the helper and each detector. schedule posts the rule's next check on the
     * shared handler, handleMessage receives every message on that handler, and the lifecycle
     * methods are forwarded from the host. getPriority sets the ascending order of the rule list.
     */
    public interface Rule {
        void schedule(Handler handler);
        void handleMessage(Message msg);

        int getPriority();

        void onDestroy();

        void onResume();

        void onPause();

        void onStop();
    }

    public interface DetectListener {
        /**
         * @param type 检测结果
         */
        void onDetected(int type);
    }

    /**
     * Static hook: isInForeground lets rules treat the app as in the foreground beyond the
     * AppUtils check, and onStateChanged receives the report from detect with 0 as beforeType.
     */
    public interface ForegroundChecker{
        /**
         *
         * @return 应用是否在前台
         */
        boolean isInForeground();

        void onStateChanged(boolean isInForeground, int beforeType);

    }
}
