/*
 * Runs the demo screen. getData loads the demo catalogue through the temporary device cache and
 * shows its section names as tags. showDemoData either opens a teaching URL or hands the view a
 * bundle for the demo's device channel, and handleIntent later counts one play of the chosen demo.
 * The chosen demo is kept in pendingDemo between those calls and cleared once counted, so each
 * choice is counted at most once. A Handler created in onAttached carries the list-loaded callback
 * to the view, and onDestroy2 clears it.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.mvpdisplay.contact.DemoView;
import com.bravora.modulemain.mvpdisplay.contact.DemoPresenter;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * 体验内容
 */

public class DemosPresenter extends BasePresenter<DemoView> implements DemoPresenter {

    /**
     * Demo picked in showDemoData and waiting for handleIntent; null means there is nothing to
     * count, so a repeated intent does nothing.
     */
    private DemosInfo pendingDemo;
    private Handler handler;

    @Override
    protected void onAttached() {
        handler = new Handler();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (pendingDemo == null) {
            return;
        }

        // 播放次数加一
        pendingDemo.setPlaycount(pendingDemo.getPlaycount() + 1L);

        if (getView() != null) {
            getView().showDemo(pendingDemo);
        }

        // 网络接口更新次数
        ApiManager.peekInstance().getDeviceApi().fetchShareIdPlayCount(pendingDemo.getShareid(),
                BaseInfo.class, null);

        pendingDemo = null;
    }

    @NonNull
    @Override
    public Bundle buildArgs(@NonNull String playPath) {
        Bundle bundle = new Bundle();
        bundle.putString("video_type", playPath);
        return bundle;
    }

    @Override
    public void getData() {
        if (getContext() == null) {
            return;
        }

        DeviceManager.getInstance().getTempDeviceCache().loadDemos(new DeviceEventListener() {
            @Override
            public void onDeviceSelected(DeviceWrapper wrapper) {

            }

            @Override
            public void onDeviceAdded(DeviceWrapper wrapper) {

            }

            @Override
            public void onDeviceRemoved(DeviceWrapper wrapper) {

            }

            @Override
            public void onPageChanged(int pageSize) {

            }


            @Override
            public void onChannelChanged(DeviceWrapper wrapper, int channel, int status) {

            }

            @Override
            public void onDemoListLoaded(int listSize, boolean fromCache) {
                // 设备体验列表加载完毕
                if (getView() == null || handler == null) {
                    return;
                }

                // Posted so the section names are read and shown on the thread that created the
                // handler.
                handler.post(() -> refreshTags());
            }

            private void refreshTags() {
                if (getView() == null) {
                    return;
                }

                List<String> tabs = DeviceManager.getInstance().getTempDeviceCache()
                        .getSectionNames();
                getView().showTags(tabs);
            }
        }, getContext());
    }

    @Override
    public void showDemoData(@NonNull String currentTags, @NonNull DemosInfo demo) {

        // URL-mode 2 demos with a URL open as a web page only when the current tag contains either
        // teaching word. All others open the device channel with from set to 11.
        if (demo.getDdns_mode() == 2 && demo.getUrl() != null
                && !TextUtils.isEmpty(currentTags)
                && (currentTags.contains("教学") || currentTags.contains("Teach"))) {
            getView().showUrl(demo.getUrl());
            pendingDemo = demo;
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("from", 11);
        bundle.putString("uid_key", demo.getUID());
        bundle.putInt("channel", demo.getChannelid());

        getView().restoreState(bundle);
        pendingDemo = demo;

        // Mobile data only adds a warning; the demo still opens.
        if (NetworkUtils.isMobileNetwork(getContext())) {
            getView().showToastResShort(ResourceIds.mobileDataWarningText);
        }
    }
}
