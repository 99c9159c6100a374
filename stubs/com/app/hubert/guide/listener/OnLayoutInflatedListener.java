// Stand-in for com.app.hubert.guide.listener.OnLayoutInflatedListener of the NewbieGuide library
// (not served).
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
