/*
 * Shows the user's devices in a RecyclerView and acts as the view half of an MVP pair.
 * X35DeviceListPresenter pushes list, dialog and result callbacks in through the DeviceShowView
 * methods. Taps reach the numbered action codes in itemListener, which ask the presenter for a
 * Bundle and then route to another screen through Router or startActivity. Most dialogs are built
 * lazily, kept in fields, rebound with fresh listeners on each call, and dismissed and nulled in
 * onDestroyView. Interstitial and rewarded ads are driven by flags that onPause and onResume
 * update. afterViews must run initDependencies, then setupRecycler, then setupListeners, because
 * each step uses objects the one before it creates.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.AdConfig;
import com.dalvafen.bussiness.ad.AdListener;
import com.dalvafen.bussiness.ad.AdManager;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.log.ans.ADVideoClaimResultLogger;
import com.dalvafen.http.log.ans.Free4GTrafficCardLogger;
import com.dalvafen.http.log.collector.PVStatisticsCollector;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.CacheStore;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.CountdownDialog;
import com.bravora.commonutils.dialog.IconToast;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.dialog.ToggleDialog2;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.ScanHelper;
import com.bravora.commonutils.utils.ValidationUtils;
import com.bravora.commonutils.weight.SafeToast;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.activity.CloseAppleContractHelpActivity;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.decoration.X35ListItemDecoration;
import com.bravora.modulemain.dialog.AbortVideoAdCloudDialog;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.CloudExpirePromptDialog;
import com.bravora.modulemain.dialog.CloudIntroduceDialog;
import com.bravora.modulemain.dialog.ConfirmDialog3;
import com.bravora.modulemain.dialog.DeviceBindSuccessDialog;
import com.bravora.modulemain.dialog.DeviceQrCodeDialog;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.FactoryPromotionCloudDialog;
import com.bravora.modulemain.dialog.FreeCloudStorageDialog;
import com.bravora.modulemain.dialog.ImageDialog;
import com.bravora.modulemain.dialog.ListNoticeDialog;
import com.bravora.modulemain.dialog.LteDeviceDialog;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.ReceiveAdCloudSuccessDialog;
import com.bravora.modulemain.dialog.RechargeCenterDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.X35DevOfflineHelpDialog;
import com.bravora.modulemain.dialog.X35DeviceEditDialog;
import com.bravora.modulemain.dialog.X35IOTOnTrialInfoDialog;
import com.bravora.modulemain.dialog.X35ListMoreDialog;
import com.bravora.modulemain.dialog.X35LteCardWaringDialog;
import com.bravora.modulemain.feature.binocular.mvvm.view.X35DevSettingBinocularActivity;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.listenner.AdapterItemListener;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.DeviceShowView;
import com.bravora.modulemain.mvpdisplay.contact.DisplayFloatView;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingGatewayActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class X35DeviceListFragment extends BaseRefreshMVPFragment implements DeviceShowView {

    /**
     * Bundle key under which onSaveInstanceState stores the resumed flag; onCreate reads it back
     * and restores both resumed and the presenter's loading flag from it.
     */
    private static final String ENABLE = "ENABLE";

    /**
     * Static, so it is shared by every instance of this fragment and outlives any single view.
     * Item action 22 sets it to true and nothing in this class sets it back, so from then on
     * showAdBanner adds no bottom banner.
     */
    private static boolean adBannerShown;
    private X35ListMoreDialog listMoreDialog;
    private CloudIntroduceDialog cloudIntroDialog;
    private ToggleDialog2 renewConfirmDialog;
    private ConfirmDialog2 contractDialog;
    private ToggleDialog2 promptDialog;
    private FWUpgradePromptDialog fwUpgradeDialog;
    private X35DeviceEditDialog deviceEditDialog;
    private DevicePwdDialog pwdDialog;
    private ConfirmDialog2 unbindDialog;
    /**
     * One lazily built ToggleDialog2 per device serial ID for showPerDeviceDialog. Shared devices
     * use the second map, so one serial can hold one dialog of each kind. Both maps are created in
     * initDependencies and cleared and nulled in onDestroyView; after that, showPerDeviceDialog
     * returns at once.
     */
    private Map<String, ToggleDialog2> serialDialogs;
    private Map<String, ToggleDialog2> sharedSerialDialogs;
    /**
     * Shared foreground checker from ProcessDetectHelper. Before the page hands off to another
     * screen or an external app, the code calls onStateChanged(true, ...). onResume pairs this
     * with onStateChanged(false, 0) when the checker reports foreground. It may be null, and most
     * call sites check for that.
     */
    private ProcessDetectHelper.ForegroundChecker processDetector;
    private SpinnerDialog progressDialog;
    private ConfirmDialog2 openLinkDialog;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * True between onResume and onPause. It gates updateHeaderAlpha and updateArgs, and it is the
     * value saved under ENABLE.
     */
    private boolean resumed;
    /**
     * Last alpha sent through refreshCallback.onTopBarAlphaChanged. updateHeaderAlpha compares
     * against it so an unchanged value is not sent again. getHeaderAlpha returns it.
     */
    @FloatRange(from = 0.0, to = 1.0)
    private float headerAlpha;
    private AdConfig cloudRewardAd;
    private AdConfig interstitialAd;
    /**
     * Wall-clock ms at which the last interstitial closed. It starts at 0, so the first interval
     * check in maybeShowInterstitial and maybeShowAdOnResume always passes.
     */
    private long lastAdShowTime;
    private ProcessDetectHelper.ForegroundChecker pageProcessDetector;
    private boolean adEnabled;
    private ImageDialog advDialog;
    RechargeCenterDialog rechargeDialog;
    private X35IOTOnTrialInfoDialog iotTrialDialog;
    private FreeCloudStorageDialog freeStorageDialog;
    private ActivePanelDialog activePanelDialog;
    /**
     * Registered for ACTIVE_PANEL_ENTRY_CLICK in initDependencies and unregistered in
     * onDestroyView; while registered, it opens the active panel.
     */
    private ActivePanelEntryReceiver entryReceiver;
    private X35DeviceListAdapter deviceAdapter;
    private AbortVideoAdCloudDialog abortAdDialog;
    @BindView(R2.id.fl_ad_container)
    FrameLayout mAdContainerFl;
    @BindView(R2.id.tv_empty)
    TextView mEmptyDataTv;
    @BindView(R2.id.rv_list)
    RecyclerView mListRv;
    private IconToast customToast;
    private DeviceBindSuccessDialog bindSuccessDialog;
    private ConfirmDialog2 iotSupportDialog;
    private ReceiveAdCloudSuccessDialog receiveSuccessDialog;
    private Handler handler;
    private ConfirmDialog2 noticeDialog;
    private ConfirmDialog2 deleteHintDialog;
    private ConfirmDialog2 tipDialog;
    private ConfirmDialog2 hintDialog;
    private ConfirmDialog2 cameraStatusDialog;
    private PIRHintDialog pirHintDialog;
    private ShareModifyPwdDialog shareModifyPwdDialog;
    private ShareDeviceDialog shareDeviceDialog;
    private DevicePwdDialog forcePwdDialog;
    private ToggleDialog2 disableHintDialog;
    /**
     * onPause clears it and setShouldRefresh can only set it. While it is false, onResume forces
     * the adapter to reload its native ads.
     */
    private boolean shouldRefresh = true;
    /**
     * Every bundle lookup, refresh request, claim and payment log goes through this presenter.
     * Results come back through the DeviceShowView overrides further down.
     */
    private final DisplayFloatView presenter = new X35DeviceListPresenter();

    // Refreshes the devices and native ads that are visible once scrolling has settled.
    private final Runnable visibleItemsRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted 800 ms after a fling comes to rest, see setupListeners. onItemBind skips work
            // while Glide is paused, so items bound during the fling are refreshed here. The guard
            // drops the run if the fragment has lost its host in the meantime.
            if (getContext() != null && getActivity() != null && !isDetached()
                    && mListRv.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Walks the inclusive range of visible positions; for example, first 2 and last 5
                // visit four items, each refreshed by type.
                for (; first <= last; first++) {
                    ListItemInfo info = deviceAdapter.getItem(first);
                    if (info != null) {
                        if (info instanceof DeviceWrapper) {
                            presenter.refreshDevice((DeviceWrapper) info);
                        } else if (info instanceof NativeAdInfo) {
                            deviceAdapter.loadNativeAd(mListRv);
                        }
                    }
                }
            }
        }
    };

    /**
     * Callback set on the adapter in setupListeners. The adapter reports taps as numbered action
     * codes, and onItemClick turns each code into a presenter lookup plus navigation.
     */
    private final AdapterItemListener itemListener = new AdapterItemListener() {
        // Items that are not devices are ignored. LTE_CARD_EXCEPTION opens LteDeviceDialog and the
        // other warning types open X35LteCardWaringDialog; both are only constructed here.
        private void showLteCardWaringDialog(ListItemInfo info, X35LteCardWaringDialog.WaringType type) {
            if (info instanceof DeviceWrapper) {
                if (X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION.equals(type)) {
                    new LteDeviceDialog(getContext(), (DeviceWrapper) info);
                    return;
                }
                new X35LteCardWaringDialog(type, getContext(), (DeviceWrapper) info);
            }
        }

        @Override
        public void onItemJump(ListItemInfo info, int position, int extra) {
            // Marks the foreground checker before the adapter jumps to another screen.
            if (processDetector != null) {
                processDetector.onStateChanged(true, 0);
            }
        }

        @Override
        public void onItemBind(ListItemInfo info, int position) {
            // Glide is paused only while a fling settles. Skipping here avoids a refresh for every
            // row that flies past; visibleItemsRunnable catches up once scrolling stops.
            if (getContext() != null && !Glide.with(getContext()).isPaused()) {
                if (info instanceof DeviceWrapper) {
                    presenter.refreshDevice((DeviceWrapper) info);
                } else if (info instanceof NativeAdInfo) {
                    deviceAdapter.loadNativeAd(mListRv);
                }
            }
        }

        @Override
        public void onItemClick(View view, ListItemInfo info, int position, int action, Object... args) {
            boolean isDevice = info instanceof DeviceWrapper;
            // A device row that is being removed ignores every action.
            if (isDevice && info.isRemoving()) {
                return;
            }
            switch (action) {
                case 1:
                    // Only an ad banner row that passes the clicked data bean in args takes the
                    // banner path. Every other action-1 tap drops to the interstitial check below.
                    if (ListItemInfo.ITEM_AD == info.getViewType() && args.length > 0) {
                        ADInfo.DataBean bean = (ADInfo.DataBean) args[0];
                        Bundle bundle = presenter.getBannerBundle((ADInfo) info, bean);
                        if (bundle != null) {
                            // The "from" code in the banner bundle picks the target: 29 opens help
                            // and feedback in product-suggestion mode, 36 opens a mail chooser,
                            // any other positive value opens the cloud store, and 0 or less opens
                            // the network map.
                            int from = bundle.getInt("from", 0);
                            if (from > 0) {
                                if (from == 29) {
                                    Intent intent = new Intent(requireContext(), HelpAndFeedBackActivity.class);
                                    intent.putExtra("newhelpandfeedback", false);
                                    intent.putExtra("product_suggest", true);
                                    startActivity(intent);
                                    break;
                                }
                                if (from == 36) {
                                    Intent intent = new Intent("android.intent.action.SENDTO");
                                    intent.setData(Uri.parse("mailto:"
                                            + JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().getEmail()));
                                    // The chooser title is a fixed message. The recipient address
                                    // comes from the ODM config.
                                    startActivity(Intent.createChooser(intent,
                                            "\u8bf7\u9009\u62e9\u90ae\u4ef6\u7c7b\u578b\u5e94\u7528"));
                                    // This path notifies pageProcessDetector with 1, while most
                                    // other external launches use processDetector.
                                    if (pageProcessDetector != null) {
                                        pageProcessDetector.onStateChanged(true, 1);
                                    }
                                    break;
                                }
                                // Tags the cloud store visit as coming from the top banner of the
                                // device list.
                                bundle.putString(ReferConstant.REFER_FROM,
                                        ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_TOP_BANNER.referTag);
                                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                                router.with(bundle);
                                router.go(X35DeviceListFragment.this);
                                break;
                            }
                            // Reached when "from" is 0 or less.
                            Router.build("com.bravora.modulemain.activity.networkmap.NetWorkMapActivity")
                                    .go(X35DeviceListFragment.this);
                        }
                        break;
                    }
                    // There is no break after this line, so a non-banner action 1 runs the forced
                    // interstitial check and then falls into case 7. It opens the live view there
                    // with the action==7 flag false.
                    maybeShowInterstitial(true);
                case 7: {
                    DeviceWrapper wrapper = (DeviceWrapper) info;
                    // The third argument is true only for action 7 itself, so actions 1 and 7
                    // share the route but differ in this flag.
                    Bundle bundle = presenter.getSnapshotBundle(wrapper, 0, action == 7);
                    if (bundle != null) {
                        startDisplay(bundle, wrapper);
                    }
                    break;
                }
                case 2:
                    showMoreMenu((DeviceWrapper) info);
                    break;
                case 4: {
                    DeviceWrapper wrapper = (DeviceWrapper) info;
                    Bundle bundle = presenter.getOtherBundle(wrapper);
                    if (bundle != null) {
                        // A non-zero "from" opens the 4G card manager with the presenter's bundle.
                        // A non-zero "nick_dev_status" instead shows the offline help dialog for
                        // channel 0. Otherwise the manager opens by class name with just the UID
                        // and from 4.
                        if (bundle.getInt("from") != 0) {
                            startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                    .putExtras(bundle));
                            break;
                        }
                        if (bundle.getInt("nick_dev_status") != 0) {
                            X35DevOfflineHelpDialog helpDialog = new X35DevOfflineHelpDialog(getContext());
                            helpDialog.setDevice(wrapper);
                            helpDialog.setChannel(0);
                            break;
                        }
                        Bundle extra = new Bundle();
                        extra.putString("uid_key", wrapper.getUID());
                        extra.putInt("from", 4);
                        Intent intent = new Intent();
                        intent.setClassName(getContext(), "com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity");
                        startActivity(intent.putExtras(extra));
                    }
                    break;
                }
                case 5: {
                    // Action 5 routes through showArgs, which opens the device share screen.
                    Bundle bundle = presenter.getSettingsBundle((DeviceWrapper) info);
                    if (bundle != null) {
                        showArgs(bundle);
                    }
                    break;
                }
                case 6: {
                    // Action 6 routes through restoreState, which opens the alert message screen
                    // with CLEAR_TOP and CLEAR_TASK.
                    Bundle bundle = presenter.getRechargeBundle((DeviceWrapper) info);
                    if (bundle != null) {
                        restoreState(bundle);
                    }
                    break;
                }
                case 8: {
                    DeviceWrapper wrapper = (DeviceWrapper) info;
                    Bundle bundle = presenter.getAlarmBundle(wrapper);
                    if (bundle != null) {
                        openDeviceSettings(bundle, wrapper);
                    }
                    break;
                }
                case 9: {
                    DeviceWrapper wrapper = (DeviceWrapper) info;
                    Bundle bundle = presenter.getPlaybackBundle(wrapper);
                    if (bundle != null) {
                        // Panorama and C-chip devices use SingleSettingActivityV2. Otherwise
                        // binocular devices use the binocular screen, any channel count other than
                        // 1 uses the gateway screen, and exactly 1 uses the single screen. For
                        // example, a 4-channel non-panorama device gets
                        // X35DevSettingGatewayActivity.
                        Class<?> targetActivity = !wrapper.isPanoramaDev() && !wrapper.isCChipDevice()
                                ? wrapper.isBinocularDevice() ? X35DevSettingBinocularActivity.class
                                : wrapper.getChannelCount() != 1 ? X35DevSettingGatewayActivity.class
                                : X35DevSettingSingleActivity.class : SingleSettingActivityV2.class;
                        startActivity(new Intent(requireContext(), targetActivity).putExtras(bundle));
                    }
                    break;
                }
                case 14: {
                    Bundle bundle = presenter.getStorageBundle((DeviceWrapper) info);
                    if (bundle != null) {
                        // Overwrites whatever "from" the presenter set, so the storage screen
                        // always sees 23 for list entries.
                        bundle.putInt("from", 23);
                        IRouter router = Router.build("com.bravora.modulemain.x350.view.X35DevSettingStorageActivity");
                        router.with(bundle);
                        router.go(X35DeviceListFragment.this);
                    }
                    break;
                }
                case 25:
                    // Logs the free 4G card click as 1 and then falls into case 15, so actions 25
                    // and 15 share the routing below.
                    uploadFree4GLog((DeviceWrapper) info, 1);
                case 15: {
                    Bundle bundle = presenter.getShareBundle((DeviceWrapper) info);
                    if (bundle != null) {
                        int from = bundle.getInt("from");
                        // The LieJu ODM style always goes to the 4G card manager. Otherwise "from"
                        // 24 opens the cloud store; 22 opens the cloud store when there is no
                        // recharge_url and the official recharge page when there is one; any other
                        // value opens the 4G card manager.
                        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                            startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                    .putExtras(bundle));
                            break;
                        }
                        if (from == 24) {
                            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                            router.with(bundle);
                            router.go(X35DeviceListFragment.this);
                            break;
                        }
                        if (from == 22) {
                            if (TextUtils.isEmpty(bundle.getString("recharge_url"))) {
                                // Only the fall-through from action 25 gets this refer tag; a
                                // plain action 15 reaches the store untagged.
                                if (25 == action) {
                                    bundle.putString(ReferConstant.REFER_FROM,
                                            ReferConstant.CloudStoreV03.REFER_ON_TRAIL_INFO_DEVICE_LIST_CARD.referTag);
                                }
                                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                                router.with(bundle);
                                router.go(X35DeviceListFragment.this);
                                break;
                            }
                            startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class)
                                    .putExtras(bundle));
                            break;
                        }
                        startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class)
                                .putExtras(bundle));
                    }
                    break;
                }
                case 16:
                    Router.build("com.dalvafen.moduletuya.activity.SceneListActivity").go(X35DeviceListFragment.this);
                    break;
                case 17:
                    startActivity(presenter.createDetailIntent((DeviceWrapper) info));
                    break;
                case 18:
                    Router.build("com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity")
                            .go(X35DeviceListFragment.this);
                    break;
                case 19: {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
                    router.with("from", 27);
                    router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    router.go(X35DeviceListFragment.this);
                    break;
                }
                case 21: {
                    DeviceWrapper wrapper = (DeviceWrapper) info;
                    Bundle bundle = presenter.getBatteryBundle(wrapper, 0);
                    if (bundle != null) {
                        openBatteryDisplay(bundle, wrapper);
                    }
                    break;
                }
                case 22:
                    // Records that the bottom banner was dealt with; the flag is static, so it
                    // holds for every later list in this process.
                    adBannerShown = true;
                    break;
                case 23:
                    if (!isDevice) {
                        break;
                    }
                    // The first tap on a device builds the dialog with that device's recharge
                    // entries and breaks without calling show. Later taps reuse the same instance
                    // and only call show.
                    if (rechargeDialog == null) {
                        rechargeDialog = new RechargeCenterDialog(getContext())
                                .setItems(presenter.getRechargeCenterData((DeviceWrapper) info));
                        break;
                    }
                    rechargeDialog.show();
                    break;
                case 24: {
                    DeviceWrapper wrapper = (DeviceWrapper) info;
                    // Logs the click as 2, unlike case 25, which logs 1.
                    uploadFree4GLog(wrapper, 2);
                    IRouter router = Router.build("com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity");
                    router.with("from", 20);
                    router.with("uid_key", wrapper.getUID());
                    router.go(X35DeviceListFragment.this);
                    break;
                }
                case 26:
                    showCloudIntroduce((DeviceWrapper) info);
                    break;
                case 27:
                    presenter.onCardClick((DeviceWrapper) info);
                    break;
                case 28:
                    showLteCardWaringDialog(info, X35LteCardWaringDialog.WaringType.LTE_UN_KNOW_CARD);
                    break;
                case 29:
                    showLteCardWaringDialog(info, X35LteCardWaringDialog.WaringType.NO_FLOW);
                    break;
                case 30:
                    showLteCardWaringDialog(info, X35LteCardWaringDialog.WaringType.PACKAGE_EXPIRED);
                    break;
                case 31:
                    showLteCardWaringDialog(info, X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemSubClick(View view, ListItemInfo info, int position, int index, int type) {
            // Only sub-click type 10 does anything. Its tip bundle goes to saveState, which opens
            // the device code screen.
            if (type == 10) {
                Bundle bundle = presenter.getTipBundle((DeviceWrapper) info, index);
                if (bundle != null) {
                    saveState(bundle);
                }
            }
        }

        @Override
        public void onItemText(ListItemInfo info, int position, int type, CharSequence text) {
            presenter.showToast(text.toString());
        }
    };
    private boolean initialLaunch = true;
    private boolean interstitialShown = false;
    private int adShowInterval = 100;
    private boolean rewardShown = false;

    /**
     * The loading shown by requestScan is hidden before routing. SINGLE_TOP keeps a second scan
     * request from stacking another scan screen.
     */
    private void openScan(Bundle bundle, boolean smart) {
        hideLoading();
        IRouter router = Router.build(smart ? "com.dalvafen.device.activity.smartscan.SmartScanActivity"
                : "com.dalvafen.device.activity.scan.CodeScanV5Activity");
        router.with(bundle);
        router.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        router.go(this);
    }

    private void showContractDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // Built and shown once, then styled. The spanned content and the confirm listener are
        // rebuilt on every call, so the listener always deletes the device passed this time.
        if (contractDialog == null) {
            (contractDialog = new ConfirmDialog2(getActivity())).show();
            contractDialog.cancelTv.setTextColor(getResources().getColor(R.color.B0));
            contractDialog.cancelTv.setText(ResourceIds.N);
            contractDialog.confirmTv.setTextColor(getResources().getColor(R.color.i0));
            contractDialog.confirmTv.setText(ResourceIds.Q);
            contractDialog.contentTv.setTextColor(getResources().getColor(R.color.w));
            contractDialog.contentTv.setTextSize(15.0F);
        }
        String content = getResourceString(ResourceIds.UO) + "\n\n" + getResourceString(ResourceIds.VO);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        String linkText = getResourceString(ResourceIds.WO);
        // The link span is added only when the body text contains the link text, at its first
        // occurrence. For example, with content "abc link" and link "link", start is 4 and end is
        // 8. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        if (content.contains(linkText)) {
            ClickableSpan linkSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    startActivity(new Intent(getActivity(), CloseAppleContractHelpActivity.class));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(true);
                    paint.clearShadowLayer();
                }
            };
            int start = content.indexOf(linkText);
            int end = linkText.length() + start;
            builder.setSpan(linkSpan, start, end, 17);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.B)), start, end, 17);
        }
        contractDialog.setContentPadding(20.0F, 30.0F, 20.0F, 30.0F);
        contractDialog.contentTv.setText(builder);
        // ClickableSpan gets no clicks unless the TextView has LinkMovementMethod.
        contractDialog.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contractDialog.contentTv.setGravity(Gravity.START);
        contractDialog.contentTv.setLineSpacing(DensityUtils.dpToPx(getActivity(), 5.0F), 1.0F);
        contractDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                // Confirming continues into the normal delete flow; the contract notice only sits
                // in front of it.
                confirmDelete(wrapper);
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }

            @Override
            public void cancel(View view) {
            }
        });
        if (!contractDialog.isShowing()) {
            contractDialog.show();
        }
    }

    private void dismissCameraStatusDialog(String uid) {
        if (cameraStatusDialog != null && cameraStatusDialog.isShowing()) {
            String tag = cameraStatusDialog.getTag();
            // Closes the dialog only when it was opened for this UID with type 9 or 10. For
            // example, uid "A1" matches tags "A1#9" and "A1#10". setLabel calls this after a
            // successful result.
            if (!TextUtils.isEmpty(tag) && ((uid + "#9").equals(tag) || (uid + "#10").equals(tag))) {
                cameraStatusDialog.dismiss();
            }
        }
    }

    private void showCameraStatusDialog(DeviceWrapper wrapper, int channel, int type) {
        if (getActivity() == null) {
            return;
        }
        CameraInfo cameraInfo = wrapper.getCameraInfo(channel);
        if (cameraStatusDialog == null) {
            cameraStatusDialog = new ConfirmDialog2(getActivity());
        }
        // All setup happens only while the dialog is not showing. A second call during display is
        // ignored, and the dialog keeps the first type, text and listener.
        if (!cameraStatusDialog.isShowing()) {
            cameraStatusDialog.show();
            cameraStatusDialog.cancelTv.setText(ResourceIds.N);
            cameraStatusDialog.showButtons();
            cameraStatusDialog.titleTv.setVisibility(View.GONE);
            cameraStatusDialog.setCanceledOnTouchOutside(true);
            String message = "";
            String button;
            // Types 0, 1, 2 and 9/10 cannot be dismissed by an outside touch. Types 4 to 7 hide
            // the cancel button. Any other type gets an empty message and an empty confirm label.
            switch (type) {
                case 0:
                    cameraStatusDialog.setCanceledOnTouchOutside(false);
                    message = getString(ResourceIds.ck);
                    button = getString(ResourceIds.X);
                    break;
                case 1:
                    cameraStatusDialog.setCanceledOnTouchOutside(false);
                    message = getString(ResourceIds.Zj);
                    button = getString(ResourceIds.g);
                    break;
                case 2:
                    cameraStatusDialog.setCanceledOnTouchOutside(false);
                    message = getString(ResourceIds.Yj);
                    button = getString(ResourceIds.g);
                    break;
                case 4:
                    message = getString(ResourceIds.qj);
                    button = getString(ResourceIds.g);
                    cameraStatusDialog.hideCancelButton();
                    break;
                case 5:
                    message = getString(ResourceIds.rj);
                    button = getString(ResourceIds.g);
                    cameraStatusDialog.hideCancelButton();
                    break;
                case 6:
                    message = String.format(getString(ResourceIds.mj), wrapper.getInfo().getNickname());
                    button = getString(ResourceIds.g);
                    cameraStatusDialog.hideCancelButton();
                    break;
                case 7:
                    message = String.format(getString(ResourceIds.nj), wrapper.getInfo().getNickname());
                    button = getString(ResourceIds.g);
                    cameraStatusDialog.hideCancelButton();
                    break;
                case 9:
                    cameraStatusDialog.setCanceledOnTouchOutside(false);
                    cameraStatusDialog.titleTv.setVisibility(View.VISIBLE);
                    cameraStatusDialog.titleTv.setText(ResourceIds.bj);
                    message = getString(ResourceIds.if_);
                    button = getString(ResourceIds.g);
                    break;
                case 10:
                    cameraStatusDialog.setCanceledOnTouchOutside(false);
                    cameraStatusDialog.titleTv.setVisibility(View.VISIBLE);
                    cameraStatusDialog.titleTv.setText(ResourceIds.bj);
                    message = getString(ResourceIds.rf);
                    button = getString(ResourceIds.g);
                    break;
                default:
                    button = "";
                    break;
            }
            cameraStatusDialog.contentTv.setText(message);
            cameraStatusDialog.confirmTv.setText(button);
            cameraStatusDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {
                    // Cancel does nothing except for types 0 and 2. Type 2 opens the live view
                    // with display priority 1. Type 0 first checks how close the cloud end time
                    // is.
                    if (type != 0) {
                        if (type == 2) {
                            wrapper.getDisplay().getDisplaySettings().setPriority(1);
                            Bundle bundle = presenter.getSnapshotBundle(wrapper, channel, true);
                            if (bundle != null) {
                                startDisplay(bundle, wrapper);
                            }
                        }
                    } else if (DateUtils.daysFromNow(cameraInfo.getEndtime()) <= 7) {
                        showCameraStatusDialog(wrapper, channel, 2);
                    } else {
                        wrapper.getDisplay().getDisplaySettings().setPriority(1);
                        Bundle bundle = presenter.getSnapshotBundle(wrapper, channel, true);
                        if (bundle != null) {
                            startDisplay(bundle, wrapper);
                        }
                    }
                }

                @Override
                public void confirm(View view) {
                    // Type 0 goes to the presenter, types 1 and 3 open the cloud store, type 2
                    // opens the renewal store, types 4/5 open the live view, and types 9 and 10
                    // open the online and offline rebind screens.
                    if (type == 0) {
                        presenter.handleStatusConfirm(wrapper, channel);
                    } else if (type == 1 || type == 3) {
                        Bundle bundle = presenter.getCloudStoreBundle(wrapper, channel);
                        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        router.with(bundle);
                        router.go(X35DeviceListFragment.this);
                    } else if (type == 2) {
                        Bundle bundle = presenter.getCloudRenewBundle(wrapper, channel);
                        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        router.with(bundle);
                        router.go(X35DeviceListFragment.this);
                    } else if (type == 4 || type == 5) {
                        // Types 4 and 5 use the same 7-day check as the type 0 cancel before
                        // opening the live view.
                        if (DateUtils.daysFromNow(cameraInfo.getEndtime()) <= 7) {
                            showCameraStatusDialog(wrapper, channel, 2);
                            return;
                        }
                        wrapper.getDisplay().getDisplaySettings().setPriority(1);
                        Bundle bundle = presenter.getDisplayBundle(wrapper, channel);
                        boolean isPanorama;
                        String path;
                        if (wrapper.isPanoramaDev()) {
                            path = "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3";
                            isPanorama = true;
                        } else {
                            path = "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity";
                            isPanorama = false;
                        }
                        IRouter router = Router.build(path);
                        router.with(bundle);
                        router.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        router.go(X35DeviceListFragment.this);
                        // Panorama streams show a reminder toast when the active network is
                        // mobile.
                        if (isPanorama && NetworkUtils.isMobileNetwork(getContext())) {
                            showToastResShort(ResourceIds.hu);
                        }
                    } else if (type == 9) {
                        Bundle bundle = presenter.getRebindBundle(wrapper);
                        IRouter router = Router.build("com.bradelor.moduleperson.activity.cloud.CloudRebindActivityV2");
                        router.with(bundle);
                        router.go(X35DeviceListFragment.this);
                    } else if (type == 10) {
                        Bundle bundle = presenter.getRebindBundle(wrapper);
                        IRouter router = Router.build("com.bradelor.moduleperson.activity.cloud.CloudOfflineRebindActivityV2");
                        router.with(bundle);
                        router.go(X35DeviceListFragment.this);
                    }
                }

                @Override
                public void onDismiss(boolean dismiss) {
                }
            });
            // The tag "uid#type" is what dismissCameraStatusDialog matches on.
            cameraStatusDialog.setTag(wrapper.getUID() + "#" + type);
        }
    }

    private void showDeleteCloudDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // renewConfirmDialog is shared with showDeleteDialog, so padding, check visibility, text
        // and listener are all reset on each call.
        ensureRenewDialog();
        renewConfirmDialog.setContentPadding(15.0F, 34.0F, 15.0F, 11.0F);
        renewConfirmDialog.setCheckVisible(true, true);
        // The content text depends on cloud support plus a cloud status of 0 or more.
        renewConfirmDialog.contentTv.setText(wrapper.getCloud().isSupport() && wrapper.getCloud().getCloudStatus() >= 0
                ? ResourceIds.ak : ResourceIds.rB);
        renewConfirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                showLoading();
                // The checkbox state goes to setFavorite; showDeleteResult reports the outcome.
                presenter.setFavorite(wrapper, renewConfirmDialog.isChecked());
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }

            @Override
            public void cancel(View view) {
            }
        });
        if (!renewConfirmDialog.isShowing()) {
            renewConfirmDialog.show();
        }
    }

    /**
     * When isMapped is still null after the request, the switch shows turnOff, the opposite of
     * what was asked. For example, switching off (on false) with no known state leaves the switch
     * checked. A known value is shown as is.
     */
    private void updateMappingItem(DeviceWrapper wrapper, String uid, boolean turnOff, String message, int code, int channel) {
        if (listMoreDialog != null && wrapper.getUID().equals(uid)) {
            Boolean mapped = wrapper.isMapped();
            Boolean value = mapped == null ? Boolean.valueOf(turnOff) : mapped;
            listMoreDialog.updateItem(getString(ResourceIds.Ip), value);
        }
    }

    private void onMoreItemClick(DeviceWrapper wrapper, View view, X35ListMoreDialog.ListMoreItem item, int position) {
        String title = item.getTitle();
        // The menu dispatches on the visible item title, so each string compared here must match
        // the one showMoreMenu used when it added that item.
        if (title.equals(getString(ResourceIds.Q))) {
            // A device with active user contracts first shows the contract notice; the rest go
            // straight to confirmDelete.
            if (UserContractHelper.getActiveContracts(wrapper.getUID()) != null) {
                showContractDialog(wrapper);
            } else {
                confirmDelete(wrapper);
            }
        } else if (title.equals(getString(ResourceIds.n1))) {
            Bundle bundle = presenter.getCloudBundle(wrapper);
            if (bundle != null && getActivity() != null) {
                if (deviceEditDialog == null) {
                    deviceEditDialog = new X35DeviceEditDialog(getActivity());
                }
                deviceEditDialog.setupDevice(getActivity(), bundle);
                deviceEditDialog.show();
            }
        } else if (title.equals(getString(ResourceIds.Ip))) {
            toggleMapping(wrapper, item.isChecked());
        } else if (title.equals(getString(ResourceIds.j1))) {
            Bundle bundle = presenter.getAlarmBundle(wrapper);
            if (bundle != null) {
                // This chain tests NVR first, then binocular, then a channel count of exactly 1,
                // with panorama and C-chip devices going to SingleSettingActivityV2.
                Class<?> targetActivity = !wrapper.isPanoramaDev() && !wrapper.isCChipDevice()
                        ? wrapper.isNVR() ? X35DevSettingGatewayActivity.class
                        : wrapper.isBinocularDevice() ? X35DevSettingBinocularActivity.class
                        : wrapper.getChannelCount() == 1 ? X35DevSettingSingleActivity.class
                        : X35DevSettingGatewayActivity.class : SingleSettingActivityV2.class;
                startActivity(new Intent(requireContext(), targetActivity).putExtras(bundle));
            }
        } else if (title.equals(getString(ResourceIds.Nv))) {
            presenter.performMoreAction(wrapper);
        } else if (title.equals(getResourceString(ResourceIds.XB))) {
            // The message text also marks the refresh: showDeviceList and showDeviceGroup compare
            // the spinner's message to it to decide whether to scroll back to the top.
            showProgressMessage(getResourceString(ResourceIds.ey));
            presenter.moveToTop(wrapper);
        } else if (title.equals(getResourceString(ResourceIds.DJ))) {
            toggleSwitchItem(wrapper, item.isChecked());
        }
    }

    private void showCloudIntroduce(DeviceWrapper wrapper) {
        // Built once with the device from the first call; later calls only show it again.
        if (cloudIntroDialog == null) {
            (cloudIntroDialog = new CloudIntroduceDialog(getActivity()))
                    .setOnConfirmListener(view -> openCloudStoreFromIntro(wrapper, view));
        }
        cloudIntroDialog.show();
    }

    private void onAdImageClick(LoginUserInfo.AdvUrlClass advUrlClass, View view) {
        // click_event 1 dismisses and opens the image's skip URL, notifying the foreground checker
        // only if a handler started. 2 only dismisses. Other values leave the dialog open.
        if (1 == advUrlClass.getClick_event()) {
            advDialog.dismiss();
            if (FileUriUtil.startActivity(getContext(),
                    new Intent("android.intent.action.VIEW", Uri.parse(advUrlClass.getImg_skipurl())))) {
                if (processDetector != null) {
                    processDetector.onStateChanged(true, -1);
                }
            }
        } else if (2 == advUrlClass.getClick_event()) {
            advDialog.dismiss();
        }
    }

    private void onDeleteDialogClick(DeviceWrapper wrapper, View view) {
        // Both cancel and confirm of the delete dialog reach this listener, so the view id check
        // decides which one proceeds.
        if (view.getId() != R.id.M5) {
            return;
        }
        showLoading();
        presenter.setFavorite(wrapper, false);
    }

    private void updateMappingQueried(DeviceWrapper wrapper, String uid, String message, int code, int channel) {
        // Null means the mapping query has no answer yet, so the menu item keeps the temporary on
        // state set in showMoreMenu.
        Boolean mapped = wrapper.isMapped();
        if (mapped == null) {
            return;
        }
        if (listMoreDialog != null && wrapper.getUID().equals(uid)) {
            listMoreDialog.updateItem(getString(ResourceIds.Ip), mapped);
        }
    }

    private void openCloudStoreFromIntro(DeviceWrapper wrapper, View view) {
        Bundle bundle = presenter.getCloudStoreBundle(wrapper, 0);
        // Tags the cloud store visit as coming from the card's cloud introduction.
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CARD_GO.referTag);
        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        router.with(bundle);
        router.go(this);
    }

    /**
     * A zero resource id hides that part. Title and content hide their view, confirm falls back to
     * the default label, and cancel hides its button. The listener is replaced on every call.
     */
    private void showHintDialog(int titleRes, int contentRes, int confirmRes, int cancelRes,
                                ConfirmDialog2.ConfirmListener listener) {
        if (getActivity() == null) {
            return;
        }
        if (hintDialog == null) {
            (hintDialog = new ConfirmDialog2(getActivity())).show();
            hintDialog.confirmTv.setTextColor(getResources().getColor(R.color.B));
            hintDialog.setContentPadding(-1.0F, 15.0F, -1.0F, 15.0F);
        }
        if (!hintDialog.isShowing()) {
            hintDialog.show();
        }
        if (confirmRes != 0) {
            hintDialog.confirmTv.setText(confirmRes);
        } else {
            hintDialog.confirmTv.setText(ResourceIds.g);
        }
        if (titleRes != 0) {
            hintDialog.titleTv.setVisibility(View.VISIBLE);
            hintDialog.titleTv.setText(titleRes);
        } else {
            hintDialog.titleTv.setVisibility(View.GONE);
        }
        if (contentRes != 0) {
            hintDialog.contentTv.setVisibility(View.VISIBLE);
            hintDialog.contentTv.setText(contentRes);
        } else {
            hintDialog.contentTv.setVisibility(View.GONE);
        }
        if (cancelRes != 0) {
            hintDialog.showButtons();
            hintDialog.cancelTv.setText(cancelRes);
        } else {
            hintDialog.hideCancelButton();
        }
        hintDialog.setListener(listener);
    }

    private void onShareDialogDismiss() {
        if (processDetector != null) {
            processDetector.onStateChanged(true, 0);
        }
    }

    private void updateSwitchItem(DeviceWrapper wrapper, String uid, boolean turnOn, String message, int code, int channel) {
        if (listMoreDialog != null && wrapper.getUID().equals(uid)) {
            // Checked when "code is 1" equals turnOn. With turnOn true, the only value
            // toggleSwitchItem passes, code 1 shows on and any other code shows off.
            listMoreDialog.updateItem(getResourceString(ResourceIds.DJ), code == 1 == turnOn);
        }
    }

    private void onFirmwareDialogDismiss(DialogInterface dialog) {
        // Clears the presenter title only while this page is resumed and visible to the user.
        if (isResumed() && getUserVisibleHint()) {
            presenter.setTitle(null);
        }
    }

    private void toggleSwitchItem(DeviceWrapper wrapper, boolean on) {
        // Switching off needs confirmation first; showSwitchOffDialog issues the request.
        if (!on) {
            showSwitchOffDialog(wrapper);
            return;
        }
        String uid = wrapper.getUID();
        presenter.toggleDeviceSwitch(wrapper, on,
                (message, code, channel) -> updateSwitchItem(wrapper, uid, on, message, code, channel));
    }

    private void loadInterstitialAd(@NonNull Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = AdManager.create(activity, ADTYPE.INTERSTITIAL);
        }
        // AdManager.create may return null; then nothing loads and the flags stay as they were.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClose() {
                    interstitialShown = true;
                    lastAdShowTime = System.currentTimeMillis();
                }

                @Override
                public void onAdReward(boolean rewarded, Object... args) {
                    // A rewarded close while the app is backgrounded marks the checker, so
                    // onResume does not treat the return as a fresh foreground.
                    if (!processDetector.isInForeground()) {
                        processDetector.onStateChanged(true, 0);
                    }
                    rewardShown = true;
                }

                @Override
                public void onAdFail(boolean loaded, String message) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
            interstitialAd.load();
            // Both flags reset at each load; the listener's onAdClose and onAdReward set them
            // again.
            rewardShown = false;
            interstitialShown = false;
        }
    }

    private void showDeleteDialog(DeviceWrapper wrapper, ConfirmDialog.OnDialogClickListener listener) {
        if (getActivity() == null) {
            return;
        }
        ensureRenewDialog();
        renewConfirmDialog.setContentPadding(15.0F, 30.0F, 15.0F, 30.0F);
        renewConfirmDialog.setCheckVisible(false, false);
        // The encryption check picks between the same two texts that showDeleteCloudDialog uses.
        renewConfirmDialog.contentTv.setText(presenter.isEncrypted(wrapper) ? ResourceIds.ak : ResourceIds.rB);
        // Cancel and confirm both forward their view, so the listener must tell the buttons apart
        // by id, as onDeleteDialogClick does.
        renewConfirmDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View view) {
                if (listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void confirm(View view) {
                if (listener != null) {
                    listener.onAlertDialogClick(view);
                }
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }
        });
        if (!renewConfirmDialog.isShowing()) {
            renewConfirmDialog.show();
        }
    }

    private void onPwdBottomClick(DeviceWrapper wrapper, View view) {
        showPwdModifyDialog(wrapper);
    }

    private void hideKeyboard() {
        if (getActivity() != null) {
            View currentFocus = getActivity().getWindow().getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. Nothing happens without a focused
                // view attached to a window.
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService("input_method");
                if (manager != null) {
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
                }
            }
        }
    }

    private void createOpenLinkDialog(ConfirmDialog2.ConfirmListener listener) {
        if (getActivity() == null) {
            return;
        }
        (openLinkDialog = new ConfirmDialog2(getActivity())).show();
        openLinkDialog.showButtons();
        openLinkDialog.cancelTv.setText(ResourceIds.N);
        openLinkDialog.confirmTv.setText(ResourceIds.zC);
        openLinkDialog.contentTv.setText(ResourceIds.AC);
        openLinkDialog.setListener(listener);
    }

    private void showResultMessage(String name, String detail, boolean success) {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.hideCancelButton();
        // The success format takes the name only; the failure format takes the name and the
        // detail.
        dialog.contentTv.setText(success ? String.format(getString(ResourceIds.tk), name)
                : String.format(getString(ResourceIds.uk), name, detail));
    }

    private void ensureRenewDialog() {
        if (getActivity() == null) {
            return;
        }
        // Built, shown and styled only once. In setCheckLayout, -2 and -1 equal WRAP_CONTENT and
        // MATCH_PARENT, and 17 equals Gravity.CENTER.
        if (renewConfirmDialog == null) {
            (renewConfirmDialog = new ToggleDialog2(getActivity())).show();
            renewConfirmDialog.cancelTv.setTextColor(getResources().getColor(R.color.B0));
            renewConfirmDialog.cancelTv.setText(ResourceIds.N);
            renewConfirmDialog.confirmTv.setTextColor(getResources().getColor(R.color.i0));
            renewConfirmDialog.confirmTv.setText(ResourceIds.Q);
            renewConfirmDialog.contentTv.setTextColor(getResources().getColor(R.color.w));
            renewConfirmDialog.contentTv.setTextSize(15.0F);
            renewConfirmDialog.setCheckLayout(15.0F, 15.0F, 26.0F, -2, -1, 17);
            renewConfirmDialog.checkTv.getLayoutParams().width = -2;
            renewConfirmDialog.checkTv.setText(ResourceIds.Et);
            renewConfirmDialog.checkTv.setTextColor(getResources().getColor(R.color.h0));
            renewConfirmDialog.setCheckMargin(15.0F, 15.0F);
            // The check starts unchecked; showDeleteCloudDialog makes it visible and reads it on
            // confirm.
            renewConfirmDialog.setCheckState(false, R.mipmap.F3, R.mipmap.q4);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showDevicePrompt(DeviceWrapper wrapper, String tag) {
        if (getActivity() == null) {
            return;
        }
        if (promptDialog == null) {
            (promptDialog = new ToggleDialog2(getActivity())).show();
            promptDialog.setCheckState(false, R.mipmap.Bb, R.mipmap.Cb);
            promptDialog.setCheckTextColors(R.color.B, R.color.E0);
            promptDialog.checkTv.setText(getResourceString(ResourceIds.M));
            promptDialog.titleTv.setVisibility(View.VISIBLE);
            promptDialog.titleTv.setText(ResourceIds.I2);
            promptDialog.contentTv.setGravity(Gravity.START);
            promptDialog.confirmTv.setText(ResourceIds.kc);
            promptDialog.cancelTv.setText(getResourceString(ResourceIds.N));
            promptDialog.setContentPadding(15.0F, 15.0F, 15.0F, 15.0F);
        }
        // If the format call throws, the raw template is shown unchanged.
        String content = getString(ResourceIds.ul);
        try {
            content = String.format(content, wrapper.getInfo().getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }
        promptDialog.contentTv.setText(content);
        promptDialog.setCheckDefault(false);
        promptDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                // A checked "don't remind" box adds this UID to the JSON list in HabitCache. It
                // starts an empty list when none is stored and skips duplicates.
                if (promptDialog.isChecked()) {
                    List<String> list = JsonUtils.getGson()
                            .fromJson(HabitCache.getNotRemindDevices(), new TypeToken<List<String>>() {}.getType());
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (!list.contains(wrapper.getUID())) {
                        list.add(wrapper.getUID());
                        HabitCache.setNotRemindDevices(JsonUtils.getGson().toJson(list));
                    }
                }
                // Only the view with id R.id.M5 accepts the prompt; the other views just reset the
                // presenter title.
                if (view.getId() == R.id.M5) {
                    presenter.acceptPrompt(wrapper, tag);
                } else {
                    presenter.setTitle(tag);
                }
            }

            @Override
            public void onDismiss(boolean dismiss) {
                // onDismiss(false) resets the title the same way cancel does.
                if (!dismiss) {
                    presenter.setTitle(tag);
                }
            }

            @Override
            public void cancel(View view) {
                presenter.setTitle(tag);
            }
        });
        if (!promptDialog.isShowing()) {
            promptDialog.show();
        }
    }

    private void onPwdInput(DeviceWrapper wrapper, String name, String pwd) {
        hideKeyboard();
        showLoading();
        presenter.submitPassword(wrapper, pwd);
    }

    private void showFWUpgradeDialog(String message) {
        if (getActivity() == null) {
            return;
        }
        if (fwUpgradeDialog == null) {
            (fwUpgradeDialog = new FWUpgradePromptDialog(getActivity())).show();
            // The dismiss listener is set once at creation and clears the presenter title.
            fwUpgradeDialog.setOnDismissListener(dialog -> onFirmwareDialogDismiss(dialog));
        }
        fwUpgradeDialog.setMessage(message);
        if (!fwUpgradeDialog.isShowing()) {
            fwUpgradeDialog.show();
        }
    }

    private void checkListLayout() {
        // Before the first layout pass the height is 0, so alpha is not computed against an
        // unmeasured list.
        if (mListRv != null && mListRv.getHeight() > 0) {
            updateHeaderAlpha();
        }
    }

    private void showPerDeviceDialog(DeviceWrapper wrapper, boolean shared) {
        // The maps are null after onDestroyView, so late presenter calls are dropped.
        if (getActivity() == null || serialDialogs == null || sharedSerialDialogs == null) {
            return;
        }
        // Dialogs are cached per serial ID in the map for the matching shared flag and reused
        // later.
        ToggleDialog2 dialog = shared ? sharedSerialDialogs.get(wrapper.getSerialID())
                : serialDialogs.get(wrapper.getSerialID());
        if (dialog == null) {
            dialog = new ToggleDialog2(getActivity());
            if (shared) {
                sharedSerialDialogs.put(wrapper.getSerialID(), dialog);
            } else {
                serialDialogs.put(wrapper.getSerialID(), dialog);
            }
        }
        // A dialog already showing for this serial is left as it is.
        if (dialog.isShowing()) {
            return;
        }
        dialog.show();
        dialog.titleTv.setVisibility(View.VISIBLE);
        dialog.titleTv.setTextColor(getResources().getColor(R.color.H0));
        dialog.checkTv.setText(ResourceIds.M);
        dialog.contentTv.setGravity(Gravity.START);
        // The current check state is kept, so a reused dialog shows the box as the user left it.
        dialog.setCheckState(dialog.isChecked(), R.mipmap.M9, R.mipmap.g0);
        dialog.setContentPadding(-1.0F, 15.0F, -1.0F, 15.0F);
        if (shared) {
            dialog.titleTv.setText(ResourceIds.R7);
            dialog.contentTv.setText(String.format(getResourceString(ResourceIds.Ro), wrapper.getNickname()));
            dialog.confirmTv.setText(ResourceIds.bg);
            dialog.hideCancelButton();
        } else {
            dialog.titleTv.setText(ResourceIds.so);
            dialog.contentTv.setText(ResourceIds.to);
            dialog.showButtons();
            dialog.cancelTv.setText(ResourceIds.N);
            dialog.confirmTv.setText(ResourceIds.Gm);
        }
        ToggleDialog2 finalDialog = dialog;
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (shared) {
                    return;
                }
                Bundle bundle = presenter.getUpgradeBundle(wrapper);
                IRouter router = Router.build("com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity");
                router.with(bundle);
                router.go(X35DeviceListFragment.this);
            }

            @Override
            public void onDismiss(boolean dismiss) {
                // The box state is saved on every dismiss, under the shared or the owned flag for
                // this serial.
                boolean checked = finalDialog.isChecked();
                if (shared) {
                    HabitCache.setOtherFlag(checked, wrapper.getSerialID());
                    return;
                }
                HabitCache.setFlag(checked, wrapper.getSerialID());
            }

            @Override
            public void cancel(View view) {
            }
        });
        // Only owned devices report status 3 to the presenter.
        if (!shared) {
            presenter.updateStatus(wrapper, null, 3);
        }
    }

    private void showIconToast(int iconRes, int messageRes) {
        // Cancels the previous icon toast so two never overlap.
        if (customToast != null) {
            customToast.cancel();
        }
        (customToast = new IconToast(getContext())).setIconRes(iconRes);
        customToast.setMessageRes(messageRes);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.show();
    }

    private void showPwdDialog(@NonNull DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // Devices shared to the user get the password notice instead of the input.
        if (wrapper.isFromShare()) {
            showPwdModifyDialog(wrapper);
            return;
        }
        // Built once; the layout tweaks in setupPwdDialog run only at creation.
        if (pwdDialog == null) {
            (pwdDialog = new DevicePwdDialog(getActivity())).show();
            pwdDialog.mPwdEt.setHint("");
            pwdDialog.setCanceledOnTouchOutside(true);
            pwdDialog.setPasswordVisible(false);
            setupPwdDialog(wrapper);
        }
        // Callbacks are rebound on every call, so input is always sent for the device being shown.
        pwdDialog.mDescBottomTv.setOnClickListener(view -> onPwdBottomClick(wrapper, view));
        pwdDialog.setCallback((name, pwd) -> onPwdInput(wrapper, name, pwd));
        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    private void showForcePwdDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        if (forcePwdDialog == null) {
            (forcePwdDialog = new DevicePwdDialog(getActivity())).show();
            // The user cannot leave the dialog by back or by an outside touch; only the cancel
            // button closes it.
            forcePwdDialog.setCancelable(false);
            forcePwdDialog.setCanceledOnTouchOutside(false);
            forcePwdDialog.mTitleTv.setText(ResourceIds.Ld);
            int textColor = R.color.w0;
            forcePwdDialog.mTitleTv.setTextColor(getResources().getColor(textColor));
            forcePwdDialog.mSubTitleTv.setTextColor(getResources().getColor(textColor));
            forcePwdDialog.mSubTitleTv.setText(ResourceIds.Zt);
            forcePwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            forcePwdDialog.mSubTitleTv.setTextSize(13.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            // setMargins takes raw pixels, so these margins are not scaled by density.
            params.setMargins(15, 10, 15, 10);
            forcePwdDialog.mSubTitleTv.setLayoutParams(params);
            forcePwdDialog.mPwdEt.setLayoutParams(params);
            forcePwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
            forcePwdDialog.mPwdEt.setTextSize(13.0F);
            forcePwdDialog.mPwdEt.setTextColor(getResources().getColor(textColor));
            forcePwdDialog.mPwdEt.setHint(ResourceIds.d);
            forcePwdDialog.mDescTv.setTextColor(getResources().getColor(R.color.D));
            forcePwdDialog.mDescTv.setText(ResourceIds.au);
            forcePwdDialog.mDescTv.setVisibility(View.VISIBLE);
            forcePwdDialog.mDescTv.setTextSize(13.0F);
            forcePwdDialog.mCommitBtn.setTextColor(getResources().getColor(R.color.B));
            forcePwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            forcePwdDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.B0));
            forcePwdDialog.mCancelBtn.setOnClickListener(view -> onForcePwdCancel(view));
            forcePwdDialog.mCommitBtn.setBackgroundResource(R.drawable.F);
        }
        // The callback is rebound on every call, so it always targets the device being shown.
        forcePwdDialog.setCallback((name, pwd) -> onForcePwdInput(wrapper, name, pwd));
        if (!forcePwdDialog.isShowing()) {
            forcePwdDialog.show();
        }
    }

    private void toggleMapping(DeviceWrapper wrapper, boolean on) {
        // Switching off shows the hint unless the user has already ticked "don't remind".
        if (!on && !HabitCache.isNotRemindAlarmDisable()) {
            showDisableHint();
        }
        // turnOff is captured for the callback, which falls back to it when the mapping state is
        // still unknown.
        boolean turnOff = !on;
        String uid = wrapper.getUID();
        presenter.toggleMapping(wrapper, on,
                (message, code, channel) -> updateMappingItem(wrapper, uid, turnOff, message, code, channel));
    }

    private void onForcePwdInput(DeviceWrapper wrapper, String name, String pwd) {
        // An invalid password only raises a toast; no request is sent.
        if (!ValidationUtils.isValidPassword(pwd)) {
            showToastResShort(ResourceIds.bu);
            return;
        }
        showProgressMessage(getResourceString(ResourceIds.cu));
        // true marks the forced password path; onSharePwdInput sends false.
        presenter.verifyPassword(wrapper, pwd, true);
    }

    private void maybeShowInterstitialNow() {
        // Skipped while the activity is absent or finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (interstitialAd == null) {
                interstitialAd = AdManager.create(getActivity(), ADTYPE.INTERSTITIAL);
            }
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        }
    }

    private void showNoPasswordDialog() {
        // A new dialog each time, reusing the password dialog layout with the input hidden; commit
        // only dismisses it.
        DevicePwdDialog dialog = new DevicePwdDialog(getActivity());
        dialog.show();
        dialog.mCommitBtn.setText(ResourceIds.bg);
        dialog.mPwdEt.setVisibility(View.GONE);
        dialog.mTitleTv.setText(ResourceIds.gs);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) dialog.mTitleTv.getLayoutParams();
        titleParams.topMargin = ConvertUtils.dp2px(33.0F);
        titleParams.bottomMargin = ConvertUtils.dp2px(22.0F);
        dialog.mTitleTv.setLayoutParams(titleParams);
        dialog.mTitleTv.setGravity(Gravity.CENTER);
        dialog.mTitleTv.setPaddingRelative(ConvertUtils.dp2px(31.0F), 0, ConvertUtils.dp2px(31.0F), 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallback((name, pwd) -> dialog.dismiss());
        dialog.show();
    }

    private void initDependencies() {
        // new Handler() binds to the looper of the thread running afterViews. Loading and progress
        // changes posted through it run in order there, and onDestroyView can cancel them.
        handler = new Handler();
        serialDialogs = new HashMap<>();
        sharedSerialDialogs = new HashMap<>();
        processDetector = ProcessDetectHelper.getCallback();
        progressDialog = new SpinnerDialog(getActivity());
        if (cloudRewardAd == null) {
            cloudRewardAd = AdManager.create(getContext(), ADTYPE.CLOUD_REWARD);
        }
        pageProcessDetector = ProcessDetectHelper.getCallback();
        // adEnabled gates the bottom banner rules in showAdBanner and the hideControls call in
        // showDeviceList.
        adEnabled = JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow();
        entryReceiver = new ActivePanelEntryReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTIVE_PANEL_ENTRY_CLICK");
        // Local broadcasts only, so the receiver hears this app's ACTIVE_PANEL_ENTRY_CLICK events.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(entryReceiver, filter);
    }

    private void showProgressMessage(@NonNull String message) {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new SpinnerDialog(getActivity());
        }
        // Only posts when the handler exists, so after onDestroyView this does nothing.
        if (handler != null) {
            handler.post(() -> showProgressMessageNow(message));
        }
    }

    private void onForcePwdCancel(View view) {
        forcePwdDialog.dismiss();
    }

    private void showMoreMenu(DeviceWrapper wrapper) {
        // The menu is reused across devices; reset clears the last device's items before new ones
        // are added.
        X35ListMoreDialog dialog = listMoreDialog;
        if (dialog == null) {
            listMoreDialog = new X35ListMoreDialog(getActivity());
        } else {
            dialog.reset();
        }
        listMoreDialog.setOnItemClickListener((view, item, position) -> onMoreItemClick(wrapper, view, item, position));
        if (presenter.isSupported(wrapper)) {
            String uid = wrapper.getUID();
            Boolean mapped = wrapper.isMapped();
            // An unknown mapping is shown as on and then queried with null. updateMappingQueried
            // corrects the item once an answer exists.
            if (mapped == null) {
                mapped = Boolean.TRUE;
                presenter.toggleMapping(wrapper, null,
                        (message, code, channel) -> updateMappingQueried(wrapper, uid, message, code, channel));
            }
            listMoreDialog.addSwitchItem(getString(ResourceIds.Ip), 0, mapped);
        }
        if (presenter.isOnline(wrapper)) {
            listMoreDialog.addItemWithIcon(getString(R.string.J), R.mipmap.M5);
        }
        if (presenter.isLowBattery(wrapper)) {
            listMoreDialog.addItemWithIcon(getString(ResourceIds.j1), R.mipmap.L5);
        }
        if (presenter.canEditDevice(wrapper)) {
            listMoreDialog.addItemWithIcon(getString(ResourceIds.n1), R.mipmap.G5);
        }
        // Move-to-top is offered only to devices below the first slot (index above 0) that are not
        // Tuya devices.
        if (wrapper.getIndex() > 0 && !wrapper.isTuyaDevice()) {
            listMoreDialog.addItemWithIcon(getResourceString(ResourceIds.XB), R.mipmap.P5);
        }
        listMoreDialog.addItemWithIcon(getString(ResourceIds.Q), R.mipmap.F5);
        if (presenter.isSelected(wrapper)) {
            listMoreDialog.addSwitchItem(getResourceString(ResourceIds.DJ), 0, presenter.isRecording(wrapper));
        }
        listMoreDialog.show();
    }

    // The header alpha follows how far the arc header has been scrolled out of the window.
    private void updateHeaderAlpha() {
        // Runs only while resumed and once the layout manager is set.
        if (mListRv != null && mListRv.getLayoutManager() != null && resumed) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position > -1) {
                ListItemInfo info = deviceAdapter.getItem(position);
                float alpha = 1.0F;
                if (info != null && info.getViewType() == ListItemInfo.ITEM_HEADER) {
                    View view = layoutManager.findViewByPosition(position);
                    if (view != null && view.getHeight() > 0) {
                        int[] location = new int[2];
                        view.getLocationInWindow(location);
                        if (location[1] < 0) {
                            // The alpha grows with how far the header is scrolled above the window
                            // top. For example, a 200 px header at y = -50 gives 50 × 2.205 / 200
                            // ≈ 0.55. At y = -100 the value is about 1.10, which is above 1, so
                            // alpha stays 1.0.
                            float value = -location[1] * 2.205F / view.getHeight();
                            if (!(value > 1.0F)) {
                                alpha = value;
                            }
                        } else {
                            alpha = 0.0F;
                        }
                        // A callback goes out only when the value changes.
                        if (alpha != headerAlpha) {
                            headerAlpha = alpha;
                            if (refreshCallback != null) {
                                refreshCallback.onTopBarAlphaChanged(alpha);
                            }
                        }
                    }
                } else if (1.0F != headerAlpha) {
                    headerAlpha = 1.0F;
                    if (refreshCallback != null) {
                        refreshCallback.onTopBarAlphaChanged(1.0F);
                    }
                }
            }
        }
    }

    private void showFactoryPromotion(DeviceWrapper wrapper, GoodsInfo info) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            FactoryPromotionCloudDialog dialog = new FactoryPromotionCloudDialog(getActivity());
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setNickname(wrapper.getNickname());
            dialog.setServiceLength(info.getService_length());
            dialog.setListener(new FactoryPromotionCloudDialog.PromotionListener() {
                @Override
                public void onClaim(boolean noMore) {
                    // "No more" is stored only while it is still off, so once it is set to true no
                    // later choice turns it back.
                    if (!HabitCache.isNotRemindPromo()) {
                        HabitCache.setNotRemindPromo(noMore);
                    }
                    dialog.dismiss();
                    showLoading();
                    presenter.setDeviceEnabled(wrapper, info);
                }

                @Override
                public void onClose(boolean noMore) {
                    if (!HabitCache.isNotRemindPromo()) {
                        HabitCache.setNotRemindPromo(noMore);
                    }
                    dialog.dismiss();
                }
            });
            // Reports status 2 for the device as the promotion opens.
            presenter.updateStatus(wrapper, null, 2);
        }
    }

    private void openIntentWithConfirm(Intent intent, boolean openInApp) {
        ConfirmDialog2.ConfirmListener listener = new ConfirmDialog2.ConfirmListener() {
            @Override
            public void cancel(View view) {
                if (openLinkDialog != null) {
                    openLinkDialog.dismiss();
                }
            }

            @Override
            public void confirm(View view) {
                if (openLinkDialog != null) {
                    openLinkDialog.dismiss();
                }
                // openInApp shows the intent's URI in the in-app H5 page; otherwise a handler is
                // started and the checker is notified only if one starts.
                if (!openInApp) {
                    if (FileUriUtil.startActivity(getContext(), intent) && processDetector != null) {
                        processDetector.onStateChanged(true, -1);
                    }
                } else {
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(X35DeviceListFragment.this, url, null);
                }
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }
        };
        // The first call builds and shows the dialog with this listener. Later calls swap the
        // listener and show it again if hidden.
        if (openLinkDialog == null) {
            createOpenLinkDialog(listener);
            return;
        }
        openLinkDialog.setListener(listener);
        if (!openLinkDialog.isShowing()) {
            openLinkDialog.show();
        }
    }

    private void onAlertMessage(Integer count) {
        presenter.dismissDialog();
    }

    public void showShareDialog(String uid, int status, String qrCode, String password, boolean access, long timeout) {
        if (getActivity() == null) {
            return;
        }
        if (shareDeviceDialog == null) {
            (shareDeviceDialog = new ShareDeviceDialog(getActivity())).setOnDismissCallback(() -> onShareDialogDismiss());
        }
        // Password, access flag and timeout are applied before show; title, subtitle and type are
        // set after it.
        shareDeviceDialog.update(password, access, timeout);
        shareDeviceDialog.show();
        shareDeviceDialog.setTitleText(uid);
        shareDeviceDialog.setSubtitleText(qrCode);
        shareDeviceDialog.setTypeRes(status);
    }

    private void setupListeners() {
        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers whether the scroll passed through SETTLING, so reaching IDLE after a plain
            // drag does not schedule a refresh.
            private int lastState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getContext() != null && getActivity() != null && !isDetached() && handler != null) {
                    // Image loads pause only while a fling settles, not while
                    // the user is dragging.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            Glide.with(getContext()).pauseRequests();
                            lastState = newState;
                        }
                    } else {
                        Glide.with(getContext()).resumeRequests();
                        // Removing before posting keeps only one pending refresh, 800 ms after the
                        // last fling stops.
                        if (lastState == RecyclerView.SCROLL_STATE_SETTLING) {
                            handler.removeCallbacks(visibleItemsRunnable);
                            handler.postDelayed(visibleItemsRunnable, 800L);
                        }
                        lastState = newState;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateHeaderAlpha();
            }
        });
        // Kept in a field so onDestroyView can remove the same listener instance.
        if (layoutListener == null) {
            layoutListener = () -> checkListLayout();
        }
        mListRv.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The adapter is null when setupRecycler returned early for lack of a context.
        if (deviceAdapter != null) {
            deviceAdapter.setListener(itemListener);
        }
        presenter.updateItemsCount(15);
        // Observed with this fragment as the lifecycle owner, so delivery stops when the fragment
        // is destroyed.
        LiveDataRegistry.getInstance().getLiveData("alert_message", Integer.class)
                .observe(this, count -> onAlertMessage(count));
    }

    private void showSwitchOffDialog(DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        // Built once; only the listener is replaced on each call.
        if (unbindDialog == null) {
            (unbindDialog = new ConfirmDialog2(getActivity())).show();
            unbindDialog.setCancelable(false);
            unbindDialog.setCanceledOnTouchOutside(false);
            unbindDialog.titleTv.setText(getString(ResourceIds.OK));
            unbindDialog.titleTv.setVisibility(View.VISIBLE);
            unbindDialog.cancelTv.setText(getResourceString(ResourceIds.N));
            unbindDialog.confirmTv.setText(getResourceString(ResourceIds.fk));
            unbindDialog.contentTv.setText(ResourceIds.QK);
            unbindDialog.confirmTv.setTextColor(getResources().getColor(R.color.N));
            unbindDialog.setTitleTopMargin(29.3F);
            unbindDialog.setContentPadding(-1.0F, 12.6F, -1.0F, 28.3F);
        }
        unbindDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            private void onSwitchOffResult(DeviceWrapper device, String uid, String message, int code, int channel) {
                if (listMoreDialog != null && device.getUID().equals(uid)) {
                    // Code 1 leaves the switch off; any other code puts it back on.
                    listMoreDialog.updateItem(getResourceString(ResourceIds.DJ), code != 1);
                }
            }

            @Override
            public void cancel(View view) {
                // Cancelling puts the switch back on, since the user had flipped it off before
                // this dialog opened.
                listMoreDialog.updateItem(getResourceString(ResourceIds.DJ), true);
            }

            @Override
            public void confirm(View view) {
                String uid = wrapper.getUID();
                presenter.toggleDeviceSwitch(wrapper, false,
                        (message, code, channel) -> onSwitchOffResult(wrapper, uid, message, code, channel));
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }
        });
        if (!unbindDialog.isShowing()) {
            unbindDialog.show();
        }
    }

    private void maybeShowInterstitial(boolean force) {
        if (getActivity() == null) {
            return;
        }
        // Ad state 1 always allows an interstitial, and 2 allows one only when forced. For
        // example, state 2 from onPause (force false) blocks it, while an action-1 tap (force
        // true) allows it, once 100 ms have passed since the last close.
        int adState = CacheStore.getInstance().getAdState();
        boolean allowed = 1 == adState || (force && 2 == adState);
        boolean due = System.currentTimeMillis() - lastAdShowTime >= adShowInterval && allowed;
        // A new interstitial loads only after the previous one counts as shown.
        if (interstitialShown && due) {
            loadInterstitialAd(getActivity());
        }
    }

    private void showProgressIfHidden() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void maybeShowAdOnResume() {
        // On resume an interstitial shows only for ad state 1, after the interval, not on the
        // first launch, and not while a reward has been seen without an interstitial.
        boolean allowed = 1 == CacheStore.getInstance().getAdState();
        if (System.currentTimeMillis() - lastAdShowTime >= adShowInterval && allowed && (!rewardShown || interstitialShown)
                && !initialLaunch) {
            maybeShowInterstitialNow();
        }
    }

    private void onPwdCancel(View view) {
        pwdDialog.dismiss();
    }

    private void showInterstitialForIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only an intent carrying ad_interstitial_show, while the ad state is 2 and the page is
        // not on its first launch, shows an interstitial.
        boolean showAd = intent.getBooleanExtra("ad_interstitial_show", false);
        boolean allowed = 2 == CacheStore.getInstance().getAdState();
        if (showAd && allowed && !initialLaunch) {
            maybeShowInterstitialNow();
        }
    }

    private void showPwdModifyDialog(@NonNull DeviceWrapper wrapper) {
        // The input dialog is closed so the notice replaces it.
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        DevicePwdDialog dialog = new DevicePwdDialog(getActivity());
        dialog.show();
        dialog.mCommitBtn.setText(ResourceIds.bg);
        dialog.mPwdEt.setVisibility(View.GONE);
        dialog.mDescBottomTv.setVisibility(View.VISIBLE);
        dialog.mDescBottomTv.setTextColor(getContext().getResources().getColor(R.color.w0));
        String description = getResourceString(ResourceIds.AN);
        String title = getResourceString(ResourceIds.VA);
        // Shared devices get the shared text and title; multi-channel devices keep the default
        // title with their own text; monopoly "1" devices get the shared title, their own text and
        // a tighter margin; all others keep the defaults.
        boolean isMultiChannel = wrapper.getChannelCount() > 1;
        if (wrapper.isFromShare()) {
            description = getResourceString(ResourceIds.yN);
            title = getResourceString(ResourceIds.tB);
        } else if (isMultiChannel) {
            description = getResourceString(ResourceIds.zN);
        } else if (wrapper.getInfo().getMonopoly().equals("1")) {
            title = getResourceString(ResourceIds.tB);
            description = getResourceString(ResourceIds.Jv);
            LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) dialog.mDescBottomTv.getLayoutParams();
            descParams.topMargin = 0;
            descParams.bottomMargin = ConvertUtils.dp2px(29.0F);
            dialog.mDescBottomTv.setLayoutParams(descParams);
        }
        dialog.mDescBottomTv.setText(description);
        dialog.mDescBottomTv.setGravity(Gravity.CENTER);
        dialog.mTitleTv.setText(title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.mTitleTv.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(30.0F);
        params.bottomMargin = ConvertUtils.dp2px(17.0F);
        dialog.mTitleTv.setLayoutParams(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallback((name, pwd) -> dialog.dismiss());
        dialog.show();
    }

    private void showActivePanel(String entrance) {
        // Built once; the listener is replaced on each call.
        if (activePanelDialog == null) {
            activePanelDialog = new ActivePanelDialog(getActivity());
        }
        activePanelDialog.setListener(new ActivePanelDialog.Listener() {
            @Override
            public void onReceiveClick(DeviceWrapper wrapper) {
                showLoading();
                if (cloudRewardAd == null) {
                    cloudRewardAd = AdManager.create(getActivity(), ADTYPE.CLOUD_REWARD);
                }
                if (cloudRewardAd != null) {
                    cloudRewardAd.setAdListener(new AdListener() {
                        // Per-listener flag that records whether this ad play earned a reward; it
                        // is reset after each close, failure and load.
                        boolean rewarded = false;

                        private void reload() {
                            showLoading();
                            cloudRewardAd.load();
                        }

                        @Override
                        public void onAdClose() {
                            // A rewarded close sends the claim to the presenter, and
                            // showParticipation reports the result. An unrewarded close logs the
                            // cancel and offers to watch again.
                            if (rewarded) {
                                showLoading();
                                presenter.claimAdReward(wrapper);
                            } else {
                                uploadClaimCancelLog(wrapper);
                                if (abortAdDialog == null) {
                                    abortAdDialog = new AbortVideoAdCloudDialog(getActivity());
                                    // The abort dialog is built once; its confirm reloads the same
                                    // ad object and listener.
                                    abortAdDialog.setConfirmListener(() -> reload());
                                }
                                if (!abortAdDialog.isShowing()) {
                                    abortAdDialog.show();
                                }
                            }
                            rewarded = false;
                        }

                        @Override
                        public void onAdReward(boolean success, Object... args) {
                            // The claim time is stored as soon as the reward fires, before the
                            // close callback.
                            HabitCache.setRewardClaimTime(System.currentTimeMillis());
                            hideLoading();
                            rewarded = true;
                            if (processDetector != null) {
                                processDetector.onStateChanged(true, -1);
                            }
                        }

                        @Override
                        public void onAdFail(boolean loaded, String message) {
                            hideLoading();
                            rewarded = false;
                            SafeToast.makeText(getContext(),
                                    "\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25").show();
                        }

                        @Override
                        public void onAdLoaded() {
                            rewarded = false;
                            // A load that finishes after the activity starts finishing is not
                            // shown.
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            cloudRewardAd.show();
                        }
                    });
                    cloudRewardAd.load();
                }
            }

            @Override
            public void onUpgradeClick(DeviceWrapper wrapper) {
                if (processDetector != null) {
                    processDetector.onStateChanged(true, -1);
                }
                Bundle bundle = presenter.getCloudStoreBundle(wrapper, 0);
                bundle.putInt("from", 40);
                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                router.with(bundle);
                router.go(getActivity());
            }

            @Override
            public void onBenefitsClick(DeviceWrapper wrapper) {
                if (processDetector != null) {
                    processDetector.onStateChanged(true, -1);
                }
                Bundle bundle = presenter.getCloudStoreBundle(wrapper, 0);
                bundle.putInt("from", 41);
                bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_CLOUD_DIALOG_GO.referTag);
                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                router.with(bundle);
                router.go(getActivity());
            }
        });
        if (!activePanelDialog.isShowing()) {
            activePanelDialog.show();
        }
        // Reports the panel's current device with the entrance name taken from the broadcast.
        presenter.updateStatus(activePanelDialog.getDevice(), entrance, 1);
    }

    private void uploadClaimCancelLog(DeviceWrapper wrapper) {
        ADVideoClaimResultLogger logger = new ADVideoClaimResultLogger();
        logger.DeviceID(wrapper.getUID());
        logger.Model(wrapper.getModel());
        // Network type: 0 for multi-channel devices, 2 for single-channel LTE devices, 1
        // otherwise. The status and message are fixed strings.
        if (wrapper.getChannelCount() > 1) {
            logger.DeviceNetType(0);
        } else {
            logger.DeviceNetType(wrapper.getLTE().isSupport() ? 2 : 1);
        }
        logger.DeviceType(wrapper.getDeviceTypeName());
        logger.ChannelCnt(wrapper.getChannelCount());
        logger.Ability(wrapper.getInfo());
        logger.Status("\u5931\u8d25");
        logger.msg("\u4e3b\u52a8\u5173\u95ed");
        logger.upload();
    }

    private void setupPwdDialog(@NonNull DeviceWrapper wrapper) {
        LinearLayout.LayoutParams pwdParams = (LinearLayout.LayoutParams) pwdDialog.mPwdEt.getLayoutParams();
        pwdParams.setMarginStart(ConvertUtils.dp2px(51.0F));
        pwdParams.setMarginEnd(ConvertUtils.dp2px(51.0F));
        pwdDialog.mPwdEt.setLayoutParams(pwdParams);
        // The password variation masks the input.
        pwdDialog.mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
        pwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        pwdDialog.mDescBottomTv.setText(getResourceString(ResourceIds.e));
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) pwdDialog.mTitleTv.getLayoutParams();
        titleParams.topMargin = ConvertUtils.dp2px(30.0F);
        pwdDialog.mTitleTv.setLayoutParams(titleParams);
        pwdDialog.mCancelBtn.setOnClickListener(view -> onPwdCancel(view));
    }

    private void showProgressMessageNow(String message) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.showWithMessage(message);
        }
    }

    private void uploadFree4GLog(DeviceWrapper wrapper, int click) {
        Free4GTrafficCardLogger logger = new Free4GTrafficCardLogger();
        logger.click(click);
        // If a getter throws, the fields set so far stay and the log still uploads with the click
        // value.
        if (wrapper != null) {
            try {
                logger.Ability(wrapper.getInfo());
                logger.DeviceID(wrapper.getUID());
                logger.ChannelCnt(wrapper.getChannelCount());
                logger.Model(wrapper.getModel());
                logger.DeviceType(wrapper.getDeviceTypeName());
                if (wrapper.getChannelCount() > 1) {
                    logger.DeviceNetType(0);
                } else {
                    logger.DeviceNetType(wrapper.getLTE().isSupport() ? 2 : 1);
                }
                logger.PackageType(wrapper.getLTE().getPackageType());
            } catch (Exception e) {
                // Logging is best effort; missing device details are skipped.
            }
        }
        logger.upload();
    }

    private void setupRecycler() {
        if (getContext() == null) {
            return;
        }
        mListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceAdapter = new X35DeviceListAdapter(getContext(), focusAllowed);
        mListRv.setAdapter(deviceAdapter);
        // 14 dp item spacing; the top offset is 0 when focus is allowed and -76 dp otherwise.
        mListRv.addItemDecoration(new X35ListItemDecoration(DensityUtils.dpToPx(getContext(), 14.0F),
                focusAllowed ? 0 : -DensityUtils.dpToPx(getContext(), 76.0F)) {
            @Override
            public int getTopSpacing() {
                // A search row at the top gets no extra top spacing when focus is allowed.
                if (X35DeviceListFragment.this.focusAllowed && deviceAdapter != null
                        && deviceAdapter.getItemCount() > 0) {
                    ListItemInfo info = deviceAdapter.getItem(0);
                    if (info != null && info.getViewType() == ListItemInfo.ITEM_SEARCH) {
                        return 0;
                    }
                }
                return super.getTopSpacing();
            }
        });
        // Without change animations, refreshItem updates a row in place instead of cross-fading
        // it.
        if (mListRv.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // One empty placeholder row fills the list until the first showDeviceList call.
        List<ListItemInfo> infos = new ArrayList<>();
        ListItemInfo info = new ListItemInfo();
        info.setViewType(ListItemInfo.ITEM_EMPTY);
        infos.add(info);
        deviceAdapter.updateItems(infos, false);
        if (!focusAllowed) {
            deviceAdapter.showHeader();
        }
        HabitCache.cleanExpiredDeviceBelongInfo();
    }

    private void confirmDelete(DeviceWrapper wrapper) {
        // Owned devices whose channel 0 supports cloud with cloud enabled get the dialog with a
        // check box; every other device gets the plain confirmation.
        if (!wrapper.isFromShare() && wrapper.getDevice().isSupportCloud(0)
                && wrapper.getDevice().getCloudConfig().isCloudEnabled()) {
            showDeleteCloudDialog(wrapper);
            return;
        }
        showDeleteDialog(wrapper, view -> onDeleteDialogClick(wrapper, view));
    }

    private void sendOpenBroadcast(Intent intent, DialogInterface dialog) {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private void onSharePwdInput(DeviceWrapper wrapper, View view, String pwd) {
        shareModifyPwdDialog.dismiss();
        // An empty password only shows the hint toast; a missing network shows a toast and sends
        // nothing.
        if (!TextUtils.isEmpty(pwd)) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showToastResShort(ResourceIds.J);
                return;
            }
            showLoading();
            presenter.verifyPassword(wrapper, pwd, false);
        } else {
            showToastResShort(ResourceIds.hc);
        }
    }

    private void showDisableHint() {
        if (getActivity() == null) {
            return;
        }
        // Built once; the content text, check default and listener are reset on every call.
        if (disableHintDialog == null) {
            (disableHintDialog = new ToggleDialog2(getActivity())).show();
            disableHintDialog.setCanceledOnTouchOutside(false);
            disableHintDialog.setCheckState(false, R.mipmap.Bb, R.mipmap.Cb);
            disableHintDialog.setCheckTextColors(R.color.B, R.color.E0);
            disableHintDialog.checkTv.setText(getResourceString(ResourceIds.M));
            disableHintDialog.titleTv.setVisibility(View.VISIBLE);
            disableHintDialog.titleTv.setText(ResourceIds.tB);
            disableHintDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            disableHintDialog.contentTv.setGravity(Gravity.START);
            disableHintDialog.confirmTv.setText(ResourceIds.bg);
            disableHintDialog.setContentPadding(-1.0F, 18.0F, -1.0F, 17.0F);
            disableHintDialog.hideCancelButton();
        }
        disableHintDialog.contentTv.setText(ResourceIds.sB);
        disableHintDialog.setCheckDefault(false);
        disableHintDialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                // The opt-out is saved only when ticked; an unticked confirm changes nothing.
                if (disableHintDialog.isChecked()) {
                    HabitCache.setNotRemindAlarmDisable(true);
                }
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }

            @Override
            public void cancel(View view) {
            }
        });
        if (!disableHintDialog.isShowing()) {
            disableHintDialog.show();
        }
    }

    @Override
    public void openAdUrl(LoginUserInfo.AdvUrlClass advUrlClass, String devId) {
        if (advDialog == null) {
            advDialog = new ImageDialog(requireContext());
        }
        // The image URL is updated on each call, even while the dialog is already showing.
        advDialog.setImageUrl(advUrlClass.getImg_loadurl());
        if (!advDialog.isShowing()) {
            advDialog.show();
            // Display type 4 records the ad as shown for this device, only when the dialog has
            // just been opened.
            if (4 == advUrlClass.getDisplay_type()) {
                HabitCache.saveDeviceShow(devId, true);
            }
        }
        // The click handler is rebound each call, so it uses the latest ad entry.
        advDialog.imageView.setOnClickListener(view -> onAdImageClick(advUrlClass, view));
    }

    @Override
    public void showDeviceInfo(@NonNull DeviceWrapper wrapper) {
        showPwdDialog(wrapper);
    }

    @Override
    public void showToastWithGravity(String text, boolean longDuration, int gravity) {
        if (getContext() != null && !TextUtils.isEmpty(text)) {
            if (longDuration) {
                // Passes 1 for a long toast and 0 for a short one, the same values as
                // Toast.LENGTH_LONG and LENGTH_SHORT.
                SimpleToast.showToastInternal(getContext(), text, gravity, 1);
            } else {
                SimpleToast.showToastInternal(getContext(), text, gravity, 0);
            }
        }
    }

    public void setShouldRefresh(boolean should) {
        // This can only turn the flag on; onPause is the only place that turns it off.
        if (should) {
            shouldRefresh = true;
        }
    }

    @Override
    public void clearList() {
        if (getActivity() == null) {
            return;
        }
        if (deleteHintDialog == null) {
            (deleteHintDialog = new ConfirmDialog2(getActivity())).show();
            deleteHintDialog.titleTv.setVisibility(View.VISIBLE);
            deleteHintDialog.titleTv.setText(ResourceIds.o3);
            deleteHintDialog.contentTv.setText(ResourceIds.Ev);
            deleteHintDialog.confirmTv.setText(ResourceIds.bg);
            deleteHintDialog.setTitleTopMargin(13.0F);
            deleteHintDialog.setContentPadding(14.0F, 14.0F, 14.0F, 20.0F);
            deleteHintDialog.hideCancelButton();
        }
        if (!deleteHintDialog.isShowing()) {
            deleteHintDialog.show();
        }
    }

    @Override
    public void setItemSelected(int res, boolean success) {
        // A positive resource shows a success icon toast or a plain text toast. In every case the
        // list scrolls to the top and a refresh starts.
        if (res > 0) {
            if (success) {
                showIconToast(R.mipmap.a2, res);
            } else {
                SafeToast.makeText(getContext(), getResourceString(res)).show();
            }
        }
        mListRv.scrollToPosition(0);
        if (refreshCallback != null) {
            refreshCallback.onRefreshStart();
        }
        presenter.updateItemsCount(15);
    }

    public void openDeviceSettings(@NonNull Bundle bundle, @NonNull DeviceWrapper wrapper) {
        // Same chain as the settings menu item: NVR first, then binocular, then a channel count of
        // exactly 1; panorama and C-chip devices use SingleSettingActivityV2.
        Class<?> targetActivity = !wrapper.isPanoramaDev() && !wrapper.isCChipDevice()
                ? wrapper.isNVR() ? X35DevSettingGatewayActivity.class
                : wrapper.isBinocularDevice() ? X35DevSettingBinocularActivity.class
                : wrapper.getChannelCount() == 1 ? X35DevSettingSingleActivity.class
                : X35DevSettingGatewayActivity.class : SingleSettingActivityV2.class;
        startActivity(new Intent(requireContext(), targetActivity).putExtras(bundle));
    }

    @Override
    public void showActivityDetail(@NonNull DeviceWrapper wrapper, @NonNull ActivityDetailInfo info) {
        if (activePanelDialog == null) {
            activePanelDialog = new ActivePanelDialog(getActivity());
        }
        activePanelDialog.bindDevice(wrapper);
        // This broadcast is sent once the free storage dialog is dismissed or claimed, or at once
        // when the dialog is skipped.
        Intent openIntent = new Intent("ACTIVE_PANEL_ENTRY_OPEN");
        // The free cloud storage dialog shows at most once a week.
        if (System.currentTimeMillis() - HabitCache.getActivePanelOpenTime() >= 604800000L) {
            if (freeStorageDialog == null) {
                (freeStorageDialog = new FreeCloudStorageDialog(getActivity()))
                        .setOnDismissListener(dialog -> sendOpenBroadcast(openIntent, dialog));
                freeStorageDialog.setListener(new FreeCloudStorageDialog.ActionListener() {
                    @Override
                    public void onClaim() {
                        // Claim sends both the open event and a click event with a fixed entrance
                        // name. initDependencies registered the receiver for the click event, and
                        // it opens the active panel.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(openIntent);
                        LocalBroadcastManager.getInstance(getContext())
                                .sendBroadcast(new Intent("ACTIVE_PANEL_ENTRY_CLICK")
                                        .putExtra("Entrancename", "\u5217\u8868-\u5f39\u7a97-\u9886\u53d6\u798f\u5229"));
                    }

                    @Override
                    public void onClose() {
                        // Closing reports status 1 with a fixed entrance name.
                        presenter.updateStatus(wrapper, "\u5217\u8868-\u5f39\u7a97-\u5173\u95ed", 1);
                    }
                });
            }
            if (!freeStorageDialog.isShowing()) {
                freeStorageDialog.show();
            }
            freeStorageDialog.setExpireInfo(wrapper.getCloud().getExpireInfo());
        } else {
            // Within the week window, for example 3 days or 259,200,000 ms since the last open, no
            // dialog shows and only the open broadcast goes out.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(openIntent);
        }
    }

    @Override
    public void showSharePwdDialog(@NonNull DeviceWrapper wrapper) {
        if (getActivity() == null) {
            return;
        }
        if (shareModifyPwdDialog == null) {
            (shareModifyPwdDialog = new ShareModifyPwdDialog(getActivity())).show();
            shareModifyPwdDialog.setTitle(ResourceIds.Ld);
            shareModifyPwdDialog.setHint(ResourceIds.hc);
            shareModifyPwdDialog.setButtonText(ResourceIds.g);
        }
        if (!shareModifyPwdDialog.isShowing()) {
            shareModifyPwdDialog.show();
        }
        // The confirm listener is rebound each call, so input goes to the device passed last.
        shareModifyPwdDialog.setOnConfirmListener((view, pwd) -> onSharePwdInput(wrapper, view, pwd));
    }

    @Override
    public void showLoading() {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new SpinnerDialog(getActivity());
        }
        // Shown through the handler, so a showLoading and hideLoading pair runs in call order.
        if (handler != null) {
            handler.post(() -> showProgressIfHidden());
        }
    }

    @Override
    public void showDeviceAlarm(DeviceWrapper wrapper) {
        Context context = getContext();
        if (context != null) {
            new LteDeviceDialog(context, wrapper);
        }
    }

    @Override
    public void showDeviceSettings(@NonNull DeviceWrapper wrapper) {
        showForcePwdDialog(wrapper);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (handler != null) {
            // Dismissal is posted after the base class hides its own indicator, so it follows any
            // pending show.
            handler.post(() -> dismissProgress());
        }
    }

    @Override
    public void showErrorText(@NonNull String error) {
        if (getActivity() == null) {
            return;
        }
        showNoPasswordDialog();
    }

    @Override
    public void showDeviceStatus(@NonNull DeviceWrapper wrapper) {
        showPwdModifyDialog(wrapper);
    }

    @Override
    public void bindActivity(@NonNull DeviceInfoProvider lte, Bundle bundle) {
        // The callback is set before login starts so it is in place when login completes.
        LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                // With a recharge URL the user goes to the recharge page. Otherwise the service
                // request URL opens as a confirmed link. Otherwise the cloud store opens.
                if (!TextUtils.isEmpty(lte.getRechargeUrl())) {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity");
                    router.with(bundle);
                    router.go(getContext());
                } else if (!TextUtils.isEmpty(lte.getServiceReqUrl())) {
                    Uri uri = Uri.parse(lte.getServiceReqUrl());
                    showImage(uri, true, lte.isEmbeddedBrowser());
                } else {
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(bundle);
                    router.go(getContext());
                }
            }
        });
        // Mini program id and path come from the LTE provider's config.
        LoginHelper.getInstance().login(getContext(), lte.getMiniProgramConfig().getConfig().getId(),
                lte.getMiniProgramConfig().getConfig().getPath());
        if (processDetector != null) {
            processDetector.onStateChanged(true, -1);
        }
    }

    @Override
    public void restoreState(@NonNull Bundle bundle) {
        IRouter router = Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
        // CLEAR_TASK with CLEAR_TOP starts the alert message screen in a fresh task.
        router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        router.with(bundle);
        router.go(this);
    }

    @Override
    public void showTip(@NonNull String status) {
        if (getActivity() == null) {
            return;
        }
        if (tipDialog == null) {
            (tipDialog = new ConfirmDialog2(getActivity())).show();
            tipDialog.titleTv.setVisibility(View.VISIBLE);
            tipDialog.titleTv.setText(ResourceIds.R7);
            tipDialog.confirmTv.setText(ResourceIds.bg);
            tipDialog.hideCancelButton();
            tipDialog.setContentPadding(15.0F, 15.0F, 15.0F, 15.0F);
        }
        String content = getResourceString(ResourceIds.Xq);
        // If formatting fails, the raw template is shown.
        try {
            content = String.format(content, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tipDialog.contentTv.setText(content);
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    public void showAdBanner(@Nullable ADInfo info, @Nullable String position, int count) {
        if (info != null) {
            // With three or more items, existing ad rows are removed. A bottom banner is added
            // back only when ads are enabled, no banner was dismissed, and the presenter supports
            // the count.
            if (count >= 3) {
                deviceAdapter.removeItemsByViewType(ListItemInfo.ITEM_AD, false, true);
                if (adEnabled && "bottom".equals(position) && !adBannerShown && presenter.isModeSupported(count)) {
                    deviceAdapter.addItem(info);
                }
            } else if ("top".equals(position)) {
                deviceAdapter.insertItem(info, 0);
                if (presenter.isScreenLocked()) {
                    info.setNativeBanner(true);
                }
            } else if ("bottom".equals(position)) {
                // Below three items, a bottom banner is added when the count is 1 or ads are
                // enabled. Otherwise only extra ad rows are removed, and only when more than one
                // exists.
                if (count != 1 && !adEnabled) {
                    if (deviceAdapter.countViewType(ListItemInfo.ITEM_AD) > 1) {
                        deviceAdapter.removeItemsByViewType(ListItemInfo.ITEM_AD, true, false);
                    }
                } else {
                    if (adBannerShown || !presenter.isModeSupported(count)) {
                        return;
                    }
                    deviceAdapter.addItem(info);
                }
            }
        } else if (presenter.isScreenLocked()) {
            ADInfo bannerInfo = new ADInfo();
            bannerInfo.setNativeBanner(true);
            deviceAdapter.insertItem(bannerInfo, 0);
        }
    }

    @Override
    public void showIotSupportDialog() {
        if (getActivity() == null) {
            return;
        }
        if (iotSupportDialog == null) {
            (iotSupportDialog = new ConfirmDialog2(getActivity())).show();
            iotSupportDialog.titleTv.setText(ResourceIds.Qu);
            iotSupportDialog.titleTv.setVisibility(View.VISIBLE);
            iotSupportDialog.contentTv.setText(ResourceIds.Ru);
            iotSupportDialog.contentTv.setTextSize(14.0F);
            iotSupportDialog.cancelTv.setText(ResourceIds.Su);
            iotSupportDialog.confirmTv.setText(ResourceIds.h);
            iotSupportDialog.confirmTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.m));
            iotSupportDialog.setTitleTopMargin(17.0F);
            iotSupportDialog.setContentPadding(9.0F, 10.0F, 9.0F, 20.0F);
            iotSupportDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    // Started with request code 550.
                    IRouter router = Router.build("com.bradelor.moduleperson.activity.information.IotGetSupportActivity");
                    router.requestCode(550);
                    router.go(X35DeviceListFragment.this);
                }

                @Override
                public void onDismiss(boolean dismiss) {
                }

                @Override
                public void cancel(View view) {
                }
            });
        }
        if (!iotSupportDialog.isShowing()) {
            iotSupportDialog.show();
        }
    }

    @Override
    protected void bindPresenter() {
        attachPresenter(presenter);
    }

    @Override
    public void showParticipation(@NonNull DeviceWrapper wrapper, boolean success, ActivityParticipateInfo info) {
        // On success the list refreshes and the active panel is rebound to the device. A cloud
        // plan type above 0 shows the benefits; otherwise a fixed toast shows.
        hideLoading();
        if (success) {
            if (refreshCallback != null) {
                refreshCallback.onRefreshStart();
            }
            presenter.updateItemsCount(15);
            if (receiveSuccessDialog == null) {
                receiveSuccessDialog = new ReceiveAdCloudSuccessDialog(getActivity());
            }
            activePanelDialog.bindDevice(wrapper);
            if (wrapper.getCloud().getCloudPlanType() > 0) {
                if (!receiveSuccessDialog.isShowing()) {
                    receiveSuccessDialog.show();
                }
                receiveSuccessDialog.showBenefits(info.getData().getService_length(),
                        wrapper.getCloud().getCloudPlanType());
            } else {
                SafeToast.makeText(getContext(),
                        "\u4eca\u65e5\u5df2\u9886\u53d6\u6240\u6709\u5956\u52b1\uff0c\u8bf7\u660e\u5929\u518d\u6765")
                        .show();
            }
        } else {
            SafeToast.makeText(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25").show();
        }
    }

    @Override
    public void showGoods(@NonNull DeviceWrapper wrapper, boolean success, GoodsInfo info) {
        if (success) {
            if (refreshCallback != null) {
                refreshCallback.onRefreshStart();
            }
            presenter.updateItemsCount(15);
            CountdownDialog countdownDialog = new CountdownDialog(getContext());
            countdownDialog.show();
            countdownDialog.setCountdown(info.getService_length());
        } else {
            SafeToast.makeText(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25").show();
        }
    }

    @Override
    public void showDeviceHome(@NonNull DeviceWrapper wrapper) {
        if (deviceAdapter != null) {
            deviceAdapter.refreshItem(wrapper);
        }
        presenter.onDeviceRefreshed();
    }

    @Override
    public void showMessage(@NonNull String name, String detail, boolean success) {
        showResultMessage(name, detail, success);
    }

    @Override
    public void showDeviceResult(DeviceWrapper wrapper, boolean expired, int days, String source, boolean isFree) {
        if (getContext() != null && wrapper != null) {
            Context context = getContext();
            int prefixRes = ResourceIds.v;
            String chineseTemplate = context.getString(prefixRes) + "%1$s\uff08%2$s\uff09";
            // The subtitle joins the prefix, nickname and UID; only non-Chinese locales get a
            // space after the prefix.
            String subtitle = String.format(!LocaleUtils.isChinese(getContext())
                            ? getContext().getString(prefixRes) + " %1$s\uff08%2$s\uff09" : chineseTemplate,
                    wrapper.getNickname(), wrapper.getUID());
            ConfirmDialog3 dialog = new ConfirmDialog3(getContext(), expired, subtitle);
            dialog.show();
            dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {
                    // Expired devices report 0 days; others report the remaining days.
                    presenter.requestPayment(wrapper, 0, false, isFree, expired ? 0 : days, source,
                            "\u5173\u95ed\u6309\u94ae");
                }

                @Override
                public void confirm(View view) {
                    presenter.requestPayment(wrapper, 0, false, isFree, expired ? 0 : days, source,
                            "\u7acb\u5373\u5145\u503c");
                    Bundle bundle = new Bundle();
                    bundle.putString("uid_key", wrapper.getUID());
                    DeviceInfoProvider lte = wrapper.getLTE();
                    LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            // regionCode holds the service request URL and serialNumber holds the
                            // recharge URL.
                            String regionCode = lte.getServiceReqUrl();
                            String serialNumber = lte.getRechargeUrl();
                            // With only a service URL, the link confirmation opens. The test below
                            // looks only at the recharge URL, so an empty one also routes to the
                            // cloud store.
                            if (TextUtils.isEmpty(serialNumber) && !TextUtils.isEmpty(regionCode)) {
                                Uri uri = Uri.parse(regionCode);
                                showImage(uri, true, lte.isEmbeddedBrowser());
                            } else {
                                bundle.putInt("from", 22);
                                if (!TextUtils.isEmpty(serialNumber)) {
                                    bundle.putString("recharge_url", serialNumber);
                                }
                            }
                            if (TextUtils.isEmpty(serialNumber)) {
                                bundle.putString(ReferConstant.REFER_FROM,
                                        ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_4G_EXPIRE.referTag);
                                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                                router.with(bundle);
                                router.go(X35DeviceListFragment.this);
                            } else {
                                startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class)
                                        .putExtras(bundle));
                            }
                        }
                    });
                    SimCardInfo.MiniProgramConfig config = lte.getMiniProgramConfig();
                    // Without a mini program config, login is skipped and the callback is invoked
                    // directly.
                    if (config != null) {
                        LoginHelper.getInstance().login(getContext(), config.getConfig().getId(),
                                config.getConfig().getPath());
                    } else {
                        LoginHelper.getInstance().getCallback().onLoggedIn();
                    }
                }

                @Override
                public void onDismiss(boolean dismiss) {
                }
            });
        }
    }

    @Override
    public void setTab(int count) {
        // Fewer than 8 items removes the search row, matching the 8-item threshold where
        // showDeviceList adds it.
        if (count < 8) {
            if (deviceAdapter != null) {
                deviceAdapter.removeItemsByViewType(ListItemInfo.ITEM_SEARCH, false, false);
            }
        }
    }

    @Override
    public void updateArgs(@NonNull Bundle bundle) {
        // Ignored unless resumed, so the QR code dialog never opens on a paused page.
        if (!resumed) {
            return;
        }
        DeviceQrCodeDialog dialog = new DeviceQrCodeDialog();
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), "QR_CODE_FROM_LIST_ADD");
    }

    @Override
    public void showRecord(@NonNull String uid, int status, @NonNull String qrCode, @NonNull String password,
                           boolean access, long timeout) {
        showShareDialog(uid, status, qrCode, password, access, timeout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.A2;
    }

    @Override
    public void saveState(@NonNull Bundle bundle) {
        IRouter router = Router.build("com.dalvafen.device.activity.DeviceCodeActivity");
        router.with(bundle);
        router.go(this);
    }

    @Override
    public void showDeviceList(boolean success, DeviceWrapper wrapper, int channel) {
        // On success the live view opens and the password dialog closes; on failure only a toast
        // shows.
        hideLoading();
        if (success) {
            Bundle bundle = presenter.getSnapshotBundle(wrapper, channel, false);
            if (bundle != null) {
                startDisplay(bundle, wrapper);
            }
            if (pwdDialog != null && pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
        } else {
            showToastResShort(ResourceIds.eu);
        }
    }

    @Override
    public void showSharePwdPrompt(@NonNull DeviceWrapper wrapper, boolean shared) {
        // Shared devices get the shared text, the default confirm label and a confirm that does
        // nothing; owned devices get their own label and a confirm that opens the password input.
        showHintDialog(ResourceIds.Ld, shared ? ResourceIds.si : ResourceIds.ri,
                shared ? 0 : ResourceIds.l, ResourceIds.N, new ConfirmDialog2.ConfirmListener() {
            @Override
            public void confirm(View view) {
                if (shared) {
                    return;
                }
                showSharePwdDialog(wrapper);
            }

            @Override
            public void onDismiss(boolean dismiss) {
            }

            @Override
            public void cancel(View view) {
            }
        });
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // initDependencies creates the handler and progress dialog, setupRecycler creates the
        // adapter, and setupListeners binds both to the list, so the order matters.
        initDependencies();
        setupRecycler();
        setupListeners();
    }

    @Override
    public void showWarning(@NonNull String message) {
        // Shows a content-only hint with the default confirm label, no title, no cancel button and
        // no listener.
        showHintDialog(0, ResourceIds.D7, 0, 0, null);
    }

    @Override
    public void showFirmwareUpgrade(@NonNull String message) {
        showFWUpgradeDialog(message);
    }

    @Override
    public void startDisplay(@NonNull Bundle bundle, @NonNull DeviceWrapper wrapper) {
        // Devices with linkage lenses, or close-up devices, use the dual camera screen; panorama
        // devices then override with V3; binocular devices override both and go to their message
        // centre.
        String path = !wrapper.isLensSupportLinkageDevice() && !wrapper.isLensNotSupportLinkageDevice()
                && !wrapper.isCloseupDevice() ? "com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity"
                : "com.bravora.modulemain.mvpdisplay.activity.X35DualCameraDeviceDisplayActivity";
        boolean isPanorama;
        if (wrapper.isPanoramaDev()) {
            isPanorama = true;
            path = "com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3";
        } else {
            isPanorama = false;
        }
        IRouter router = Router.build(wrapper.isBinocularDevice()
                ? "com.bravora.modulemain.feature.binocular.mvpdisplay.activity.X35BinocularMessageCentreActivity" : path);
        router.with(bundle);
        router.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        router.go(this);
        // The mobile-network toast depends only on the panorama flag.
        if (isPanorama && NetworkUtils.isMobileNetwork(getContext())) {
            showToastResShort(ResourceIds.hu);
        }
    }

    @Override
    public void showDeviceDialog(DeviceWrapper wrapper, int channel, boolean isFree, int days, boolean showNoMore,
                                 String tag, String referFrom, String source) {
        if (getContext() != null && wrapper != null) {
            CloudExpirePromptDialog.State state = null;
            // Only 1 to 7 days map to a state, free or paid; any other value leaves state null and
            // no dialog shows.
            if (isFree) {
                switch (days) {
                    case 1:
                        state = CloudExpirePromptDialog.State.FREE_LAST_DAY;
                        break;
                    case 2:
                        state = CloudExpirePromptDialog.State.FREE_TWO_DAY;
                        break;
                    case 3:
                        state = CloudExpirePromptDialog.State.FREE_THREE_DAY;
                        break;
                    case 4:
                        state = CloudExpirePromptDialog.State.FREE_FOUR_DAY;
                        break;
                    case 5:
                        state = CloudExpirePromptDialog.State.FREE_FIVE_DAY;
                        break;
                    case 6:
                        state = CloudExpirePromptDialog.State.FREE_SIX_DAY;
                        break;
                    case 7:
                        state = CloudExpirePromptDialog.State.FREE_SEVEN_DAY;
                        break;
                    default:
                        break;
                }
            } else {
                switch (days) {
                    case 1:
                        state = CloudExpirePromptDialog.State.PAY_LAST_DAY;
                        break;
                    case 2:
                        state = CloudExpirePromptDialog.State.PAY_TWO_DAY;
                        break;
                    case 3:
                        state = CloudExpirePromptDialog.State.PAY_THREE_DAY;
                        break;
                    case 4:
                        state = CloudExpirePromptDialog.State.PAY_FOUR_DAY;
                        break;
                    case 5:
                        state = CloudExpirePromptDialog.State.PAY_FIVE_DAY;
                        break;
                    case 6:
                        state = CloudExpirePromptDialog.State.PAY_SIX_DAY;
                        break;
                    case 7:
                        state = CloudExpirePromptDialog.State.PAY_SEVEN_DAY;
                        break;
                    default:
                        break;
                }
            }
            if (state == null) {
                return;
            }
            CloudExpirePromptDialog dialog = new CloudExpirePromptDialog(getContext(), state);
            dialog.setShowNoMore(showNoMore);
            dialog.show();
            String deviceName = wrapper.getNickname();
            // Multi-channel devices get a one-based channel suffix: channel 0 shows as "- 1" plus
            // the channel label, with a space before it outside Chinese locales.
            if (wrapper.getChannelCount() > 1) {
                if (LocaleUtils.isChinese(getContext())) {
                    deviceName = deviceName + " - " + (channel + 1) + getResourceString(ResourceIds.u4);
                } else {
                    deviceName = deviceName + " - " + (channel + 1) + " " + getResourceString(ResourceIds.u4);
                }
            }
            dialog.setDeviceName(deviceName, wrapper.getUID());
            dialog.setListener(new CloudExpirePromptDialog.ActionListener() {
                @Override
                public boolean onConfirm() {
                    presenter.requestPayment(wrapper, channel, true, isFree, days, source,
                            isFree ? "\u7acb\u5373\u5347\u7ea7" : "\u53bb\u7eed\u8d39");
                    Bundle bundle = new Bundle();
                    bundle.putString("uid_key", wrapper.getUID());
                    bundle.putInt("from", 24);
                    bundle.putString("uid_key", wrapper.getUID());
                    // The "channel" key holds the device's cloud status value.
                    bundle.putInt("channel", wrapper.getCloud().getCloudStatus());
                    bundle.putString(ReferConstant.REFER_FROM, referFrom);
                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                    router.with(bundle);
                    router.go(X35DeviceListFragment.this);
                    return true;
                }

                @Override
                public void onClose() {
                    presenter.requestPayment(wrapper, channel, true, isFree, days, source, "\u5173\u95ed\u6309\u94ae");
                }

                @Override
                public void onShown() {
                }
            });
        }
    }

    @Override
    public void showLteActivatePrompt(@NonNull DeviceWrapper wrapper, boolean shared) {
        showPerDeviceDialog(wrapper, shared);
    }

    @Override
    public void setLoadingState(boolean success) {
        // Success shows the success icon and refreshes; failure only shows the failure icon.
        hideLoading();
        if (success) {
            showIconToast(R.mipmap.a2, ResourceIds.p7);
            if (refreshCallback != null) {
                refreshCallback.onRefreshStart();
            }
            presenter.updateItemsCount(15);
        } else {
            showIconToast(R.mipmap.L0, ResourceIds.M5);
        }
    }

    @Override
    public void showImage(@NonNull Uri uri, boolean confirm, boolean openInApp) {
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // With confirm set, the user must accept the link prompt first; without it, the handler
        // opens at once and the checker is notified only if one started.
        if (confirm) {
            openIntentWithConfirm(intent, openInApp);
        } else if (FileUriUtil.startActivity(getContext(), intent)) {
            if (processDetector != null) {
                processDetector.onStateChanged(true, -1);
            }
        }
    }

    @Override
    public void finishRefresh() {
        if (refreshCallback != null) {
            refreshCallback.onRefreshComplete();
        }
    }

    @Override
    public void hideHeader() {
        hideLoading();
        SafeToast.makeText(getContext(), getResourceString(ResourceIds.WB)).show();
    }

    @Override
    public void showDeviceList(List<DeviceWrapper> list, boolean fromCache) {
        // For a fresh list, the devices among the first three positions with stored belong info
        // are handed back to the presenter.
        if (!fromCache) {
            List<DeviceWrapper> belongList = new ArrayList<>();
            for (DeviceWrapper wrapper : list) {
                if (list.indexOf(wrapper) < 3 && HabitCache.findDeviceBelongInfo(wrapper.getUID()) != null) {
                    belongList.add(wrapper);
                }
            }
            presenter.showDeviceList(belongList, false);
        }
        boolean grouping;
        // The spinner message tells whether the move-to-top action caused this refresh; it is read
        // before hideLoading dismisses the spinner.
        if (progressDialog != null && progressDialog.isShowing()) {
            grouping = getResourceString(ResourceIds.ey).equals(progressDialog.getMessage());
            hideLoading();
        } else {
            grouping = false;
        }
        if (!fromCache) {
            if (refreshCallback != null) {
                refreshCallback.onRefreshComplete();
            }
        }
        if (deviceAdapter != null) {
            List<ListItemInfo> items = new ArrayList<>(list == null ? new ArrayList<DeviceWrapper>() : list);
            // An empty list shows the add row. 8 or more items gets a search row on top. 3 to 7
            // items drops ad rows. 1 or 2 items asks the presenter to load. For example, 5 fresh
            // devices drop their ad rows and add nothing.
            if (items.isEmpty()) {
                ListItemInfo info = new ListItemInfo();
                info.setViewType(ListItemInfo.ITEM_ADD);
                items.add(info);
                if (!fromCache) {
                    presenter.showLoading();
                }
            } else if (items.size() >= 8) {
                ListItemInfo info = new ListItemInfo();
                info.setViewType(ListItemInfo.ITEM_SEARCH);
                items.add(0, info);
            } else if (items.size() >= 3) {
                if (!fromCache) {
                    deviceAdapter.removeItemsByViewType(ListItemInfo.ITEM_AD, false, true);
                }
            } else if (!fromCache) {
                presenter.showLoading();
            }
            // With ads enabled and at least three items, a fresh list also calls hideControls.
            if (adEnabled && items.size() >= 3 && !fromCache) {
                presenter.hideControls();
            }
            if (!fromCache && getActivity() != null) {
                // A fresh list appends a native ad row at the end when the presenter returns an
                // ad.
                AdConfig ad = presenter.getAdDialog(getActivity());
                if (ad != null) {
                    NativeAdInfo adInfo = new NativeAdInfo();
                    adInfo.setAd(ad);
                    items.add(adInfo);
                }
            }
            // The ad container is attached before the adapter swaps items.
            presenter.attachContainer(mAdContainerFl);
            deviceAdapter.updateItems(items, false);
            // Scrolls to the top only after a move-to-top, so the moved device is visible.
            if (grouping) {
                mListRv.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The presenter sees the intent before the interstitial check.
        presenter.handleIntent(intent);
        showInterstitialForIntent(intent);
    }

    @Override
    public void showDeviceTitle(DeviceWrapper wrapper, String title, String tips) {
        if (getView() != null) {
            if (handler != null) {
                // Posted through the handler so it runs after any pending loading changes; nothing
                // happens once the view or handler is gone.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (iotTrialDialog == null) {
                            iotTrialDialog = new X35IOTOnTrialInfoDialog(getContext());
                            iotTrialDialog.setOnRechargeListener(new X35IOTOnTrialInfoDialog.OnRechargeListener() {
                                @Override
                                public void onRecharge(DeviceWrapper device) {
                                    Bundle bundle = presenter.getUpgradeBundle(device);
                                    bundle.putInt("from", 22);
                                    IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                                    router.with(bundle);
                                    router.go(X35DeviceListFragment.this);
                                }
                            });
                        }
                        // The device is set only when the dialog opens; title and tips are updated
                        // on every call.
                        if (!iotTrialDialog.isShowing()) {
                            iotTrialDialog.showForDevice(wrapper);
                        }
                        iotTrialDialog.setTitleAndTips(title, tips);
                    }
                });
            }
        }
    }

    @Override
    public void showToastResShort(int res) {
        showToastText(getResourceString(res));
    }

    @Override
    public void showDeleteResult(boolean success) {
        hideLoading();
        // A successful delete returns to the main screen with from 2 and action 0, clearing what
        // is on top of it.
        if (success) {
            showIconToast(R.mipmap.a2, ResourceIds.du);
            IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35MainActivity");
            router.with("from", 2);
            router.with("action", 0);
            router.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            router.go(getActivity());
        } else {
            showIconToast(R.mipmap.L0, ResourceIds.eu);
        }
    }

    @Override
    public void showToastText(String text) {
        showToastText(text, false);
    }

    @Override
    public float getHeaderAlpha() {
        return headerAlpha;
    }

    @Override
    public void setRefreshing(boolean refresh) {
        if (refreshCallback != null) {
            refreshCallback.onRefreshStart();
        }
        // The refresh callback always starts; the item reload runs only when refresh is true.
        if (refresh) {
            presenter.updateItemsCount(15);
        }
    }

    @Override
    public void showArgs(@NonNull Bundle bundle) {
        IRouter router = Router.build("com.bravora.modulemain.activity.share.DeviceShareActivity");
        router.with(bundle);
        router.go(this);
    }

    @Override
    public void setLabel(@NonNull String uid, boolean success) {
        hideLoading();
        IconToast toast = new IconToast(getActivity());
        if (success) {
            if (refreshCallback != null) {
                refreshCallback.onRefreshStart();
            }
            presenter.updateItemsCount(15);
            toast.setIconRes(R.mipmap.a2);
            toast.setMessage(getString(ResourceIds.Vi));
            // On success, any rebind dialog still open for this UID is closed.
            dismissCameraStatusDialog(uid);
        } else {
            toast.setIconRes(R.mipmap.q2);
            toast.setMessage(getString(ResourceIds.Wi));
        }
        toast.show();
    }

    @Override
    public void show320SubTitle(@NonNull DeviceWrapper wrapper, @NonNull String tag) {
        showDevicePrompt(wrapper, tag);
    }

    @Override
    public void showCameraStatus(@NonNull DeviceWrapper wrapper, int channel, int type) {
        showCameraStatusDialog(wrapper, channel, type);
    }

    @Override
    public void requestScan(@NonNull Bundle bundle) {
        showLoading();
        // The loading shows until ScanHelper reports which scanner to open.
        ScanHelper.requestScan(getContext(), smart -> openScan(bundle, smart));
    }

    @Override
    public void showStringRes(int res) {
        ToastUtils utils = new ToastUtils();
        utils.setBgColor(getResources().getColor(R.color.y));
        utils.setTextColor(getResources().getColor(R.color.f0));
        // Shown near the top at a 182.35 dp offset; the password field is also cleared so the user
        // can retype.
        utils.setGravity(Gravity.TOP, 0, ConvertUtils.dp2px(182.35F));
        utils.show(res);
        if (pwdDialog != null) {
            pwdDialog.mPwdEt.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores resumed and syncs the presenter's loading flag to it.
            boolean enabled = resumed = savedInstanceState.getBoolean(ENABLE);
            presenter.setLoading(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView so the listener is detached from this view's
        // observer.
        if (mListRv != null && layoutListener != null) {
            mListRv.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        super.onDestroyView();
        if (customToast != null) {
            customToast.cancel();
        }
        if (iotSupportDialog != null) {
            if (iotSupportDialog.isShowing()) {
                iotSupportDialog.dismiss();
            }
            iotSupportDialog = null;
        }
        if (noticeDialog != null) {
            if (noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            noticeDialog = null;
        }
        if (deleteHintDialog != null) {
            if (deleteHintDialog.isShowing()) {
                deleteHintDialog.dismiss();
            }
            deleteHintDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (pirHintDialog != null) {
            if (pirHintDialog.isShowing()) {
                pirHintDialog.dismiss();
            }
            pirHintDialog = null;
        }
        if (hintDialog != null) {
            if (hintDialog.isShowing()) {
                hintDialog.dismiss();
            }
            hintDialog = null;
        }
        if (shareModifyPwdDialog != null) {
            if (shareModifyPwdDialog.isShowing()) {
                shareModifyPwdDialog.dismiss();
            }
            shareModifyPwdDialog = null;
        }
        if (shareDeviceDialog != null) {
            if (shareDeviceDialog.isShowing()) {
                shareDeviceDialog.dismiss();
            }
            shareDeviceDialog = null;
        }
        if (forcePwdDialog != null) {
            if (forcePwdDialog.isShowing()) {
                forcePwdDialog.dismiss();
            }
            forcePwdDialog = null;
        }
        if (disableHintDialog != null) {
            if (disableHintDialog.isShowing()) {
                disableHintDialog.dismiss();
            }
            disableHintDialog = null;
        }
        if (renewConfirmDialog != null) {
            if (renewConfirmDialog.isShowing()) {
                renewConfirmDialog.dismiss();
            }
            renewConfirmDialog = null;
        }
        if (cameraStatusDialog != null) {
            if (cameraStatusDialog.isShowing()) {
                cameraStatusDialog.dismiss();
            }
            cameraStatusDialog = null;
        }
        if (promptDialog != null) {
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            promptDialog = null;
        }
        if (fwUpgradeDialog != null) {
            if (fwUpgradeDialog.isShowing()) {
                fwUpgradeDialog.dismiss();
            }
            fwUpgradeDialog = null;
        }
        if (pwdDialog != null) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
            pwdDialog = null;
        }
        // Dropping pending posts and nulling the handler turns later showLoading, hideLoading and
        // progress calls into no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Nulled maps make showPerDeviceDialog return early from now on.
        if (serialDialogs != null) {
            serialDialogs.clear();
            serialDialogs = null;
        }
        if (sharedSerialDialogs != null) {
            sharedSerialDialogs.clear();
            sharedSerialDialogs = null;
        }
        if (iotTrialDialog != null) {
            if (iotTrialDialog.isShowing()) {
                iotTrialDialog.dismiss();
            }
            iotTrialDialog = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (deviceEditDialog != null) {
            if (deviceEditDialog.isShowing()) {
                deviceEditDialog.dismiss();
            }
            deviceEditDialog = null;
        }
        if (openLinkDialog != null) {
            if (openLinkDialog.isShowing()) {
                openLinkDialog.dismiss();
            }
            openLinkDialog = null;
        }
        // The listener is cleared before destroy so no callback reaches the fragment afterwards.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // These dialogs are dismissed but kept, so later calls reuse the same instances.
        if (advDialog != null && advDialog.isShowing()) {
            advDialog.dismiss();
        }
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
        if (cloudIntroDialog != null && cloudIntroDialog.isShowing()) {
            cloudIntroDialog.dismiss();
        }
        if (freeStorageDialog != null && freeStorageDialog.isShowing()) {
            freeStorageDialog.dismiss();
        }
        // Pairs with the registration in initDependencies.
        if (entryReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(entryReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears resumed and the presenter loading flag, pairing with onResume.
        resumed = false;
        presenter.setLoading(false);
        PVStatisticsCollector.getInstance().recordEvent("PDevList", false);
        if (cloudRewardAd != null) {
            cloudRewardAd.onPause();
        }
        shouldRefresh = false;
        // The shown flag stays false only after a reward without an interstitial; otherwise it
        // becomes true so the next check may load a new ad.
        if (rewardShown && !interstitialShown) {
            interstitialShown = false;
        } else {
            interstitialShown = true;
        }
        // initialLaunch turns false at the first pause, which unlocks the resume and new-intent
        // interstitials.
        initialLaunch = false;
        maybeShowInterstitial(false);
    }

    @Override
    public void onRefresh() {
        presenter.updateItemsCount(15);
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        presenter.setLoading(true);
        // Ends the external-screen state that was set before leaving, when the checker reports
        // foreground.
        if (processDetector != null && processDetector.isInForeground()) {
            processDetector.onStateChanged(false, 0);
        }
        PVStatisticsCollector.getInstance().recordEvent("PDevList", true);
        updateHeaderAlpha();
        // After a pause without setShouldRefresh(true), native ads are forced to reload for the
        // visible list.
        if (!shouldRefresh) {
            deviceAdapter.forceLoadNativeAd();
            deviceAdapter.loadNativeAd(mListRv);
        }
        maybeShowAdOnResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore the flag after recreation.
        outState.putBoolean(ENABLE, resumed);
    }

    @Override
    public void showDeviceGroup(List<DeviceWrapper> list, @NonNull String name) {
        boolean grouping;
        // Uses the same spinner-message test as showDeviceList to decide whether to scroll to the
        // top.
        if (progressDialog != null && progressDialog.isShowing()) {
            grouping = getResourceString(ResourceIds.ey).equals(progressDialog.getMessage());
            hideLoading();
        } else {
            grouping = false;
        }
        if (refreshCallback != null) {
            refreshCallback.onRefreshComplete();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        List<ListItemInfo> items = new ArrayList<>(list);
        // The grouped list always starts with a search row; an empty group adds an empty-header
        // row after it.
        ListItemInfo arcInfo = new ListItemInfo();
        arcInfo.setViewType(ListItemInfo.ITEM_SEARCH);
        items.add(0, arcInfo);
        if (list.isEmpty()) {
            ListItemInfo emptyInfo = new ListItemInfo();
            emptyInfo.setViewType(ListItemInfo.ITEM_EMPTY_HEADER);
            items.add(emptyInfo);
        }
        deviceAdapter.updateItems(items, true);
        if (list.isEmpty()) {
            // The group name is colored at its first occurrence in the hint; for example, name
            // "Home" at index 6 spans 6 to 10.
            String hint = String.format(getString(ResourceIds.ii), name);
            int start = hint.indexOf(name);
            int end = name.length() + start;
            SpannableStringBuilder builder = new SpannableStringBuilder(hint);
            // Exclusive at both ends, so the color does not spread to text typed next to it.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.B)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEmptyDataTv.setText(builder);
            mEmptyDataTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyDataTv.setText("");
            mEmptyDataTv.setVisibility(View.GONE);
            if (grouping) {
                mListRv.scrollToPosition(0);
            }
        }
    }

    @Override
    public void showGoodsDetail(@NonNull DeviceWrapper wrapper, boolean success, GoodsInfo info) {
        if (success) {
            if (refreshCallback != null) {
                refreshCallback.onRefreshStart();
            }
            presenter.updateItemsCount(15);
            // Built once; the service length is updated on each success.
            if (bindSuccessDialog == null) {
                bindSuccessDialog = new DeviceBindSuccessDialog(getActivity());
            }
            if (!bindSuccessDialog.isShowing()) {
                bindSuccessDialog.show();
            }
            bindSuccessDialog.setServiceLength(info.getService_length());
        } else {
            SafeToast.makeText(getContext(), "\u7f51\u7edc\u5f02\u5e38\uff0c\u9886\u53d6\u5931\u8d25").show();
        }
    }

    @Override
    public void showListNotice() {
        if (getActivity() == null) {
            return;
        }
        // Built once and shown only if hidden.
        if (noticeDialog == null) {
            noticeDialog = new ListNoticeDialog(getActivity());
        }
        if (!noticeDialog.isShowing()) {
            noticeDialog.show();
        }
    }

    public void openBatteryDisplay(@NonNull Bundle bundle, @NonNull DeviceWrapper wrapper) {
        // Sets display priority 1 before opening the common live view.
        wrapper.getDisplay().getDisplaySettings().setPriority(1);
        IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.X35CommonDisplayActivity");
        router.with(bundle);
        router.go(getContext());
    }

    @Override
    public void showToastRes(int res) {
        hideLoading();
        // Hides any loading first, then shows a short platform toast.
        Toast.makeText(getContext(), res, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDetailPrompt(@NonNull DeviceWrapper wrapper, @NonNull GoodsInfo info) {
        showFactoryPromotion(wrapper, info);
    }

    @Override
    public void showPirHint() {
        if (getActivity() == null) {
            return;
        }
        if (pirHintDialog == null) {
            (pirHintDialog = new PIRHintDialog(getActivity())).show();
            pirHintDialog.setMode(1);
        }
        if (!pirHintDialog.isShowing()) {
            pirHintDialog.show();
        }
    }

    @Override
    public void showExpireDialog(DeviceWrapper wrapper, int channel, int count) {
        if (getContext() == null) {
            return;
        }
        // Same flow as showDeviceDialog, with the EXPIRE state, a fixed refer tag and 0 days in
        // the payment logs.
        CloudExpirePromptDialog dialog = new CloudExpirePromptDialog(getContext(), CloudExpirePromptDialog.State.EXPIRE);
        dialog.show();
        String deviceName = wrapper.getNickname();
        if (wrapper.getChannelCount() > 1) {
            if (LocaleUtils.isChinese(getContext())) {
                deviceName = deviceName + " - " + (channel + 1) + getResourceString(ResourceIds.u4);
            } else {
                deviceName = deviceName + " - " + (channel + 1) + " " + getResourceString(ResourceIds.u4);
            }
        }
        dialog.setDeviceName(deviceName, wrapper.getUID());
        dialog.setListener(new CloudExpirePromptDialog.ActionListener() {
            @Override
            public boolean onConfirm() {
                presenter.requestPayment(wrapper, channel, true, false, 0, "", "\u53bb\u7eed\u8d39");
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", wrapper.getUID());
                bundle.putInt("from", 24);
                bundle.putString("uid_key", wrapper.getUID());
                bundle.putInt("channel", wrapper.getCloud().getCloudStatus());
                bundle.putString(ReferConstant.REFER_FROM,
                        ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE.referTag);
                IRouter router = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                router.with(bundle);
                router.go(X35DeviceListFragment.this);
                return true;
            }

            @Override
            public void onClose() {
                presenter.requestPayment(wrapper, channel, true, false, 0, "", "\u5173\u95ed\u6309\u94ae");
            }

            @Override
            public void onShown() {
            }
        });
    }

    @Override
    public void showToastText(String text, boolean longDuration) {
        showToastWithGravity(text, longDuration, -1);
    }

    /**
     * Inner class, so it reaches the fragment's showActivePanel directly; it acts only on
     * ACTIVE_PANEL_ENTRY_CLICK and passes the Entrancename extra on.
     */
    private class ActivePanelEntryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLICK", action)) {
                showActivePanel(intent.getStringExtra("Entrancename"));
            }
        }
    }

    @Override
    public void showToastShort(String text) {
        showToastText(text, false);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        TabPageToasts.show(getContext(), resId, longToast);
    }
}
