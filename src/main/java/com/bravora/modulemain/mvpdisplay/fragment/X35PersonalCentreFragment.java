/*
 * Shows the personal-centre menu and reacts to update and account events that an
 * ApkUpdatePresenter reports back through the LoginView callbacks. initData builds the adapter
 * rows, attaches the adapter to the RecyclerView and routes taps to onItemClick. onItemClick
 * either opens another activity or asks the presenter to check, start or cancel an update.
 * Presenter callbacks rewrite single rows through updateSettingItem or updateInfoItem, open or
 * close dialogs, and drive one notification with id 0, whose helper exists only after onNewIntent
 * receives from = 28. The handler, dialogs and notification objects are shared fields that
 * onDestroyView clears, and the user-info request posts its result back through that handler.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bradelor.moduleperson.activity.information.PersonalInformationActivity;
import com.bradelor.moduleperson.activity.order.MyOrderActivity;
import com.bradelor.moduleperson.activity.privacy.PrivacySettingActivity;
import com.bradelor.moduleperson.activity.resource.NativeResourcesActivity02;
import com.bradelor.moduleperson.activity.setting.SettingActivity;
import com.bradelor.moduleperson.activity.share.DeviceShareManageActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.activity.systemmessage.SystemMessageActivity;
import com.bradelor.moduleperson.dialog.ShareUIDDialog;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.collector.PVStatisticsCollector;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtils;
import com.dalvafen.modulelogin.util.AppUpdateHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.LoadingDialog2;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.thread.DownloadTask;
import com.bravora.commonutils.utils.AppUtils;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NotificationHelper;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35PersonCentreAdapter;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03;
import com.bravora.modulemain.mvpdisplay.activity.X35DemoCentreActivity;
import com.bravora.modulemain.mvpdisplay.contact.LoginView;
import com.bravora.modulemain.mvpdisplay.presenter.ApkUpdatePresenter;
import com.bravora.modulemain.utils.LoginUserHolder;
import com.bravora.modulesrc.ResourceIds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Personal-centre page: a list of menu rows built once in buildMenuItems, refreshed by presenter
 * callbacks, plus dialogs and an update-download notification owned by this fragment.
 */
public class X35PersonalCentreFragment extends BaseMVPFragment implements LoginView {

    private X35PersonCentreAdapter adapter;

    private LoadingDialog2 progressDialog;

    /**
     * True only between onResume and onPause; the user-info callback reads it to decide whether to
     * refresh the info rows at once.
     */
    private boolean resumed;
    /**
     * onResume decrements this after testing it, so refreshPersonalItems runs on the first three
     * resumes: the tests see 3, 2 and 1, and the fourth resume sees 0 and skips.
     */
    private int resumeCount = 3;

    private ShareUIDDialog shareUidDialog;
    private ConfirmDialog tipDialog;
    private LogoutConfirmDialog loadingDialog16;

    /**
     * Created in buildMenuItems on the thread running it and used to hand user-info results back
     * to that thread; onDestroyView clears pending posts and nulls it, so later results are
     * dropped.
     */
    private Handler handler;

    /**
     * notifyHelper and notificationBuilder are created together in onNewIntent, and every use of
     * the builder sits behind a non-null check on notifyHelper.
     */
    private NotificationHelper notifyHelper;
    /**
     * Fetched in buildMenuItems; it is told true with 1 when an update starts, and false with 1
     * when the update ends or is cancelled, the false case only while it reports being in the
     * foreground.
     */
    private ProcessDetectHelper.ForegroundChecker processDetector;
    private Notification.Builder notificationBuilder;

    @BindView(R2.id.v4)
    JARecyclerView mContentRv;

    /**
     * Set in buildMenuItems when the WooCloud style exists and isEnableAdd() is true; it decides
     * whether rows 16 to 20 are added and which icon row 8 uses.
     */
    private boolean wooCloudEnabled;

    /**
     * Registered through addPresenter in initViews; its flags, such as isSilentUpdate and
     * isUpgradeRequired, decide which rows exist and what taps do.
     */
    private final ApkUpdatePresenter presenter = new ApkUpdatePresenter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x35_personal_centre;
    }

    public X35PersonalCentreFragment() {
        PreferenceStore.getInstance();
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void initData() {
        // buildMenuItems must run first because it creates the adapter that initRecyclerView
        // attaches and bindListeners hooks up; bindListeners silently does nothing while the
        // adapter is null.
        buildMenuItems();
        initRecyclerView();
        bindListeners();
    }

    private void bindListeners() {
        if (null != adapter) {
            adapter.setListener((type, item) -> onItemClick(type, item));
        }
    }

    private void initRecyclerView() {
        mContentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mContentRv.setAdapter(adapter);
    }

    /**
     * Dispatches a tap by row type. For types 0, 2, 4, 7 and 15, local mode (isApiReady(), no
     * account) shows the logout confirm dialog instead of opening the page.
     */
    private void onItemClick(int type, X35PersonCentreAdapter.PersonItem item) {
        Intent intent;
        String m4s;
        switch (type) {
            case 0:
                if (presenter.isApiReady()) {
                    showLoadingDialog();
                    break;
                }

                intent = new Intent(requireContext(), PersonalInformationActivity.class);
                startActivity(intent);
                break;

            // 显示分享ID的dialog
            case 1:
                // The presenter's update tip string is passed as the uid to show; a null tip means
                // no dialog.
                if ((m4s = presenter.getUpdateTip()) != null) {
                    showShareUidDialog(m4s);
                }
                break;
            case 2:
                if (presenter.isApiReady()) {
                    showLoadingDialog();
                    break;
                }

                intent = new Intent(requireContext(), CloudStoreActivity03.class)
                        .putExtra(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_COULD_SHOP_ME.referTag)
                        .putExtra("from", 12);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(requireContext(), SettingActivity.class);
                startActivity(intent);
                break;
            case 4:
                if (presenter.isApiReady()) {
                    showLoadingDialog();
                    break;
                }

                intent = new Intent(requireContext(), SystemMessageActivity.class);
                startActivity(intent);

                break;
            case 5://X35DemoCentreActivity
                intent = new Intent(requireContext(), X35DemoCentreActivity.class);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(requireContext(), NativeResourcesActivity02.class);
                startActivity(intent);
                break;
            case 7:
                if (presenter.isApiReady()) {
                    showLoadingDialog();
                    break;
                }

                intent = new Intent(requireContext(), DeviceShareManageActivity.class);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(requireContext(), SupportCenterActivity.class);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(requireContext(), PrivacySettingActivity.class);
                startActivity(intent);
                break;
            case 10:
            case 11:
                // Both rows start a manual update check behind a cancelable progress dialog, which
                // stays until a callback such as showUserInfo, showUpgradeDialog or
                // showInstallDialog dismisses it.
                showProgressDialog(true, getStringRes(ResourceIds.t1));
                presenter.requestUpdateInfo(true);
                break;
            case 13:
                // Only when the presenter reports a cancellation: row 11 is reset, the download
                // notification is cancelled and made non-ongoing, and a foreground process
                // detector is told the update ended.
                if (presenter.cancelUpdate()) {
                    adapter.updateSettingItem(new X35PersonCentreAdapter.PersonItem(0, 11, 0, 0, null, null));
                    if (presenter.usesBrowserDownload() && null != notifyHelper) {
                        notifyHelper.cancelNotification(0);
                        notificationBuilder.setOngoing(false);
                    }

                    if (null != processDetector && processDetector.isInForeground()) {
                        processDetector.onStateChanged(false, 1);
                    }
                }

                break;
            case 14:
                ProtocolUtils.openPrivacyPolicy(requireContext());
                break;
            case 15:
                if (presenter.isApiReady()) {
                    showLoadingDialog();
                    break;
                }

                boolean upgRequired;
                // The assignment keeps the result for choosing the from value below, after the
                // device scan has been skipped or found nothing.
                if (upgRequired = presenter.isUpgradeRequired(true)) {
                    boolean hasSamWifi = false;
                    List<DeviceWrapper> deviceList = DeviceManager.getInstance().getDeviceList();
                    // Stops at the first device whose capability list contains 13, and skips
                    // devices with no list. A match opens MyOrderActivity and leaves the switch
                    // without reaching the store.
                    for (DeviceWrapper device : deviceList) {
                        List<Integer> capabilities = device.getInfo().getCapabilities();
                        if (capabilities != null) {
                            if (capabilities.contains(13)) {
                                hasSamWifi = true;
                                break;
                            }
                        }
                    }
                    if (hasSamWifi) {
                        intent = new Intent(requireContext(), MyOrderActivity.class);
                        startActivity(intent);
                        break;
                    }
                }

                // Example: upgRequired true with no capability-13 device gives 31; upgRequired
                // false gives 30 when the upgrade mode is 1, and 31 for any other mode.
                int from = upgRequired ? 31 : (presenter.getUpgradeMode() == 1 ? 30 : 31);
                intent = new Intent(requireContext(), CloudStoreActivity03.class)
                        .putExtra("from", from);
                startActivity(intent);

                break;
            case 16:
                // Cases 16 to 20 each open one URL from the WooCloud style in
                // BaseCommonH5Activity, with null as the last argument.
                BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getStoreUrl(), null);
                break;
            case 17:
                BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getHomeUrl(), null);
                break;
            case 18:
                BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getCustomerSupportUrl(), null);
                break;
            case 19:
                BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getWarrantyUrl(), null);
                break;
            case 20:
                BaseCommonH5Activity.startActivity(this, JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getDataPlan4GUrl(), null);
                break;
        }
    }

    /**
     * For the single-button variant (isV375) the confirm button only closes the dialog. Otherwise
     * it starts the presenter's install intent, and the dialog stays open whether or not an intent
     * came back. It returns early once the fragment has no context.
     */
    private void onUpgradeClick(boolean isV375, View view) {
        if (null == getContext()) {
            return;
        }

        Intent mIntent = null;
        if (isV375) {
            tipDialog.dismiss();
        } else if (null != (mIntent = presenter.buildInstallIntent())) {
            startActivity(mIntent);
        }
    }

    private void onCancelClick(View view) {
        tipDialog.dismiss();
    }

    /**
     * Finds the first row of type 0, whose extra is the list of info rows, and passes that list
     * back through updateInfoItem so the adapter redraws it. When silent update is on and no info
     * row has key 1, one is appended first; the key check keeps repeated refreshes from adding
     * duplicates. A missing adapter or a null extra leaves everything as it is.
     */
    private void refreshPersonalItems() {
        if (null != adapter) {
            List<X35PersonCentreAdapter.PersonItem> items = adapter.getItems();
            for (X35PersonCentreAdapter.PersonItem item : items) {
                if (item.getType() == 0) {
                    Object extra = item.getExtra();
                    if (extra != null) {
                        // The extra of the type-0 row is the infoItems list built in buildMenuItems, so
                        // this cast matches how that row is created.
                        List<X35PersonCentreAdapter.PersonItem> itemList = (List<X35PersonCentreAdapter.PersonItem>) extra;
                        if (presenter.isSilentUpdate()) {
                            boolean foundItem = false;
                            for (X35PersonCentreAdapter.PersonItem infoItem : itemList) {
                                if (infoItem.getKey() == 1) {
                                    foundItem = true;
                                    break;
                                }
                            }

                            if (!foundItem) {
                                itemList.add(new X35PersonCentreAdapter.PersonItem(1, 1, 0, 0, null));
                            }
                        }
                        adapter.updateInfoItem(itemList);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Created lazily with the current activity and shown at most once at a time. Without an
     * activity nothing happens, and onDestroyView drops the instance, so the next call builds a
     * new one.
     */
    private void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog16 == null) loadingDialog16 = new LogoutConfirmDialog(getActivity());
        if (!loadingDialog16.isShowing()) loadingDialog16.show();
    }

    private void showShareUidDialog(@NonNull String uid) {
        if (getActivity() == null) {
            return;
        }
        // The same dialog is reused, and its text is replaced by uid on every call, even when it
        // is already showing.
        if (null == shareUidDialog) shareUidDialog = new ShareUIDDialog(getActivity());
        shareUidDialog.update(uid);
        if (!shareUidDialog.isShowing()) shareUidDialog.show();
    }

    /**
     * A dialog that is showing is dismissed and shown again, so each call starts fresh; the tip
     * text and the cancel view's visibility are set after show() on every call.
     */
    private void showProgressDialog(boolean isCancelable, String tips) {
        if (getActivity() == null) {
            return;
        }

        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (null == progressDialog) {
            progressDialog = new LoadingDialog2(getActivity());
        }

        progressDialog.show();

        progressDialog.tipTv.setText(tips);
        progressDialog.cancelView.setVisibility(isCancelable ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing while the fragment is detached, being removed or without an activity, and
     * closes any progress dialog first. The confirm dialog is reused and is configured only when
     * it is not already showing, so a second call while it is open keeps the first call's texts
     * and buttons.
     */
    private void showUpgradeDialog(boolean isV375) {
        if (isDetached() || isRemoving()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (null == tipDialog) {
            tipDialog = new ConfirmDialog(getActivity());
        }

        if (!tipDialog.isShowing()) {

            tipDialog.show();

            // Reset to visible on every new show because the single-button variant hides it on
            // this reused dialog.
            tipDialog.cancelBtn.setVisibility(View.VISIBLE);

            String mStrTitle;
            String mStrPositive;

            // isV375 picks title N4, confirm text g and no cancel button; otherwise the title is
            // b7, the confirm text is Cj and the cancel button stays visible.
            if (isV375) {
                mStrTitle = getStringRes(ResourceIds.N4);
                mStrPositive = getStringRes(ResourceIds.g);
                tipDialog.cancelBtn.setVisibility(View.GONE);

            } else {
                mStrTitle = getStringRes(ResourceIds.b7);
                mStrPositive = getStringRes(ResourceIds.Cj);
            }

            tipDialog.titleTv.setText(mStrTitle);
            tipDialog.confirmBtn.setText(mStrPositive);
            tipDialog.confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t));
            tipDialog.confirmBtn.setTextColor(getResources().getColor(R.color.B));

            tipDialog.cancelBtn.setText(getStringRes(ResourceIds.N));
            tipDialog.cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t));

            tipDialog.confirmBtn.setOnClickListener(view -> onUpgradeClick(isV375, view));
            tipDialog.cancelBtn.setOnClickListener(view -> onCancelClick(view));

        }

    }

    /**
     * The account value is not used; the call only opens the single-button upgrade dialog.
     */
    @Override
    public void setAccount(String account) {
        showUpgradeDialog(true);
    }

    /**
     * Rebuilds the info rows with the same rules as buildMenuItems: key 0 always, key 1 when
     * silent update is on, and key 2 when an upgrade is required and the feature is enabled. A
     * false argument changes nothing.
     */
    @Override
    public void setRememberPassword(boolean remember) {
        if (!remember) {
            return;
        }

        List<X35PersonCentreAdapter.PersonItem> items = new ArrayList<>();

        items.add(new X35PersonCentreAdapter.PersonItem(1, 0, 0, 0, null, null));
        if (presenter.isSilentUpdate()) {
            items.add(new X35PersonCentreAdapter.PersonItem(1, 1, 0, 0, null, null));
        }

        if (presenter.isUpgradeRequired(false) && presenter.isFeatureEnabled()) {
            items.add(new X35PersonCentreAdapter.PersonItem(1, 2, 0, 0, null, null));
        }

        if (adapter != null) {
            adapter.updateInfoItem(items);
        }
    }

    /**
     * Zero and negative types are ignored; a positive type replaces setting row 8 with an item
     * whose last argument is true.
     */
    @Override
    public void setLoginType(int type) {
        if (type <= 0) {
            return;
        }

        if (adapter != null) {
            adapter.updateSettingItem(new X35PersonCentreAdapter.PersonItem(1
                    , 8, R.mipmap.S4, ResourceIds.m1, null, true));
        }
    }

    /**
     * Row 12 shows the percentage. When usesBrowserDownload() is true and the notification exists,
     * notification 0 shows a determinate bar out of 100, and percent 42 gives the text "42%". It
     * stays ongoing and is not auto-cancelled until setLoginEnabled, row 13 or showInstallDialog
     * replaces it.
     */
    @Override
    public void setDownloadProgress(int percent) {
        LoginUserHolder.notifyLoginError(percent);
        if (adapter != null) {
            adapter.updateSettingItem(new X35PersonCentreAdapter.PersonItem(0
                    , 12, 0, 0, null, percent));
        }

        if (null != getContext()) {
            if (presenter.usesBrowserDownload()) {
                if (null != notifyHelper) {
                    notificationBuilder.setProgress(100, percent, false)
                            .setContentTitle(AppUtils.getAppName(getContext()))
                            .setContentText(percent + "%")
                            .setOngoing(true)
                            .setAutoCancel(false);
                    notifyHelper.showNotification(0, notificationBuilder);
                }
            }
        }
    }

    /**
     * Runs on every resume. If no top-level row has key 2, the info rows are rebuilt through
     * setRememberPassword(true); otherwise it returns at the first match.
     */
    private void ensureFooterItem() {
        for (X35PersonCentreAdapter.PersonItem item : adapter.getItems()) {
            if (item.getKey() == 2) {
                return;
            }
        }

        setRememberPassword(true);
    }

    /**
     * Resets row 11. When usesBrowserDownload() is true and the helper exists, it cancels
     * notification 0 and marks the builder non-ongoing, then reports the update as ended to a
     * foreground process detector.
     */
    @Override
    public void setLoginEnabled(boolean enabled) {
        LoginUserHolder.notifyAutoLoginChanged(enabled);
        if (adapter != null) {
            adapter.updateSettingItem(new X35PersonCentreAdapter.PersonItem(0
                    , 11, 0, 0, null, null));
        }

        if (presenter.usesBrowserDownload()) {
            if (null != notifyHelper) {
                notifyHelper.cancelNotification(0);
                notificationBuilder.setOngoing(false);
            }
        }

        if (null != processDetector && processDetector.isInForeground()) {
            processDetector.onStateChanged(false, 1);
        }
    }

    /**
     * Only an intent with from = 28 acts, and only when the presenter says no optional upgrade can
     * be shown. The update then starts and the detector is told it began, and the notification
     * helper and builder are created once, on the first such intent while usesBrowserDownload() is
     * true. A missing extra reads as 0 and is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (28 == intent.getIntExtra("from", 0)) {
            if (!presenter.canShowOptionalUpgrade()) {
                presenter.startUpdate();
                if (null != processDetector) {
                    processDetector.onStateChanged(true, 1);
                }

                if (presenter.usesBrowserDownload() && null == notifyHelper) {
                    notifyHelper = new NotificationHelper(getContext());
                    notificationBuilder = notifyHelper.createBuilder(getContext(), 0);
                }

            }
        }

    }

    /**
     * Each dialog is dismissed if showing and then nulled, so the next show builds it against the
     * current activity; nulling the handler also makes a late user-info result return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (null != loadingDialog16) {
            if (loadingDialog16.isShowing()) {
                loadingDialog16.dismiss();
            }

            loadingDialog16 = null;
        }

        if (null != shareUidDialog) {
            if (shareUidDialog.isShowing()) {
                shareUidDialog.dismiss();
            }

            shareUidDialog = null;
        }

        if (null != tipDialog) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }

            tipDialog = null;
        }

        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseAnimations();
        }
        resumed = false;

        presenter.onPageVisible(false);

        PVStatisticsCollector.getInstance().recordEvent("PMy", false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.resumeAnimations();
        }

        resumed = true;

        presenter.onPageVisible(true);

        PVStatisticsCollector.getInstance().recordEvent("PMy", true);

        if (resumeCount-- > 0) {
            refreshPersonalItems();
        }

        ensureFooterItem();
    }

    /**
     * Creates the adapter and handler, then lists rows from top to bottom. The order is: the info
     * group, rows 16 to 20 when wooCloudEnabled, settings row 3, row 15 when an upgrade is
     * required and isCpPlusMode is false, and row 6 when isPicVideoHidden. Share row 7 follows,
     * then row 8 when isOnlineKfVisible and isCpPlusMode is false, then rows 9, 14 and the version
     * row 10. It ends by fetching the process detector and requesting user info.
     */
    private void buildMenuItems() {
        adapter = new X35PersonCentreAdapter(true);

        handler = new Handler();

        List<X35PersonCentreAdapter.PersonItem> items = new ArrayList<X35PersonCentreAdapter.PersonItem>();
        List<X35PersonCentreAdapter.PersonItem> infoItems = new ArrayList<X35PersonCentreAdapter.PersonItem>();

        wooCloudEnabled = JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle() != null &&
                JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().isEnableAdd();

        boolean isCpPlusMode = JAODMManager.mJAODMManager.getJaMe().getCpplusStyle().isEnable();

        //个人信息界面
        infoItems.add(new X35PersonCentreAdapter.PersonItem(1, 0, 0, 0, null));

        if (presenter.isSilentUpdate()) //自动检测版本更新
        {
            infoItems.add(new X35PersonCentreAdapter.PersonItem(1, 1, 0, 0, null));
        }

        if (presenter.isUpgradeRequired(false) && presenter.isFeatureEnabled()) {
            infoItems.add(new X35PersonCentreAdapter.PersonItem(1, 2, 0, 0, null));
        }

        X35PersonCentreAdapter.PersonItem item = null;

        //整组个人信息
        items.add(new X35PersonCentreAdapter.PersonItem(0, 0, 0, 0, null, infoItems));

        //商店入口
        if (wooCloudEnabled) {
            items.add(new X35PersonCentreAdapter.PersonItem(1, 16, R.mipmap.b5, ResourceIds.GE, null, 0, null));
            items.add(new X35PersonCentreAdapter.PersonItem(1, 17, R.mipmap.W4, ResourceIds.JE, null, 1, null));
            items.add(new X35PersonCentreAdapter.PersonItem(1, 18, R.mipmap.S4, ResourceIds.IE, null, 1, null));
            items.add(new X35PersonCentreAdapter.PersonItem(1, 19, R.mipmap.e5, ResourceIds.HE, null, 1, null));
            items.add(new X35PersonCentreAdapter.PersonItem(1, 20, R.mipmap.T4, ResourceIds.KE, null, 1, null));
        }

        // The last-but-one argument is 1 when store rows come before this one and 0 otherwise.
        // With wooCloudEnabled false, items holds only the group row, so size 1 gives 0; with it
        // true the size is 6, which gives 1.
        item = new X35PersonCentreAdapter.PersonItem(1
                , 3, R.mipmap.Z4, ResourceIds.j1, null, items.size() > 1 ? 1 : 0, null);


        items.add(item);

        if (presenter.isUpgradeRequired(false) && !isCpPlusMode)
        {

            items.add(new X35PersonCentreAdapter.PersonItem(1
                    , 15, R.mipmap.X4, ResourceIds.k1, null, 1, null));
        }

        presenter.shouldShowAddDevice();

        if (presenter.isPicVideoHidden()) {
            items.add(new X35PersonCentreAdapter.PersonItem(1
                    , 6, R.mipmap.d5, ResourceIds.Jw, null, 1, null));
        }

        items.add(new X35PersonCentreAdapter.PersonItem(1
                , 7, R.mipmap.a5, ResourceIds.Nv, null, 1, null));

        if (presenter.isOnlineKfVisible() && !isCpPlusMode) {
            // The support row changes its icon when wooCloudEnabled is true.
            item = new X35PersonCentreAdapter.PersonItem(1
                    , 8, wooCloudEnabled ? R.mipmap.V4 : R.mipmap.S4, ResourceIds.m1, null, 1, null);
            items.add(item);
        }


        items.add(new X35PersonCentreAdapter.PersonItem(1
                , 9, R.mipmap.R4, ResourceIds.Hg, null, 1, null));

        items.add(new X35PersonCentreAdapter.PersonItem(1
                , 14, R.mipmap.Y4, ResourceIds.a8, null, 1, null));

        // Unlike the other rows, this one uses 2 in both the first and sixth place and carries the
        // app's version name as its fifth argument.
        items.add(new X35PersonCentreAdapter.PersonItem(2, 10, R.mipmap.c5, ResourceIds.t4
                , AppUtils.getVersionName(getContext()), 2, null));

        adapter.setItems(items);

        processDetector = ProcessDetectHelper.getCallback();

        // Requested last, after the adapter and handler exist, because its callback posts through
        // handler and may refresh rows.
        requestUserInfo();
    }

    /**
     * Sends a request only when an access token is stored. A result is used only when what is 1,
     * the user info is non-null and the handler still exists. It is then posted to the handler, so
     * the preference writes and the row refresh run on the handler's thread.
     */
    private void requestUserInfo() {
        String mStrToken = PreferenceStore.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(mStrToken)) {
            ApiManager.peekInstance().getUserApi().getUserInfo(mStrToken, LoginUserInfo.class, new ResultHandler<Integer, LoginUserInfo>() {
                private void updateUserInfo(@NonNull LoginUserInfo loginUserInfo) {
                    PreferenceStore pref = PreferenceStore.getInstance();
                    pref.setBindMail(loginUserInfo.getEmail());
                    pref.setBindMobile(loginUserInfo.getMobile());

                    //用户注册时间更新
                    if (isNumeric(loginUserInfo.getUserRegisterTime())) {
                        pref.setUserRegisterTime(Integer.parseInt(loginUserInfo.getUserRegisterTime()));
                    }
                    //用户名下设备绑定时间更新
                    pref.setUserBindDevTime(JsonUtils.getGson().toJson(loginUserInfo.getDeviceBindTime()));

                    // While the page is paused the rows are left alone; onResume calls
                    // refreshPersonalItems itself on the first three resumes.
                    if (resumed) {
                        refreshPersonalItems();
                    }

                }

                @Override
                public void onResultBack(Integer what, LoginUserInfo loginUserInfo, IOException e) {
                    if (what != 1) {
                        return;
                    }
                    if (loginUserInfo == null) {
                        return;
                    }

                    if (handler == null) {
                        return;
                    }
                    handler.post(() -> updateUserInfo(loginUserInfo));

                }
            });
        }
    }

    /**
     * null and "" both give false, since + needs at least one digit.
     */
    private boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * Ticks do nothing. On finish it closes the progress dialog if that is still showing, which is
     * how showLoginForm's tip goes away.
     */
    private class DismissTimer extends CountDownTimer {

        public DismissTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }
    }

    /**
     * The update info is forwarded only when it is non-null and the check was manual or
     * AppUpdateHelper says an upgrade is required; for automatic checks the version is first
     * remembered in HabitCache. The progress dialog is always closed and row 11 reset.
     */
    @Override
    public void showUserInfo(LoginUserInfo userInfo, boolean manually) {
        if (null != userInfo && (manually || AppUpdateHelper.isUpgradeRequired(userInfo))) {
            if (!manually) {
                HabitCache.setUpgradeShowedVersion(userInfo.getVersion());
            }
            LoginUserHolder.notifyUserUpdated(userInfo);
        }

        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (null != adapter) {
            adapter.updateSettingItem(new X35PersonCentreAdapter.PersonItem(0
                    , 11, 0, 0, null, null));
        }
    }

    @Override
    public void showLoginForm() {
        showProgressDialog(false, getStringRes(ResourceIds.u1));
        // the tip closes itself after three seconds
        new DismissTimer(3000L, 1000L).start();
    }

    /**
     * Treats tip as the path of the downloaded APK. It closes the progress dialog, resets row 11,
     * reports the end to a foreground process detector and forwards the arguments to
     * LoginUserHolder. Then, when usesBrowserDownload() is true and the notification exists, it
     * turns notification 0 into a tap-to-install entry.
     */
    @Override
    public void showInstallDialog(@NonNull String tip, boolean upgUserName, boolean manually) {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (null != adapter) {
            adapter.updateSettingItem(new X35PersonCentreAdapter.PersonItem(0
                    , 11, 0, 0, null, null));
        }

        if (null != processDetector && processDetector.isInForeground()) {
            processDetector.onStateChanged(false, 1);
        }

        LoginUserHolder.notifyAccountChanged(tip, upgUserName, manually);

        if (presenter.usesBrowserDownload()) {
            if (null != notifyHelper && null != getContext()) {
                File apkFile = new File(tip);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                //兼容版本处理，因为 7.0 上不能直接使用 fromFile
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    Uri contentUri = FileProvider.getUriForFile(getContext(),
                            AppUtils.getPackageName(getContext()) + ".fileProvider", apkFile);
                    // setFlags replaces all flags, so it must come before addFlags; in the reverse
                    // order the new-task flag would be wiped.
                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From Android 8.0, if the app may not install packages, a tap opens
                    // DownloadTask's permission intent instead of the installer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = getContext().getPackageManager().canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            installIntent = DownloadTask.getInstallPermissionIntent(getContext(), 1);
                        }
                    }
                } else {
                    installIntent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                PendingIntent contentIntent = null;
                // Android 12 and later require an explicit mutability flag on PendingIntent, so
                // FLAG_IMMUTABLE is set there; older releases pass 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(getContext(), 0, installIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(getContext(), 0, installIntent, 0);
                }
                // setProgress(0, 0, false) removes the bar, and auto-cancel removes the entry once
                // it is tapped.
                notificationBuilder.setContentTitle(AppUtils.getAppName(getContext()) + getStringRes(ResourceIds.q5))
                        .setContentText(getStringRes(ResourceIds.r5))
                        .setProgress(0, 0, false)
                        .setOngoing(false)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);

                notifyHelper.showNotification(0, notificationBuilder);

            }
        }
    }

    /**
     * -1 is passed as the gravity where the caller gives none.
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
