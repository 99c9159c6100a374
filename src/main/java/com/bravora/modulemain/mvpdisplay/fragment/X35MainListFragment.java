/*
 * Runs the main list screen: a top bar with two radio tabs that switch a ViewPager2 between a
 * device list page and, when the presenter's checked flag is set, a group list page, plus the "+"
 * add flow. initData reads ODM config, builds the child pages, styles the tabs and then wires the
 * pager, but while the presenter's switch is on it shows a guide dialog first and builds pages and
 * pager only after the dialog is dismissed. The "+" button and an incoming intent with "from" 27
 * both go through handleAddAction. That method picks an add-device screen from ODM settings and
 * asks for location permission or location service through dialogs gated by promptAllowed, which
 * onStop and onResume re-arm and retry around trips to system settings. Receivers for
 * connectivity, server status and an activity panel entry drive the banners and the entry icon,
 * and onDestroyView unregisters them and dismisses every dialog.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.connect.JAConnectorV2;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.activity.common.AddDeviceTypeActivity;
import com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity;
import com.dalvafen.device.activity.discover.AddBluetoothDeviceActivity;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.activity.server.GroupChannelSelectActivity;
import com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity;
import com.dalvafen.device.activity.smartscan.SmartScanActivity;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.modulelist.helper.ActionTracker;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvpbase.MvpView;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionRequester;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ScanHelper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35ViewPagerListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.MenuPopupWindow;
import com.bravora.modulemain.dialog.X35NewGuideDialog;
import com.bravora.modulemain.mvpdisplay.contact.ContactSwitchPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CameraGroupPresenter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Child pages report refresh start and end and their scroll-driven alpha ratio through the
 * RefreshCallback methods, so one SmartRefreshLayout and one AppBarLayout here serve whichever
 * page is current.
 */
public class X35MainListFragment extends BaseMVPFragment implements MvpView, BaseRefreshMVPFragment.RefreshCallback {

    /**
     * Spinner shown while ScanHelper.detect runs in the full add-device path; handleScanResult or
     * onDestroyView dismisses it.
     */
    private SpinnerDialog loadingDialog15;
    private ConfirmDialog2 tipDialog;

    /**
     * isSwitchOn decides whether the first-use guide is pending, and isChecked decides whether the
     * group tab and the second pager page exist.
     */
    private final ContactSwitchPresenter presenter = new CameraGroupPresenter();

    private MenuPopupWindow menuPopupWindow;

    /**
     * Index 0 is always the device list page and index 1 exists only when presenter.isChecked() is
     * true; it stays null until initFragments gets past the guide check with an attached activity,
     * which onNewIntent relies on.
     */
    private List<BaseMVPFragment> fragments;

    X35ViewPagerListAdapter pagerAdapter;

    @BindView(5428)
    RadioButton mDevRb;
    @BindView(6233)
    RadioButton mGroupRb;
    @BindView(4604)
    ImageButton mAddIb;
    @BindView(7126)
    ViewPager2 mListVp2;
    @BindView(5284)
    CoordinatorLayout mContentCl;
    @BindView(8661)
    LinearLayout mTabIndicatorLl;
    @BindView(7056)
    View mLeftTabV;
    @BindView(8260)
    View mRightTabV;
    @BindView(6481)
    LinearLayout mIndicatorLl;
    @BindView(8666)
    RadioGroup mTabRg;
    @BindView(8874)
    LinearLayout mTitleLl;
    @BindView(6279)
    ImageView mHeadIv;
    @BindView(8432)
    FrameLayout mServerStateFl;
    @BindView(7504)
    FrameLayout mNetworkFl;

    /**
     * Handler created without a Looper argument, so it posts to the looper of the thread that
     * constructs the fragment; refreshTask is posted here and onDestroyView clears everything
     * queued.
     */
    private final Handler handler = new Handler();
    /**
     * Runs 4 s after a connectivity broadcast, so the fragment may be detached by then; the
     * isAdded and context check keeps refreshNetworkState from touching views of a removed
     * fragment.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && getContext() != null) {
                refreshNetworkState();
            }
        }
    };

    /**
     * Registered on the context, not on LocalBroadcastManager, because CONNECTIVITY_ACTION is a
     * system broadcast; it is created in initViewPager and unregistered in onDestroyView.
     */
    private ConnectivityReceiver connectivityReceiver;
    // 为使tab文字放得下而缩小的字体偏移量
    private float textSizeOffset;

    @BindView(8920)
    AppBarLayout mTopBarAbl;
    @BindView(8921)
    CollapsingToolbarLayout mTopBarCtl;
    @BindView(8922)
    Toolbar mTopBarTl;
    @BindView(8271)
    SmartRefreshLayout mRootSrl;

    /**
     * In-process receiver for "action_server_status" that forwards the "extra_has_err" flag to
     * updateServerState.
     */
    private BroadcastReceiver serverStatusReceiver;

    /**
     * Set from JAIndex in initOdmConfig and defaults to false when no index is available. When
     * true, the top bar is opaque and fixed, alpha callbacks and toolbar relayout are skipped, tab
     * sizes shrink to 21 dp and the underline indicator views are used.
     */
    private boolean odmStyle;

    /**
     * True while the device tab is shown. It is saved as "TAB_AT_DEV" and restored in onCreate,
     * picks the pager's start page, decides whether "+" adds a device or a group channel, and
     * gates the reset of DensityUtils.addDeviceSource.
     */
    private boolean devTabSelected = true;

    /**
     * Created only in initFragments once the guide is finished, so while it is null permission
     * results fall through to super and the dialogs' confirm buttons do nothing.
     */
    private PermissionRequester permissionRequester;

    /**
     * Last alpha applied to the app bar background, kept so onTopBarAlphaChanged skips setAlpha
     * when the rounded value has not changed.
     */
    @IntRange(from = 0, to = 255)
    private int topBarAlpha;

    /**
     * Request code shared by requestPermissions in the open-function dialog,
     * onRequestPermissionsResult and every branch of the PermissionRequester callback; results
     * with other codes are ignored there.
     */
    private static final int REQ_PERMISSION = 102;

    /**
     * Built together with locationDialog the first time it is shown. It is attached to gpsHelper
     * while the dialog is visible and permission is held, and detached again on dismiss.
     */
    private LocationListener locationListener;
    private LocationUtils gpsHelper;
    private X35OpenFunctionDialog locationDialog;
    private X35OpenFunctionDialog openFunctionDialog;
    private X35PermissionManagerDialog permissionDialog;
    /**
     * Told that the app is leaving for a settings screen (onStateChanged true) and, in onResume,
     * that it has returned (false).
     */
    private ProcessDetectHelper.ForegroundChecker processDetector;

    /**
     * One-shot guard in the full add path. It is cleared when a permission or location dialog is
     * shown, so the retry after that dialog proceeds without prompting again. It is set again
     * after a screen is launched, in onStop while a dialog is still up, and after a grant when
     * location service is off.
     */
    private boolean promptAllowed = true;

    @BindView(4585)
    FrameLayout mAdInteractContainerFl;
    private ActivePanelReceiver activePanelReceiver;

    /**
     * Restores only the tab choice, defaulting to the device tab when the key is absent; pages are
     * rebuilt later in initData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            devTabSelected = savedInstanceState.getBoolean("TAB_AT_DEV", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.X;
    }

    @Override
    protected void initViews() {
        // Registers the presenter with the base fragment before initData reads its switch and
        // checked flags.
        addPresenter(presenter);
    }

    @Override
    protected void initData() {
        // Order matters: initOdmConfig sets odmStyle, which initFragments and updateTabStyle read,
        // and initFragments must create pagerAdapter before initViewPager attaches it.
        initOdmConfig();
        initFragments();
        updateTabStyle();
        initViewPager();
    }

    @Override
    public void onRefreshComplete() {
        // Called by child pages when their load ends, and by onTabChecked so that a spinner
        // started by the old page does not stay on the new one.
        mRootSrl.finishRefresh();
    }

    @Override
    public void onRefreshStart() {
        // Shows only the header animation for a load the child page started itself, and skips it
        // when a refresh is already visible so the animation does not restart.
        if (!mRootSrl.isRefreshing()) {
            mRootSrl.autoRefreshAnimationOnly();
        }
    }

    @Override
    public void onTopBarAlphaChanged(float v) {
        // Ignored in ODM style because that bar is opaque. v is a 0 to 1 ratio; for example v =
        // 0.5 gives Math.round(127.5) = 128 alpha.
        if (!odmStyle) {
            Drawable background = mTopBarAbl.getBackground();
            if (null != background) {
                int alpha = Math.round(v * 255f);
                if (topBarAlpha != alpha) {
                    topBarAlpha = alpha;
                    background.setAlpha(alpha);
                }
            }
        }
    }

    @OnClick({8920})
    public void clickTopBar(View view) {
    }

    @OnClick(4604)
    public void clickAdd(View view) {
        // The group tab leaves addDeviceSource as it is; only the device tab marks the add as
        // coming from the "+" button with 0.
        if (devTabSelected) {
            DensityUtils.addDeviceSource = 0;
        }
        handleAddAction();
    }

    @OnClick(7503)
    public void clickNetworkWarningClose(View view) {
        // Hides the no-network banner and then re-measures the toolbar, because the toolbar height
        // follows the title block's measured height.
        mNetworkFl.setVisibility(View.GONE);
        relayoutAfterVisibilityChange(mNetworkFl);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with "from" 27 starts the same add flow as "+", tagged with source 2, and is
        // not forwarded to the pages.
        if (intent.getIntExtra("from", 0) == 27) {
            if (devTabSelected) {
                DensityUtils.addDeviceSource = 2;
            }
            handleAddAction();
            return;
        }
        // Other intents go only to the page shown in the pager; fragments is null while the guide
        // is pending, and then the intent is dropped.
        if (fragments != null) {
            fragments.get(mListVp2.getCurrentItem()).onNewIntent(intent);
        }
    }

    /**
     * Debounces network banner updates: each change removes any pending refreshTask and posts a
     * new one 4 s later, so a burst of changes leads to a single refresh.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }

            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // The native connector reset runs on every connectivity change right away,
                    // while only the banner refresh is delayed.
                    JAConnectorV2.nativeResetTransfer();

                    handler.removeCallbacks(refreshTask);
                    handler.postDelayed(refreshTask, 4000);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears each page's callback so a page that outlives this view cannot call
        // onRefreshComplete or onTopBarAlphaChanged on destroyed views.
        if (null != pagerAdapter) {
            for (int i = 0; i < pagerAdapter.getItemCount(); i++) {
                BaseRefreshMVPFragment fragment = (BaseRefreshMVPFragment) pagerAdapter.createFragment(i);
                fragment.setRefreshCallback(null);
            }
        }

        if (null != connectivityReceiver && null != getContext()) {
            getContext().unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // Both receivers are removed before super.onDestroyView, while getContext() is still
        // expected to be non-null.
        if (null != serverStatusReceiver && null != getContext()) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(serverStatusReceiver);
            serverStatusReceiver = null;
        }
        super.onDestroyView();

        // Every dialog and the popup menu is dismissed and dropped, because each holds a window
        // tied to this view's activity.
        if (null != loadingDialog15) {
            if (loadingDialog15.isShowing()) {
                loadingDialog15.dismiss();
            }
            loadingDialog15 = null;
        }

        if (null != tipDialog) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }

        if (null != menuPopupWindow) {
            if (menuPopupWindow.isMenuShowing()) {
                menuPopupWindow.hideMenu();
            }
            menuPopupWindow = null;
        }

        if (openFunctionDialog != null) {
            if (openFunctionDialog.isShowing()) {
                openFunctionDialog.dismiss();
            }
            openFunctionDialog = null;
        }

        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            locationDialog = null;
        }

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }

        // Drops a pending refreshTask so it cannot fire after the views are gone.
        handler.removeCallbacksAndMessages(null);

        if (null != activePanelReceiver) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(activePanelReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQ_PERMISSION results with a non-empty grant array go to the requester; an empty
        // array, such as from a cancelled request, goes to super instead.
        if (permissionRequester != null && grantResults.length > 0 && requestCode == REQ_PERMISSION) {
            permissionRequester.handleResult(requestCode, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from system location settings with the location dialog still up: the dialog
        // closes, the prompt is used up and the add flow retries once, so it now proceeds without
        // asking again.
        if (promptAllowed && locationDialog != null && locationDialog.isShowing()) {
            dismissLocationDialog();
            promptAllowed = false;
            handleAddAction();
        }
        // After the app permission settings, promptAllowed becomes whether permission is now held.
        // Still denied gives false, so the retry skips the prompt; granted gives true, so the
        // location-service check can still prompt.
        if (promptAllowed && permissionDialog != null && permissionDialog.isShowing()) {
            dismissPermissionDialog();
            promptAllowed = PermissionUtil.hasLocationPermission(getContext());
            handleAddAction();
        }
        refreshNetworkState();
        // Reports the return from a settings screen that a dialog's confirm button opened.
        if (processDetector != null && processDetector.isInForeground()) {
            processDetector.onStateChanged(false, 0);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("TAB_AT_DEV", devTabSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // If the app leaves while a dialog is still showing, for example to open settings,
        // promptAllowed is re-armed so the retry path in onResume can run on return.
        if (!promptAllowed && permissionDialog != null && permissionDialog.isShowing()) {
            promptAllowed = true;
        }
        if (!promptAllowed && locationDialog != null && locationDialog.isShowing()) {
            promptAllowed = true;
        }
    }

    private void refreshCurrentFragment(RefreshLayout referenceLayout) {
        ((BaseRefreshMVPFragment) pagerAdapter.createFragment(mListVp2.getCurrentItem())).onRefresh();
    }

    /**
     * Three outcomes: online with the network banner showing hides it, offline hides the server
     * banner, shows the network banner and stops any refresh spinner, and any other case only
     * re-measures the title. needLayout keeps the title from being re-measured twice.
     */
    private void refreshNetworkState() {
        if (getContext() == null) {
            return;
        }

        boolean networkAvailable = NetworkUtils.isNetworkAvailable(getContext());

        boolean needLayout = true;
        if (networkAvailable) {
            if (mNetworkFl.getVisibility() != View.GONE) {
                mNetworkFl.setVisibility(View.GONE);
                relayoutAfterVisibilityChange(mNetworkFl);
                needLayout = false;
            }
        } else {
            if (mServerStateFl.getVisibility() != View.GONE) {
                mServerStateFl.setVisibility(View.GONE);
            }
            if (mNetworkFl.getVisibility() != View.VISIBLE) {
                mNetworkFl.setVisibility(View.VISIBLE);
                relayoutAfterVisibilityChange(mNetworkFl);
                needLayout = false;
            }
            mRootSrl.finishRefresh();
        }

        if (needLayout) {
            relayoutAfterVisibilityChange(mTitleLl);
        }
    }

    private void initOdmConfig() {
        JAODMManager.initManager();
        // When no JAIndex is available, odmStyle keeps its default of false.
        JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
        if (null != jaIndex) {
            // ODM自定义的样式
            odmStyle = jaIndex.isX35ListODMStyle();
        }
        // Full mode means add-device type 2; handleAddAction reads this static flag to choose
        // between the permission, BLE and scan path and the plain type list.
        DensityUtils.addDeviceTypeFull = JAODMManager.mJAODMManager.getJaAddDeviceKinds().getAddDeviceType() == 2;
    }

    private void initFragments() {
        // While the guide is pending, only the head image is toggled and nothing else is built;
        // onGuideDismissed clears the switch and calls this again.
        if (presenter.isSwitchOn()) {
            if (!odmStyle) {
                mHeadIv.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            mHeadIv.setVisibility(View.GONE);
        }

        // The requester and process detector are created here rather than in initViews, so both
        // stay null until the guide is done.
        permissionRequester = new PermissionRequester();
        processDetector = ProcessDetectHelper.getCallback();

        if (getActivity() != null) {
            pagerAdapter = new X35ViewPagerListAdapter(this);
            fragments = new ArrayList<>();

            // Reuses a page the child FragmentManager already restored, for example after
            // recreation, so that a second device list page is not added.
            BaseRefreshMVPFragment deviceListFragment = findChildFragment(X35DeviceListFragment.class);
            if (null == deviceListFragment) {
                deviceListFragment = new X35DeviceListFragment();
            }
            fragments.add(deviceListFragment);

            if (presenter.isChecked()) {
                BaseRefreshMVPFragment groupListFragment = findChildFragment(X35GroupListFragment.class);
                if (null == groupListFragment) {
                    groupListFragment = new X35GroupListFragment();
                }
                fragments.add(groupListFragment);
            }

            // Every page gets this fragment as its refresh callback; onDestroyView clears the
            // callbacks again through the adapter.
            for (BaseMVPFragment fragment : fragments) {
                BaseRefreshMVPFragment fr = (BaseRefreshMVPFragment) fragment;
                fr.setRefreshCallback(this);
            }
            pagerAdapter.setFragments(fragments);
        }
    }

    /**
     * Applies the selected look (color g1, larger size) to the device tab and the unselected look
     * to the group tab; onTabChecked restyles them when the user switches tabs.
     */
    private void updateTabStyle() {
        mDevRb.setText(ResourceIds.DEVICE_TAB_TEXT);
        mGroupRb.setText(ResourceIds.GROUP_TAB_TEXT);

        if (getContext() != null) {
            mDevRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), odmStyle ? 21 : 27.6f));
            mGroupRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), odmStyle ? 21 : 25.3f));
        }

        mDevRb.setTextColor(getResources().getColor(R.color.g1));
        mGroupRb.setTextColor(getResources().getColor(R.color.j0));

        // Without the checked flag only the device tab is visible, matching initFragments, which
        // then adds only one page.
        if (!presenter.isChecked()) {
            mGroupRb.setVisibility(View.GONE);
        }

        // ODM layout: scroll flags 0 stop the collapsing toolbar from collapsing, the app bar
        // wraps its content with a solid color, and the list top margin is set in a post because
        // the app bar height is known only after layout.
        if (odmStyle) {
            mRootSrl.setPrimaryColors(getResources().getColor(R.color.B));
            ((AppBarLayout.LayoutParams) mTopBarCtl.getLayoutParams()).setScrollFlags(0);
            mTopBarCtl.setBackground(null);
            mTopBarAbl.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mTopBarAbl.setBackgroundColor(getResources().getColor(R.color.B));
            mTopBarAbl.post(() -> adjustListTopMargin());

            if (null != getContext()) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTitleLl.getLayoutParams();
                lp.topMargin = DensityUtils.dp2px(getContext(), 30f);
                lp.bottomMargin = 0;
            }

            // 根据屏幕宽度限制两个tab的最大宽度
            if (null != getContext() && presenter.isChecked()) {
                DisplayMetrics screenSize = DensityUtils.getScreenMetrics(getContext());
                int margins = DensityUtils.dp2px(getContext(), 115f);
                int tabMaxWidth = (int) ((screenSize.widthPixels - margins) / 2.0f);
                mDevRb.setMaxWidth(tabMaxWidth);
                mGroupRb.setMaxWidth(tabMaxWidth);
            }

            updateIndicator();
        } else {
            // Non-ODM limit: with 1080 px and 80 dp = 240 px of margins, each tab may be (1080 -
            // 240) / 2 = 420 px wide.
            if (null != getContext() && presenter.isChecked()) {
                DisplayMetrics screenSize = DensityUtils.getScreenMetrics(getContext());
                int margins = DensityUtils.dp2px(getContext(), 80f);
                int tabMaxWidth = (int) ((screenSize.widthPixels - margins) / 2.0f);
                mDevRb.setMaxWidth(tabMaxWidth);
                mGroupRb.setMaxWidth(tabMaxWidth);

                // Falls back to start or end padding when left or right padding reads 0, so
                // padding set as start or end still counts toward the fit.
                int paddingLeft = mDevRb.getPaddingLeft();
                if (paddingLeft == 0) {
                    paddingLeft = mDevRb.getPaddingStart();
                }
                int paddingRight = mDevRb.getPaddingRight();
                if (paddingRight == 0) {
                    paddingRight = mDevRb.getPaddingEnd();
                }
                int paddingSize = paddingLeft + paddingRight;
                // Both labels are measured with the device tab's paint, and shrinkTextToFit
                // changes that paint's text size directly; the sizes set just after this re-apply
                // the base sizes plus the offset it found.
                shrinkTextToFit(new String[]{mDevRb.getText().toString(), mGroupRb.getText().toString()}, mDevRb.getPaint(), paddingSize, tabMaxWidth);
                // textSizeOffset is 0 (or -0) when both labels already fit, and then the sizes set
                // above are kept.
                if (textSizeOffset != 0) {
                    mDevRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), 27.6f) + textSizeOffset);
                    mGroupRb.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), 25.3f) + textSizeOffset);
                }
            }
            relayoutAfterVisibilityChange(mTitleLl);
        }

        // The non-ODM bar starts fully transparent, and child pages raise its alpha through
        // onTopBarAlphaChanged as they scroll.
        if (!odmStyle) {
            Drawable background = mTopBarAbl.getBackground();
            if (null != background) {
                background.setAlpha(0);
                topBarAlpha = 0;
            }
        }

        // 首次使用，使用引导
        if (presenter.isSwitchOn()) {
            showNewGuideDialog();
        }
    }

    /**
     * Pager and pages are built only from the dismiss listener, so the list appears once the guide
     * is closed.
     */
    private void showNewGuideDialog() {
        X35NewGuideDialog dialog = new X35NewGuideDialog(getActivity());
        dialog.setOnDismissListener(dialog1 -> onGuideDismissed(dialog1));
        dialog.show();
    }

    private void initViewPager() {
        // 引导未结束时，不初始化列表
        if (presenter.isSwitchOn()) {
            return;
        }

        mListVp2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        mListVp2.setAdapter(pagerAdapter);
        // Swiping is off, so the page changes only through the tab RadioGroup.
        mListVp2.setUserInputEnabled(false);
        mListVp2.setCurrentItem(devTabSelected ? 0 : 1, true);
        // Checking the radio before the listener is attached means restoring the saved tab does
        // not run onTabChecked.
        mDevRb.setChecked(devTabSelected);
        mTabRg.setOnCheckedChangeListener((radioGroup, i) -> onTabChecked(radioGroup, i));

        mRootSrl.setOnRefreshListener(referenceLayout -> refreshCurrentFragment(referenceLayout));

        if (permissionRequester != null) {
            permissionRequester.setCallback(new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted(int requestCode) {
                    if (REQ_PERMISSION == requestCode) {
                        // A grant clears the "do not ask" flag, closes the explanation dialog and
                        // retries the add. promptAllowed is re-armed only when location service is
                        // off, so the retry can still show the location dialog.
                        HabitCache.clearLocationPermissionNotTip();

                        if (devTabSelected) {
                            DensityUtils.addDeviceSource = 0;
                        }

                        dismissOpenFunctionDialog();
                        if (!LocationUtils.isLocationEnabled(getContext())) {
                            promptAllowed = true;
                        }
                        handleAddAction();
                    }
                }

                @Override
                public void onDenied(int requestCode) {
                    if (REQ_PERMISSION == requestCode) {
                        // A plain denial marks the flag, so the next add attempt shows the dialog
                        // that leads to app settings instead of the system request.
                        HabitCache.markLocationPermissionNotTip();
                        dismissOpenFunctionDialog();
                        handleAddAction();
                    }
                }

                @Override
                public void onRefused(int requestCode) {
                    if (REQ_PERMISSION == requestCode) {
                        // On API 23+ a refusal with no rationale to show marks the flag, so later
                        // attempts go to app settings.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            HabitCache.markLocationPermissionNotTip();
                        }

                        dismissOpenFunctionDialog();
                        handleAddAction();
                    }
                }
            });
        }

        if (getContext() != null) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(connectivityReceiver, connectivityFilter);

            // Registered locally, so only broadcasts sent through LocalBroadcastManager in this
            // process reach it.
            serverStatusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (null == intent) {
                        return;
                    }
                    String action = intent.getAction();
                    if (!"action_server_status".equals(action)) {
                        return;
                    }
                    boolean hasErr = intent.getBooleanExtra("extra_has_err", false);
                    updateServerState(hasErr);
                }
            };
            IntentFilter serverStatusFilter = new IntentFilter("action_server_status");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(serverStatusReceiver, serverStatusFilter);

            // Listens for the open and close actions of the activity panel entry; onDestroyView
            // unregisters it.
            activePanelReceiver = new ActivePanelReceiver();
            IntentFilter activePanelFilter = new IntentFilter();
            activePanelFilter.addAction("ACTIVE_PANEL_ENTRY_OPEN");
            activePanelFilter.addAction("ACTIVE_PANEL_ENTRY_CLOSE");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(activePanelReceiver, activePanelFilter);
        }

    }

    /**
     * Matches by simple class name, not by class identity, and returns the first match that is a
     * BaseRefreshMVPFragment. It returns null for an empty manager or no match.
     */
    private BaseRefreshMVPFragment findChildFragment(@NonNull Class<? extends BaseRefreshMVPFragment> clazz) {
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (!fragmentList.isEmpty()) {
            for (Fragment fragment : fragmentList) {
                if (fragment.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                    if (fragment instanceof BaseRefreshMVPFragment) {
                        return (BaseRefreshMVPFragment) fragment;
                    }
                }
            }
        }
        return null;
    }

    private void onGuideDismissed(DialogInterface dialog) {
        // Clearing the switch first lets initFragments and initViewPager, which both returned
        // early during initData, now build the pages and the pager.
        presenter.setSwitch(false);
        initFragments();
        initViewPager();
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // Any id other than the device radio maps to index 1. For example, moving from device to
        // group gives checkedIndex 1 and currentIndex 0, so the top bar takes the group page's
        // alpha ratio and the old spinner is stopped.
        int checkedIndex = (checkedId == mDevRb.getId()) ? 0 : 1;
        int currentIndex = devTabSelected ? 0 : 1;
        if (currentIndex != checkedIndex) {
            // 按切换后页面的滚动状态更新顶栏透明度
            BaseRefreshMVPFragment targetFragment = (BaseRefreshMVPFragment) pagerAdapter.createFragment(checkedIndex);
            onTopBarAlphaChanged(targetFragment.getTopBarAlphaRatio());
            onRefreshComplete();
        }
        devTabSelected = checkedIndex == 0;

        // Selecting the device tab sets a refresh request on the device list page through
        // setShouldRefresh.
        BaseRefreshMVPFragment deviceListFragment = (BaseRefreshMVPFragment) pagerAdapter.createFragment(0);
        if (deviceListFragment instanceof X35DeviceListFragment && devTabSelected) {
            ((X35DeviceListFragment) deviceListFragment).setShouldRefresh(true);
        }

        if (getContext() == null) {
            return;
        }

        // Each radio gets the selected or unselected color and size, with textSizeOffset added so
        // shrunk labels stay within their max width.
        for (int i = 0; i < mTabRg.getChildCount(); i++) {
            View childView = mTabRg.getChildAt(i);
            RadioButton button = (RadioButton) childView;
            if (button.getId() == checkedId) {
                button.setTextColor(getResources().getColor(R.color.g1));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), odmStyle ? 21 : 27.6f) + textSizeOffset);
            } else {
                button.setTextColor(getResources().getColor(R.color.j0));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(), odmStyle ? 21 : 25.3f) + textSizeOffset);
            }
            mListVp2.setCurrentItem(devTabSelected ? 0 : 1, false);
        }

        updateIndicator();
    }

    private void updateIndicator() {
        // The underline views are used only in ODM style with two tabs; moving them is posted so
        // that the radio width is measured first.
        if (odmStyle && presenter.isChecked()) {
            mIndicatorLl.setVisibility(View.VISIBLE);
            if (mDevRb.isChecked()) {
                mDevRb.post(() -> moveLeftTabIndicator());
            } else {
                mGroupRb.post(() -> moveRightTabIndicator());
            }
        }
    }

    private void adjustTitleBarHeight(View view) {
        if (mTitleLl != null && mTopBarTl != null) {
            int titleHeight = mTitleLl.getMeasuredHeight();
            // Toolbar height = title height + 50 dp; for example a 120 px title at density 3 gives
            // 120 + 150 = 270 px. The params are set only when that value changes, which avoids an
            // extra layout pass.
            int margins = DensityUtils.dp2px(view.getContext(), 40f) + DensityUtils.dp2px(view.getContext(), 10f);
            ViewGroup.LayoutParams lp = mTopBarTl.getLayoutParams();
            if (lp.height != titleHeight + margins) {
                lp.height = titleHeight + margins;
                mTopBarTl.setLayoutParams(lp);
            }
        }
    }

    /*
     *  注意，需在控件测量完成后（通过post）调用，否则获取不到宽度
     * */
    private void moveLeftTabIndicator() {
        // Centers the fixed-width underline under the device tab: a 300 px tab and a 60 px
        // underline give 120 px margins on each side.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLeftTabV.getLayoutParams();
        int ltsx = (mDevRb.getWidth() - lp.width) / 2;
        lp.setMarginStart(ltsx);
        lp.setMarginEnd(ltsx);
        mLeftTabV.setLayoutParams(lp);
        mLeftTabV.setVisibility(View.VISIBLE);
        mRightTabV.setVisibility(View.INVISIBLE);
    }

    private void moveRightTabIndicator() {
        if (null == getContext()) {
            return;
        }

        // Uses the device tab's width for centering and adds 15 dp to the start margin, so the
        // right underline is placed as if both tabs were that wide.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRightTabV.getLayoutParams();
        int rtsx = (mDevRb.getWidth() - lp.width) / 2;
        lp.setMarginStart(DensityUtils.dp2px(getContext(), 15f) + rtsx);
        lp.setMarginEnd(rtsx);
        mRightTabV.setLayoutParams(lp);
        mLeftTabV.setVisibility(View.INVISIBLE);
        mRightTabV.setVisibility(View.VISIBLE);
    }

    private void relayoutAfterVisibilityChange(@NonNull View view) {
        // ODM style skips this because its app bar wraps content; posting waits for the next
        // layout so the measured title height is current.
        if (odmStyle || getContext() == null) {
            return;
        }

        view.post(() -> adjustTitleBarHeight(view));
    }

    private void updateServerState(boolean hasErr) {
        boolean needLayout = false;
        // Only one banner shows at a time: a server error hides the network banner and shows the
        // server banner, while recovery hides the server banner and leaves the network banner to
        // refreshNetworkState.
        if (hasErr) {
            if (mNetworkFl.getVisibility() == View.VISIBLE) {
                mNetworkFl.setVisibility(View.GONE);
                needLayout = true;
            }
            if (mServerStateFl.getVisibility() != View.VISIBLE) {
                mServerStateFl.setVisibility(View.VISIBLE);
                needLayout = true;
            }
        } else if (mServerStateFl.getVisibility() == View.VISIBLE) {
            mServerStateFl.setVisibility(View.GONE);
            needLayout = true;
        }
        if (needLayout) {
            relayoutAfterVisibilityChange(mServerStateFl);
        }
    }

    private void adjustListTopMargin() {
        // Pushes the pager below the fixed ODM app bar; a height of 0, meaning not yet laid out,
        // leaves the margin as it is.
        int topHeight = mTopBarAbl.getHeight();
        if (topHeight > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mListVp2.getLayoutParams();
            lp.topMargin = topHeight;
            mListVp2.setLayoutParams(lp);
        }
    }

    private void showOpenFunctionDialog() {
        // Built once and reused, with its texts set again on every show. Confirm asks for the
        // system location permission, and the result comes back through onRequestPermissionsResult
        // to the requester callback set in initViewPager.
        if (openFunctionDialog == null) {
            openFunctionDialog = new X35OpenFunctionDialog(getContext());
            openFunctionDialog.setCallback(new X35OpenFunctionDialog.OpenFunctionListener() {
                @Override
                public void confirm() {
                    if (getActivity() == null || permissionRequester == null) {
                        return;
                    }
                    requestPermissions(PermissionConstants.LOCATION_PERMISSIONS, REQ_PERMISSION);
                    permissionRequester.onRequested(REQ_PERMISSION);
                }

                @Override
                public void cancel() {
                    // Cancel closes the dialog and retries the add, and promptAllowed, already
                    // cleared, lets that retry proceed.
                    dismissOpenFunctionDialog();
                    handleAddAction();
                }
            });
        }
        if (!openFunctionDialog.isShowing()) {
            openFunctionDialog.show();
        }
        openFunctionDialog.setFooterText(getStringRes(ResourceIds.OPEN_LOCATION_PERMISSION_FOOTER));
        openFunctionDialog.setTexts(getStringRes(ResourceIds.LOCATION_PERMISSION_DESCRIPTION));
        openFunctionDialog.setIconRes(R.mipmap.c);
        openFunctionDialog.setButtonText(getStringRes(ResourceIds.OPEN_FUNCTION_BUTTON));
    }

    private void dismissOpenFunctionDialog() {
        if (openFunctionDialog != null && openFunctionDialog.isShowing()) {
            openFunctionDialog.dismiss();
        }
    }

    private void showLocationDialog() {
        // Confirm opens the system location settings; on return, onResume or the GPS provider
        // callback closes the dialog and retries.
        if (locationDialog == null) {
            locationDialog = new X35OpenFunctionDialog(getContext());
            locationDialog.setCallback(new X35OpenFunctionDialog.OpenFunctionListener() {
                @Override
                public void confirm() {
                    if (getActivity() == null || permissionRequester == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    if (processDetector != null) {
                        processDetector.onStateChanged(true, 0);
                    }
                }

                @Override
                public void cancel() {
                    dismissLocationDialog();
                    handleAddAction();
                }
            });
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                }

                @Override
                public void onLocationChanged(@NonNull List<Location> locations) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(@NonNull String provider) {
                    // Turning GPS on while the dialog is shown and the fragment is resumed
                    // continues the add flow without waiting for onResume.
                    if (LocationManager.GPS_PROVIDER.equals(provider)) {
                        if (locationDialog != null && locationDialog.isShowing() && isResumed()) {
                            dismissLocationDialog();
                            handleAddAction();
                        }
                    }
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                    if (LocationManager.GPS_PROVIDER.equals(provider)) {

                    }
                }
            };
            locationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (gpsHelper != null && locationListener != null) {
                        gpsHelper.removeListener(locationListener);
                    }
                }
            });
            locationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The listener is attached only when location permission is held; gpsHelper is
                    // created on the first such show and kept for later shows.
                    if (PermissionUtil.hasLocationPermission(getContext())) {
                        if (gpsHelper == null) {
                            gpsHelper = new LocationUtils(getActivity());
                        }
                        gpsHelper.addListener(locationListener);
                    }
                }
            });
        }
        if (!locationDialog.isShowing()) {
            locationDialog.show();
        }
        locationDialog.setFooterText(getStringRes(ResourceIds.OPEN_LOCATION_SERVICE_FOOTER));
        locationDialog.setTexts(getStringRes(ResourceIds.OPEN_LOCATION_SERVICE_TEXT), getStringRes(ResourceIds.OPEN_LOCATION_SERVICE_SUBTEXT));
        locationDialog.setIconRes(R.mipmap.c);
        locationDialog.setButtonText(getStringRes(ResourceIds.OPEN_FUNCTION_BUTTON));
    }

    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    private void showPermissionDialog() {
        // Built once and reused. Confirm opens the app's permission settings and marks the trip
        // out through the process detector, and onResume handles the return.
        if (permissionDialog == null) {
            permissionDialog = new X35PermissionManagerDialog(getContext());
            permissionDialog.setCallback(new X35PermissionManagerDialog.PermissionManagerListener() {
                @Override
                public void confirm() {
                    if (getActivity() == null || permissionRequester == null) {
                        return;
                    }
                    PermissionUtil.openPermissionSettings(getContext());
                    if (processDetector != null) {
                        processDetector.onStateChanged(true, 0);
                    }
                }

                @Override
                public void cancel() {
                    dismissPermissionDialog();
                    handleAddAction();
                }
            });
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
        permissionDialog.setSecondaryText(getStringRes(ResourceIds.PERMISSION_MANAGER_SECONDARY));
        permissionDialog.setTitle(getStringRes(ResourceIds.PERMISSION_MANAGER_TITLE));
        permissionDialog.setNoteText(getStringRes(ResourceIds.PERMISSION_MANAGER_PRIMARY));
        // Both the note text and the primary text take the same PERMISSION_MANAGER_PRIMARY string.
        permissionDialog.setPrimaryText(getStringRes(ResourceIds.PERMISSION_MANAGER_PRIMARY));
        permissionDialog.setDescription(getStringRes(ResourceIds.LOCATION_PERMISSION_DESCRIPTION));
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    private void checkPermissionOrOpenDialog() {
        // Once the "do not ask" flag is set, the user is sent to app settings through the manager
        // dialog instead of the system prompt.
        if (HabitCache.isLocationPermissionNotTip()) {
            showPermissionDialog();
        } else {
            showOpenFunctionDialog();
        }
    }

    private void startBleAddDevice() {
        Intent intent = new Intent(requireContext(), AddBluetoothDeviceActivity.class);
        // SINGLE_TOP keeps a repeated tap from stacking a second copy when that screen is already
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void handleAddAction() {
        if (getActivity() == null) {
            return;
        }

        // Device tab: clears the add-device log, starts a new tracking round and records the "+"
        // tap event before picking a screen.
        if (devTabSelected) {
            // 设备列表点击"+"时，清理添加设备日志
            AddDeviceLogBase.clean();

            // 开启一轮添加设备的埋点
            ActionTracker.getInstance().reset();

            // 点击添加按钮
            ActionTracker.getInstance().recordEvent("1001/1/1");

            JAIndex jaIndex = JAODMManager.mJAODMManager.getJaIndex();
            // Without a JAIndex, navRightItem is 0 and BLE is off, so the choice depends only on
            // the add-device type.
            int navRightItem = null != jaIndex ? jaIndex.getMyDevice().getNavRightItem() : 0;
            boolean isBLE = null != jaIndex && jaIndex.getMyDevice().isScanBle();
            // navRightItem 1 opens the type list directly, and 4 opens smart link once location
            // permission is held; neither uses the promptAllowed guard.
            if (navRightItem == 1) {
                startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
            } else if (navRightItem == 4) {
                if (!PermissionUtil.hasLocationPermission(getActivity())) {
                    checkPermissionOrOpenDialog();
                } else {
                    startActivity(new Intent(requireContext(), AboutSmartLinkActivity.class));
                }
            } else if (JAODMManager.mJAODMManager.getJaAddDeviceKinds().getAddDeviceType() > 0) {
                if (DensityUtils.addDeviceTypeFull) {
                    if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                        startActivity(new Intent(requireContext(), AddDeviceTypeFengKangActivity.class));
                        return;
                    }

                    // Asks at most once per attempt. After the dialog is used up, the next call
                    // reaches the checks below even without permission, and having permission
                    // clears the "do not ask" flag.
                    if (promptAllowed && !PermissionUtil.hasLocationPermission(getActivity())) {
                        promptAllowed = false;
                        checkPermissionOrOpenDialog();
                        return;
                    } else if (PermissionUtil.hasLocationPermission(getActivity())) {
                        HabitCache.clearLocationPermissionNotTip();
                    }

                    // BLE with navRightItem 2 opens the code scanner; otherwise location service
                    // must be on, or the location dialog is shown once, before the BLE screen
                    // opens.
                    if (isBLE) {
                        if (navRightItem == 2) {
                            Intent intent = new Intent(requireContext(), CodeScanActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            if (promptAllowed && !LocationUtils.isLocationEnabled(getContext())) {
                                promptAllowed = false;
                                showLocationDialog();
                                return;
                            }

                            startBleAddDevice();
                        }
                        promptAllowed = true;
                    } else {
                        // Non-BLE: ScanHelper.detect runs asynchronously behind the spinner, and
                        // handleScanResult then picks the screen from its result.
                        if (loadingDialog15 == null) {
                            loadingDialog15 = new SpinnerDialog(getActivity());
                        }
                        if (!loadingDialog15.isShowing()) {
                            loadingDialog15.show();
                        }
                        ScanHelper.detect(getActivity(), is15 -> {
                            handleScanResult(navRightItem, is15);
                        });
                    }
                } else {
                    startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                }
            } else {
                // Add type 0: the "+" button toggles a popup menu anchored to itself, which is
                // created on the first tap.
                if (menuPopupWindow == null) {
                    menuPopupWindow = new MenuPopupWindow(getContext(), mAddIb);
                    menuPopupWindow.setMenuListener(position -> onAddMenuItemClick(position));
                }
                if (menuPopupWindow.isMenuShowing()) {
                    menuPopupWindow.hideMenu();
                } else {
                    menuPopupWindow.showMenu();
                }
            }

        } else {
            // 添加频道
            startActivity(new Intent(requireContext(), GroupChannelSelectActivity.class));
        }
    }

    /**
     * Menu positions 0, 1 and 2 open the type list, the code scanner and smart link; a missing
     * camera or location permission is requested and the tap ends, so the user taps again after
     * granting.
     */
    private void onAddMenuItemClick(int position) {
        switch (position) {
            case 0:
                // new AddDeviceType
                startActivity(new Intent(requireContext(), AddDeviceTypeActivity.class));
                break;
            case 1:
                // scan
                if (!PermissionUtil.hasCameraPermission(getActivity())) {
                    PermissionUtil.requestCameraPermission(getActivity());
                    return;
                }
                startActivity(new Intent(requireContext(), CodeScanActivity.class));
                break;
            case 2:
                // add Smart Link
                if (!PermissionUtil.hasLocationPermission(getActivity())) {
                    PermissionUtil.requestLocationPermission(getActivity());
                    return;
                }
                startActivity(new Intent(requireContext(), AboutSmartLinkActivity.class));
                break;
            default:
                break;
        }
    }

    private void handleScanResult(int navRightItem, boolean is15) {
        // The detection callback may arrive after the fragment has been removed; in that case it
        // returns without touching the spinner or starting activities.
        if (this.isDetached() || !this.isAdded()) {
            return;
        }
        if (loadingDialog15 != null && loadingDialog15.isShowing()) {
            loadingDialog15.dismiss();
        }
        // A true detection result opens the smart scan screen; otherwise navRightItem 2 opens the
        // code scanner, and any other value takes the location check and BLE path as in
        // handleAddAction.
        if (is15) {
            startActivity(new Intent(requireContext(), SmartScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else if (navRightItem == 2) {
            startActivity(new Intent(requireContext(), CodeScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            if (promptAllowed && !LocationUtils.isLocationEnabled(getContext())) {
                promptAllowed = false;
                showLocationDialog();
                return;
            }
            startBleAddDevice();
        }
        // Re-armed after a screen is opened, so the next add attempt can prompt again.
        promptAllowed = true;
    }

    /**
     * 仅限一个TextView施用，根据父布局宽度和文本左右占据宽度之外的文本宽度减小字体大小，以使得文本的宽度最终小于父布局的宽度。
     *
     * @param ss               待设置的字符串
     * @param paint            原画笔
     * @param paddingSize      文本左右占据宽度
     * @param parentTextViewWidth 父布局宽度
     */
    private void shrinkTextToFit(@NonNull String[] ss, @NonNull Paint paint, int paddingSize, int parentTextViewWidth) {
        // Finds the widest non-empty string, then lowers the paint size 0.1 px at a time until
        // width plus padding fits the limit, and stores the total as a negative textSizeOffset.
        // For example, 30 steps give -3.0, so an 82.8 px label becomes 79.8 px. When all strings
        // are empty, nothing changes.
        if (ss.length > 0 && parentTextViewWidth > 0) {
            float currentWidth = -1;
            int longIndex = -1;
            for (int i = 0; i < ss.length; i++) {
                // 获取文本内容的宽度
                if (!TextUtils.isEmpty(ss[i])) {
                    float textWidth = paint.measureText(ss[i]);
                    if (currentWidth < textWidth) {
                        currentWidth = textWidth;
                        longIndex = i;
                    }
                }
            }

            if (currentWidth > 0) {
                float textSizeOffsetLocal = 0;
                while (true) {
                    if (currentWidth + paddingSize <= parentTextViewWidth) {
                        break;
                    } else {
                        // 减小字体大小
                        paint.setTextSize(paint.getTextSize() - 0.1f);
                        currentWidth = paint.measureText(ss[longIndex]);
                        textSizeOffsetLocal += 0.1f;
                    }
                }
                textSizeOffset = -textSizeOffsetLocal;
            }
        }
    }

    /**
     * 接收活动入口显示/隐藏的广播
     */
    private class ActivePanelReceiver extends BroadcastReceiver {

        /**
         * Open reuses the entry icon if it was already added and only shows it; otherwise it
         * builds the icon. Close only hides the container and keeps the icon.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }

            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_OPEN", action)) {
                if (mAdInteractContainerFl.getChildCount() > 0) {
                    mAdInteractContainerFl.setVisibility(View.VISIBLE);
                } else {
                    showAdInteractEntry();
                }
            } else if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLOSE", action)) {
                mAdInteractContainerFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示广告交互入口
     */
    private void showAdInteractEntry() {
        // Builds a 60 dp image loaded with Glide, replaces any previous children with it, and
        // makes a click send "ACTIVE_PANEL_ENTRY_CLICK" locally with an "Entrancename" extra.
        if (getActivity().isFinishing()) {
            return;
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dp2px(getContext(), 60), DensityUtils.dp2px(getContext(), 60));
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(lp);
        Glide.with(getContext()).load(R.mipmap.q0).into(imageView);

        mAdInteractContainerFl.setVisibility(View.VISIBLE);
        mAdInteractContainerFl.removeAllViews();
        mAdInteractContainerFl.addView(imageView);
        mAdInteractContainerFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ACTIVE_PANEL_ENTRY_CLICK")
                        .putExtra("Entrancename", "列表- 顶部icon"));
            }
        });
    }

    /**
     * Every toast goes through TabPageToasts; the text variants pass -1 when no gravity is given,
     * and showToastWithGravity passes the caller's value.
     */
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
