package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DemoCenterRecyclerAdapter;
import com.bravora.modulemain.mvpdisplay.contact.DemoInfoPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DemoInfoView;
import com.bravora.modulemain.mvpdisplay.presenter.DemoPresenter;
import com.bravora.modulesrc.ResourceIds;

import java.util.Map;

/**
 * The demo-centre tab of the home screen (ODM tab style one): the public demo cameras, grouped
 * by video type, as the demo-centre screen shows them. A demo opens in the panorama display page
 * (or an external player for teaching videos); "more" opens the full list of one type.
 */
public class X35DemoCenterFragment extends BaseMVPFragment implements DemoInfoView,
        SwipeRefreshLayout.OnRefreshListener, DemoCenterRecyclerAdapter.OnDemoClickListener {

    private final DemoInfoPresenter presenter = new DemoPresenter();
    private DemoCenterRecyclerAdapter demoAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_fragment_demo_center;
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.demo_center_title_tv);
        title.setText(ResourceIds.DEMO_CENTER_TAB);
        refreshLayout = view.findViewById(R.id.demo_center_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recycler = view.findViewById(R.id.demo_center_rv);
        demoAdapter = new DemoCenterRecyclerAdapter(requireContext());
        demoAdapter.setOnDemoClickListener(this);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycler.setAdapter(demoAdapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        presenter.onDemoReady();
    }

    @Override
    public void onDemosLoaded(Map<String, String> demos) {
        if (demoAdapter == null) {
            return;
        }
        demoAdapter.reset(false);
        for (String key : demos.keySet()) {
            demoAdapter.addDemos(demos.get(key), key);
        }
        demoAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDemoItemClick(View view, String name, DemosInfo demosInfo, int position) {
        presenter.showDemoDetail(name, demosInfo);
    }

    @Override
    public void onMoreClick(View view, String videoType) {
        Bundle bundle = new Bundle();
        bundle.putString("video_type", videoType);
        IRouter request = Router.build("com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity");
        request.with(bundle);
        request.requestCode(1235);
        request.go(this);
    }

    @Override
    public void showDemoInfo(@NonNull DemosInfo value) {
        if (demoAdapter != null) {
            demoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Plays a teaching video in an external player; false when no app can play it.
     */
    @Override
    public boolean isValidInput(@NonNull String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, 1234);
            return true;
        }
        return false;
    }

    /** Opens a demo camera in the display page. */
    @Override
    public void restoreState(@NonNull Bundle bundle) {
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3");
        request.with(bundle);
        request.requestCode(1234);
        request.go(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        TabPageToasts.show(getContext(), text, longToast, -1);
    }

    @Override
    public void showToastWithGravity(String text, boolean longToast, int gravity) {
        TabPageToasts.show(getContext(), text, longToast, gravity);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        TabPageToasts.show(getContext(), resId, longToast);
    }

    @Override
    public void showToastResShort(int resId) {
        TabPageToasts.show(getContext(), resId, false);
    }

    @Override
    public void showToastShort(String text) {
        TabPageToasts.show(getContext(), text, false, -1);
    }
}
