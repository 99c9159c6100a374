/*
 * Keeps an application-wide lifecycle hook that records SDK activities in ActivityStack so they
 * can be tracked and cleared together. init stores the key and application context and registers
 * one callback set. A later init while that set is still registered only replaces the key and
 * context. Created activities whose class name passes the filter are added to the stack. When
 * destroying a tracked activity leaves the stack empty, the callbacks unregister themselves, so
 * the next init registers a fresh set; clear empties the stack and unregisters in one step.
 */
package com.kf5.sdk.system.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kf5.sdk.system.utils.ActivityStack;

public class ActivityLifecycleWatcher {
    /**
     * Read only through getSdkKey and overwritten on every init.
     */
    private String sdkKey;
    /**
     * Holding the application context rather than the caller's context means the singleton never
     * retains a passed-in Activity; it is cast to Application for registering and unregistering.
     */
    private Context appContext;
    /**
     * Non-null exactly while the callbacks are registered; init uses null as the signal to
     * register a new set.
     */
    private Application.ActivityLifecycleCallbacks activityCallbacks;

    private static ActivityLifecycleWatcher instance = null;

    private ActivityLifecycleWatcher() {
    }

    public static ActivityLifecycleWatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleWatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleWatcher();
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing before init or when already unregistered; clearing the field afterwards is what
     * lets a later init register again.
     */
    private void unregisterCallbacks() {
        if (appContext != null && activityCallbacks != null) {
            ((Application) appContext).unregisterActivityLifecycleCallbacks(activityCallbacks);
            activityCallbacks = null;
        }
    }

    /**
     * Empties the tracked list first, so no stale activities remain even when the callbacks were
     * already unregistered.
     */
    public void clear() {
        ActivityStack.clear();
        unregisterCallbacks();
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void init(Context context, String sdkKey) {
        this.sdkKey = sdkKey;
        this.appContext = context.getApplicationContext();

        if (this.activityCallbacks == null) {
            this.activityCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                    // Only track SDK activities and the app's help screen
                    if (activity.getClass().getName().startsWith("com.kf5.sdk") ||
                            (activity.getClass().getName().equals("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity"))) {
                        // Only activities whose class lies under the SDK package, or the one help
                        // activity named in the check, reach ActivityStack; all others are
                        // ignored.
                        ActivityStack.add(activity);
                    }
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // Membership must be read before removal, because afterwards it can no longer
                    // be told. An untracked activity being destroyed must not unregister the hook
                    // even when the stack is already empty.
                    boolean tracked = ActivityStack.activities.contains(activity);
                    ActivityStack.remove(activity);

                    // Example: a chat and then a detail SDK screen are tracked; destroying the
                    // detail screen leaves one entry, and destroying the chat screen empties the
                    // stack and unregisters.
                    if (tracked && ActivityStack.activities.isEmpty()) {
                        unregisterCallbacks();
                    }
                }
            };

            ((Application) appContext).registerActivityLifecycleCallbacks(activityCallbacks);
        }

    }
}
