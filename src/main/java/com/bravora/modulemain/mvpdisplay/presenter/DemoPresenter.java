/*
 * Routes a chosen demo entry and the screen results that follow it. showDemoDetail either just
 * remembers the demo or asks the view to open the demo device screen and then remembers it. It
 * only remembers without opening when the demo has ddns mode 2, a URL the view accepts and a deep
 * link containing one of two markers. handleResult reloads the demo list through onDemoReady for
 * request 1235 with RESULT_OK. For request 1234 it reports one play for the remembered demo,
 * raises its local count and shows it.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.DemoInfoPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DemoInfoView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoPresenter extends BasePresenter<DemoInfoView> implements DemoInfoPresenter {

    /**
     * Created in onAttached and nulled in onDestroy2; onDemoListLoaded drops callbacks while it is
     * null, so nothing is posted after destroy.
     */
    private Handler handler;

    /**
     * Set by showDemoDetail, read once by handleResult for request 1234 and then cleared; a later
     * showDemoDetail simply overwrites it.
     */
    private DemosInfo pendingDemo;

    @Override
    protected void onAttached() {
        handler = new Handler();
    }

    @Override
    public void showDemoDetail(@NonNull String deepLink, @NonNull DemosInfo demoInfo) {
        if (demoInfo.getDdns_mode() == 2 && demoInfo.getUrl() != null && !TextUtils.isEmpty(deepLink)
                && (deepLink.contains("教学") || deepLink.contains("Teach")) ){
            // When the view rejects the URL nothing changes, so an earlier pending demo stays in
            // place.
            if (getView().isValidInput(demoInfo.getUrl())){
                this.pendingDemo = demoInfo;
            }
        } else {
            Activity topActivity = AppManager.getInstance().getTopActivity();
            // A null top activity counts as not ending in V3; when the name does end in V3 the
            // screen is not opened and pendingDemo is left as it was.
            if (topActivity == null || !topActivity.getClass().getSimpleName().endsWith("V3")) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 11);
                bundle.putString("uid_key", demoInfo.getUID());
                bundle.putInt("channel", demoInfo.getChannelid());
                bundle.putBoolean("return_pre_page", true);
                getView().openDemoDevice(bundle);
                this.pendingDemo = demoInfo;
            }
        }

    }

    @Override
    public void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            onDemoReady();
        } else if (requestCode == 1234 && pendingDemo != null) {
            ApiManager.peekInstance().getDeviceApi().fetchShareIdPlayCount(pendingDemo.getShareid(), BaseInfo.class, null);
            pendingDemo.setPlaycount(pendingDemo.getPlaycount() + 1);
            getView().showDemoInfo(pendingDemo);
            // Cleared so a repeated 1234 result cannot count the same demo twice.
            pendingDemo = null;
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        pendingDemo = null;
    }

    @Override
    public void onDemoReady() {
        if (getContext() == null) {
            return;
        }
        DeviceEventListener listener = new DeviceEventListener() {

            // Builds an insertion-ordered map whose key and value are the same section name, e.g.
            // sections [A, B] give {A=A, B=B}; duplicate names collapse to one entry, and a null
            // list still shows an empty map.
            private void refreshDemoNames() {
                if (getView() == null || getContext() == null) {
                    return;
                }

                List<String> keys = DeviceManager.getInstance().getTempDeviceCache().getSectionNames();
                Map<String, String> map = new LinkedHashMap<>();
                if (keys != null) {
                    for (int i = 0; i < keys.size(); i++) {
                        String code = keys.get(i);
                        // A section key is its own name in the demo list.
                        String name = code;
                        map.put(code, name);
                    }
                }
                getView().showInfo(map);
            }

            @Override
            public void onDeviceAdded(DeviceWrapper device) {

            }

            @Override
            public void onDemoListLoaded(int state, boolean isRoom) {
                if (getView() == null || handler == null) {
                    return;
                }
                // Posted rather than called so the refresh runs on the Handler's looper, which is
                // the thread that ran onAttached.
                handler.post(() -> refreshDemoNames());
            }

            @Override
            public void onPageChanged(int page) {
            }

            @Override
            public void onDeviceRemoved(DeviceWrapper device) {
            }

            @Override
            public void onDeviceSelected(DeviceWrapper device) {

            }

            @Override
            public void onChannelChanged(DeviceWrapper device, int channel, int status) {

            }
        };

        // Only onDemoListLoaded does anything; the other callbacks of this listener are empty.
        DeviceManager.getInstance().getTempDeviceCache().loadDemos(listener, getContext());
    }
}
