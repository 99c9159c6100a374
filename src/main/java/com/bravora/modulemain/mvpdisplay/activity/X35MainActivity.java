/*
 * Runs the app's main screen: a ViewPager2 of fragments that only the bottom TabLayout can switch,
 * with each tab and each fragment joined by the same "tab_..." string tag rather than by position.
 * onCreate calls initFragments, buildMenuTabs and setupPagerAndTabs in that order. The first fills
 * the adapter and registers the push receiver, the second adds tabs according to presenter flags
 * and restores the saved page, and the third attaches the adapter, the tab listener, process
 * detection and LiveData observers. Cloud, photo and service tabs own no page: selecting one opens
 * another screen and then reselects the previous tab. LoginUserHolder callbacks drive the update
 * and login dialogs, and the lockActive/lockPriority pair answers the foreground check.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.helper.DevSettingOptionHelper;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.bussiness.push.PushFacade;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.log.LogAdapter;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.ad.AdActivityHooks;
import com.dalvafen.modulelogin.dialog.UpdateDialog;
import com.dalvafen.modulelogin.mqtt.MqttClientManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.helper.CallbackManager;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.ActivityUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.FileUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.NotificationHelper;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.utils.StatusBarUtils2;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35MainFragmentAdapter;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.mvpdisplay.contact.ShareView;
import com.bravora.modulemain.mvpdisplay.contact.SharePresenter;
import com.bravora.modulemain.mvpdisplay.fragment.X35ContactUsFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35DemoCenterFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35MainListFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35MessageCentreFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35PersonalCentreFragment;
import com.bravora.modulemain.mvpdisplay.fragment.X35StoreFragment;
import com.bravora.modulemain.mvpdisplay.presenter.X35MainPresenter;
import com.bravora.modulemain.utils.LoginUserHolder;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc   : X35主界面Activity
 * </pre>
 */
public class X35MainActivity extends BaseMVPActivity implements ShareView, UpdateDialog.UpdateDialogListener,
        ProcessDetectHelper.DetectListener, ProcessDetectHelper.ForegroundChecker {

    /**
     * Pager holding one fragment per content tab, bound by ButterKnife in init(). Swiping is
     * turned off in setupPagerAndTabs, so only tab taps change the page.
     */
    @BindView(R2.id.vp2_view_pager)
    ViewPager2 mContentVp2;
    /**
     * Bottom tab row. Every tab added here gets a custom view from R.layout.j1 and a String tag,
     * and onTabSelected throws if the tag is missing.
     */
    @BindView(R2.id.tl_bottom_tab_layout)
    TabLayout mMenuTl;

    /**
     * Handle returned by ButterKnife.bind in init(). Calling unbind in onDestroy also resets the
     * bound view fields.
     */
    private Unbinder unbinder;

    /**
     * Supplies the feature flags that decide which tabs and fragments exist, plus URLs, router
     * bundles and the downloaded APK path. It receives the launch extras in initViews before
     * addPresenter registers it.
     */
    private final SharePresenter presenter = new X35MainPresenter();

    /**
     * Copies the current pager position into selectedTabIndex. It is kept in a field so onDestroy
     * can unregister it.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * 页面切换适配器
     */
    private X35MainFragmentAdapter<BaseMVPFragment> fragmentAdapter;

    /**
     * 通知栏辅助类
     */
    private NotificationHelper statsHelper;

    /**
     * 当前选择标签索引
     */
    private int selectedTabIndex;

    /**
     * Whether a lock reported through onStateChanged is open. isInForeground returns this value,
     * not the real visibility of the activity.
     */
    private boolean lockActive;

    /**
     * Priority of the lock that is currently open, or -1 when none is open. onStateChanged ignores
     * any call whose priority is below this value.
     */
    private int lockPriority = -1;

    /**
     * Time in milliseconds of the last back press that showed the hint toast. A second press
     * within 2000 ms of it sends the task to the background.
     */
    private long lastBackPressTime;

    /**
     * Set true in onStop and false in onResume. While it is true, the push receiver neither
     * switches tabs nor touches fragment arguments.
     */
    private boolean stopped;

    /**
     * Created lazily by showShareDialog and reused after that. onDestroy dismisses it and drops
     * the reference.
     */
    private LogoutConfirmDialog logoutDialog;

    /**
     * The single UpdateDialog. showLoginDialog dismisses any earlier one before replacing it, and
     * the LoginUserHolder listener clears it before showing a different dialog.
     */
    private UpdateDialog loginDialog;

    /**
     * Created in setupPagerAndTabs. Its rules are added only when HabitCache allows detection, and
     * its pause, resume, stop and destroy calls follow this activity's lifecycle.
     */
    private ProcessDetectHelper processDetectHelper;

    /**
     * Local receiver for "system_push_action" broadcasts. It is registered in initFragments and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver messageReceiver;

    /**
     * 限制图标大小并保持比例
     */
    private void scaleTabIcon(@NonNull Drawable icon) {
        // Returns early when either intrinsic dimension is unknown or zero, so the ratio below
        // never divides by zero and the bounds are left unchanged.
        if (icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0) {
            return;
        }
        // Height is fixed at 20 dp and width follows the icon's aspect ratio, rounded to the
        // nearest pixel. For example, if dp2px gives 60 px, a 48x32 icon has ratio 1.5 and gets
        // bounds 0,0,90,60.
        int size = DensityUtils.dp2px(this, 20f);
        float ratio = icon.getIntrinsicWidth() * 1f / icon.getIntrinsicHeight();
        // Bounds must be set here because setCompoundDrawablesRelative, unlike its
        // WithIntrinsicBounds variant, draws the drawable at whatever bounds it already has.
        icon.setBounds(0, 0, (int) (size * ratio + 0.5f), size);
    }

    /**
     * Builds the "tab_cloud" tab, or returns null when no variant applies. With isInitTab,
     * presenter display mode 0, 1 or 2 picks the icon and label, and any other mode gives null.
     * Otherwise the store and recharge flags decide: store alone uses label ek, store plus
     * recharge uses R.string.n, recharge alone uses icon z, and neither gives null. The icon has
     * only one catch-all state, and both text colours are E0, so the tab looks the same whether
     * selected or not.
     */
    @Nullable
    private TabLayout.Tab createCloudTab(boolean isInitTab) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        String tabName;
        if (isInitTab) {
            switch (this.presenter.getTabDisplayMode()) {
                case 0:
                    stateListDrawable.addState(new int[0], ResourcesCompat.getDrawable(this.getResources(), R.mipmap.p, null));
                    tabName = this.getString(ResourceIds.IF);
                    break;
                case 1:
                    stateListDrawable.addState(new int[0], ResourcesCompat.getDrawable(this.getResources(), R.mipmap.p, null));
                    tabName = this.getString(ResourceIds.ek);
                    break;
                case 2:
                    stateListDrawable.addState(new int[0], ResourcesCompat.getDrawable(this.getResources(), R.mipmap.z, null));
                    tabName = this.getString(ResourceIds.jp);
                    break;
                default:
                    return null;
            }
        } else {
            boolean cloudStorageSupported = this.presenter.isCloudStoreTabEnabled();
            boolean cloudServiceSupported = this.presenter.isRechargeTabEnabled();
            if (cloudStorageSupported) {
                stateListDrawable.addState(new int[0], ResourcesCompat.getDrawable(this.getResources(), R.mipmap.p, null));
                tabName = !cloudServiceSupported ? this.getString(ResourceIds.ek) : this.getString(R.string.n);
            } else if (cloudServiceSupported) {
                stateListDrawable.addState(new int[0], ResourcesCompat.getDrawable(this.getResources(), R.mipmap.z, null));
                tabName = this.getString(ResourceIds.jp);
            } else {
                return null;
            }
        }
        // The first entry matches when the state is absent and the second when it is present. The
        // same pair, in the same order, is used by the other tab builders.
        int[][] states = new int[][]{new int[]{-16842913}, new int[]{16842913}};
        int[] colors = new int[]{this.getResources().getColor(R.color.E0), this.getResources().getColor(R.color.E0)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TabLayout.Tab tab = this.mMenuTl.newTab();
        tab.setCustomView(R.layout.j1);
        TextView textView = tab.getCustomView().findViewById(R.id.ex);
        this.scaleTabIcon(stateListDrawable);
        textView.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        textView.setText(tabName);
        textView.setTextColor(colorStateList);
        // This tag makes onTabSelected treat the tab as an action: it opens the cloud store and
        // then reselects the tab that was left, without moving the pager.
        tab.setTag("tab_cloud");
        return tab;
    }

    @Nullable
    private TabLayout.Tab createContactUsTab(boolean isInitTab) {
        // Unlike the cloud tab, this icon and label colour have distinct unselected and selected
        // entries, so selection is visible. The method always returns a tab.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.q, null));
        stateListDrawable.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.r, null));
        String contactText = "Contact US";
        int[][] stateList = new int[][]{new int[]{-16842913}, new int[]{16842913}};
        int[] colorList = new int[]{this.getResources().getColor(R.color.E0), this.getResources().getColor(R.color.B)};
        ColorStateList colorStateList = new ColorStateList(stateList, colorList);
        TabLayout.Tab tab = this.mMenuTl.newTab();
        tab.setCustomView(R.layout.j1);
        TextView textView = tab.getCustomView().findViewById(R.id.ex);
        this.scaleTabIcon(stateListDrawable);
        textView.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        textView.setText(contactText);
        textView.setTextColor(colorStateList);
        // Matches the tag that initFragments gives X35ContactUsFragment, so selecting this tab
        // moves the pager to that fragment.
        tab.setTag("tab_contact_us");
        return tab;
    }

    private TabLayout.Tab createServiceTab() {
        // The "tab_service" tag built here has no fragment. Selecting it opens the store web page,
        // and the previous tab is reselected 250 ms later.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.u, null));
        stateListDrawable.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.v, null));
        String tabName = this.getString(ResourceIds.d1);
        int[][] states = new int[][]{new int[]{-16842913}, new int[]{16842913}};
        int[] colors = new int[]{this.getResources().getColor(R.color.E0), this.getResources().getColor(R.color.B)};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        TabLayout.Tab tab = this.mMenuTl.newTab();
        tab.setCustomView(R.layout.j1);
        TextView textView = tab.getCustomView().findViewById(R.id.ex);
        this.scaleTabIcon(stateListDrawable);
        textView.setCompoundDrawablesRelative(null, stateListDrawable, null, null);
        textView.setText(tabName);
        textView.setTextColor(colorStateList);
        tab.setTag("tab_service");
        return tab;
    }

    private BaseMVPFragment findFragment(@NonNull Class<? extends BaseMVPFragment> cls) {
        // Returns the first fragment in FragmentManager order whose class simple name equals cls's
        // and that is a BaseMVPFragment, or null if none matches. After recreation the
        // FragmentManager already holds restored fragments, so initFragments reuses them through
        // this lookup instead of building new ones.
        List<Fragment> list = this.getSupportFragmentManager().getFragments();
        if (!list.isEmpty()) {
            for (Fragment tmpFragment : list) {
                if (!tmpFragment.getClass().getSimpleName().equals(cls.getSimpleName()) || !(tmpFragment instanceof BaseMVPFragment)) {
                    continue;
                }
                return (BaseMVPFragment) tmpFragment;
            }
        }
        return null;
    }

    private void openServiceWebPage() {
        String serviceUrl = this.presenter.getBelongStoreUrl();
        // Does nothing when the presenter returns a null or empty URL. The caller still reselects
        // the previous tab afterwards.
        if (!TextUtils.isEmpty(serviceUrl)) {
            BaseCommonH5Activity.start(this, serviceUrl);
        }
    }

    private void openCloudStore() {
        Bundle bundle = this.presenter.getStoreTabBundle();
        // A null bundle means no navigation. handleTabTag schedules the reselection of the
        // previous tab either way.
        if (bundle != null) {
            IRouter routeRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            routeRequest.with(bundle);
            routeRequest.go(this);
        }
    }

    private void showMeTabBadge() {
        // Shows the R.id.Ia marker on the "tab_me" tab unless that tab is the selected one, and
        // onTabSelected hides the marker again once the tab is opened. If no tab is selected,
        // getSelectedTabPosition returns -1 and getTabAt returns null. The resulting
        // NullPointerException is caught and only logged, as is any other failure here.
        try {
            if (!"tab_me".equals(this.mMenuTl.getTabAt(this.mMenuTl.getSelectedTabPosition()).getTag())) {
                for (int index = 0; index < this.mMenuTl.getTabCount(); ++index) {
                    if (!"tab_me".equals(this.mMenuTl.getTabAt(index).getTag())) {
                        continue;
                    }
                    this.mMenuTl.getTabAt(index).getCustomView().findViewById(R.id.Ia).setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理启动Intent
     */
    private void handleLaunchIntent(Intent intent, boolean isNewIntent) {
        // An access token takes priority over push content, and finding either one ends the
        // method. Only when neither is present, or when there is no intent or no extras, can the
        // device fetch below run.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String accessToken = bundle.getString(AppManager.KEY_ACCESS_TOKEN, "");
                if (!TextUtils.isEmpty(accessToken)) {
                    // A token equal to the last stored one is skipped, so handling the same intent
                    // twice, for example getIntent() again after recreation, does not process it a
                    // second time.
                    if (accessToken.equals(HabitCache.getLastAccessToken())) {
                        return;
                    }
                    HabitCache.setLastAccessToken(accessToken);
                    AppManager.getInstance().handleAccessToken(this, accessToken);
                    return;
                }
                // A tapped push that opened this screen hands its content on, as MainActivity does.
                String pushContent = bundle.getString(AppManager.pushContentExtra, "");
                if (!TextUtils.isEmpty(pushContent)) {
                    AppManager.getInstance().dispatchPushMessage(this, pushContent);
                    return;
                }
            }
        }
        // The device fetch runs only on the creation path, where initFragments passes false.
        // onNewIntent passes true, so a re-delivered intent never triggers a fetch.
        if (!isNewIntent) {
            DeviceManager.getInstance().fetchDevices(8, null);
        }
    }

    /**
     * 设置Fragment
     */
    private void initFragments() {
        // Notification helper whose notification id 0 is cancelled in onDestroy.
        this.statsHelper = new NotificationHelper(this);
        // The adapter holds fragments in this order: list, personal, message, then the optional
        // demo, store and contact-us fragments. The tab row uses a different order (device first,
        // me last), which is why pages and tabs are matched by tag and not by index.
        this.fragmentAdapter = new X35MainFragmentAdapter<>(this);
        // Reuses the instance the FragmentManager already holds, if any, and creates a new one
        // only when findFragment returns null.
        BaseMVPFragment listFragment = this.findFragment(X35MainListFragment.class);
        if (listFragment == null) {
            listFragment = new X35MainListFragment();
        }
        // This tag must equal the TabLayout tag string, because handleTabTag and
        // scrollToMessageTab search the adapter for it.
        listFragment.setTabTag("tab_device");
        this.fragmentAdapter.addFragment(listFragment, false);
        BaseMVPFragment personalFragment = this.findFragment(X35PersonalCentreFragment.class);
        if (personalFragment == null) {
            personalFragment = new X35PersonalCentreFragment();
        }
        personalFragment.setTabTag("tab_me");
        this.fragmentAdapter.addFragment(personalFragment, false);
        BaseMVPFragment messageFragment = this.findFragment(X35MessageCentreFragment.class);
        if (messageFragment == null) {
            messageFragment = new X35MessageCentreFragment();
        }
        messageFragment.setTabTag("tab_message");
        this.fragmentAdapter.addFragment(messageFragment, false);
        // Each optional fragment is added under the same presenter flag that adds its tab in
        // buildMenuTabs, so every optional page has a tab that reaches it.
        if (this.presenter.isCustomTabStyleTwo()) {
            BaseMVPFragment demoFragment = this.findFragment(X35DemoCenterFragment.class);
            if (demoFragment == null) {
                demoFragment = new X35DemoCenterFragment();
            }
            demoFragment.setTabTag("tab_demo_center");
            this.fragmentAdapter.addFragment(demoFragment, false);
        }
        if (this.presenter.isCustomTabStyleOne()) {
            BaseMVPFragment shopFragment = this.findFragment(X35StoreFragment.class);
            if (shopFragment == null) {
                shopFragment = new X35StoreFragment();
            }
            shopFragment.setTabTag("tab_custom_store");
            this.fragmentAdapter.addFragment(shopFragment, false);
        }
        if (this.presenter.isJingMaiStyleEnabled()) {
            BaseMVPFragment contactFragment = this.findFragment(X35ContactUsFragment.class);
            if (contactFragment == null) {
                contactFragment = new X35ContactUsFragment();
            }
            contactFragment.setTabTag("tab_contact_us");
            this.fragmentAdapter.addFragment(contactFragment, false);
        }
        // The request is made at most once per pending flag: the flag is cleared whether or not
        // permissions were already granted.
        if (HabitCache.isPermissionRequestPending()) {
            if (!PermissionUtil.hasPermissions(this)) {
                PermissionUtil.requestPermissions(this);
            }
            HabitCache.setPermissionRequestPending(false);
        }
        // Posting defers the pending actions to a later main-thread turn, after onCreate has
        // returned and the tabs and adapter have been set up.
        this.mContentVp2.post(() -> AppManager.getPendingActions().execute());
        this.messageReceiver = new BroadcastReceiver() {

            // Moves both the pager and the tab row to "tab_message", and gives that fragment a
            // "system_push_action" argument it can read. Bailing out when stopped keeps
            // setArguments from running after onStop, when the FragmentManager may have saved
            // state and setArguments would throw IllegalStateException. Selecting the tab also
            // runs handleTabTag, which sets the same pager item again.
            private void scrollToMessageTab() {
                if (X35MainActivity.this.stopped) {
                    return;
                }
                int index;
                List<BaseMVPFragment> data = X35MainActivity.this.fragmentAdapter.getFragments();
                for (index = 0; index < data.size(); ++index) {
                    if (!"tab_message".equals(data.get(index).getTabTag())) continue;
                    X35MainActivity.this.mContentVp2.setCurrentItem(index, false);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("system_push_action", true);
                    data.get(index).setArguments(bundle);
                    break;
                }
                if (X35MainActivity.this.mMenuTl != null) {
                    for (index = 0; index < X35MainActivity.this.mMenuTl.getTabCount(); ++index) {
                        if (!"tab_message".equals(X35MainActivity.this.mMenuTl.getTabAt(index).getTag())) continue;
                        X35MainActivity.this.mMenuTl.selectTab(X35MainActivity.this.mMenuTl.getTabAt(index));
                        break;
                    }
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                // The stopped flag is checked here and again in scrollToMessageTab because the
                // posted call runs later, and the activity may stop in between.
                if (X35MainActivity.this.isFinishing() || intent == null || X35MainActivity.this.stopped) {
                    return;
                }
                if (!"system_push_action".equals(intent.getAction())) {
                    return;
                }
                // Deferring with post lets the broadcast dispatch return before the fragments and
                // tabs are changed.
                X35MainActivity.this.mContentVp2.post(() -> this.scrollToMessageTab());
            }
        };
        IntentFilter filter = new IntentFilter("system_push_action");
        // LocalBroadcastManager only delivers broadcasts sent within this process, and it calls
        // onReceive on the main thread.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, filter);
        // Runs after the adapter is filled and the receiver is registered. Passing false lets a
        // plain launch also fetch devices.
        this.handleLaunchIntent(this.getIntent(), false);
    }

    /**
     * Pager/Tab相关逻辑
     */
    private void setupPagerAndTabs() {
        this.mContentVp2.setAdapter(this.fragmentAdapter);
        // With swiping off, the tab row is the only way to change pages, so the pager and the
        // selected tab stay in agreement.
        this.mContentVp2.setUserInputEnabled(false);
        // Only the index is stored here. onSaveInstanceState writes it and onCreate reads it back,
        // so buildMenuTabs can reopen the same page.
        this.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                X35MainActivity.this.selectedTabIndex = position;
            }
        };
        this.mContentVp2.registerOnPageChangeCallback(this.pageChangeCallback);
        this.mMenuTl.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    // The tab most recently left. TabLayout calls onTabUnselected before
                    // onTabSelected, so when an action tab is picked this field already holds the
                    // tab to return to.
                    private TabLayout.Tab unselectedTab;
                    // Created on the main thread during onCreate, so it posts there. Its queue is
                    // cleared before each delayed restore, so rapid taps leave at most one restore
                    // pending.
                    private final Handler handler = new Handler();

                    /**
                     * 处理Tab切换事件
                     */
                    private void handleTabTag(@NonNull String selectedTag) {
                        // These tags own no page: they launch another screen, and 250 ms later the
                        // previous tab is reselected, so the highlight returns and the pager never
                        // moved.
                        if ("tab_cloud".equals(selectedTag) || "tab_photo".equals(selectedTag)) {
                            if (selectedTag.equals("tab_cloud")) {
                                X35MainActivity.this.openCloudStore();
                            } else if (selectedTag.equals("tab_photo")) {
                                Router.build("com.bradelor.moduleperson.activity.resource.nativeResourcesActivity").go(X35MainActivity.this);
                            }
                            this.handler.removeCallbacksAndMessages(null);
                            this.handler.postDelayed(() -> this.restoreTab(), 250L);
                            return;
                        }
                        if ("tab_service".equals(selectedTag)) {
                            X35MainActivity.this.openServiceWebPage();
                            this.handler.removeCallbacksAndMessages(null);
                            this.handler.postDelayed(() -> this.restoreTabAfterDelay(), 250L);
                            return;
                        }
                        // For content tags, the pager jumps without animation to the adapter index
                        // with the same tag. A tag that no fragment carries leaves the pager where
                        // it is.
                        List<BaseMVPFragment> fragments = X35MainActivity.this.fragmentAdapter.getFragments();
                        for (int index = 0; index < fragments.size(); ++index) {
                            if (!selectedTag.equals(fragments.get(index).getTabTag())) continue;
                            X35MainActivity.this.mContentVp2.setCurrentItem(index, false);
                            return;
                        }
                    }

                    // Reselects the tab left before the action tab. Because this listener is
                    // attached, that selection runs onTabSelected again and moves the pager to the
                    // page it already shows.
                    private void restoreTab() {
                        if (X35MainActivity.this.isFinishing()) {
                            return;
                        }
                        if (X35MainActivity.this.mMenuTl != null) {
                            X35MainActivity.this.mMenuTl.selectTab(this.unselectedTab, true);
                        }
                    }

                    // Same reselection as restoreTab, scheduled after the service tab opens its
                    // web page. It also stops early once the activity is finishing.
                    private void restoreTabAfterDelay() {
                        if (X35MainActivity.this.isFinishing()) {
                            return;
                        }
                        if (X35MainActivity.this.mMenuTl != null) {
                            X35MainActivity.this.mMenuTl.selectTab(this.unselectedTab, true);
                        }
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Every tab must carry a String tag. A missing tag fails fast with
                        // IllegalArgumentException, and a non-String tag fails on the cast.
                        String tag = (String) tab.getTag();
                        if (tag == null) {
                            throw new IllegalArgumentException("TabLayout.Tab must call setTag() function, and set TAB_XXX string value!");
                        }
                        View customView = tab.getCustomView();
                        // Hides the marker that showMeTabBadge shows, and marks the label selected
                        // so its state-based icon and text colour switch.
                        customView.findViewById(R.id.Ia).setVisibility(View.GONE);
                        customView.findViewById(R.id.ex).setSelected(true);
                        this.handleTabTag(tag);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        this.unselectedTab = tab;
                        // Clears the label's selected state so the icon and colour return to their
                        // unselected entries.
                        tab.getCustomView().findViewById(R.id.ex).setSelected(false);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                }
        );
        // The helper is created and initialised even when detection is disabled, so the lifecycle
        // calls below reach it. Only the rules depend on the HabitCache flag.
        this.processDetectHelper = new ProcessDetectHelper();
        this.processDetectHelper.init(this);
        if (!HabitCache.isProcessDetectDisabled()) {
            this.processDetectHelper.addRule(this.processDetectHelper.new MainActivityRule(this));
            this.processDetectHelper.addRule(this.processDetectHelper.new LockScreenDetectRule(this));
            this.processDetectHelper.addRule(this.processDetectHelper.new BackgroundRule(this));
            this.processDetectHelper.addRule(this.processDetectHelper.new TaskRule(this));
        }
        // Registers this activity as the helper's static callback. onDestroy sets it back to null.
        ProcessDetectHelper.setCallback(this);
        // When the launch intent yields store data, the cloud store opens on top of the main
        // screen straight away.
        Bundle storeBundle = this.presenter.parsePushIntent(this.getIntent());
        if (storeBundle != null) {
            IRouter routeRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
            routeRequest.with(storeBundle);
            routeRequest.go(this);
        }
        // Both observers are bound to this activity's lifecycle, so values are delivered only
        // while it is at least started. onDestroy removes both keys from the registry.
        LiveDataRegistry.getInstance().getLiveData("total_message", Integer.class).observe(this, count -> {
            this.updateMessageBadge(count);
        });
        LiveDataRegistry.getInstance().getLiveData("cloud_movement", String.class).observe(this, text -> {
            this.updateCloudMovement(text);
        });
    }

    /**
     * 构建底部Tab
     */
    private void buildMenuTabs() {
        // Used by the restore loop at the end of this method.
        int index = 0;
        StatusBarUtils2.setTranslucentStatus(this, false);
        StatusBarUtils.setLightStatusBar(this, true);
        this.mContentVp2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps every page alive: with n fragments the limit is n-1, so three fragments give a
        // limit of 2 and no page is dropped when switching. The check matters because ViewPager2
        // rejects a limit of 0, which a single fragment would produce.
        if (this.fragmentAdapter.getItemCount() > 1) {
            this.mContentVp2.setOffscreenPageLimit(this.fragmentAdapter.getItemCount() - 1);
        }
        // Shared by the device, photo, demo, store, message and me tabs: colour E0 when unselected
        // and B when selected.
        ColorStateList colorList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                new int[]{getResources().getColor(R.color.E0), getResources().getColor(R.color.B)});
        StateListDrawable tabIcon = new StateListDrawable();
        tabIcon.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.s, null));
        tabIcon.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.t, null));
        // The device tab is always first. TabLayout selects the first tab added to an empty row,
        // and since no listener is attached yet, that selection does not move the pager or run
        // handleTabTag.
        TabLayout.Tab tabItem = this.mMenuTl.newTab();
        tabItem.setCustomView(R.layout.j1);
        TextView labelView = tabItem.getCustomView().findViewById(R.id.ex);
        this.scaleTabIcon(tabIcon);
        labelView.setCompoundDrawablesRelative(null, tabIcon, null, null);
        labelView.setText(ResourceIds.Ja);
        labelView.setTextColor(colorList);
        tabItem.setTag("tab_device");
        this.mMenuTl.addTab(tabItem);
        if (this.presenter.isShowPicVideo()) {
            StateListDrawable tabIcon2 = new StateListDrawable();
            tabIcon2.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.m4, null));
            tabIcon2.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.n4, null));
            TabLayout.Tab photoTab = this.mMenuTl.newTab();
            photoTab.setCustomView(R.layout.j1);
            TextView photoLabel = photoTab.getCustomView().findViewById(R.id.ex);
            this.scaleTabIcon(tabIcon2);
            photoLabel.setCompoundDrawablesRelative(null, tabIcon2, null, null);
            // Joins two strings with a slash for the photo/video label. This tab is an action tab
            // with no fragment.
            photoLabel.setText(String.format("%1$s/%2$s", this.getString(ResourceIds.Q0), this.getString(ResourceIds.R0)));
            photoLabel.setTextColor(colorList);
            photoTab.setTag("tab_photo");
            this.mMenuTl.addTab(photoTab);
        }
        if (this.presenter.isCustomTabStyleTwo()) {
            StateListDrawable demoIcon = new StateListDrawable();
            demoIcon.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.Ka, null));
            demoIcon.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.La, null));
            TabLayout.Tab demoTab = this.mMenuTl.newTab();
            demoTab.setCustomView(R.layout.j1);
            TextView demoLabel = demoTab.getCustomView().findViewById(R.id.ex);
            this.scaleTabIcon(demoIcon);
            demoLabel.setCompoundDrawablesRelative(null, demoIcon, null, null);
            demoLabel.setText(ResourceIds.c1);
            demoLabel.setTextColor(colorList);
            demoTab.setTag("tab_demo_center");
            this.mMenuTl.addTab(demoTab);
        }
        if (this.presenter.isCustomTabStyleOne()) {
            StateListDrawable storeIcon = new StateListDrawable();
            storeIcon.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.Oa, null));
            storeIcon.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.Pa, null));
            TabLayout.Tab storeTab = this.mMenuTl.newTab();
            storeTab.setCustomView(R.layout.j1);
            TextView storeLabel = storeTab.getCustomView().findViewById(R.id.ex);
            this.scaleTabIcon(storeIcon);
            storeLabel.setCompoundDrawablesRelative(null, storeIcon, null, null);
            storeLabel.setText(ResourceIds.d1);
            storeLabel.setTextColor(colorList);
            storeTab.setTag("tab_custom_store");
            this.mMenuTl.addTab(storeTab);
        }
        // Tab order is device, optional photo, demo and store, then message, optional service,
        // contact-us or cloud, and finally me, which is always last.
        StateListDrawable messageIcon = new StateListDrawable();
        messageIcon.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.n, null));
        messageIcon.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.o, null));
        TabLayout.Tab messageTab = this.mMenuTl.newTab();
        messageTab.setCustomView(R.layout.j1);
        TextView messageLabel = messageTab.getCustomView().findViewById(R.id.ex);
        this.scaleTabIcon(messageIcon);
        messageLabel.setCompoundDrawablesRelative(null, messageIcon, null, null);
        messageLabel.setText(ResourceIds.m3);
        messageLabel.setTextColor(colorList);
        messageTab.setTag("tab_message");
        this.mMenuTl.addTab(messageTab);
        if (this.presenter.hasBelongStore()) {
            TabLayout.Tab serviceTab = this.createServiceTab();
            this.mMenuTl.addTab(serviceTab);
        }
        // Contact-us and cloud take the same slot as alternatives. When the contact-us flag is
        // off, the cloud tab is added only if createCloudTab returns one.
        if (this.presenter.isJingMaiStyleEnabled()) {
            TabLayout.Tab contactTab = this.createContactUsTab(true);
            if (contactTab != null) {
                this.mMenuTl.addTab(contactTab);
            }
        } else {
            TabLayout.Tab cloudTab = this.createCloudTab(true);
            if (cloudTab != null) {
                this.mMenuTl.addTab(cloudTab);
            }
        }
        StateListDrawable meIcon = new StateListDrawable();
        meIcon.addState(new int[]{-16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.w, null));
        meIcon.addState(new int[]{16842913}, ResourcesCompat.getDrawable(this.getResources(), R.mipmap.x, null));
        TabLayout.Tab meTab = this.mMenuTl.newTab();
        meTab.setCustomView(R.layout.j1);
        TextView meLabel = meTab.getCustomView().findViewById(R.id.ex);
        this.scaleTabIcon(meIcon);
        meLabel.setCompoundDrawablesRelative(null, meIcon, null, null);
        meLabel.setText(ResourceIds.e1);
        meLabel.setTextColor(colorList);
        meTab.setTag("tab_me");
        this.mMenuTl.addTab(meTab);
        // Called after every tab is added, so the width split uses the final tab count.
        this.layoutTabs();
        // selectedTabIndex is an adapter index, so its tab is found through the fragment's tag
        // rather than by position. For example, index 1 is the "tab_me" fragment, which is the
        // last tab. An index at or past the adapter's item count skips the restore.
        if (this.selectedTabIndex < this.fragmentAdapter.getItemCount()) {
            this.mContentVp2.setCurrentItem(this.selectedTabIndex);
            List<BaseMVPFragment> fragments = this.fragmentAdapter.getFragments();
            BaseMVPFragment currentFragment = fragments.get(this.selectedTabIndex);
            String tag = currentFragment.getTabTag();
            if (tag != null) {
                while (index < this.mMenuTl.getTabCount()) {
                    if (tag.equals((String) this.mMenuTl.getTabAt(index).getTag())) {
                        // This selection happens before setupPagerAndTabs attaches the listener,
                        // so handleTabTag does not run and unselectedTab is not recorded. The
                        // pager is set directly above.
                        this.mMenuTl.selectTab(this.mMenuTl.getTabAt(index));
                        break;
                    }
                    ++index;
                }
            }
        }
    }

    /**
     * 校正Tab行数
     */
    private void equalizeTabLineCount() {
        if (this.mMenuTl == null) {
            return;
        }
        int tabCount = this.mMenuTl.getTabCount();
        if (tabCount <= 0) {
            return;
        }
        // Pads only the first tab's label so its line count matches the tallest of the other
        // labels. maxLineCount starts at 1 and skips index 0, and nothing changes when the first
        // label is already as tall or taller.
        int firstLineCount = 1;
        int maxLineCount = 1;
        for (int index = 0; index < tabCount; ++index) {
            TabLayout.Tab tabItem = this.mMenuTl.getTabAt(index);
            if (tabItem == null) continue;
            View customView = tabItem.getCustomView();
            if (customView == null) continue;
            TextView dynamicTextView = customView.findViewById(R.id.ex);
            if (dynamicTextView == null) continue;
            if (index == 0) {
                firstLineCount = dynamicTextView.getLineCount();
                continue;
            }
            if (maxLineCount >= dynamicTextView.getLineCount()) continue;
            maxLineCount = dynamicTextView.getLineCount();
        }
        if (firstLineCount < maxLineCount) {
            TabLayout.Tab tabItem = this.mMenuTl.getTabAt(0);
            if (tabItem == null) {
                return;
            }
            View customView = tabItem.getCustomView();
            if (customView == null) {
                return;
            }
            TextView dynamicTextView = customView.findViewById(R.id.ex);
            if (dynamicTextView == null) {
                return;
            }
            // Appends one newline per missing line. A one-line first label with a two-line maximum
            // gets one newline, and with a three-line maximum it gets two.
            for (int index = maxLineCount - firstLineCount; index > 0; --index) {
                dynamicTextView.setText(dynamicTextView.getText() + "\n");
            }
        }
    }

    private void showUpdateDialog(boolean isForceUpdate) {
        // A forced update uses the force title and text and hides the cancel button. Otherwise the
        // normal texts and a cancel button are shown. The dialog cannot be dismissed by back or by
        // touching outside.
        String forceContent = this.getString(R.string.m);
        String normalContent = this.getString(R.string.z);
        String cancelText = this.getString(R.string.F);
        String forceTitle = this.getString(R.string.C);
        String normalTitle = this.getString(R.string.A);
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setCancelable(false);
        dialog.setTitleText(!isForceUpdate ? normalTitle : forceTitle);
        dialog.setContentText(!isForceUpdate ? normalContent : forceContent);
        if (!isForceUpdate) {
            dialog.setCancelText(cancelText);
        }
        dialog.setCancelVisible(!isForceUpdate);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {

            @Override
            public void confirm(View view) {
                // Starting the install is the only action. Cancel and dismiss do nothing.
                X35MainActivity.this.installUpdateApk();
            }

            @Override
            public void onDismiss(boolean isFromConfirm) {
            }

            @Override
            public void cancel(View view) {
            }
        });
        dialog.show();
        // setForceMode is applied only after show().
        if (isForceUpdate) {
            dialog.setForceMode();
        }
    }

    private void showRetryDialog(boolean isForceUpdate) {
        // For a forced update the cancel button carries the exit text and exits the app. A normal
        // update's cancel only closes the dialog.
        String exitText = this.getString(R.string.l);
        String cancelText = this.getString(R.string.F);
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setCancelable(false);
        dialog.setTitleText(this.getString(R.string.B));
        dialog.setContentText(this.getString(R.string.x));
        dialog.setCancelText(!isForceUpdate ? cancelText : exitText);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {

            @Override
            public void cancel(View view) {
                if (isForceUpdate) {
                    X35MainActivity.this.onExitClick();
                }
            }

            @Override
            public void confirm(View view) {
                // On a forced update the UpdateDialog is reopened with needLogin true before
                // onConfirmClick runs, and onConfirmClick runs in both cases.
                if (isForceUpdate) {
                    X35MainActivity.this.showLoginDialog(LoginUserHolder.getUser(), true);
                }
                X35MainActivity.this.onConfirmClick();
            }

            @Override
            public void onDismiss(boolean isFromConfirm) {
            }
        });
        dialog.show();
    }

    private void showLoginDialog(LoginUserInfo userInfo, boolean needLogin) {
        // Keeps at most one UpdateDialog, and this activity is its listener for onConfirmClick and
        // onExitClick.
        if (this.loginDialog != null) {
            this.loginDialog.dismiss();
            this.loginDialog = null;
        }
        this.loginDialog = new UpdateDialog(this, userInfo, needLogin);
        this.loginDialog.setListener(this);
        this.loginDialog.show();
    }

    private void installUpdateApk() {
        String apkPath = this.presenter.getDownloadedApkPath();
        // Does nothing when no APK path is known, whether the path is null or empty.
        if (apkPath == null || apkPath.length() <= 0) {
            return;
        }
        // On Android O and later, onStateChanged(true, 1) opens the lock first, so isInForeground
        // returns true until a close with priority 1 or higher arrives. The install intent is then
        // started. Older versions hand the file to DownloadTask.installApk instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.onStateChanged(true, 1);
            this.startActivity(DownloadTask.getInstallIntent(this, new File(apkPath), false));
        } else {
            DownloadTask.installApk(this, new File(apkPath), false);
        }
    }

    /**
     * Writes the text into the cloud tab's R.id.Yw view, and null hides the view. Before showing
     * the text, the method measures the tab and pulls the left margin in if the text would
     * overflow. Missing tab views end the method early.
     */
    private void updateCloudMovement(String movement) {
        if (this.mMenuTl == null) {
            return;
        }
        for (int index = 0; index < this.mMenuTl.getTabCount(); ++index) {
            TabLayout.Tab tabItem = this.mMenuTl.getTabAt(index);
            if (tabItem == null || !"tab_cloud".equals(tabItem.getTag())) continue;
            View customView = tabItem.getCustomView();
            if (customView == null) {
                return;
            }
            TextView movementView = customView.findViewById(R.id.Yw);
            if (movementView == null) {
                return;
            }
            if (movement == null) {
                movementView.setText("");
                movementView.setVisibility(View.GONE);
                continue;
            }
            movementView.setText(movement);
            // INVISIBLE keeps the view in layout while hiding it, so the posted block can read the
            // measured tab width before the text appears.
            movementView.setVisibility(View.INVISIBLE);
            movementView.post(() -> {
                int tabWidth = customView.getMeasuredWidth();
                // A width of 0 means the tab has not been measured yet. The text is then shown
                // without any margin change.
                if (tabWidth <= 0) {
                    movementView.setVisibility(View.VISIBLE);
                    return;
                }
                float cornerRadius = DensityUtils.dp2px(movementView.getContext(), 25.0f);
                float paddingHorizontal = DensityUtils.dp2px(movementView.getContext(), 1.5f);
                // Worked example at density 2: corner radius 50 px, padding 3 px, text 100 px, so
                // contentWidth is 153 and totalWidth is 203. In a 180 px tab the overflow is 23,
                // below 50, so the start margin becomes 27. In a 140 px tab the content is capped
                // at 140, totalWidth is 190, overflow is 50, and the margin becomes 0.
                float contentWidth = cornerRadius + movementView.getPaint().measureText(movement) + paddingHorizontal;
                if (contentWidth > (float) tabWidth) {
                    contentWidth = tabWidth;
                }
                float totalWidth = cornerRadius + contentWidth;
                // 超出Tab宽度时缩小左边距
                if (totalWidth > (float) tabWidth * 1.0f) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) movementView.getLayoutParams();
                    float overflow = totalWidth - (float) tabWidth;
                    if (overflow >= cornerRadius) {
                        layoutParams.setMarginStart(0);
                    } else {
                        layoutParams.setMarginStart((int) (cornerRadius - overflow));
                    }
                    movementView.setLayoutParams(layoutParams);
                }
                movementView.setVisibility(View.VISIBLE);
            });
        }
    }

    private void updateMessageBadge(int totalMessages) {
        if (this.mMenuTl == null) {
            return;
        }
        for (int index = 0; index < this.mMenuTl.getTabCount(); ++index) {
            TabLayout.Tab messageTab = this.mMenuTl.getTabAt(index);
            if (messageTab == null || !"tab_message".equals(messageTab.getTag())) continue;
            TextView unreadTextView = messageTab.getCustomView().findViewById(R.id.cx);
            // Zero or a negative count hides the badge. Above 99 it reads "99+": 150 shows "99+"
            // and 7 shows "7".
            if (totalMessages <= 0) {
                unreadTextView.setText("");
                unreadTextView.setVisibility(View.GONE);
                continue;
            }
            unreadTextView.setText(totalMessages > 99 ? "99+" : String.valueOf(totalMessages));
            unreadTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 延迟校正Tab行数
     */
    private void postTabLineCheck() {
        if (this.mMenuTl == null) {
            return;
        }
        // Line counts are only valid once the labels have been laid out, so the check is posted to
        // run after the pending layout.
        this.mMenuTl.post(() -> this.equalizeTabLineCount());
    }

    /**
     * 布局Tab
     */
    private void layoutTabs() {
        if (this.mMenuTl == null) {
            return;
        }
        int tabCount = this.mMenuTl.getTabCount();
        if (tabCount <= 0) {
            return;
        }
        // Gives every tab an equal minimum width using integer division. A 1080 px screen with 5
        // tabs gives 216 px each, and with 7 tabs gives 154 px, dropping the 2 px remainder.
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int tabWidth = screenWidth / tabCount;
        for (int index = 0; index < tabCount; ++index) {
            TabLayout.Tab tabItem = this.mMenuTl.getTabAt(index);
            if (tabItem == null) continue;
            View customView = tabItem.getCustomView();
            if (customView == null) continue;
            customView.setMinimumWidth(tabWidth);
        }
        this.postTabLineCheck();
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        Log.d("X35MainActivity", "cloudSupportChange: " + enabled);
        // Only enabling is handled. A false value leaves an existing cloud tab in place.
        if (!enabled) {
            return;
        }
        // Returns if a cloud tab is already present, so repeated calls never add a second one.
        for (int index = 0; index < this.mMenuTl.getTabCount(); ++index) {
            if (!"tab_cloud".equals((String) this.mMenuTl.getTabAt(index).getTag())) continue;
            return;
        }
        TabLayout.Tab cloudTab = this.createCloudTab(false);
        if (cloudTab != null) {
            // Inserted at index 2. The device, message and me tabs always exist, so that index is
            // valid. It is added unselected, and the widths are then split again.
            this.mMenuTl.addTab(cloudTab, 2);
        }
        this.layoutTabs();
    }

    @Override
    public void setShareMode(int mode) {
        // Any positive mode shows the marker on the me tab.
        if (mode > 0) {
            this.showMeTabBadge();
        }
    }

    @Override
    public boolean isInForeground() {
        return this.lockActive;
    }

    @Override
    public void onConfirmClick() {
        // Without a network connection, only a toast is shown. When the user is not ready, a toast
        // is shown but the router still reopens this screen with "from" 28.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            SimpleToast.showText(this, this.getString(ResourceIds.t5));
            return;
        }
        if (!LoginUserHolder.isReady()) {
            SafeToast.makeText(this, this.getString(R.string.y), Toast.LENGTH_LONG).show();
        }
        IRouter routeRequest = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
        routeRequest.with("from", 28);
        routeRequest.go(this);
    }

    @Override
    public void onExitClick() {
        // Delegates the whole shutdown to AppManager.
        AppManager.getInstance().exitApp();
    }

    @Override
    public void onDetected(int actionType) {
        // Only these three detection types tear down the session: other activities close, HTTP
        // logging is turned off, pending calls are cancelled, MQTT unsubscribes and disconnects,
        // and this activity finishes. Any other type is ignored, and failures are only logged.
        if (actionType == ProcessDetectHelper.TYPE_MAIN_ACTIVITY || actionType == ProcessDetectHelper.TYPE_SCREEN_LOCK || actionType == ProcessDetectHelper.TYPE_BACKGROUND) {
            try {
                AppManager.getInstance().finishAllExcept(this.getClass());
                LogAdapter.getInstance().setEnabled(false);
                JAHttpManager.getInstance().cancelAllCalls();
                MqttClientManager.getInstance(this).unsubscribeAndDisconnect(null);
                this.finish();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        // The launch extras reach the presenter before addPresenter registers it.
        if (this.presenter != null && this.getIntent() != null) {
            this.presenter.parseArguments(this.getIntent().getExtras());
        }
        this.addPresenter(this.presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.o;
    }

    @Override
    protected void init() {
        // Binds the BindView fields, and every later use of mContentVp2 and mMenuTl depends on
        // this call.
        this.unbinder = ButterKnife.bind(this);
        // LoginUserHolder keeps one listener. onDestroy sets it to null so this activity is not
        // held after it is destroyed.
        LoginUserHolder.setListener(
                new LoginUserHolder.LoginListener() {

                    private void setDialogProgress(int progress) {
                        // The caller checks loginDialog before posting, but by the time the posted
                        // call runs it may have been cleared, so it is checked again here.
                        UpdateDialog dialog = X35MainActivity.this.loginDialog;
                        if (dialog != null) {
                            dialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onAccountChanged(String newVersion, boolean forceUpdate, boolean autoInstall) {
                        // Shows the me-tab marker, closes any login dialog, and shows the update
                        // dialog. When autoInstall is false, the APK install also starts
                        // immediately.
                        X35MainActivity.this.showMeTabBadge();
                        if (X35MainActivity.this.loginDialog != null && X35MainActivity.this.loginDialog.isShowing()) {
                            X35MainActivity.this.loginDialog.dismiss();
                            X35MainActivity.this.loginDialog = null;
                        }
                        X35MainActivity.this.showUpdateDialog(forceUpdate);
                        if (!autoInstall) {
                            X35MainActivity.this.installUpdateApk();
                        }
                    }

                    @Override
                    public void onUserUpdated(LoginUserInfo userInfo) {
                        // Shows the me-tab marker and replaces any open UpdateDialog with one for
                        // the updated user, with needLogin false.
                        X35MainActivity.this.showMeTabBadge();
                        X35MainActivity.this.showLoginDialog(userInfo, false);
                    }

                    @Override
                    public void onAutoLoginChanged(boolean forceUpdate) {
                        if (X35MainActivity.this.loginDialog != null && X35MainActivity.this.loginDialog.isShowing()) {
                            X35MainActivity.this.loginDialog.dismiss();
                            X35MainActivity.this.loginDialog = null;
                        }
                        // Any open login dialog is closed first, so only the retry dialog is left
                        // showing.
                        X35MainActivity.this.showRetryDialog(forceUpdate);
                    }

                    @Override
                    public void onLoginError(int progress) {
                        if (X35MainActivity.this.loginDialog != null && X35MainActivity.this.loginDialog.isShowing()) {
                            // runOnUiThread runs the update at once when already on the main
                            // thread, and otherwise posts it there.
                            X35MainActivity.this.runOnUiThread(() -> setDialogProgress(progress));
                        }
                    }
                }
        );
    }

    /**
     * 仅当优先级不低于当前优先级时更新状态
     */
    @Override
    public void onStateChanged(boolean isOpen, int priority) {
        // Worked example: opening with priority 1 sets lockPriority to 1. A later close with
        // priority 0 is then ignored because 1 > 0, while a close with priority 1 clears the lock
        // and resets lockPriority to -1, so any priority is accepted again.
        if (this.lockPriority <= priority) {
            this.lockActive = isOpen;
            if (this.lockActive) {
                this.lockPriority = priority;
            } else {
                this.lockPriority = -1;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a hint and starts the 2-second window. A second press, say 1.5 s
        // later, moves the task to the back without finishing the activity. After 2.5 s, the hint
        // shows again and the window restarts.
        if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
            SimpleToast.showRes(this, ResourceIds.Xr);
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            this.moveTaskToBack(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved page is read before any tabs are built, so buildMenuTabs can restore it.
        if (savedInstanceState != null) {
            this.selectedTabIndex = savedInstanceState.getInt("TAB_SELECTED_INDEX", 0);
        }
        // Fragments must exist before tabs are built, because buildMenuTabs reads the adapter's
        // count and tags. Tabs are built before setupPagerAndTabs attaches the tab listener, so
        // the initial selections do not trigger tab actions.
        this.initFragments();
        this.buildMenuTabs();
        this.setupPagerAndTabs();
        this.presenter.onActivityCreated(this, savedInstanceState);
        ActivityUtils.init(this, 0);
        PushFacade.refresh();
        AdActivityHooks.onActivityEnter(this);
    }

    @Override
    protected void onDestroy() {
        // Each release below checks its object first, because setup may not have completed.
        super.onDestroy();
        if (this.processDetectHelper != null) {
            this.processDetectHelper.destroy();
        }
        LoginUserHolder.setListener(null);
        ProcessDetectHelper.setCallback(null);
        if (this.statsHelper != null) {
            this.statsHelper.cancel(0);
        }
        if (this.mMenuTl != null) {
            this.mMenuTl.clearOnTabSelectedListeners();
        }
        if (this.pageChangeCallback != null) {
            // Unregistered before the unbind below, because ButterKnife's unbind resets the bound
            // view fields and mContentVp2 would then be null.
            this.mContentVp2.unregisterOnPageChangeCallback(this.pageChangeCallback);
            this.pageChangeCallback = null;
        }
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
        if (this.logoutDialog != null) {
            if (this.logoutDialog.isShowing()) {
                this.logoutDialog.dismiss();
            }
            this.logoutDialog = null;
        }
        DevSettingOptionHelper.getInstance().clearCache();
        if (CallbackManager.getInstance() != null) {
            CallbackManager.getInstance().release();
        }
        // Drops the keys observed in setupPagerAndTabs.
        LiveDataRegistry.getInstance().removeLiveData("total_message");
        LiveDataRegistry.getInstance().removeLiveData("cloud_movement");
        if (this.messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
            this.messageReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Every fragment sees the new intent before the activity handles it. setIntent is not
        // called, so getIntent() still returns the launch intent.
        if (this.fragmentAdapter != null) {
            List<BaseMVPFragment> fragments = this.fragmentAdapter.getFragments();
            for (BaseMVPFragment fragment : fragments) {
                fragment.handleNewIntent(intent);
            }
        }
        // Passing true means a re-delivered intent never triggers the device fetch.
        this.handleLaunchIntent(intent, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.processDetectHelper != null) {
            this.processDetectHelper.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 102 with its first result granted (PERMISSION_GRANTED is 0 and denied is
        // -1) initialises FileUtils. Every fragment the FragmentManager holds is then given the
        // same results.
        if (grantResults != null && grantResults.length > 0 && requestCode == 102 && grantResults[0] >= 0) {
            FileUtils.init(this);
        }
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the push receiver's tab switching and resumes process detection.
        this.stopped = false;
        if (this.processDetectHelper != null) {
            this.processDetectHelper.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The pager index is written before super, and onCreate reads it back under the same key.
        outState.putInt("TAB_SELECTED_INDEX", this.selectedTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until onResume, push broadcasts are ignored.
        this.stopped = true;
        if (this.processDetectHelper != null) {
            this.processDetectHelper.stop();
        }
    }

    @Override
    public void showShareDialog() {
        // Reuses one instance and shows it only when it is not already showing, so repeated calls
        // never stack dialogs.
        if (this.logoutDialog == null) {
            this.logoutDialog = new LogoutConfirmDialog(this);
        }
        if (!this.logoutDialog.isShowing()) {
            this.logoutDialog.show();
        }
    }

    @Override
    public void shareFile(@NonNull Uri fileUri) {
        // Opens the URI with a generic VIEW intent, which FileUriUtil starts.
        FileUriUtil.startActivity(this, new Intent("android.intent.action.VIEW", fileUri));
    }
}
