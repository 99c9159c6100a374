/*
 * Lists demo devices in a pull-to-refresh RecyclerView, taking the section names from the device
 * manager's temporary cache. A demo tap either sends a teaching video to an external video player
 * or routes to the in-app display activity, both with request code 1234. The demo that was opened
 * is remembered. When the player returns, its play count goes up by one, the list redraws, the
 * server is notified, and the record is cleared, so a single playback is counted once. A video
 * type tap opens another demo list with code 1235, and an OK result from it reloads the list.
 */
package com.bravora.modulemain.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.listener.DeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DemoCenterRecyclerAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.decoration.DemoDeviceDecoration;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class DemoCenterFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DemoCenterRecyclerAdapter.OnDemoItemClickListener {

    @BindView(R2.id.demo_recycler)
    RecyclerView mDemoRecycler;
    @BindView(R2.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private DemoCenterRecyclerAdapter demoAdapter;
    /**
     * Fetched again on every load and possibly null, so each use checks it for null first.
     */
    private ProcessDetectHelper.ForegroundChecker processDetector;
    /**
     * 记录最近打开的Demo视频, 以便回来更新播放次数
     */
    private DemosInfo lastPlayedDemo;

    /**
     * Starts the refresh spinner, which is only stopped inside the load callback. The callback may
     * run off the main thread, so the adapter work is posted with runOnUiThread after the activity
     * is checked for null.
     */
    private void loadDemos() {
        mSwipeRefreshLayout.setRefreshing(true);
        DeviceManager.getInstance().getTempDeviceCache().loadDemos(new DeviceEventListener() {
            @Override
            public void onDemoListLoaded(final int errorCode, final boolean isRefresh) {
                if (getActivity() == null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment can leave its activity between the post and the run, so the
                        // list is only touched while it is still attached.
                        if (isDetached() || isRemoving()) {
                            return;
                        }
                        demoAdapter.reset(false);

                        // The demo list keys its sections by name, and that name is the title
                        // the section shows.
                        List<String> demoUID = DeviceManager.getInstance().getTempDeviceCache().getSectionNames();
                        if (null != demoUID) {
                            for (int i = 0; i < demoUID.size(); i++) {
                                String uid = demoUID.get(i);
                                String title = uid;
                                // The adapter was emptied above, so each refresh replaces
                                // what the list showed before.
                                demoAdapter.addItem(title, uid);
                            }
                        }

                        demoAdapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onPageChanged(int totalCount) { }

            @Override
            public void onDeviceAdded(DeviceWrapper wrapper) { }

            @Override
            public void onDeviceSelected(DeviceWrapper wrapper) { }

            @Override
            public void onDeviceRemoved(DeviceWrapper wrapper) { }

            @Override
            public void onChannelChanged(DeviceWrapper wrapper, int channel, int count) { }
        }, context);
        // Assigned after loadDemos has been requested, so it is still null during the first load.
        processDetector = ProcessDetectHelper.getCallback();
    }

    /**
     * Must run before loadDemos, because the load callback uses demoAdapter.
     */
    private void initViews() {
        mSwipeRefreshLayout.setColorSchemeColors(colorSchemeColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        demoAdapter = new DemoCenterRecyclerAdapter(getActivity());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        mDemoRecycler.addItemDecoration(new DemoDeviceDecoration(context));
        mDemoRecycler.setLayoutManager(layoutManager);
        mDemoRecycler.setAdapter(demoAdapter);

        demoAdapter.setOnItemClickListener(this);
    }

    /**
     * Does nothing when the top activity's simple name ends in "V3", which is true for
     * CommonDisplayActivityV3. A tap made while such a screen is on top therefore opens nothing.
     * Request code 1234 routes the result back to onActivityResult.
     */
    private void openDemo(DemosInfo demosInfo, int position) {
        Activity activity = AppManager.getInstance().getTopActivity();
        if (activity != null && activity.getClass().getSimpleName().endsWith("V3")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 11);
        bundle.putString("uid_key", demosInfo.getUID());
        bundle.putInt("channel", demosInfo.getChannelid());
        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3");
        router.with(bundle);
        router.requestCode(1234);
        router.go(context);
        this.lastPlayedDemo = demosInfo;
    }

    /**
     * Example: with ddns_mode 2, a non-null URL and the title "Teach demo", the external branch is
     * taken. With the title "Demo", the in-app player is used. If no app can play the video,
     * nothing opens, and the method still returns without falling back to the in-app player.
     */
    @Override
    public void onDemoItemClick(View v, String title, DemosInfo demosInfo, int position) {
        // 1、ddns_mode为2且为教学视频的, 用外部播放器打开
        if (demosInfo.getDdns_mode() == 2 && demosInfo.getUrl() != null && !TextUtils.isEmpty(title) && (title.contains("教学") || title.contains("Teach"))) {
            // 使用intent启动外部播放器看视频
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri url = Uri.parse(demosInfo.getUrl());
            intent.setDataAndType(url, "video/*");
            // 验证是否有外部程序可以打开
            if (null != intent.resolveActivity(context.getPackageManager())) {
                // Started from the fragment, so the result arrives in this fragment's
                // onActivityResult with code 1234.
                startActivityForResult(intent, 1234);
                if (processDetector != null) {
                    processDetector.onStateChanged(true, 0);
                }
                this.lastPlayedDemo = demosInfo;
            }
            return;
        }
        // 2、其余情况用内置播放器打开
        openDemo(demosInfo, position);
        // The Wi-Fi Direct toast is shown whenever the in-app branch is taken, even if openDemo
        // returned early.
        if (NetworkUtils.isWifiDirect(context)) {
            SimpleToast.showToast(context, getResString(ResourceIds.wifi_direct_tip));
        }
    }

    @Override
    public void onVideoTypeClick(View v, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("video_type", type);

        IRouter request = Router.build("com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity");
        request.with(bundle);
        request.requestCode(1235);
        // Routing from the fragment makes the 1235 result return to this fragment.
        request.go(this);
    }

    /**
     * Both this method and the 1234 branch count a playback. Because lastPlayedDemo is cleared
     * afterwards, whichever runs first counts it and the other returns early.
     */
    @Override
    public void onDisplayResult(Intent data) {
        super.onDisplayResult(data);
        if(lastPlayedDemo == null) {
            return;
        }

        // 更新Demo视频播放次数并通知服务器
        lastPlayedDemo.setPlaycount(lastPlayedDemo.getPlaycount() + 1);
        demoAdapter.notifyDataSetChanged();
        // No listener is passed, so the server's reply is not handled.
        ApiManager.peekInstance().getDeviceApi().fetchShareIdPlayCount(lastPlayedDemo.getShareid(), BaseInfo.class, null);
        lastPlayedDemo = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1235 reloads the list only on RESULT_OK. Code 1234 is handled for every result
        // code, so a cancelled playback is still counted.
        if (requestCode == 1235 && resultCode == Activity.RESULT_OK) {
            loadDemos();
        }else if (requestCode == 1234) {
            if (processDetector != null) {
                processDetector.onStateChanged(false, 0);
            }
            if(lastPlayedDemo == null) {
                return;
            }
            lastPlayedDemo.setPlaycount(lastPlayedDemo.getPlaycount() + 1);
            demoAdapter.notifyDataSetChanged();
            // 请求API通知服务器更新次数
            ApiManager.peekInstance().getDeviceApi().fetchShareIdPlayCount(lastPlayedDemo.getShareid(), BaseInfo.class, null);
            lastPlayedDemo = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife fills the two view fields before initViews uses them.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_demo_center_v3, null);
        ButterKnife.bind(this, rootView);

        initViews();
        loadDemos();

        return rootView;
    }

    @Override
    public void onRefresh() {
        loadDemos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the detector reports foreground on resume, it is set back to false, the same state
        // written when the player returns.
        if (processDetector != null && processDetector.isInForeground()) {
            processDetector.onStateChanged(false, 0);
        }
    }

}
