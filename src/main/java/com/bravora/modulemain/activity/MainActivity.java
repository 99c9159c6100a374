/*
 * Runs the app's main screen: a pager of tab pages picked at startup from configuration flags, a
 * title bar with add, message, home and store controls, and a sliding side menu. onCreate binds
 * the views and reads the configuration into static show-flags. It then restores saved state and
 * builds the page list together with parallel lists of tab labels, tab icons and normal and
 * selected icon resources, which updateTabs reads by the same index. Tab clicks go through
 * switchToPage, which moves the pager, recolours the tabs, animates the title add and home buttons
 * and switches the store and message title areas. The class also handles push intents, permission
 * dialogs, first-run highlight guides, an install-permission check on resume, and
 * process-detection callbacks that close the activity.
 */
package com.bravora.modulemain.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.helper.HelpCenterChatManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdManager;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.log.collector.AddDeviceLogBase;
import com.dalvafen.device.log.collector.AddDeviceV2Logger;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.log.collector.UserLog;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterCache;
import com.dalvafen.modulelist.cache.helpcenter.dao.ServiceEntryDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.ServiceEntry;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.dialog.UpdateDialog;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.MobileDataHelper;
import com.bravora.commonutils.helper.SettingsHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.round2.JAGeneral;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.AnimUtils;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.NotificationHelper;
import com.bravora.commonutils.utils.PermissionConstants;
import com.bravora.commonutils.utils.PermissionRequester;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.ScanHelper;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.weight.CustomViewpager;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.MainFragmentAdapter;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.base.CommonV2Activity;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.dialog.MenuPopupWindow;
import com.bravora.modulemain.fragment.DemoCenterFragment2;
import com.bravora.modulemain.fragment.DeviceListFragmentV2;
import com.bravora.modulemain.fragment.GroupListFragmentV2;
import com.bravora.modulemain.fragment.PersonCenterFragment02;
import com.bravora.modulemain.fragment.StoreFragment;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Besides the screen itself, this class serves as the pager's page listener, the person-center
 * progress callback, the process-detection listener and foreground checker, and the permission and
 * update-dialog callback. The ServiceConnection methods have empty bodies.
 */
public class MainActivity extends CommonV2Activity implements ViewPager.OnPageChangeListener, PersonCenterFragment02.ProgressCallback,
        ProcessDetectHelper.DetectListener, ProcessDetectHelper.ForegroundChecker, PermissionRequester.PermissionCallback, UpdateDialog.UpdateDialogListener, ServiceConnection {

    /**
     * Every view field below is filled by ButterKnife.bind in onCreate and is null before that
     * call. Any method that touches these views, including restoreState and initOdmInfo, has to
     * run after binding.
     */
    @BindView(5204)
    FrameLayout mTitleBackFl;
    @BindView(5210)
    ImageView mTitleHomeIv;
    @BindView(5226)
    TextView mTitleTv;
    @BindView(5220)
    FrameLayout mAddTitleBarRightFl;
    @BindView(5464)
    LinearLayout mDeviceSWLl;
    @BindView(7215)
    LinearLayout mainContentButtomLl;
    @BindView(5465)
    TextView mDeviceSWTv;
    @BindView(6234)
    TextView mGroupSWTv;
    @BindView(5342)
    CustomViewpager mCustomViewPager;
    @BindView(7784)
    FrameLayout personCenterFl;
    @BindView(7225)
    ImageView mDeviceIv;
    @BindView(7226)
    TextView mDeviceTv;
    @BindView(7217)
    TextView mMainCutPicTv;
    @BindView(7216)
    ImageView mMainCutPicIv;
    @BindView(7219)
    TextView mDemosCenterTv;
    @BindView(7230)
    TextView mPersonCenterTv;
    @BindView(7218)
    ImageView mDemosCenterIv;
    @BindView(7227)
    ImageView mPersonCenterIv;

    @BindView(7260)
    ImageView mStoreIv;
    @BindView(7261)
    TextView mStoreTv;
    @BindView(5382)
    LinearLayout mActionDemoCenterLl;
    @BindView(8596)
    LinearLayout mActionStoreLl;
    @BindView(7229)
    ImageView mPersonCenterRedDotIv;
    @BindView(5456)
    LinearLayout mActionDeviceLl;
    @BindView(5355)
    LinearLayout mCutPicLl;
    @BindView(7228)
    LinearLayout mActionPersonCenterLl;
    @BindView(7220)
    LinearLayout mainFragmentContentLl;
    @BindView(7628)
    LinearLayout mOnlineFfLl;
    @BindView(7629)
    TextView mOnlineFfTv;
    @BindView(7627)
    ImageView mOnlineFfIv;
    @BindView(5206)
    FrameLayout mTitleFl;
    @BindView(5224)
    FrameLayout mTitleStoreFl;
    @BindView(5216)
    FrameLayout mTitleMessageFl;
    @BindView(5217)
    ImageView mTitleMessageIv;
    @BindView(5219)
    FrameLayout mAddTitleBarRight2Fl;
    @BindView(5221)
    ImageView mTitleAddIv;

    @BindView(5209)
    FrameLayout mTitleHomeFl;
    @BindView(5098)
    LinearLayout mActionCloudLl;
    @BindView(7213)
    ImageView mCloudIv;
    @BindView(7214)
    TextView mCloudTv;
    @BindView(7267)
    LinearLayout mActionMapLl;
    @BindView(7223)
    ImageView mMapIv;
    @BindView(7224)
    TextView mMapTv;

    /**
     * Created in initData with four detection rules. It is paused, resumed and stopped together
     * with the activity, and its static callback is cleared in onDestroy before it is destroyed.
     */
    private ProcessDetectHelper processDetectHelper;

    private MenuPopupWindow menuPopupWindow;

    /** Fragments. */
    private List<BaseFragment> fragments;
    /**
     * These fragment references are used with fragments.indexOf to find a tab's pager position. A
     * tab that was never added gives -1, and the click handlers treat that as "tab absent".
     */
    private BaseFragment deviceFragment;
    private BaseFragment groupFragment;
    private BaseFragment cutPicFragment;
    private BaseFragment demoCenterFragment;
    private BaseFragment storeFragment;
    private BaseFragment mapFragment;


    private BaseFragment cloudFragment;
    private PersonCenterFragment02 personCenterFragment;

    /**
     * Pager position last reported by onPageSelected, or the start page chosen in initView.
     */
    private int currentIndex = 0;
    /**
     * Page index with the group page folded away: when the group tab exists, pager positions above
     * 0 are shifted down by one. A value of 0 means the device page is showing, where the add and
     * home title buttons are visible. The value is saved and restored across recreation.
     */
    private int lastIndex = 0;

    /**
     * These four lists run in parallel, so entry i of each describes the same bottom tab. The
     * group page never adds an entry, which is why updateTabs shifts pager positions before
     * indexing them. The icon lists are static and are rebuilt in initData on every onCreate, so a
     * new instance does not append to an old one's entries.
     */
    private List<TextView> tabTextViews;
    private List<ImageView> tabIconViews;
    private static List<Integer> normalIconResIds;
    private static List<Integer> selectedIconResIds;

    /**
     * True when the configured add-device type is positive. It switches the add button to the
     * device-kind flow in showAddMenu and selects a different add icon.
     */
    private boolean hasAddDeviceType;
    /**
     * Which half of the device/group switch is selected. It is saved and restored so that initView
     * can pick the same start page after recreation.
     */
    private boolean deviceSelected = true;

    /**
     * When true, the title bar stays visible on the person-center page. It is taken from
     * configuration only in local mode and forced to false otherwise.
     */
    private boolean hideInformation = false;

    private boolean firstResume = true;

    /**
     * These tab-visibility flags are static, so they outlive an instance. initOdmInfo rewrites
     * most of them at the start of each onCreate, before initView reads them.
     */
    private static boolean showDeviceTab = true;
    private static boolean showGroupTab = true;
    private static boolean showCutPicTab = true;
    private static boolean showDemoCenterTab = true;
    private static boolean showStoreTab = true;
    private static boolean showPersonCenterTab = true;
    private static boolean showMapTab = true;
    private static boolean showCloudTab = true;


    private MainFragmentAdapter fragmentAdapter;

    private LogoutConfirmDialog vipDialog;

    private List<View> animatedViews;
    /**
     * Measured height of the title add button, used as the animators' travel. It is saved in the
     * instance state so recreated instances can build the animators without waiting for layout. A
     * value of 0 means it has not been measured yet.
     */
    private int addViewHeight;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Each controller is non-null only while its guide exists. Both guides' onRemoved callbacks
     * reset them, and switchToPage removes both when leaving page 0.
     */
    private Controller newGuideController;
    private Controller cloudGuideController;

    /**
     * Built once by showSettingGuide and reused on later calls. guideListenerAttached records
     * whether it is currently registered, so it is not registered twice. lastGuideY is the
     * anchor's screen Y when the cloud guide was placed, and a change in it triggers a
     * re-placement.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private int lastGuideY;
    private boolean guideListenerAttached;

    private SettingsHelper settingGuideHelper;

    NotificationHelper appInitHelper;

    private LoadingDialog addMenuDialog;

    /** 显示检查更新的Dialog. */
    private UpdateDialog progressDialog;

    /**
     * Boxed so that null can mean "not known yet". initData fills it from the locale's country
     * code unless restoreState has already loaded a saved value.
     */
    private Boolean isInChina;
    /** 应用安装权限状态标记. */
    private boolean canInstallPackages = false;
    /**
     * Set while the app waits for the user to grant package-install permission.
     * checkInstallPermission starts the APK install on a later resume and clears the flag once the
     * permission is present.
     */
    private boolean waitingInstallPermission;
    private PermissionRequester permissionHelper;
    private ConfirmDialog2 permissionDialog;

    private HomeSideReceiver homeSideReceiver;

    /** 消息权限提示Dialog. */
    private ConfirmDialog notificationTipDialog;
    /**
     * Value returned by isInForeground. It is changed only through onStateChanged, which accepts a
     * change only when its level is at least installPermissionLevel. That field holds -1 whenever
     * the flag is false.
     */
    private boolean tutkPushFlag;
    private int installPermissionLevel = -1;
    private ConfirmDialog alertDialog;
    private ConfirmDialog scanDialog;
    /**
     * Set after uploadLog sends an add-device log. The next onPause then cleans the current logger
     * exactly once.
     */
    private boolean logUploadPending = false;
    /**
     * Becomes true only when checkHelpCenter builds the chat configuration completely. Any early
     * return leaves it false, so onResume tries again.
     */
    private boolean helpCenterChecked = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The step order matters. Binding follows setContentView. initOdmInfo and restoreState
        // touch bound views. restoreState fills lastIndex, addViewHeight and isInChina before
        // initData and initView read them. initData creates the lists that initView fills.
        // handleIntentExtra looks up mapFragment's index, so it must follow initView.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.J5);
        setBehindContentView(R.layout.G5);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Binds every @BindView field and @OnClick handler against the content layout set just
        // above.
        ButterKnife.bind(this);

        initOdmInfo();
        restoreState(savedInstanceState);

        initData();
        initView();
        initPush();

        initListeners();
        handleIntentExtra();


        // Runs once per onCreate, so a recreated activity also counts as a launch.
        updateLaunchCount();
        // Each ad type is initialised and given the creation callback only when AdManager returns
        // a configuration for it. A missing type is skipped silently.
        AdConfig nativeAdConfig = AdManager.getAd(this, ADTYPE.NATIVE);
        if (null != nativeAdConfig) {
            nativeAdConfig.init(getApplication());
            nativeAdConfig.onCreate(this, savedInstanceState);
        }

        AdConfig interstitialAd = AdManager.getAd(this, ADTYPE.INTERSTITIAL);
        if (null != interstitialAd) {
            interstitialAd.init(getApplication());
            interstitialAd.onCreate(this, savedInstanceState);
        }

        // The requester is created last and is used later by showPermissionDialog and by
        // onRequestPermissionsResult for request code 102.
        permissionHelper = new PermissionRequester();
        permissionHelper.attach(this);
    }

    /**
     * 更新app启动次数.
     */
    private void updateLaunchCount() {
        // Counts launches per calendar day in GMT. A launch on the same GMT day as the previous
        // one adds one to the count; any other launch resets it to 1. The stored date is
        // overwritten right away, but the comparison uses the old value read first. Example:
        // previous launch 23:30 GMT, this launch 00:10 GMT the next day, so the count becomes 1.
        long currentDate = System.currentTimeMillis();

        long lastDate = CacheStore.getInstance().getLastDate();
        CacheStore.getInstance().setLastDate(System.currentTimeMillis());

        if (DateUtils.isSameDay(lastDate, currentDate, "GMT")) {
            int launchCount = CacheStore.getInstance().getLaunchCount();
            CacheStore.getInstance().setLaunchCount(launchCount + 1);
        } else {
            CacheStore.getInstance().setLaunchCount(1);
        }
    }

    private void initOdmInfo() {
        // The group tab depends only on the camera-group setting here. A map tab in the special
        // style can still turn it off further below.
        showGroupTab = jaodmManager.getJaIndex().getCameraGroup().isEnable();
        mAddTitleBarRightFl.setVisibility(View.GONE);
        mAddTitleBarRight2Fl.setVisibility(View.VISIBLE);

        showStoreTab = jaodmManager.getJaodmConfigInfo().isSquareEnable();
        jaodmManager.getJaGeneral().isSupportOnlineKF();
        showDemoCenterTab = jaodmManager.getJaodmConfigInfo().isDemoCenter();
        Log.d("MainActivity", "initODMInfo: --->" + AppUtils.getAppVersion(this));

        // 按位解析底部标签的显示配置
        int bottomAddDeviceItem = jaodmManager.getJaIndex().getMyDevice().getBottomAddDeviceItem();
        // Zero means the default tab set: device, demo center, map, cloud and person center shown,
        // store hidden. Any other value is read bit by bit through StringUtil.isBitSet. Position 0
        // decides the device tab, 1 demo center, 2 store, 3 map, 4 person center and 5 cloud. This
        // overrides the store and demo-center flags read just above.
        if (bottomAddDeviceItem == 0) {
            showDeviceTab = true;
            showDemoCenterTab = true;
            showStoreTab = false;
            showMapTab = true;
            showCloudTab = true;
            showPersonCenterTab = true;
        } else {
            showDeviceTab = StringUtil.isBitSet(bottomAddDeviceItem, 0);
            showDemoCenterTab = StringUtil.isBitSet(bottomAddDeviceItem, 1);
            showStoreTab = StringUtil.isBitSet(bottomAddDeviceItem, 2);
            showMapTab = StringUtil.isBitSet(bottomAddDeviceItem, 3);
            showPersonCenterTab = StringUtil.isBitSet(bottomAddDeviceItem, 4);
            showCloudTab = StringUtil.isBitSet(bottomAddDeviceItem, 5);
            StringUtil.isBitSet(bottomAddDeviceItem, 6);

        }
        // In the special style a visible map tab takes the place of the group switch.
        if (showMapTab && ListConstants.ODM_STYLE) {
            showGroupTab = false;
        }

        // The hide-information option applies only in local mode. With an online account it is
        // forced off, so the person-center page hides the title bar.
        JAMe jaMe = jaodmManager.getJaMe();
        if (jaMe != null) {
            hideInformation = jaMe.isHideInformationItem();
            if (!ApiManager.peekInstance().isLocalMode()) {
                hideInformation = false;
            }
        }

        int navRightItem = jaodmManager.getJaIndex().getMyDevice().getNavRightItem();
        if (navRightItem != 0) {
            StringUtil.isBitSet(navRightItem, 0);
            StringUtil.isBitSet(navRightItem, 1);
            StringUtil.isBitSet(navRightItem, 2);
        }

        // Example: a type of 1 sets hasAddDeviceType but not the static device-kinds switch, so
        // showAddMenu opens the plain type list. A type of 2 sets both and leads to the scan flow.
        // Zero or negative leaves the popup menu path.
        int addDeviceType = jaodmManager.getJaAddDeviceKinds().getAddDeviceType();
        hasAddDeviceType = addDeviceType > 0;
        DensityUtils.addDeviceKindsEnabled = addDeviceType == 2;
    }

    private void initData() {
        // Uploads the login-mode statistic once per onCreate. See initStatistics for how the mode
        // is derived.
        initStatistics();

        // Registered with the local broadcast manager only, so it hears in-app broadcasts.
        // onDestroy unregisters it.
        homeSideReceiver = new HomeSideReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_update_home_side");
        LocalBroadcastManager.getInstance(this).registerReceiver(homeSideReceiver, intentFilter);

        helpCenterChecked = false;
        // Computed from the configured locale's country only when it was not restored. A true
        // value hides the help-center setup and enables the map tab in the special style.
        if (isInChina == null) {
            String country = getResources().getConfiguration().locale.getCountry();
            isInChina = "CN".equals(country) || "HK".equals(country)
                    || "TW".equals(country) || "MO".equals(country);
        }

        // The lists are recreated before initView appends to them. The static icon lists would
        // otherwise keep the entries of a previous instance and fall out of step with the view
        // lists.
        normalIconResIds = new ArrayList<>();
        selectedIconResIds = new ArrayList<>();
        fragments = new ArrayList<>();

        tabTextViews = new ArrayList<>();
        tabIconViews = new ArrayList<>();

        // The four rules are added in order after init. The helper reports a match through the
        // static callback, which is onDetected here.
        processDetectHelper = new ProcessDetectHelper();
        processDetectHelper.init(this);
        processDetectHelper.addRule(processDetectHelper.new ActivityDetectRule(this));
        processDetectHelper.addRule(processDetectHelper.new LockScreenDetectRule(this));
        processDetectHelper.addRule(processDetectHelper.new BackgroundRule(this));
        processDetectHelper.addRule(processDetectHelper.new TaskRule(this));
        ProcessDetectHelper.setCallback(this);

        // onDestroy cancels this helper's notification with id 0.
        appInitHelper = new NotificationHelper(this);
        waitingInstallPermission = false;

        CacheManager.scheduleExpiredCleanup(null);
    }

    private void initPush() {
        Log.d("MainActivity", "initPush: ----->" + ApiManager.peekInstance().isLocalMode());

        // In local mode with no push entry matching the fixed tag, the device manager is reset and
        // push handling is skipped. Otherwise the launch intent is handled as a non-new intent,
        // which also resets the device manager when it carries no push content, and the connection
        // listener is started.
        if (ApiManager.peekInstance().isLocalMode() && !hasTutkPush()) {
            DeviceManager.getInstance().reset();
        } else {
            handlePushIntent(getIntent(), false);
            AppManager.getConnectionListener().start();
        }
    }

    private void initView() {
        if (hasAddDeviceType) {
            // Uses the device-kinds add icon. onClickDeviceTab applies the same choice later.
            mTitleAddIv.setImageResource(R.mipmap.T1);
        }


        // Below API 30 the title and the device/group switch are padded down by the status-bar
        // height. The title frame is grown to at least the title dimension plus that height.
        // Example: a 48px dimension and a 24px status bar give a 72px minimum, so a title laid out
        // at 56px becomes 72px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
            setViewPadding(mTitleFl, 0, statusBarHeight, 0, 0);
            if (!ListConstants.ODM_STYLE) {
                setViewPadding(mDeviceSWLl, 0, statusBarHeight, 0, 0);
            }

            int titleMinHeight = getResources().getDimensionPixelSize(R.dimen.g) + statusBarHeight;
            ViewGroup.LayoutParams params = mTitleFl.getLayoutParams();
            if (params != null && params.height < titleMinHeight) {
                params.height = titleMinHeight;
                mTitleFl.setLayoutParams(params);
            }

            StatusBarUtils.setTransparent(this);
        }
        // There are three layouts. The different style has no bottom bar and puts the person
        // center in a side menu. The special style uses a white title with dark text and no
        // switch. The default style shows the bottom bar and the device/group switch.
        if (ListConstants.ODM_DIFFERENT_STYLE || ListConstants.ODM_STYLE) {
            if (ListConstants.ODM_DIFFERENT_STYLE) {
                mTitleTv.setText(ResourceIds.DEVICE_TITLE);
                mGroupSWTv.setVisibility(View.GONE);
                mDeviceSWTv.setVisibility(View.GONE);
                mainContentButtomLl.setVisibility(View.GONE);
                personCenterFl.setVisibility(View.VISIBLE);

                // In the different style the message icon is moved to the top end corner, inset
                // 43dp from the end and 13dp from the top, so it clears the person-center button.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int rightMargin = DensityUtils.dpToPx(this, 43);
                int topMargin = DensityUtils.dpToPx(this, 13);
                layoutParams.rightMargin = rightMargin;
                layoutParams.topMargin = topMargin;
                layoutParams.gravity = Gravity.END;
                mTitleMessageFl.setLayoutParams(layoutParams);

            } else {
                if (StatusBarUtils2.isTransparentEnabled(this)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
                    }
                    StatusBarUtils2.setLightMode(this, true);
                }
                mTitleAddIv.setImageResource(R.mipmap.e);
                mTitleTv.setText(ResourceIds.HOME_TITLE);
                mTitleTv.setTextColor(Color.BLACK);
                mTitleFl.setBackgroundColor(Color.WHITE);
                mTitleMessageIv.setImageResource(R.mipmap.Z8);

                mGroupSWTv.setVisibility(View.GONE);
                mDeviceSWTv.setVisibility(View.GONE);
                personCenterFl.setVisibility(View.GONE);
            }
        } else {
            mainContentButtomLl.setVisibility(View.VISIBLE);
            personCenterFl.setVisibility(View.GONE);
            mGroupSWTv.setVisibility(View.VISIBLE);
            mDeviceSWTv.setVisibility(View.VISIBLE);
        }
        // Right-to-left locales get mirrored switch backgrounds and a flipped add icon.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mDeviceSWTv.setBackgroundResource(R.drawable.g0);
            mGroupSWTv.setBackgroundResource(R.drawable.f0);
            mTitleAddIv.setRotationY(180);
        }

        mDeviceTv.setText(getResources().getString(ResourceIds.DEVICE_TAB));
        mMainCutPicTv.setText(getResourceString(ResourceIds.PICTURE_TAB) + "/" + getResourceString(ResourceIds.VIDEO_TAB));
        mDemosCenterTv.setText(getResources().getString(ResourceIds.DEMO_CENTER_TAB));
        mStoreTv.setText(getResources().getString(ResourceIds.STORE_TAB));
        mMapTv.setText(getResources().getString(ResourceIds.MAP_TAB));

        mOnlineFfTv.setText(ResourceIds.ONLINE_SERVICE_TAB);
        mCloudTv.setText(getResources().getString(ResourceIds.STORE_TAB));
        mPersonCenterTv.setText(getResources().getString(ResourceIds.PERSON_CENTER_TAB));

        if (!JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
            mTitleHomeFl.setVisibility(View.GONE);
        } else {
            mTitleHomeFl.setVisibility(View.VISIBLE);
        }

        // When the group tab exists, its page is added first. The group page then sits at pager
        // position 0 and the device page at 1, which is the source of the one-position shift in
        // updateTabs, updateAnimators and onClickDeviceTab. The group page adds no bottom-tab
        // views.
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            if (!ListConstants.ODM_STYLE) {
                if (showGroupTab) {
                    // After recreation the fragment manager already holds restored fragments.
                    // Reusing them keeps the pager from getting a second copy.
                    groupFragment = findFragmentByClass(GroupListFragmentV2.class);
                    if (groupFragment == null) {
                        groupFragment = new GroupListFragmentV2();
                    }

                    fragments.add(groupFragment);

                    mDeviceSWLl.setVisibility(View.VISIBLE);

                    mDeviceSWTv.setText(ResourceIds.DEVICE_TITLE);
                    mGroupSWTv.setText(ResourceIds.GROUP_TAB);

                    int padding = getResources().getDimensionPixelSize(R.dimen.g);
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Each switch half may take half of the screen width left after the side
                    // paddings. Example: a 1080px screen with 48px padding gives (1080 - 96) / 2 =
                    // 492px.
                    int maxWidth = (displayMetrics.widthPixels - padding * 2) / 2;
                    mDeviceSWTv.setMaxWidth(maxWidth);
                    mDeviceSWTv.setMaxHeight(padding);
                    mGroupSWTv.setMaxWidth(maxWidth);
                    mGroupSWTv.setMaxHeight(padding);

                    // Sets which switch half is enabled from the saved deviceSelected value.
                    // initView reads that state further below to choose the start page.
                    updateTabSelection(deviceSelected);
                } else {
                    mDeviceSWLl.setVisibility(View.GONE);
                }
            }
        }
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            // Each tab block has the same shape. It reuses or creates the fragment, appends it to
            // fragments, shows its bottom button and appends its label, icon and two icon
            // resources to the parallel lists. Blocks run in bottom-bar order, so list positions
            // match pager positions after the group shift.
            if (showDeviceTab) {
                DeviceListFragmentV2 deviceListFragment = (DeviceListFragmentV2) findFragmentByClass(DeviceListFragmentV2.class);
                if (deviceListFragment == null) {
                    deviceListFragment = new DeviceListFragmentV2();
                }
                // The device list calls back when its teaching anchor is ready and when it has
                // been shown. These hooks start the cloud guide and the add-device guide.
                deviceListFragment.setTeachViewListener(new DeviceListFragmentV2.TeachViewListener() {

                    @Override
                    public void onTeachViewReady(View view) {
                        showSettingGuide(view, false);
                    }

                    @Override
                    public void onTeachViewShown() {
                        showNewGuide();
                    }

                });
                deviceFragment = deviceListFragment;

                fragments.add(deviceListFragment);

                mActionDeviceLl.setVisibility(View.VISIBLE);

                tabTextViews.add(mDeviceTv);
                tabIconViews.add(mDeviceIv);
                if (ListConstants.ODM_STYLE) {
                    normalIconResIds.add(R.mipmap.K0);
                    selectedIconResIds.add(R.mipmap.J0);
                } else {

                    normalIconResIds.add(R.mipmap.Ma);
                    selectedIconResIds.add(R.mipmap.Na);
                }
            } else {
                mActionDeviceLl.setVisibility(View.GONE);
            }
        } else {
            // The different style always gets the device page but adds nothing to the tab lists,
            // because it has no bottom bar.
            DeviceListFragmentV2 deviceListFragment = (DeviceListFragmentV2) findFragmentByClass(DeviceListFragmentV2.class);
            if (deviceListFragment == null) {
                deviceListFragment = new DeviceListFragmentV2();
            }
            deviceListFragment.setTeachViewListener(new DeviceListFragmentV2.TeachViewListener() {

                @Override
                public void onTeachViewReady(View view) {
                    showSettingGuide(view, false);
                }

                @Override
                public void onTeachViewShown() {
                    showNewGuide();
                }

            });
            deviceFragment = deviceListFragment;

            fragments.add(deviceListFragment);
        }
        if (JAODMManager.mJAODMManager.getJaMe().isShowPicVideo()) {
            if (showCutPicTab) {
                // The lookup matches by simple class name. It can therefore hand back any restored
                // fragment whose class is named BaseFragment, and the map and cloud blocks use the
                // same lookup.
                cutPicFragment = findFragmentByClass(BaseFragment.class);
                if (cutPicFragment == null) {
                    cutPicFragment = new BaseFragment();
                }
                fragments.add(cutPicFragment);

                mCutPicLl.setVisibility(View.VISIBLE);

                tabTextViews.add(mMainCutPicTv);
                tabIconViews.add(mMainCutPicIv);
                normalIconResIds.add(R.mipmap.m4);
                selectedIconResIds.add(R.mipmap.n4);
            } else {
                mCutPicLl.setVisibility(View.GONE);
            }
        } else {
            mCutPicLl.setVisibility(View.GONE);
        }

        if (!ListConstants.ODM_DIFFERENT_STYLE) {

            if (showDemoCenterTab) {
                demoCenterFragment = findFragmentByClass(DemoCenterFragment2.class);
                if (demoCenterFragment == null) {
                    demoCenterFragment = new DemoCenterFragment2();
                }
                fragments.add(demoCenterFragment);

                mActionDemoCenterLl.setVisibility(View.VISIBLE);

                tabTextViews.add(mDemosCenterTv);
                tabIconViews.add(mDemosCenterIv);
                if (ListConstants.ODM_STYLE) {

                    normalIconResIds.add(R.mipmap.j0);
                    selectedIconResIds.add(R.mipmap.i0);
                } else {

                    normalIconResIds.add(R.mipmap.Ka);
                    selectedIconResIds.add(R.mipmap.La);
                }
            } else {
                mActionDemoCenterLl.setVisibility(View.GONE);
            }

        }
        if (!ListConstants.ODM_DIFFERENT_STYLE) {

            if (showStoreTab) {
                storeFragment = findFragmentByClass(StoreFragment.class);
                if (storeFragment == null) {
                    storeFragment = new StoreFragment();
                }
                fragments.add(storeFragment);

                mActionStoreLl.setVisibility(View.VISIBLE);

                tabTextViews.add(mStoreTv);
                tabIconViews.add(mStoreIv);

                normalIconResIds.add(R.mipmap.Oa);
                selectedIconResIds.add(R.mipmap.Pa);
            } else {
                mActionStoreLl.setVisibility(View.GONE);
            }
        }

        // The map tab exists only in the special style and only for the four region codes checked
        // in initData. isInChina is non-null at this point because initData sets it whenever it
        // was not restored. The map uses the same icon for the selected and normal states.
        if (ListConstants.ODM_STYLE) {
            if (isInChina) {

                if (showMapTab) {

                    mapFragment = findFragmentByClass(BaseFragment.class);
                    if (mapFragment == null) {
                        mapFragment = new BaseFragment();
                    }
                    fragments.add(mapFragment);

                    mActionMapLl.setVisibility(View.VISIBLE);
                    tabTextViews.add(mMapTv);
                    tabIconViews.add(mMapIv);
                    normalIconResIds.add(R.mipmap.D6);
                    selectedIconResIds.add(R.mipmap.D6);
                } else {
                    mActionMapLl.setVisibility(View.GONE);
                }
            }
        }
        if (!ListConstants.ODM_STYLE) {
            if (!ListConstants.ODM_DIFFERENT_STYLE) {
                if (showCloudTab && HabitCache.isEnableCloudStore()) {
                    cloudFragment = findFragmentByClass(BaseFragment.class);
                    // A fresh instance is made when the name lookup returned a fragment already
                    // placed in the list, so the same object is not added twice.
                    if (cloudFragment == null || fragments.contains(cloudFragment)) {
                        cloudFragment = new BaseFragment();
                    }
                    fragments.add(cloudFragment);
                    mActionCloudLl.setVisibility(View.VISIBLE);
                    tabTextViews.add(mCloudTv);
                    tabIconViews.add(mCloudIv);
                    normalIconResIds.add(R.mipmap.l4);
                    selectedIconResIds.add(R.mipmap.l4);
                } else {
                    mActionCloudLl.setVisibility(View.GONE);
                }
            }

        }
        initFragmentsEmpty();
        if (!ListConstants.ODM_DIFFERENT_STYLE) {

            // Added last, so the person center is always the rightmost page.
            if (showPersonCenterTab) {
                personCenterFragment = (PersonCenterFragment02) findFragmentByClass(PersonCenterFragment02.class);
                if (personCenterFragment == null) {
                    personCenterFragment = new PersonCenterFragment02();
                }
                // The callback lets the person-center page report progress through onProgress and
                // request exit through onExitClick.
                personCenterFragment.setCallback(this);
                fragments.add(personCenterFragment);

                mActionPersonCenterLl.setVisibility(View.VISIBLE);

                tabTextViews.add(mPersonCenterTv);
                tabIconViews.add(mPersonCenterIv);
                if (ListConstants.ODM_STYLE) {
                    normalIconResIds.add(R.mipmap.P6);

                    selectedIconResIds.add(R.mipmap.O6);
                } else {

                    normalIconResIds.add(R.mipmap.Qa);

                    selectedIconResIds.add(R.mipmap.Ra);
                }
            } else {
                mActionPersonCenterLl.setVisibility(View.GONE);
            }
        }

        // The offscreen limit equals the page count, so every page is kept alive once created.
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setFragments(fragments);
        mCustomViewPager.setAdapter(fragmentAdapter);
        mCustomViewPager.setScroll(false);
        mCustomViewPager.setOffscreenPageLimit(fragments.size());
        // With the group tab at the home position, the start page is 1 (device) when the group
        // half is enabled and 0 (group) otherwise. Example: deviceSelected true leaves the group
        // half enabled, so the pager opens on the device page.
        if (showGroupTab && !ListConstants.ODM_DIFFERENT_STYLE && lastIndex == 0) {
            currentIndex = mGroupSWTv.isEnabled() ? 1 : 0;
            mCustomViewPager.setCurrentItem(currentIndex, false);
        }

        mTitleBackFl.setVisibility(View.GONE);

        // The home button shows only on the home position and only when home setting is supported.
        if (lastIndex == 0 && JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
            mTitleHomeFl.setVisibility(View.VISIBLE);
        }

        // Must follow the visibility setup above, because the animators capture the current title
        // buttons.
        initAddViewAnimator();

        updateNotificationTip();
        // Colours the tabs for the start page. Setting the pager's item earlier may not fire
        // onPageSelected, for example when the item stays at 0.
        updateTabs(currentIndex);

        // Only the different style enables the side menu, which holds the person center added
        // here.
        if (ListConstants.ODM_DIFFERENT_STYLE) {
            addLeftMenuFragment();
            slidingMenu.setSlidingEnabled(true);
        } else {
            slidingMenu.setSlidingEnabled(false);
        }
    }


    private void initListeners() {
        // Registers this activity as the page listener, so onPageSelected keeps currentIndex and
        // the tab colours in step.
        addPageListener();
        personCenterFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tintSystemBarViews();
            }
        });
        // While the side menu is open, the title and the page content are dimmed to half opacity.
        // Closing it restores full opacity.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                mTitleFl.setAlpha(0.5f);
                mCustomViewPager.setBackgroundColor(getResources().getColor(R.color.e));

                mainFragmentContentLl.setAlpha(0.5f);

            }
        });
        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                mTitleFl.setAlpha(1f);

                mainFragmentContentLl.setAlpha(1f);

            }
        });

    }


    private void uploadLog() {
        // Uses the current add-device logger, or a new V2 logger when none is current. It records
        // result 0 and uploads. The pending flag makes the next onPause clean the logger.
        AddDeviceLogBase logBase = AddDeviceLogBase.getCurrent();

        if (logBase == null) {
            logBase = new AddDeviceV2Logger();
        }

        logBase.setResult(0);
        logBase.upload();
        logUploadPending = true;
    }

    /**
     * 报表记录
     */
    private void initStatistics() {
        // A stored mode of -1 means it was never derived. It is then worked out from the saved
        // user name once and stored. Empty gives 0, a cloud id gives 3, a numeric id gives 5 when
        // login type is 2 and 2 otherwise, the two fixed name prefixes give 4 and 7, and anything
        // else gives 1.
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        int loginMode = preferenceStore.getUserLoginMode();

        if (loginMode == -1) {
            String userName = preferenceStore.getUserName();
            if (TextUtils.isEmpty(userName)) {
                loginMode = 0;
            } else if (StringUtil.isCloudUid(userName)) {
                loginMode = 3;
            } else if (StringUtil.isNumericUid(userName)) {
                loginMode = preferenceStore.getLoginType() == 2 ? 5 : 2;
            } else if (userName.startsWith("0_wechat_")) {
                loginMode = 4;
            } else if (userName.startsWith("0_line_")) {
                loginMode = 7;
            } else {
                loginMode = 1;
            }

            preferenceStore.setUserLoginMode(loginMode);
        }

        // 登录方式使用
        UserLog userLog = new UserLog();
        userLog.setUserLoginMode(loginMode);
        userLog.upload();
    }

    /**
     * 增加VP的监听.
     */
    private void addPageListener() {
        mCustomViewPager.addOnPageChangeListener(this);
    }

    private boolean hasTutkPush() {
        // True as soon as any configured push entry's value equals the fixed tag. Every entry must
        // carry a non-null value for the comparison, and an empty list gives false.
        List<JAGeneral.PushInfoBean> pushInfoBeans = JAODMManager.mJAODMManager.getJaGeneral().getPushInfo();
        for (JAGeneral.PushInfoBean bean : pushInfoBeans) {
            if (bean.getValue().equals("TUTK")) {
                return true;
            }
        }
        return false;
    }

    private void checkHelpCenter() {
        // Help-center chat is set up only outside the four region codes.
        if (isInChina) {
            return;
        }

        String userId;
        try {
            // The user id is the second dash-separated part of the access token, for example
            // "a-42-b" gives "42". An empty token gives an empty id. A token without a dash
            // throws, which is caught here and leaves helpCenterChecked false so the next resume
            // tries again.
            String accessToken = PreferenceStore.getInstance().getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                userId = "";
            } else {
                userId = accessToken.split("-")[1];
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }

        // Needs both a stored service entry of type 2 for this user and cached help-center data.
        // Missing either returns early without marking the check done.
        ServiceEntryDao dao = ServiceEntryDao.getInstance(this);
        ServiceEntry entry = dao.query(userId, 2);
        if (entry == null) {
            return;
        }

        SupportCenterInfo.DataBean infoBean = HelpCenterCache.getInstance().getCombinedCache(this).getDataBean();
        if (infoBean == null) {
            return;
        }

        List<SupportCenterInfo.DataBean.DeviceBelongListBean> deviceGroupBeans = infoBean.getDeviceBelongList();
        // The entry's stored JSON is parsed back into the service description the chat builder
        // expects.
        AppServiceInfo.DataBean serviceInfo = JsonUtils.getGson().fromJson(entry.getJson(), AppServiceInfo.DataBean.class);

        HelpCenterChatManager.ChatConfigBuilder builder = HelpCenterChatManager.ChatConfigFactory.newBuilder(this);
        builder.setDeviceBelongList(deviceGroupBeans);
        builder.withUserId(entry.getServiceName());
        builder.withServiceTag(entry.getServiceId());
        builder.withAppService(serviceInfo);
        builder.withLanguage("");
        builder.withShareEnabled(false);
        builder.withTurnToHuman(false);
        builder.withRecommend(true);
        builder.setKeywords(Collections.emptyList());
        builder.build();

        // Set only after the builder has run to the end, so a failure further up leaves the check
        // open for the next resume.
        helpCenterChecked = true;
    }

    private void setViewPadding(View view, int start, int top, int end, int bottom) {
        // A null view is ignored. Otherwise each delta is added to the view's existing padding
        // rather than replacing it. The relative padding is set last, so start and end values win
        // where the view resolves direction. Example: a top padding of 8 with top 24 becomes 32.
        if (view == null) {
            return;
        }

        int leftPadding = view.getPaddingLeft();
        int startPadding = view.getPaddingStart();
        int topPadding = view.getPaddingTop();
        int rightPadding = view.getPaddingRight();
        int endPadding = view.getPaddingEnd();
        int bottomPadding = view.getPaddingBottom();

        leftPadding += start;
        startPadding += start;
        topPadding += top;
        rightPadding += end;
        endPadding += end;
        bottomPadding += bottom;

        view.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        view.setPaddingRelative(startPadding, topPadding, endPadding, bottomPadding);
    }

    private void updateTabSelection(boolean deviceSelected) {
        // The selected half is the one shown disabled, in the B colour, while the other stays
        // clickable. With the device half selected, the device text is disabled and the group text
        // enabled. Other code treats a disabled group text as "group page selected".
        if (deviceSelected) {
            enableTab(mGroupSWTv);
            disableTab(mDeviceSWTv);
        } else {
            enableTab(mDeviceSWTv);
            disableTab(mGroupSWTv);
        }
    }

    private void disableTab(TextView textView) {
        textView.setEnabled(false);
        textView.setTextColor(getResources().getColor(R.color.B));
    }

    private void enableTab(TextView textView) {
        textView.setEnabled(true);
        textView.setTextColor(getResources().getColor(R.color.g1));
    }

    /**
     * Returns the first fragment in the support fragment manager whose simple class name equals
     * the requested one. Same-named classes from other packages also match. A null class or an
     * empty manager gives null.
     */
    private BaseFragment findFragmentByClass(Class<? extends BaseFragment> clazz) {
        if (clazz != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (!fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    if (fragment.getClass().getSimpleName().equals(clazz.getSimpleName())) {
                        return (BaseFragment) fragment;
                    }
                }
            }
        }
        return null;
    }

    private void handleIntentExtra() {
        // 外部Intent的跳转
        final String skipUrl = getIntent().getStringExtra(AppManager.pushSkipUrlExtra);
        if (skipUrl != null) {
            if (skipUrl.contains("cloudstore")) {

                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with("from", 12);
                request.go(this);
            } else if (skipUrl.contains("iotstore")) {
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                request.with("from", 22);
                request.go(this);
            } else if (skipUrl.contains("servicemap")) {
                // The service map needs a map page at a position above 0. In local mode the VIP
                // dialog is shown instead of the map. Without the page a short unsupported message
                // appears.
                if (fragments != null && mapFragment != null && fragments.indexOf(mapFragment) > 0) {
                    if (ApiManager.peekInstance().isLocalMode()) {
                        showVipDialog();
                    } else {
                        Router.build("com.bravora.modulemain.activity.networkmap.NetWorkMapActivity").go(this);
                    }
                } else {
                    SimpleToast.showToast(this, ResourceIds.SERVICE_MAP_UNSUPPORTED);
                }

            }
        }
    }

    private void openScan(boolean isSmartScan) {
        // Closes the loading dialog that showAddMenu opened before starting the scan helper.
        if (null != addMenuDialog && addMenuDialog.isShowing()) {
            addMenuDialog.dismiss();
        }

        if (isSmartScan) {
            IRouter request = Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.go(this);

        } else {
            // Plain code scanning needs the camera. Without it, permission is requested and
            // nothing opens now, so the user taps again after granting. Request code 103 in
            // onRequestPermissionsResult opens the same scanner on a grant.
            if (!PermissionUtil.hasCameraPermission(this)) {
                PermissionUtil.requestCameraPermission(this);
                return;
            }
            IRouter request = Router.build("com.dalvafen.device.activity.scan.CodeScanActivity");
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.go(this);
        }
    }
    /**
     * V5 variant used by the device-kinds flow. Neither branch checks camera permission here.
     */
    private void openScanV5(boolean isSmartScan) {
        if (null != addMenuDialog && addMenuDialog.isShowing()) {
            addMenuDialog.dismiss();
        }

        if (isSmartScan) {
            /** 进入SmartScan页面. */
            IRouter request = Router.build("com.dalvafen.device.activity.smartscan.SmartScanActivity");
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.go(this);

        } else {
            IRouter request = Router.build("com.dalvafen.device.activity.scan.CodeScanV5Activity");
            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            request.go(this);
        }
    }

    private void showAddMenu() {
        boolean isShowAddMenu;
        // The configured right-item value picks a direct action. A value of 1 opens the type list.
        // A value of 2 shows a loading dialog and lets the scan helper choose smart or code
        // scanning. A value of 4 opens smart-link after a location check. Any other value falls
        // through to the device-kind or popup logic.
        int navRightItem = jaodmManager.getJaIndex().getMyDevice().getNavRightItem();
        switch (navRightItem) {
            case 1:
                isShowAddMenu = false;
                Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(this);
                break;
            case 2:
                isShowAddMenu = false;
                if (null == addMenuDialog) {
                    addMenuDialog = new LoadingDialog(MainActivity.this);
                }
                if (!addMenuDialog.isShowing()) {
                    addMenuDialog.show();
                }
                ScanHelper.startScan(MainActivity.this, isSmartScan -> {
                    openScan(isSmartScan);
                });
                break;
            case 4:
                isShowAddMenu = false;
                if (!PermissionUtil.hasCoarseLocationPermission(this)) {
                    PermissionUtil.requestCoarseLocationPermission(this);
                } else {
                    Router.build("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity").go(this);

                }
                break;
            default:
                isShowAddMenu = true;
                break;
        }

        if (!isShowAddMenu) {
            return;
        }

        // Setting logUploadState to 0 tells the next onResume to upload an add-device log once.
        // The current log is cleared first so that upload starts fresh.
        if (hasAddDeviceType) {
            if (DensityUtils.addDeviceKindsEnabled) {
                DensityUtils.logUploadState = 0;
                AddDeviceLogBase.clean();
                if (JAODMManager.mJAODMManager.getJaMe().isFNKStyle()) {
                    Router.build("com.dalvafen.device.activity.common.AddDeviceTypeFengKangActivity").go(this);
                } else {
                    if (null == addMenuDialog) {
                        addMenuDialog = new LoadingDialog(MainActivity.this);
                    }
                    if (!addMenuDialog.isShowing()) {
                        addMenuDialog.show();
                    }
                    ScanHelper.startScan(this, isSmartScan -> {
                        openScanV5(isSmartScan);
                    });
                }
            } else {
                Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(this);
            }
            return;
        }

        // The popup is built once and reused. Its positions are 0 for the type list, 1 for code
        // scanning after a camera check, and 2 for smart-link after a location check. Each later
        // call toggles it open or closed.
        if (menuPopupWindow == null) {
            menuPopupWindow = new MenuPopupWindow(this, mAddTitleBarRight2Fl);
            menuPopupWindow.setMenuListener(new MenuPopupWindow.MenuItemListener() {
                @Override
                public void onMenuItemClick(int position) {
                    switch (position) {
                        case 0: {
                            Router.build("com.dalvafen.device.activity.common.AddDeviceTypeActivity").go(MainActivity.this);

                            break;
                        }
                        case 1: {
                            if (!PermissionUtil.hasCameraPermission(MainActivity.this)) {
                                PermissionUtil.requestCameraPermission(MainActivity.this);
                            } else {
                                Router.build("com.dalvafen.device.activity.scan.CodeScanActivity").go(MainActivity.this);
                            }
                            break;
                        }
                        case 2: {
                            if (!PermissionUtil.hasCoarseLocationPermission(MainActivity.this)) {
                                PermissionUtil.requestCoarseLocationPermission(MainActivity.this);
                            } else {
                                Router.build("com.dalvafen.device.activity.smartlink.AboutSmartLinkActivity").go(MainActivity.this);
                            }
                            break;
                        }
                    }
                }
            });
        }

        if (menuPopupWindow.isMenuShowing()) {
            menuPopupWindow.dismiss();
        } else {
            menuPopupWindow.show();
        }
    }

    /**
     * 更新是否已经打开消息通知开关的UI，以及一些其他设置.
     */
    private void updateNotificationTip() {
        Log.e("MainActivity", "handleNotificationTip: ------>" + PermissionUtil.hasNotificationPermission(this));
        // Without notification permission the message icon is shown as a prompt, with a
        // style-specific image. With the permission it is hidden.
        if (!PermissionUtil.hasNotificationPermission(this)) {
            if (ListConstants.ODM_STYLE) {
                mTitleMessageIv.setImageResource(R.mipmap.Z8);
            } else {
                mTitleMessageIv.setImageResource(R.mipmap.V3);
            }
            mTitleMessageFl.setVisibility(View.VISIBLE);
        } else {
            mTitleMessageFl.setVisibility(View.GONE);
        }
        // A configured logo name, looked up as a mipmap of this package, replaces the message icon
        // and forces it visible with wrap-content sizing. onClickMessage ignores taps on a
        // wrap-content icon, so in logo mode it no longer opens the notification prompt. An
        // unknown name gives identifier 0 and changes nothing.
        String logoAtTile = jaodmManager.getJaIndex().getMyDevice().getLogoAtTile();
        if (!TextUtils.isEmpty(logoAtTile)) {
            int identifier = getResources().getIdentifier(logoAtTile, "mipmap", getPackageName());
            if (identifier > 0) {
                mTitleMessageFl.setVisibility(View.VISIBLE);
                mTitleMessageIv.setImageResource(identifier);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleMessageIv.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTitleMessageIv.setLayoutParams(layoutParams);

                //修改提示样式
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) mTitleMessageFl.getLayoutParams();
                layoutParams2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams2.setMarginStart(DensityUtils.dpToPx(this, 15));
                mTitleMessageFl.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * 处理跳转
     */
    private void handlePushIntent(Intent intent, boolean isNew) {
        // Push content in the extras is dispatched to the app manager. Only the startup call,
        // where isNew is false, resets the device manager, and only when no push was consumed.
        // onNewIntent passes true, so later intents never reset it.
        boolean consumed = false;

        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                final String pushContent = extra.getString(AppManager.pushContentExtra, "");
                if (!TextUtils.isEmpty(pushContent)) {

                    AppManager.getInstance().dispatchPushMessage(this, pushContent);
                    consumed = true;
                }
            }
        }

        if (!isNew && !consumed) {
            DeviceManager.getInstance().reset();
        }
    }

    private void dismissCloudGuide(Controller controller, View view) {
        // Stores the cloud-guide flag as off, so showSettingGuide does not show it again, then
        // removes the guide. The clicked view is not used.
        if (settingGuideHelper != null) {
            settingGuideHelper.setShowCloudNewGuide(false);
        }
        if (controller != null) {
            controller.remove();
        }
    }

    private void showGuideLayout(RectF rectF, int padding, View view, Controller controller) {
        FrameLayout closeLayout = (FrameLayout) view.findViewById(R.id.B3);
        TextView closeView = (TextView) view.findViewById(R.id.fj);
        ((TextView) view.findViewById(R.id.Yc))
                .setText(getResourceString(ResourceIds.CLOUD_GUIDE_TIP_1) + "\n" + getResourceString(ResourceIds.CLOUD_GUIDE_TIP_2));
        // The close area and the close text both dismiss the guide.
        View.OnClickListener listener = clickedView -> dismissCloudGuide(controller, clickedView);
        closeLayout.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeView.getLayoutParams();
        if (closeParams != null) {
            // The close text sits six paddings below the highlight and four paddings from the end
            // edge.
            closeParams.topMargin = (int) (rectF.bottom + padding * 6);
            closeParams.setMarginEnd(padding * 4);
            closeView.setLayoutParams(closeParams);
        }
        LinearLayout tipLayout = (LinearLayout) view.findViewById(R.id.D3);
        FrameLayout.LayoutParams tipParams = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
        if (tipParams != null) {
            float contentHeight = mainFragmentContentLl.getHeight();
            float bottom = rectF.bottom;
            // The tip's bottom margin works out to the content height minus the highlight's top,
            // so the tip ends right above the highlight. Example: content 1800, top 600, bottom
            // 700 gives 1100 + 100 = 1200 = 1800 - 600.
            tipParams.bottomMargin = (int) ((int) (contentHeight - bottom) + (bottom - rectF.top));
            tipLayout.setLayoutParams(tipParams);
        }
        // The inflated layout is made visible on the next frame, after the margins above have been
        // applied.
        view.post(() -> view.setVisibility(View.VISIBLE));
    }

    private void showSettingGuide(View anchor, boolean force) {
        // Draws a highlight around the device list's anchor on the device page and re-places it
        // when layout moves the anchor. A null anchor or a finishing activity ends the call before
        // any listener is added.
        if (anchor == null || isFinishing()) {
            return;
        }

        if (globalLayoutListener == null) {
            // Created on the first call only. The listener therefore keeps reading the anchor
            // passed to that first call.
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private void retryShowGuide(View anchor) {
                    if (!isFinishing()) {
                        showSettingGuide(anchor, true);
                    }
                }

                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    anchor.getLocationOnScreen(location);

                    // When a layout pass moves the anchor away from the placed Y, the guide is
                    // rebuilt 150ms later with force set. The listener removes itself, and the
                    // forced call re-adds it.
                    if (lastGuideY != location[1]) {
                        if (!isFinishing()) {
                            anchor.postDelayed(() -> retryShowGuide(anchor), 150);
                        }
                        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
        }

        // Attached before the checks below, so each early return also detaches it and clears the
        // attached flag.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        guideListenerAttached = true;

        if (settingGuideHelper == null) {
            settingGuideHelper = new SettingsHelper(MainActivity.this, "setting");
        }
        // Shown until dismissCloudGuide stores the flag as off.
        if (!settingGuideHelper.isShowCloudNewGuide()) {
            return;
        }

        int currentItem = mCustomViewPager.getCurrentItem();
        Fragment fragment = fragmentAdapter.getItem(currentItem);
        // The guide belongs to the device page only.
        if (!fragment.equals(deviceFragment)) {
            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            guideListenerAttached = false;
            return;
        }

        // Without force, an existing guide is left alone. Forced calls from the layout listener
        // replace it.
        if (!force && cloudGuideController != null) {
            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            guideListenerAttached = false;
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int bottomThreshold = DensityUtils.dpToPx(this, 120);
        // Anchors closer than 120dp to the top of the screen get no guide.
        if (location[1] < bottomThreshold) {
            anchor.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            guideListenerAttached = false;
            return;
        }
        lastGuideY = location[1];

        // On API 30 and above, the status-bar height is subtracted when that does not go negative,
        // so the highlight lines up with the guide overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int statusBarHeight = StatusBarUtils2.getStatusBarHeight(this);
            if (location[1] - statusBarHeight >= 0) {
                location[1] -= statusBarHeight;
            }
        }

        // The highlight is widened by 4dp on each side and by 12dp above and below. Example, at a
        // density where 4dp is 4px: an anchor at (100, 500) sized 200x80 gives the rectangle (96,
        // 488, 304, 592).
        int padding = DensityUtils.dpToPx(this, 4);
        RectF rectF = new RectF(location[0] - padding, location[1] - padding * 3,
                location[0] + anchor.getWidth() + padding, location[1] + anchor.getHeight() + padding * 3);

        if (force && cloudGuideController != null) {
            // Removing the old guide can run its onRemoved, which detaches the listener. The
            // attached flag is therefore checked again before showing.
            cloudGuideController.remove();
        }

        cloudGuideController = NewbieGuide.with(MainActivity.this)
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.N5)
                        .setEverywhereCancelable(false)
                        .setOnLayoutInflatedListener((view, controller) -> showGuideLayout(rectF, padding, view, controller))
                        .addHighLightWithOptions(rectF, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dpToPx(this, 10), new HighlightOptions.Builder().build())
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Only the current guide's removal clears the field and detaches the
                        // listener. A replaced controller's late callback does nothing.
                        if (controller.equals(cloudGuideController)) {
                            cloudGuideController = null;
                            if (!isFinishing()) {
                                anchor.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                                guideListenerAttached = false;
                            }
                        }
                    }
                })
                .alwaysShow(true)
                .setLabel("NEW_CLOUD_GUIDE")
                .build();

        if (cloudGuideController != null) {
            // Re-attaches the listener when the earlier removal detached it, so later anchor moves
            // are still tracked.
            if (!guideListenerAttached) {
                anchor.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                guideListenerAttached = true;
            }

            cloudGuideController.show();
        }
    }

    private void showNewGuide() {
        // The add-button guide is shown until its removal stores the flag as off. It appears only
        // while the device page is current.
        if (settingGuideHelper == null) {
            settingGuideHelper = new SettingsHelper(MainActivity.this, "setting");
        }
        if (!settingGuideHelper.isShowNewGuide()) {
            return;
        }

        int currentItem = mCustomViewPager.getCurrentItem();
        Fragment fragment = fragmentAdapter.getItem(currentItem);
        if (!fragment.equals(deviceFragment)) {
            return;
        }

        // Tapping the highlighted add icon removes the guide, which marks it as seen in onRemoved.
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newGuideController.remove();
                    }
                })
                .build();
        GuidePage guidePage = GuidePage.newInstance()
                .setLayoutRes(R.layout.O5)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Positions are computed on the first layout pass with a real
                                // height, and the listener then removes itself. If the overlay
                                // sits at the top of the window, the status-bar height is added.
                                // Example: title bottom 168 and status bar 72 give a top margin of
                                // 84 + 72 = 156.
                                if (view.getHeight() > 0) {
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    int margin = DensityUtils.dpToPx(MainActivity.this, 5);
                                    ImageView ivGuide = (ImageView) view.findViewById(R.id.ad);
                                    int height = ((ViewGroup) mTitleAddIv.getParent()).getBottom();
                                    int statusBarHeight = 0;

                                    int[] location = new int[2];
                                    view.getLocationInWindow(location);
                                    if (location[1] == 0) {
                                        statusBarHeight = StatusBarUtils2.getStatusBarHeight(view.getContext());
                                    }

                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivGuide.getLayoutParams();
                                    if (params != null) {
                                        int verticalOffset = height / 2 + statusBarHeight;
                                        params.topMargin = verticalOffset;

                                        // The end margin is the add icon's width plus four margins
                                        // of 5dp each. Example: a 72px icon with 15px margins
                                        // gives 72 + 60 = 132.
                                        int horizontalOffset = mTitleAddIv.getWidth() + margin * 2 + margin * 2;
                                        params.setMarginEnd(horizontalOffset);
                                        ivGuide.setLayoutParams(params);
                                    }

                                    // The value 1 is the right-to-left layout direction, so the
                                    // arrow is mirrored for RTL locales.
                                    if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                                        ivGuide.setRotationY(180);
                                    }

                                    TextView tvGuide = (TextView) view.findViewById(R.id.Nc);
                                    tvGuide.setText(ResourceIds.ADD_DEVICE_GUIDE_TIP);
                                    FrameLayout.LayoutParams tvParams = (FrameLayout.LayoutParams) tvGuide.getLayoutParams();
                                    if (tvParams != null) {
                                        // Adds to the text's own top margin instead of replacing
                                        // it, keeping its spacing under the arrow.
                                        tvParams.topMargin += height / 2 + statusBarHeight;
                                        tvGuide.setLayoutParams(tvParams);
                                    }

                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        });
                    }
                })
                .addHighLightWithOptions(mTitleAddIv, HighLight.Shape.CIRCLE, 0, DensityUtils.dpToPx(this, 5), options);

        newGuideController = NewbieGuide.with(MainActivity.this)
                .addGuidePage(guidePage)
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        if (settingGuideHelper != null) {
                            settingGuideHelper.setShowNewGuide(false);
                        }
                        newGuideController = null;
                    }
                })
                .setLabel("NEW_GUIDE")
                .build();
        newGuideController.show();
    }

    /**
     * 显示权限提示Dialog.
     */
    private void showPermissionTip() {
        // Built and configured only on first use, then reused. It opens the app permission
        // settings only when the clicked view carries RatioDialog's confirm id.
        // onRequestPermissionsResult shows it when camera request 103 is denied.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(MainActivity.this);
            alertDialog.show();
            alertDialog.titleView.setVisibility(View.VISIBLE);
            alertDialog.titleView.setText(ResourceIds.CAMERA_PERMISSION_TITLE);
            alertDialog.messageView.setText(ResourceIds.CAMERA_PERMISSION_MESSAGE);
            alertDialog.messageView.setTextColor(getResources().getColor(com.dalvafen.device.R.color.b));
            alertDialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.s));
            alertDialog.positiveButton.setText(ResourceIds.CANCEL);
            alertDialog.positiveButton.setTextColor(getResources().getColor(R.color.e));
            alertDialog.negativeButton.setText(ResourceIds.CONFIRM);
            alertDialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            alertDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == RatioDialog.confirmButtonId) {
                        PermissionUtil.openPermissionSettings(MainActivity.this);
                    }
                }
            });
        }
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    private void showPermissionDialog(boolean openSettings) {
        // The same dialog is reused. Its texts and listener are rewritten on every call, so the
        // openSettings value of the latest call decides what confirm does.
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog2(MainActivity.this);
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
        permissionDialog.cancelButton.setText(ResourceIds.CANCEL);
        permissionDialog.confirmButton.setText(openSettings ? ResourceIds.GO_SETTINGS : ResourceIds.CONFIRM);
        permissionDialog.messageView.setText(ResourceIds.LOCATION_PERMISSION_TIP);
        permissionDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View v) {
            }

            @Override
            public void confirm(View v) {
                if (openSettings) {
                    PermissionUtil.openPermissionSettings(MainActivity.this);
                } else {
                    // Without openSettings, confirm asks for the permission set under request code
                    // 102 and hands the same code to the requester. The result comes back through
                    // onRequestPermissionsResult to permissionHelper.handleResult, which calls
                    // onPermissionRationale or onPermissionDenied.
                    ActivityCompat.requestPermissions(MainActivity.this, PermissionConstants.PERMISSIONS, 102);
                    permissionHelper.requestPermission(102);
                }
            }

            @Override
            public void onDismiss(boolean causedByReturn) {
            }
        });
    }

    private void showVipDialog() {
        // Shown when a local-mode user picks the cloud store or the service map.
        if (vipDialog == null) {
            vipDialog = new LogoutConfirmDialog(this);
        }
        if (!vipDialog.isShowing()) {
            vipDialog.show();
        }

    }

    private void updateProgress(int progress) {
        // progressDialog must be non-null here. onProgress checks that before posting this.
        progressDialog.setProgress(progress);
    }

    /**
     * 处理底部的Fragment切换.
     */
    private void updateTabs(int index) {
        // Maps a pager position to a tab-list index. With the group tab, positions above 0 move
        // down by one, so positions 0 and 1 both highlight the device tab. Example: position 2
        // gives index 1. Only the device position, index 0 after the shift, adds and shows the
        // home button, and the group page hides it.
        if (showGroupTab) {
            if (index > 0) {
                index--;
                if (index == 0) {
                    if (!animatedViews.contains(mTitleHomeFl)
                            && JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                        animatedViews.add(mTitleHomeFl);
                    }

                    if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                        mTitleHomeFl.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
                    animatedViews.remove(mTitleHomeFl);
                }
                mTitleHomeFl.setVisibility(View.GONE);
            }

            // The device/group switch is visible only on those two pages.
            if (index == 0) {
                mDeviceSWLl.setVisibility(View.VISIBLE);
            } else {
                mDeviceSWLl.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < tabTextViews.size(); i++) {
            TextView tabTextView = tabTextViews.get(i);
            if (i == index) {
                if (ListConstants.ODM_STYLE) {
                    tabTextView.setTextColor(getResources().getColor(R.color.r0));
                } else {
                    tabTextView.setTextColor(this.themeColor);
                }
                tabIconViews.get(i).setImageResource(selectedIconResIds.get(i));

                // The label passed to the status-bar styling is blanked for the device page when
                // the group tab exists. In the special style without the group tab it becomes the
                // home title.
                String tabText = tabTextView.getText().toString();
                if (!showGroupTab) {
                    if (ListConstants.ODM_STYLE && index == 0) {
                        tabText = getResourceString(ResourceIds.HOME_TITLE);
                    }

                } else {
                    if (index == 0) {
                        tabText = "";
                    }
                }
                if (!ListConstants.ODM_DIFFERENT_STYLE) {
                    applyStatusBarStyle(tabText);
                }
            } else {
                tabTextView.setTextColor(getResources().getColor(R.color.E0));

                tabIconViews.get(i).setImageResource(normalIconResIds.get(i));
            }

        }

    }

    private void switchToPage(int index) {
        // Leaving position 0 removes both first-run guides, since they point at the device page's
        // views.
        if (index != 0) {
            if (cloudGuideController != null) {
                cloudGuideController.remove();
            }
            if (newGuideController != null) {
                newGuideController.remove();
            }
        }
        // updateTabs is also called directly here, because onPageSelected does not fire when the
        // target page is already current.
        mCustomViewPager.setCurrentItem(index, false);
        updateTabs(index);
        updateAnimators(index);
        updateTitleVisibility(index);
    }

    private void sendWebViewAction(int action) {
        // Sends a local broadcast for web-view listeners. The click handlers use 1 for back, 2 for
        // next and 3 for refresh.
        Intent intent = new Intent("action_handle_web_view");
        Bundle bundle = new Bundle();
        bundle.putInt("key_handle_web_view", action);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /***
     * 初始化中间添加View动画
     */
    private void initAddViewAnimator() {
        // The animated set is the add button plus, when home setting is supported, the home
        // button. updateTabs may add or remove the home button later.
        animatedViews = new ArrayList<>();
        animatedViews.add(mAddTitleBarRight2Fl);
        if (JAODMManager.mJAODMManager.getJaGeneral().isSupportHomeSet()) {
            animatedViews.add(mTitleHomeFl);
        }
        // A restored height builds the animators immediately. Otherwise the add button is measured
        // after its first layout. A restored 0 also takes the measuring path.
        if (addViewHeight != 0) {
            initAnimators(addViewHeight);
        } else {
            mAddTitleBarRight2Fl.post(new Runnable() {
                @Override
                public void run() {
                    addViewHeight = mAddTitleBarRight2Fl.getHeight();
                    initAnimators(addViewHeight);
                }
            });
        }
    }

    private void checkInstallPermission() {
        // A running download with the scan dialog showing is stopped and the dialog dismissed on
        // resume.
        if (DownloadTask.isRunning()){
            if (null !=scanDialog){
                if ( scanDialog.isShowing()) {
                    Log.d("MainActivity", "onResume: 1-->" + DownloadTask.isRunning()+"--22-->"+(null!=scanDialog)+"--33-->"+(scanDialog.isShowing()));

                    DownloadTask.stopDownload();
                    scanDialog.dismiss();
                }
            }

        }
        // The install permission exists only from API 26. If the app was waiting for it and it is
        // now granted, the APK named after the app is installed from the download path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canInstallPackages = getPackageManager().canRequestPackageInstalls();

            if (waitingInstallPermission) {
                if (canInstallPackages) {
                    waitingInstallPermission = false;

                    String path = FileUtils.getApkPath(AppUtils.getAppName(this)) + ".apk";
                    startActivity(DownloadTask.createInstallIntent(this, new File(path), false));
                }

                // A level-1 reset clears the foreground flag only when its stored level is 1 or
                // lower.
                if (isInForeground()) {
                    onStateChanged(false, 1);
                }
            }
        }
    }

    private void initAnimators(int height) {
        Log.d("MainActivity", "initAnimator-->" + height);
        // The show animator runs from 0 to the measured height over 200ms and makes the views
        // visible when it starts. The hide animator runs back to 0 and sets them invisible when it
        // ends, so they keep their layout space.
        showAnimator = AnimUtils.createAnimator(0, height, 200, animatedViews);
        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                for (View animatedView : animatedViews) {
                    animatedView.setVisibility(View.VISIBLE);
                }
            }

        });

        hideAnimator = AnimUtils.createAnimator(height, 0, 200, animatedViews);
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                for (View animatedView : animatedViews) {
                    animatedView.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    private void updateTitleVisibility(int index) {
        // On the store page the store title controls appear and the message icon is hidden. On
        // other pages the store controls are hidden and the message icon comes back only while
        // notification permission is missing. A granted permission leaves its current visibility
        // unchanged.
        if (fragments.get(index) instanceof StoreFragment) {
            if (mTitleStoreFl.getVisibility() != View.VISIBLE) {
                mTitleStoreFl.setVisibility(View.VISIBLE);
            }
            if (mTitleMessageFl.getVisibility() == View.VISIBLE) {
                mTitleMessageFl.setVisibility(View.GONE);
            }
        } else {
            if (mTitleStoreFl.getVisibility() == View.VISIBLE) {
                mTitleStoreFl.setVisibility(View.GONE);
            }
            if (!PermissionUtil.hasNotificationPermission(this)) {
                mTitleMessageFl.setVisibility(View.VISIBLE);
            }

        }

    }

    private void updateAnimators(int index) {
        // Uses the same one-position group shift as updateTabs, but in a local copy that leaves
        // the field currentIndex alone.
        int currentIndex = index;
        if (showGroupTab) {
            if (currentIndex > 0) {
                currentIndex--;
            }
        }

        // Before the animators exist, only the position is recorded.
        if ((showAnimator == null) || (hideAnimator == null)) {
            lastIndex = currentIndex;
            return;
        }

        // Arriving at the device position from elsewhere shows the buttons. Leaving it while they
        // are visible hides them. Each animator first ends the opposite one, so a running
        // animation jumps to its final state before the new one starts.
        if (currentIndex == 0) {
            if (lastIndex != 0) {
                hideAnimator.end();
                showAnimator.start();
            }
        } else if (lastIndex == 0) {
            if (mAddTitleBarRight2Fl.getVisibility() == View.VISIBLE) {
                showAnimator.end();
                hideAnimator.start();
            }
        }
        lastIndex = currentIndex;
    }

    private class HomeSideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction().equals("action_update_home_side");
        }
    }

    private void updateHomeIcon() {
        // Side value 1 selects one home icon, and any other value selects the other. onResume
        // refreshes it every time.
        if (HabitCache.getHomeSide() == 1) {
            mTitleHomeIv.setImageResource(R.mipmap.X2);
        } else {
            mTitleHomeIv.setImageResource(R.mipmap.G2);
        }
    }

    @OnClick(5456)
    void onClickAction(View v) {
        BaseFragment fragment;
        // The device button opens the group page when the group half is selected, shown by a
        // disabled group text. Otherwise it opens the device page. A page missing from the list is
        // ignored.
        fragment = deviceFragment;
        if (showGroupTab) {
            if (!mGroupSWTv.isEnabled()) {
                fragment = groupFragment;
            }
        }

        int newIndex = fragments.indexOf(fragment);
        if (newIndex < 0) {
            return;
        }

        mTitleFl.setVisibility(View.VISIBLE);
        switchToPage(newIndex);

    }

    @OnClick(5465)
    void onClickDeviceTab(View v) {
        deviceSelected = true;
        updateTabSelection(true);
        // Position 1 is the device page only when the group page occupies position 0.
        mCustomViewPager.setCurrentItem(1, false);
        mTitleAddIv.setImageResource(hasAddDeviceType ? R.mipmap.T1 : R.mipmap.b2);
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleAddIv.setRotationY(180);
        }
    }

    @OnClick(6234)
    void onClickGroupTab(View v) {
        deviceSelected = false;
        updateTabSelection(false);
        // Returns to the group page and hides the soft keyboard when the input method is active.
        mCustomViewPager.setCurrentItem(0, false);
        mTitleAddIv.setImageResource(R.mipmap.T1);
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @OnClick(5209)
    void onClickHome(View v) {
    }

    @OnClick(5219)
    void onClickAdd(View v) {
        // On the group page the add button opens channel selection for groups. Elsewhere it needs
        // coarse location first, and without it the explanation dialog is shown with a confirm
        // that requests the permission.
        if (showGroupTab && !mGroupSWTv.isEnabled()) {
            Router.build("com.dalvafen.device.activity.common.GroupChannelSelectActivity").go(this);
        } else {
            if (PermissionUtil.hasCoarseLocationPermission(this)) {
                showAddMenu();
            } else {
                showPermissionDialog(false);
            }
        }
    }

    @OnClick(5223)
    void onClickStoreBack(View v) {
        sendWebViewAction(1);
    }

    @OnClick(5216)
    void onClickMessage(View v) {
        // A wrap-content icon means updateNotificationTip switched to logo mode, so taps do
        // nothing. With permission already granted there is nothing to prompt for either.
        if (v.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }

        if (PermissionUtil.hasNotificationPermission(this)) {
            return;
        }

        // The prompt is built on first use and shown again later. Its positive button only
        // dismisses it. The other button opens this app's notification settings, with extras
        // chosen by API level, and falls back to the app details page when nothing handles that
        // action.
        if (notificationTipDialog == null) {
            notificationTipDialog = new ConfirmDialog(this);
            notificationTipDialog.show();
            notificationTipDialog.messageView.setText(ResourceIds.NOTIFICATION_PERMISSION_TIP);
            notificationTipDialog.positiveButton.setText(ResourceIds.CANCEL);
            notificationTipDialog.negativeButton.setText(ResourceIds.GO_SETTINGS);
            notificationTipDialog.negativeButton.setTextColor(getResources().getColor(R.color.B));
            notificationTipDialog.positiveButton.setTextColor(getResources().getColor(R.color.E0));
            notificationTipDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == notificationTipDialog.positiveButton.getId()) {
                        notificationTipDialog.dismiss();
                    } else {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // Android 8.0以上
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                        }
                        else {
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        if (intent.resolveActivity(getPackageManager()) == null) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                        }
                        startActivity(intent);

                        // Marks the app as away while the settings screen is open, at level -1.
                        // The next onResume clears it through onStateChanged(false, -1).
                        if (!isInForeground()) {
                            onStateChanged(true, -1);
                        }

                        if (ListConstants.ODM_STYLE) {
                            mTitleMessageIv.setImageResource(R.mipmap.Z8);
                        } else {
                            mTitleMessageIv.setImageResource(R.mipmap.U3);
                        }
                    }
                }
            });
        } else {
            notificationTipDialog.show();
        }
    }

    @OnClick(5218)
    void onClickStoreRefresh(View v) {
        sendWebViewAction(3);
    }

    @OnClick(5225)
    void onClickStoreNext(View v) {
        sendWebViewAction(2);
    }

    @OnClick(7628)
    void onClickOnlineKf(View v) {

    }

    @OnClick(5098)
    void onClickCloud(View v) {
        // The cloud button never switches pages. It needs the cloud page in the list, then opens
        // the store activity, or the VIP dialog in local mode.
        int index = fragments.indexOf(cloudFragment);
        if (index < 0) {
            return;
        }
        if (ApiManager.peekInstance().isLocalMode()) {
            showVipDialog();
            return;
        }
        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("from", 12);
        request.go(this);

    }

    @OnClick(8596)
    void onClickStore(View v) {
        int index = fragments.indexOf(storeFragment);
        if (index < 0) {
            return;
        }
        mTitleFl.setVisibility(View.VISIBLE);
        switchToPage(index);

    }

    @OnClick(7228)
    void onClickPersonCenter(View v) {
        int index = fragments.indexOf(personCenterFragment);
        if (index < 0) {
            return;
        }
        // The person-center page hides the title bar unless hide-information is on.
        if (hideInformation) {
            mTitleFl.setVisibility(View.VISIBLE);
        } else {
            mTitleFl.setVisibility(View.GONE);
        }

        switchToPage(index);

    }

    @OnClick(5382)
    void onClickDemoCenter(View v) {

        int index = fragments.indexOf(demoCenterFragment);
        if (index < 0) {
            return;
        }
        mTitleFl.setVisibility(View.VISIBLE);

        switchToPage(index);

    }

    @OnClick(7267)
    void onClickMap(View view) {
        // Like the cloud button, the map button opens an activity instead of its page, and local
        // mode gets the VIP dialog.
        int index = fragments.indexOf(mapFragment);
        if (index < 0) {
            return;
        }
        if (ApiManager.peekInstance().isLocalMode()) {
            showVipDialog();
        } else {
            Router.build("com.bravora.modulemain.activity.networkmap.NetWorkMapActivity").go(this);
        }

    }

    @OnClick(5355)
    public void onClick() {
        Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("MainActivity", "onPageSelected: ------>" + position);
        // Fired for real page changes, including ones made through switchToPage.
        currentIndex = position;
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("MainActivity", "onPageScrollStateChanged: ------->" + state);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the pause and resume calls on the detection helper.
        processDetectHelper.stop();
    }

    @Override
    public void onBackPressed() {
        // A first press shows a hint. A second press within 2000ms either lets the person-center
        // page consume it or moves the task to the background without finishing. Example: presses
        // at t and t+1500ms exit, while a second press at t+2500ms only shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            Toast.makeText(this, ResourceIds.PRESS_BACK_AGAIN_TIP, Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (fragments != null && personCenterFragment != null && mCustomViewPager != null) {
                if (mCustomViewPager.getCurrentItem() == fragments.indexOf(personCenterFragment)) {
                    if (personCenterFragment.consumeBackPress()) {
                        return;
                    }
                }
            }
            moveTaskToBack(true);
        }
    }

    /**
     * Starts at 0, so the first press always shows the hint.
     */
    private long lastBackPressTime;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent goes to the first page whose user-visible hint is set. It is then checked
        // for push content without resetting the device manager.
        for (BaseFragment fragment : fragments) {
            if (fragment.getUserVisibleHint()) {
                fragment.onDisplayResult(intent);
                break;
            }
        }
        handlePushIntent(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstResume) {
            firstResume = false;
        }

        // State 0, set by showAddMenu, uploads the add-device log once. State 1 is just cleared.
        // Both end at -1, so later resumes do nothing.
        int logUploadState = DensityUtils.logUploadState;
        if (logUploadState == 0) {
            uploadLog();
            DensityUtils.logUploadState = -1;
        } else if (logUploadState == 1) {
            DensityUtils.logUploadState = -1;
        }

        checkInstallPermission();
        updateHomeIcon();

        if (NetworkUtils.isMobileConnected(this)) {
            MobileDataHelper.noteDataUsed(this);
        }

        // Returning from the notification settings clears the level -1 away state.
        if (isInForeground()) {
            onStateChanged(false, -1);
        }

        processDetectHelper.resume();

        // Retries the help-center setup on every resume until it has completed.
        if (!helpCenterChecked) {
            checkHelpCenter();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        processDetectHelper.pause();

        // Cleans the logger only after uploadLog has run since the last pause.
        if (logUploadPending) {
            AddDeviceLogBase.clean();
            logUploadPending = false;
        }
    }

    @Override
    protected void onDestroy() {
        appInitHelper.cancel(0);

        if (null != homeSideReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(homeSideReceiver);
        }

        if (NetworkUtils.isListening()) {
            NetworkUtils.stopListening(this);
        }

        // The static callback is cleared before the helper is destroyed, so no late detection
        // reaches this finishing instance.
        ProcessDetectHelper.setCallback(null);
        processDetectHelper.destroy();

        // Guides are removed and the layout listener dropped before super.onDestroy, so nothing
        // keeps referring to this instance's views.
        settingGuideHelper = null;
        if (newGuideController != null) {
            newGuideController.remove();
            newGuideController = null;
        }
        if (cloudGuideController != null) {
            cloudGuideController.remove();
            cloudGuideController = null;
        }

        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }

        globalLayoutListener = null;

        helpCenterChecked = false;

        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are read back by restoreState. isInChina is written only when known, so a
        // missing key lets initData compute it again.
        outState.putInt("add_view_height", addViewHeight);
        outState.putInt("last_index", lastIndex);
        if (isInChina != null) {
            outState.putBoolean("is_in_china", isInChina);
        }
        outState.putBoolean("device_selected", deviceSelected);

        outState.putBoolean("is_title_visible", mTitleFl.getVisibility() == View.VISIBLE);
        outState.putBoolean("is_store_visible", mTitleStoreFl.getVisibility() == View.VISIBLE);
    }

    /**
     * 恢复被回收前保存的状态
     *
     * @param bundle 保存状态的数据
     */
    private void restoreState(@Nullable Bundle bundle) {
        // Runs after binding, because it sets view visibility directly. Absent int keys read as 0.
        // A saved position above 0 hides the home and add buttons, matching the state the hide
        // animator leaves behind.
        if (bundle != null) {
            Log.d("MainActivity", "savedInstanceState != null");
            addViewHeight = bundle.getInt("add_view_height");
            if (bundle.containsKey("is_in_china")) {
                isInChina = bundle.getBoolean("is_in_china");
            }
            lastIndex = bundle.getInt("last_index");
            deviceSelected = bundle.getBoolean("device_selected");

            if (bundle.getBoolean("is_title_visible")) {
                mTitleFl.setVisibility(View.VISIBLE);
                if (bundle.getBoolean("is_store_visible")) {
                    mTitleStoreFl.setVisibility(View.VISIBLE);
                }
            } else {
                mTitleFl.setVisibility(View.GONE);
            }

            if (lastIndex > 0) {
                mTitleHomeFl.setVisibility(View.GONE);
                mAddTitleBarRight2Fl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onProgress(final int progress) {
        // Progress can arrive off the main thread, so the update is posted to the UI thread, and
        // only while the update dialog is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(() -> updateProgress(progress));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every page in the list receives the result, whether or not it started the request.
        for (BaseFragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetected(int type) {
        // On a main-activity, screen-lock or background detection, every other activity is
        // finished and then this one. A failure is printed and the activity stays open.
        if (type == ProcessDetectHelper.TYPE_MAIN_ACTIVITY
                || type == ProcessDetectHelper.TYPE_SCREEN_LOCK
                || type == ProcessDetectHelper.TYPE_BACKGROUND) {
            try {
                AppManager.getInstance().finishAllExcept(MainActivity.class);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isInForeground() {
        return tutkPushFlag;
    }

    @Override
    public void onStateChanged(boolean active, int level) {

        // A change is accepted only when its level is at least the stored level. Setting true
        // stores the new level, and setting false resets it to -1. Example: (true, 2) stores 2, a
        // later (false, 1) is ignored, and (false, 2) clears the flag.
        if (installPermissionLevel <= level) {
            tutkPushFlag = active;
            if (active) {
                installPermissionLevel = level;
            } else {
                installPermissionLevel = -1;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.d("MainActivity", "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
        // Focus changes are passed to the device page, which exists in every layout style built by
        // initView.
        if (deviceFragment != null) {
            deviceFragment.onWindowFocus(hasFocus);
        }
    }

    protected void addLeftMenuFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each call places a new person-center fragment in the side-menu container under a fixed
        // tag, replacing any earlier one.
        personCenterFragment = new PersonCenterFragment02();
        personCenterFragment.setCallback(this);
        transaction.replace(R.id.Vb, personCenterFragment, "TAG_LEFT_MENU");
        transaction.commit();
    }

    private void initFragmentsEmpty() {
    }

    private void onSettingsEmpty() {
    }

    public void onAddMenuClick(int index) {
        showAddMenu();
    }

    @Override
    public void onExitClick() {
        AppManager.getInstance().finishAll();
    }

    @Override
    public void onPermissionRationale(int requestCode) {
        // Called for request 102 when a rationale is needed. The dialog's confirm then opens the
        // settings instead of asking again.
        showPermissionDialog(true);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        showPermissionDialog(false);
    }

    @Override
    public void onConfirmClick() {
        onSettingsEmpty();
    }

    @Override
    public void onResult(int state, String message, boolean success) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was cancelled, so it is ignored.
        if (grantResults == null || grantResults.length <= 0) {
            return;
        }

        switch (requestCode) {
            case 102:
                permissionHelper.handleResult(requestCode, grantResults);
                break;
            case 103:
                // Camera request 103 opens the code scanner on a grant and explains the denial
                // otherwise.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Router.build("com.dalvafen.device.activity.scan.CodeScanActivity").go(this);

                } else {
                    showPermissionTip();
                }
                break;
        }
    }
}
