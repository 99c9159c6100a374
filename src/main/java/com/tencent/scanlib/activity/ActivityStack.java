/*
 * Process-wide singleton that keeps a list of live activities and a shared Context. BaseActivity
 * adds itself when created and removes itself when destroyed, when the back key is pressed or when
 * the left action-bar text is tapped.
 */
package com.tencent.scanlib.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities = new ArrayList<Activity>();

    private static ActivityStack instance;
    
    private Context context;

    /**
     * Creates the single instance on first use; synchronized so that two threads making the first
     * call cannot create two instances.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        activities.add(activity);
    }
    
    public void setContext(Context context) {
        this.context = context;
    }

    public void removeActivity(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }
    
    public Context getContext() {
        return this.context;
    }
}
