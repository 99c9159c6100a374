// Stand-in for com.app.hubert.guide.core.Controller of the NewbieGuide library (not served): shows
// a guide's pages one after another over the activity's window and removes them. A guide started
// from a fragment is removed when the fragment's view goes. Without alwaysShow, a label's guide
// shows only once (recorded in the "NewbieGuide" preferences).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.app.hubert.guide.lifecycle.V4ListenerFragment;

public class Controller {
    private static final String LISTENER_FRAGMENT_TAG = "listener_fragment";

    private final Builder builder;
    private final ViewGroup parent;
    private GuideLayout current;
    private int pageIndex;
    private boolean removed;

    Controller(Builder builder) {
        this.builder = builder;
        this.parent = (ViewGroup) builder.activity.getWindow().getDecorView();
    }

    public void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (!builder.alwaysShow && prefs.getInt(builder.label, 0) >= 1) {
            return;
        }
        removed = false;
        parent.post(() -> {
            if (removed || builder.activity.isFinishing() || builder.guidePages.isEmpty()) {
                return;
            }
            prefs.edit().putInt(builder.label, prefs.getInt(builder.label, 0) + 1).apply();
            watchFragment();
            pageIndex = 0;
            showPage();
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(this);
            }
        });
    }

    private void watchFragment() {
        if (builder.fragment == null) {
            return;
        }
        FragmentManager fm = builder.fragment.getChildFragmentManager();
        V4ListenerFragment listener = (V4ListenerFragment) fm.findFragmentByTag(LISTENER_FRAGMENT_TAG);
        if (listener == null) {
            listener = new V4ListenerFragment();
            fm.beginTransaction().add(listener, LISTENER_FRAGMENT_TAG).commitAllowingStateLoss();
        }
        listener.setFragmentLifecycle(this::remove);
    }

    private void showPage() {
        current = new GuideLayout(builder.activity, builder.guidePages.get(pageIndex), this);
        parent.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Called by a page when it is dismissed: the next page shows, or the guide ends. */
    void onPageDismissed() {
        if (current == null) {
            return;
        }
        parent.removeView(current);
        current = null;
        if (++pageIndex < builder.guidePages.size()) {
            showPage();
        } else if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    public void remove() {
        removed = true;
        pageIndex = builder.guidePages.size();
        onPageDismissed();
    }
}
