/*
 * Shows a pull-to-refresh list of demo videos grouped by type and opens a chosen demo either in an
 * external video player or in an in-app display screen. init binds the views and sets up the list,
 * and initViews registers the presenter. onResume and pull-to-refresh ask the presenter for demos,
 * and the presenter calls back onDemosLoaded to fill the adapter. Item taps go to the presenter,
 * which answers through isValidInput or restoreState to launch a viewer. Results from either
 * viewer come back through onActivityResult to the presenter. A foreground checker is told when
 * the app hands off to an external player and when it returns.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.DemoCenterRecyclerAdapter;
import com.bravora.modulemain.decoration.DemoDeviceDecoration;
import com.bravora.modulemain.mvpdisplay.contact.DemoInfoPresenter;
import com.bravora.modulemain.mvpdisplay.contact.DemoInfoView;
import com.bravora.modulemain.mvpdisplay.presenter.DemoPresenter;
import com.bravora.modulesrc.ResourceIds;

import java.util.Map;

public class X35DemoCentreActivity extends BaseMVPActivity implements DemoInfoView , SwipeRefreshLayout.OnRefreshListener, DemoCenterRecyclerAdapter.OnDemoClickListener {

    @BindView(5206)
    FrameLayout mTitleBgFl;
    @BindView(5226)
    TextView mTitleTv;
    @BindView(8180)
    RecyclerView mDemoRecycler;
    @BindView(8641)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ConfirmDialog loadingDialog8;

    /**
     * May be null; every use checks it first.
     */
    private ProcessDetectHelper.ForegroundChecker processDetectCallback;
    /**
     * A single presenter for the life of the activity; it becomes active only after initViews
     * passes it to addPresenter.
     */
    private final DemoInfoPresenter presenter = new DemoPresenter();
    private DemoCenterRecyclerAdapter demoAdapter;
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.X5;
    }

    /**
     * Starts the spinner before the request, so onDemosLoaded must run to stop it.
     */
    private void refreshDemos() {
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.onDemoReady();
    }

    @Override
    protected void init() {
        // Must come before setupViews, which reads the bound fields; the returned Unbinder is
        // released in onDestroy.
        unbinder = ButterKnife.bind(this);

        setupViews();
        processDetectCallback = ProcessDetectHelper.getCallback();
    }

    private void setupViews() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.B));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        demoAdapter = new DemoCenterRecyclerAdapter(X35DemoCentreActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mDemoRecycler.addItemDecoration(new DemoDeviceDecoration(this));
        mDemoRecycler.setLayoutManager(linearLayoutManager);
        mDemoRecycler.setAdapter(demoAdapter);
        demoAdapter.setOnDemoClickListener(this);

        mTitleTv.setText(ResourceIds.Iw);
        // A transparent colour, so the title bar shows what lies under it.
        mTitleBgFl.setBackgroundColor(Color.TRANSPARENT);
        mTitleTv.setTextColor(getResources().getColor(R.color.w0));
        {
            // The back icon is looked up directly rather than bound, and the layout may lack it,
            // hence the null check.
            ImageView back = findViewById(R.id.H3);
            if (back != null) {
                back.setImageTintList(ColorStateList.valueOf(Color.BLACK));
            }
        }

        // On devices without support the title styling above still applies, and only the status
        // bar changes below are skipped.
        if (!StatusBarUtils2.isSupported(this)) {
            return;
        }

        StatusBarUtils2.setStatusBarTransparent(this, true);
        StatusBarUtils2.applyStatusBarPadding(this);

        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.R));
        StatusBarUtils2.setDarkIcons(this, true);
    }

    @Override
    public void onDemoItemClick(View view, String name, DemosInfo demosInfo, int position) {
        presenter.showDemoDetail(name, demosInfo);
    }

    @Override
    public void onDemosLoaded(@NonNull Map<String, String> demos) {
        // The adapter is nulled in onDestroy, so a late callback from the presenter is ignored
        // instead of failing.
        DemoCenterRecyclerAdapter adapter = demoAdapter;
        if (adapter == null) {
            return;
        }
        // Clears the old list before adding one group per map key, so a reload replaces the demos
        // rather than appending to them. Group order follows the map's key order.
        adapter.reset(false);
        for (String key : demos.keySet()) {
            demoAdapter.addDemos(demos.get(key), key);
        }
        demoAdapter.notifyDataSetChanged();
        // Stops the spinner that refreshDemos started.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @OnClick(5204)
    public void clickBack(View view){
       finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleResult(requestCode, resultCode, data);
        // Returning from a viewer reports the app as back in the foreground, which undoes the true
        // sent when the player was launched.
        if (processDetectCallback != null) {
            processDetectCallback.onStateChanged(false, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding nulls the bound view fields. Code that may run later, such as onDemosLoaded,
        // guards on the adapter, which is nulled too.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        demoAdapter = null;

        if (loadingDialog8 != null) {
            if (loadingDialog8.isShowing()) {
                loadingDialog8.dismiss();
            }
            loadingDialog8 = null;
        }
    }

    @Override
    public void onRefresh() {
        refreshDemos();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resets the foreground state on every resume while the checker says the app is in the
        // foreground.
        if (processDetectCallback != null && processDetectCallback.isInForeground()) {
            processDetectCallback.onStateChanged(false, 0);
        }

        DemoCenterRecyclerAdapter adapter = demoAdapter;
        // Loads only when the list is empty, so the first resume fetches demos and later resumes
        // keep what is shown. Pull-to-refresh forces a reload.
        if (adapter != null && adapter.getItemCount() == 0) {
            refreshDemos();
        }
    }

    @Override
    public void showDemoInfo(@NonNull DemosInfo demosInfo) {
        // Only redraws the list; the passed info is not stored here.
        demoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isValidInput(@NonNull String url) {
        // Builds a view intent for the URL typed as any video and launches it only if some app can
        // handle it. On success it also marks the app as handing off via the checker and returns
        // true. If no app resolves the intent, nothing is started and the result is false.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri demoUri = Uri.parse(url);
        intent.setDataAndType(demoUri, "video/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1234);
            if (processDetectCallback != null) {
                processDetectCallback.onStateChanged(true, 0);
            }
            return true;
        }
        return false;
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        // Opens the in-app display screen with the given bundle. It uses request code 1234, the
        // same as the external player, so onActivityResult hands both results to the presenter
        // alike.
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3");
        request.with(bundle);
        request.requestCode(1234);
        request.go(this);
        // Warns the user when the demo will stream over mobile data.
        if (NetworkUtils.isMobileData(this)) {
            SimpleToast.show(this, getString(ResourceIds.hu));
        }
    }

    @Override
    public void onMoreClick(View view, String videoType) {
        // Opens the full list for one video type, with its own request code 1235 so its result can
        // be told apart from a demo playback.
        Bundle bundle = new Bundle();
        bundle.putString("video_type", videoType);

        IRouter request = Router.build("com.bravora.modulemain.activity.democenter.ShowDemoCenterActivity");
        request.with(bundle);
        request.requestCode(1235);
        request.go(this);
    }


}
