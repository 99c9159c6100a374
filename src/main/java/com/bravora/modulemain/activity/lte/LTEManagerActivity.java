/*
 * Shows a device's 4G SIM details as a list of setting rows with an optional recharge button.
 * onCreate reads the "uid_key" and "from" extras, finds the device and its LTE provider, and
 * builds the rows with the content hidden. It then requests SIM or device info behind a loading
 * dialog, and the callback calls updateLteInfoUi on the UI thread. That method fills the rows,
 * removes rows that do not apply and starts requestPackageList, whose callback updates the package
 * and expiry rows through refreshPackageItem. The row fields are shared by these methods and found
 * in the adapter's list by identity, so initSettingList must run before any update.
 */
package com.bravora.modulemain.activity.lte;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.FileUriUtil;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.commonutils.utils.FlowFormatter;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.SettingItemRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.decoration.SettingItemDecoration;
import com.bravora.modulemain.dialog.LogoutConfirmDialog;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.pojo.OtherCardImg;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 4G信息界面
 */
public class LTEManagerActivity extends BaseActivity {
    /**
     * Hidden at the end of initSettingList and made visible only when updateLteInfoUi runs, so the
     * list stays hidden until the first info result arrives.
     */
    @BindView(R2.id.fl_lte_content_layout)
    FrameLayout mContentLayout;
    @BindView(R2.id.tv_empty_info)
    TextView mEmptyTv;
    @BindView(R2.id.ll_lte_error_layout)
    LinearLayout mErrorLayout;
    @BindView(R2.id.ll_lte_item_layout)
    LinearLayout mItemLayout;
    /**
     * Visibility changes only through setRechargeVisible, which also moves the list's bottom
     * margin.
     */
    @BindView(R2.id.btn_recharge)
    Button mRechargeBtn;
    @BindView(R2.id.rv_lte)
    JARecyclerView mRecyclerView;

    /**
     * Made visible only when loadOtherCardImg receives a non-empty image URL.
     */
    @BindView(R2.id.iv_other_card)
    ImageView otherCardIv;

    /**
     * Created in initSettingList. Other methods change its item list directly and find rows with
     * indexOf, so a row that has been removed gives index -1.
     */
    private SettingItemRecyclerAdapter settingAdapter;

    /**
     * Resolved from the "uid_key" extra. onCreate finishes the activity when it is null, so later
     * handlers read it without a null check.
     */
    private DeviceWrapper deviceWrapper;
    private LoadingDialog loadingDialog;

    /**
     * Each of these dialogs is created on first use and reused after that. onDestroy dismisses
     * them and clears the references.
     */
    private ConfirmDialog2 rechargeDialog;
    private LogoutConfirmDialog tipDialog;
    private ConfirmDialog2 jumpDialog;

    /**
     * Can be null even when deviceWrapper was found, so most methods return early when it is null.
     */
    DeviceInfoProvider lteDevice;
    private SettingItemInfo signalItem;
    /**
     * simStatusItem, networkTypeItem and carrierItem are created only when the SIM type is not
     * "virtual" and stay null otherwise, which is why updateLteInfoUi checks them.
     */
    private SettingItemInfo simStatusItem;
    private SettingItemInfo expiryItem;
    private SettingItemInfo networkTypeItem;
    private SettingItemInfo carrierItem;
    private SettingItemInfo phoneItem;
    private SettingItemInfo iccidItem;
    private SettingItemInfo dataUsageItem;
    private SettingItemInfo packageItem;

    /**
     * Set when "from" is 2 or missing. It chooses the title, forces a remote SIM refresh in
     * onCreate, and stops the offline override of the signal row.
     */
    private boolean isDeviceSource;
    /**
     * Set when "from" is 20. It only changes the title.
     */
    private boolean isFromAlert;

    /**
     * Rows are matched by their text against resource strings, not by identity. The first branch
     * matches the content lte_package_detail, which initSettingList gives to the expiry row, so
     * tapping the expiry row opens the package screen.
     */
    private SettingItemRecyclerAdapter.OnItemClickListener itemClickListener = new SettingItemRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, SettingItemInfo itemInfo, int index){
            if (getSourceString(ResourceIds.lte_package_detail).equals(itemInfo.getContent().toString())){
                IRouter toLtePackage = Router.build("com.bravora.modulemain.activity.lte.LtePackageActivity");
                toLtePackage.with("uid_key", deviceWrapper.getUID());
                toLtePackage.go(LTEManagerActivity.this);
            } else if (getSourceString(ResourceIds.lte_card_status).equals(itemInfo.getTitle().toString())){
                Router.build("com.bravora.modulemain.activity.lte.SimCardStatusActivity").go(LTEManagerActivity.this);
            } else if (getSourceString(ResourceIds.lte_card_lock).equals(itemInfo.getTitle().toString()) && itemInfo.isNextIcon()){
                IRouter toUnlock = Router.build("com.bravora.modulemain.activity.lte.SimCardUnlockActivity");
                toUnlock.with("uid_key", deviceWrapper.getUID());
                // The request code lets onActivityResult refresh the info after a successful
                // unlock.
                toUnlock.requestCode(REQ_CODE_SIM_UNLOCK);
                toUnlock.go(LTEManagerActivity.this);
            }
        }

    };

    @OnClick(R2.id.btn_recharge)
    public void clickRecharge(View view){
        if (lteDevice == null) {
            return;
        }

        // Recharge does nothing unless canRecharge() is true, which matches the button being hidden
        // in that case by updateLteInfoUi.
        if (lteDevice.canRecharge()){
            // The value read from getRechargeUrl is checked first. When it is non-empty, the
            // official-account recharge screen is opened and the service URL is not used.
            String url = lteDevice.getServiceReqUrl();
            String sn = lteDevice.getRechargeUrl();
            if (TextUtils.isEmpty(sn)){
                // A service URL goes through the jump confirmation dialog and is not opened
                // directly.
                if (!TextUtils.isEmpty(url)){
                    Uri uri = Uri.parse(url);
                    openUrlOrDialog(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    // With no URL at all, local mode shows only a tip dialog. Otherwise the cloud
                    // store screen opens with the device uid and "from" 22.
                    if (ApiManager.peekInstance().isLocalMode()){
                        showTipDialog();
                    } else {
                        IRouter toCloud = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        toCloud.with("uid_key", deviceWrapper.getUID());
                        toCloud.with("from", 22);
                        toCloud.go(LTEManagerActivity.this);
                    }
                }
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("uid_key",deviceWrapper.getUID());
                bundle.putInt("from",22);
                startActivity(new Intent(LTEManagerActivity.this, OfficialAccountRechargeActivity.class)
                        .putExtras(bundle));
            }

        }

    }

    /**
     * Shared by the unlock route in itemClickListener and the check in onActivityResult.
     */
    private static final int REQ_CODE_SIM_UNLOCK = 16936;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SIM_UNLOCK && resultCode == RESULT_OK){
            // Passing false means the callback will not offer the recharge dialog again after an
            // unlock.
            refreshLteInfo(false);
        }
    }

    @OnClick(value = R2.id.iv_back)
    public final void onBackClicked(View view){
        finish();
    }

    /**
     * Called from a device callback, so the work is posted to the UI thread and skipped when the
     * activity is finishing or destroyed.
     */
    private void refreshPackageItem(){
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                // The list for 1 is handled as the active packages and the list for 2 as the
                // expired ones. With neither, the package row is removed. With only expired
                // packages, the last one in the list is shown. With one active package, its name
                // is shown. With several, a generic title is shown.
                List<PackageListInfo.DataBean> activers = lteDevice.getPackageList(1);
                List<PackageListInfo.DataBean> expires = lteDevice.getPackageList(2);
                int index = settingAdapter.getItems().indexOf(packageItem);
                if (activers.isEmpty()) {
                    if (expires.isEmpty()) {//无有效套餐
                        if (index >= 0) {
                            settingAdapter.getItems().remove(index);
                            settingAdapter.notifyItemRemoved(index);
                        }
                        // The return skips the final notify, because the package row is no longer
                        // in the list.
                        return;
                    } else {
                        PackageListInfo.DataBean expire = expires.get(expires.size() - 1);
                        packageItem.setTitle(expire.getPackageName());
                        // Stop times are in seconds, so they are multiplied by 1000 before they
                        // are compared with the clock. The flag is true once the stop time has
                        // passed, which colours the date as a warning.
                        updateExpiryTitle(expire.getStopTime(), System.currentTimeMillis() > expire.getStopTime() * 1000L, true);
                    }
                } else {
                    if (activers.size() > 1) {//有多个有效的套餐
                        packageItem.setTitle(getSourceString(ResourceIds.lte_multi_packages));
                    } else {
                        PackageListInfo.DataBean activer = activers.get(0);
                        packageItem.setTitle(activer.getPackageName());
                        int dataIndex = settingAdapter.getItems().indexOf(dataUsageItem);
                        String packageId = activer.getPackageId();
                        // For a single active package, the data-usage row is dropped when
                        // isAllPackageTimeStatus() is true or the package id is one of the listed ids. The
                        // position is read before removal so notifyItemRemoved gets the old index.
                        if (dataIndex >= 0 && (lteDevice.isAllPackageTimeStatus() ||
                                packageId.equals("TC_1627283246_5qdbBn")||
                                packageId.equals("TC_1627283068_yCVyts")||
                                packageId.equals("TC_1627282873_KtObFz")||
                                packageId.equals("TC_1627281689_R0iFuS")||
                                packageId.equals("TC_1625750450_4glGGd")||
                                packageId.equals("TC_1625641641_Atw4X0")||
                                packageId.equals("TC_1625641556_C0KyPv")||
                                packageId.equals("TC_1625641457_EqPwH8")||
                                packageId.equals("TC_1625641307_5e1TAm")
                        )) {
                            settingAdapter.getItems().remove(dataUsageItem);
                            settingAdapter.notifyItemRemoved(dataIndex);
                        }
                    }
                }

                // The index is read again here, because a data-usage removal above may have
                // shifted the package row's position.
                index = settingAdapter.getItems().indexOf(packageItem);
                if (index >= 0) {
                    settingAdapter.notifyItemChanged(index);
                }
            }

        });
    }
    /**
     * Formats a seconds timestamp as the expiry label followed by a yyyy-MM-dd date, and stores it
     * as the expiry row title. With isActive true, the label keeps the normal colour and the date
     * turns to the warning colour. Otherwise the whole text is normal. notifyChanged is false when
     * the caller runs notifyDataSetChanged itself.
     */
    private void updateExpiryTitle(long timestamps, boolean isActive, boolean notifyChanged){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // timestamps is a long, so the multiplication to milliseconds is done in long arithmetic.
        String dateStr = dateFormat.format(timestamps * 1000);
        String expiryStr = getSourceString(ResourceIds.lte_expiry_label) + dateStr;
        SpannableString spannableString = new SpannableString(expiryStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        if (isActive){
            // The date follows the label, so start equals the label length. For example, an
            // 8-character label gives start 8, and the warning span covers the 10 date characters.
            int start = expiryStr.indexOf(dateStr);
            spannableString.setSpan(colorSpan,0,start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_warning)),
                    start, expiryStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }else {
            spannableString.setSpan(colorSpan,0,expiryStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        expiryItem.setTitle(spannableString);
        if (notifyChanged){
            int index = settingAdapter.getItems().indexOf(expiryItem);
            if (index >= 0){
                settingAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Passes showRecharge from refreshLteInfo through to updateLteInfoUi. It is true only for the
     * forced refresh in onCreate.
     */
    class CommandCallback implements ConnectListener {
        private final boolean showRecharge;

        public CommandCallback(boolean showRecharge){
            this.showRecharge = showRecharge;
        }

        @Override
        public void onCommandResult(String action, int resId, int id) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The result can arrive after the activity is gone, and then the views must
                    // not be touched.
                    if (isDestroyed()) {
                        return;
                    }

                    dismissLoading();
                    updateLteInfoUi(showRecharge);
                }

            });
        }

        @Override
        public boolean handleConnectStatus(String action, int resId, int id) {
            // Connection-status events are handed to the shared dispatcher with this listener.
            return ConnectStatusUtils.dispatchConnectStatus(this, action, resId, id);
        }
    }

    /**
     * Copies the current LTE state into the row objects, removes rows that do not apply, sets the
     * recharge button, starts the package request, and ends with a single notifyDataSetChanged.
     * bSohwRecharge only controls whether the recharge dialog may appear when data is used up or
     * expired.
     */
    final void updateLteInfoUi(boolean bSohwRecharge) {
        if (lteDevice == null) {
            return;
        }
        mContentLayout.setVisibility(View.VISIBLE);
        // audio holds the remaining-flow ratio and time holds the expiry timestamp in seconds.
        float audio = lteDevice.getRemainingFlowRatio();
        long time = lteDevice.getTimeOffset();
        // isCalling needs a positive expiry, isPoePowered true and a positive total flow.
        // isPoePowered is the same flag that updateExpiryTitle later uses to colour the date as a
        // warning.
        boolean isCalling = time > 0 && lteDevice.isPoePowered() && lteDevice.getTotalFlow() > 0;
        // No data left (a remaining ratio of 0) or the expired state shows a full progress bar and
        // a warning text. Otherwise progress is 100 minus ratio × 100, so a ratio of 0.25 gives 75.
        if (audio == 0 || isCalling) {
            dataUsageItem.setValueProgress(100);
            String noValueStr = getSourceString(isCalling ? ResourceIds.lte_data_expired : ResourceIds.lte_data_exhausted);
            SpannableString spannableString = new SpannableString(noValueStr);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_warning)),0
                    , noValueStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            dataUsageItem.setTitle(spannableString);
            // The dialog needs the caller's permission, the 4G store switched on (IOT4G 1), and
            // canRecharge() to be true.
            if (bSohwRecharge && HabitCache.getOit4G() == 1 && lteDevice.canRecharge()){
                showRechargeDialog();
            }
        } else {
            // The cast truncates. For example, a ratio of 0.333 gives 33.3, which becomes 33, so
            // the progress is 67.
            dataUsageItem.setValueProgress(100 - (int) (audio * 100));
            String totalStr = String.format(getSourceString(ResourceIds.lte_data_remaining_format)
                    , FlowFormatter.formatFlow(lteDevice.getTotalFlow())
                    , FlowFormatter.formatFlow(lteDevice.getUsedFlow()));
            SpannableString spannableString = new SpannableString(totalStr);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_data_total)),0
                    , totalStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            dataUsageItem.setTitle(spannableString);
        }
        // In the expired state the second title shows zero. Only the formatted amount is
        // highlighted, found by its first occurrence in the formatted string.
        String usageStr = FlowFormatter.formatFlow((isCalling) ? 0 : lteDevice.getRemainingFlow());
        String usageItemSpan = String.format(getSourceString(ResourceIds.lte_data_used_format), usageStr);
        SpannableString spannableString = new SpannableString(usageItemSpan);
        int start = usageItemSpan.indexOf(usageStr);
        int end = start + usageStr.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_highlight))
                , start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dataUsageItem.setSecondTitle(spannableString);

        // Signal bands: below 4 or above 31 shows the none text. 25 to 31 is strong, 15 to 24 is
        // medium, and 4 to 14 is weak. For example, a value of 20 shows the medium icon.
        int env = lteDevice.getSimValue();
        if (env < 4 || env > 31) {
            signalItem.setContent(getSourceString(ResourceIds.lte_signal_none));
            signalItem.setNextIconResId(0);
            signalItem.setNextIcon(false);
        } else if (env >= 25) {
            signalItem.setNextIconResId(R.mipmap.ic_signal_strong);
            signalItem.setContent("");
            signalItem.setNextIcon(true);
        } else if (env >= 15) {
            signalItem.setNextIconResId(R.mipmap.ic_signal_medium);
            signalItem.setContent("");
            signalItem.setNextIcon(true);
        } else{
            signalItem.setNextIconResId(R.mipmap.ic_signal_weak);
            signalItem.setContent("");
            signalItem.setNextIcon(true);
        }

        // Applied after the signal bands so that a disconnected device shows the offline text
        // instead of an icon, except when the screen was opened from the device source.
        if (!isDeviceSource && deviceWrapper.getConnectDescription() == ResourceIds.state_disconnected) {
            signalItem.setContent(getSourceString(ResourceIds.lte_signal_offline));
            signalItem.setNextIconResId(0);
            signalItem.setNextIcon(false);
        }
        if (!TextUtils.equals("virtual", lteDevice.getSimType())) {
            if (simStatusItem != null) {
                // Status values outside 0 to 5 leave the row as it was. The next icon, set for 1
                // and 3, is what makes the row open the unlock screen.
                switch (lteDevice.getCardStatus()){
                    case 0:
                        simStatusItem.setContent(getSourceString(ResourceIds.card_lock_absent));
                        simStatusItem.setContentColor(R.color.text_warning);
                        simStatusItem.setNextIcon(false);
                        break;
                    case 1:
                        simStatusItem.setContent(getSourceString(ResourceIds.card_lock_locked));
                        simStatusItem.setContentColor(R.color.text_normal);
                        simStatusItem.setNextIcon(true);
                        break;
                    case 2:
                        simStatusItem.setContent(getSourceString(ResourceIds.card_lock_blocked));
                        simStatusItem.setContentColor(R.color.text_warning);
                        simStatusItem.setNextIcon(false);
                        break;
                    case 3:
                        simStatusItem.setContent(getSourceString(ResourceIds.card_lock_pending));
                        simStatusItem.setContentColor(R.color.text_warning);
                        simStatusItem.setNextIcon(true);
                        break;
                    case 4:
                        simStatusItem.setContent(getSourceString(ResourceIds.card_lock_failed));
                        simStatusItem.setContentColor(R.color.text_warning);
                        simStatusItem.setNextIcon(false);
                        break;
                    case 5:
                        simStatusItem.setContent(getSourceString(ResourceIds.card_lock_unlocked));
                        simStatusItem.setContentColor(R.color.text_normal);
                        simStatusItem.setNextIcon(false);
                        break;
                }
            }

            if (networkTypeItem != null) {
                // Values other than 0, 1 and 2 leave the row's earlier content.
                switch (lteDevice.getOnlineStatus()){
                    case 0:
                        networkTypeItem.setContent(getSourceString(ResourceIds.card_state_inactive));
                        networkTypeItem.setContentColor(R.color.text_warning);
                        break;
                    case 1:
                        networkTypeItem.setContent(getSourceString(ResourceIds.state_connected));
                        networkTypeItem.setContentColor(R.color.text_normal);
                        break;
                    case 2:
                        networkTypeItem.setContent(getSourceString(ResourceIds.state_disconnected));
                        networkTypeItem.setContentColor(R.color.text_warning);
                        break;
                }

            }

            if (carrierItem != null) {
                // A non-empty operator code is mapped to a fixed display name, and any other code
                // shows carrier_other. Without a code, channel types 1, 3 and 4 are mapped
                // instead, and any other value shows carrier_other.
                String carrier = "";
                String op = lteDevice.getOperatorName();
                if (!TextUtils.isEmpty(op)){
                    switch (op){
                        case "CMCC"://中国移动
                            carrier = "中国移动";
                            break;
                        case "CUCC"://中国联通
                            carrier = "中国联通";
                            break;
                        case "CTCC"://中国电信
                            carrier = "中国电信";
                            break;
                        default:
                            carrier = getSourceString(ResourceIds.carrier_other);
                            break;
                    }
                }else{
                    switch (lteDevice.getChannelType()){
                        case 1:
                            carrier = "中国联通";
                            break;
                        case 3:
                            carrier = "中国电信";
                            break;
                        case 4:
                            carrier = "中国移动";
                            break;
                        default:
                            carrier = getSourceString(ResourceIds.carrier_other);
                            break;
                    }
                }
                carrierItem.setContent(carrier);
            }
        }

        // An empty card id keeps the value set when the row was built.
        if (!TextUtils.isEmpty(lteDevice.getCardId())) {
            iccidItem.setContent(lteDevice.getCardId());
        }
        // Without a positive expiry, the expiry row keeps only its label and the recharge button
        // visibility is left to the later canRecharge branch.
        if (lteDevice.getTimeOffset() > 0) {
            updateExpiryTitle(lteDevice.getTimeOffset(),lteDevice.isPoePowered(), false);
            // This visibility is overwritten by the canRecharge branch at the end of the method,
            // which runs after it.
            if (HabitCache.getOit4G() == 1 && lteDevice.canRecharge()) {
                setRechargeVisible(true);
            } else {
                setRechargeVisible(false);
            }
        } else {
            // Without a positive expiry, the title goes back to the bare label.
            expiryItem.setTitle(getSourceString(ResourceIds.lte_expiry_label));
        }
        // Runs on every UI update, so each info refresh also fetches the package list again.
        requestPackageList();

        // An empty model removes the phone row. Otherwise the row shows the fetched number.
        if (phoneItem != null){
            String model = lteDevice.getPhoneNumber();
            if (TextUtils.isEmpty(model)) {
                // Removed without a notify, which notifyDataSetChanged at the end covers.
                settingAdapter.getItems().remove(phoneItem);
            } else {
                phoneItem.setContent(model);
            }
        }

        // When recharge is not possible, the data, package and card-state rows are removed.
        // remove(Object) does nothing for rows that are already gone or that are null.
        if (!lteDevice.canRecharge()) {

            settingAdapter.getItems().remove(dataUsageItem);

            int packageIndex = settingAdapter.getItems().indexOf(packageItem);
            if(packageIndex>=0){

                // remove(int) drops the row just above the package row, which initSettingList
                // places as the package header. The index must be read before packageItem itself
                // is removed.
                settingAdapter.getItems().remove(packageIndex-1);
            }
            settingAdapter.getItems().remove(packageItem);

            settingAdapter.getItems().remove(expiryItem);
            settingAdapter.getItems().remove(simStatusItem);
            settingAdapter.getItems().remove(networkTypeItem);

            setRechargeVisible(false);
            loadOtherCardImg();
        } else {
            // Here visibility depends only on the 4G store switch, not on the expiry check above.
            setRechargeVisible(HabitCache.getOit4G() == 1);
        }

        // Covers every removal and every in-place edit above, which is why updateExpiryTitle was
        // called with notifyChanged false.
        settingAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so callbacks and
     * onDestroy can call it freely.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * The single loading dialog is created once and reused by every request.
     */
    private void showLoading(){
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void loadOtherCardImg(){
        showLoading();
        // The callback does not read httpCode or e. A null result, like an empty URL, just hides
        // the image.
        ApiManager.peekInstance().getIotApi().request("get"
                , ApiUrls.appSecret, OtherCardImg.class, new ResultHandler<Integer, OtherCardImg>() {
            @Override
            public void onResultBack(Integer httpCode, OtherCardImg otherCardImg, IOException e) {
                LTEManagerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is left alone if the activity went away while the request was
                        // pending.
                        if(isDestroyed() || isFinishing()){
                            return;
                        }
                        dismissLoading();
                        if(otherCardImg != null && !otherCardImg.getImg_url().equals("")){
                            otherCardIv.setVisibility(View.VISIBLE);
                            // The memory cache is skipped so the image is loaded again on each
                            // visit.
                            Glide.with(LTEManagerActivity.this)
                                    .load(otherCardImg.getImg_url())
                                    .apply(new RequestOptions().skipMemoryCache(true))
                                    .into(otherCardIv);
                        }else {
                            otherCardIv.setVisibility(View.GONE);
                        }

                    }
                });

            }
        });
    }

    private void requestPackageList(){
        if (lteDevice == null){
            return;
        }
        // The package list is fetched only when isUnlimited() is false. Otherwise the row is marked
        // unavailable, but only when its index is above 0, so a package row at position 0 is never
        // updated.
        boolean shouldRequest = !lteDevice.isUnlimited();
        if (shouldRequest) {
            // The callback is handed to refreshPackageItem, which moves the work to the UI thread
            // itself.
            lteDevice.requestDeviceInfo(new ConnectListener() {

                @Override
                public void onCommandResult(String action, int resId, int id) {
                    refreshPackageItem();
                }

                @Override
                public boolean handleConnectStatus(String action, int resId, int id) {
                    return ConnectStatusUtils.dispatchConnectStatus(this, action, resId, id);
                }

            });
        } else {
            int index = settingAdapter.getItems().indexOf(packageItem);
            if (index > 0){
                packageItem.setTitle(getString(ResourceIds.lte_package_unavailable));
                settingAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Shows or hides the button and moves the list's bottom margin to match. For example, on a
     * screen with density 2, the 109 dp margin becomes 218 px.
     */
    private void setRechargeVisible(boolean visible){
        mRechargeBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mItemLayout.getLayoutParams();
        if (params == null){
            return;
        }
        // The margin keeps the last rows clear of the button while it is visible.
        params.bottomMargin = visible ? DensityUtils.dp2px(this, 109) : 0;
        mItemLayout.setLayoutParams(params);
    }

    /**
     * Builds the rows in this order: data usage (optional), package header, package, expiry, card
     * header, SIM lock and card status (non-virtual only), signal, phone, carrier (non-virtual
     * only), and ICCID or IMEI. It also sets the title from the source flags. The content stays
     * hidden until updateLteInfoUi fills it.
     */
    private void initSettingList(){
        if (lteDevice == null){
            return;
        }
        if (isDeviceSource || isFromAlert) {
            setTitleText(getString(ResourceIds.lte_title_info));
        } else {
            setTitleText(getString(ResourceIds.lte_title_manage));
        }

        mRechargeBtn.setText(ResourceIds.recharge_now);

        // Stays empty when there is no positive expiry, so the expiry row shows only its label.
        String dateStr = "";
        if (lteDevice.getTimeOffset() > 0){
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The expiry value is in seconds, so it is scaled to milliseconds for Date.
            date.setTime(lteDevice.getTimeOffset() * 1000);
            dateStr = dateFormat.format(date);
        }
        List<SettingItemInfo> itemInfos = new ArrayList<>();
        // Created even when it is not added, so later code can still refer to it.
        dataUsageItem = SettingItemRecyclerAdapter
                .createItemInfo(false, 10, "", "");

        // The usage row is omitted when isAllPackageTimeStatus() is true or the ODM style is LYS. In that case
        // refreshPackageItem finds index -1 and skips its removal.
        if(!lteDevice.isAllPackageTimeStatus()&&!JAODMManager.mJAODMManager.getJaMe().isLYSStyle()){
            itemInfos.add(dataUsageItem);
        }
        itemInfos.add(SettingItemRecyclerAdapter.createItem(
                0, getSourceString(ResourceIds.lte_package_header), "")
        );
        packageItem = SettingItemRecyclerAdapter
                .createItemInfo(false, 2, "", "");
        itemInfos.add(packageItem);
        // Its content lte_package_detail is the text that itemClickListener matches to open the
        // package screen.
        expiryItem = SettingItemRecyclerAdapter
                .createItemInfo(true, 2
                        , getSourceString(ResourceIds.lte_expiry_label) + dateStr, getSourceString(ResourceIds.lte_package_detail));
        itemInfos.add(expiryItem);
        itemInfos.add(SettingItemRecyclerAdapter.createItem(
                0, getSourceString(ResourceIds.lte_card_header), "")
        );
        if (!TextUtils.equals("virtual", lteDevice.getSimType())) {
            simStatusItem = SettingItemRecyclerAdapter
                    .createItemInfo(true, 2
                            , getSourceString(ResourceIds.lte_card_lock), "");
            itemInfos.add(simStatusItem);
            networkTypeItem = SettingItemRecyclerAdapter
                    .createItemInfo(true, 2
                            , getSourceString(ResourceIds.lte_card_status), "");
            itemInfos.add(networkTypeItem);
        }
        signalItem = SettingItemRecyclerAdapter
                .createItemInfo(false, 2
                        , getSourceString(ResourceIds.lte_signal), "");
        itemInfos.add(signalItem);

        phoneItem = SettingItemRecyclerAdapter
                .createItemInfo(false, 2
                        , getSourceString(ResourceIds.lte_phone_number), lteDevice.getPhoneNumber());
        itemInfos.add(phoneItem);

        if (!TextUtils.equals("virtual", lteDevice.getSimType())) {
            carrierItem = SettingItemRecyclerAdapter
                    .createItemInfo(false, 2
                            , getSourceString(ResourceIds.lte_carrier), lteDevice.getOperatorName());
            itemInfos.add(carrierItem);
        }
        // A virtual SIM labels this row IMEI. Any other SIM type labels it ICCID.
        iccidItem = SettingItemRecyclerAdapter
                .createItemInfo(false, 11
                        , TextUtils.equals("virtual", lteDevice.getSimType())? "IMEI":"ICCID"
                        ,  lteDevice.getCardId());
        itemInfos.add(iccidItem);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        settingAdapter = new SettingItemRecyclerAdapter(this);
        settingAdapter.setItemClickListener(itemClickListener);
        settingAdapter.setItems(itemInfos);

        mRecyclerView.setAdapter(settingAdapter);
        // The decoration reads each row's padding and divider flags. A position outside the list
        // falls back to no inset and a divider.
        mRecyclerView.addItemDecoration(new SettingItemDecoration(this, new SettingItemDecoration.SettingItemCallback() {
            @Override
            public boolean isInset(int position) {
                try {
                    return settingAdapter.getItems().get(position).isEnablePadding();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean hasDivider(int position) {
                try {
                    return settingAdapter.getItems().get(position).isEnableDivider();
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }

        }));
        mContentLayout.setVisibility(View.GONE);
    }

    /**
     * bForce goes to the callback as showRecharge, and its inverse is passed as requestSimInfo's
     * second argument. The loading dialog stays up until the callback dismisses it.
     */
    private void refreshLteInfo(boolean bForce){
        if (lteDevice == null){
            return;
        }
        showLoading();
        lteDevice.requestSimInfo(new CommandCallback(bForce), !bForce);
    }

    /**
     * "from" defaults to 2, which counts as the device source. 20 marks the alert source, and any
     * other value sets neither flag. Without extras, deviceWrapper stays null and onCreate
     * finishes.
     */
    private void readIntentArgs(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            String uid = bundle.getString("uid_key");
            deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
            int from = bundle.getInt("from", 2);
            if (from == 2) {
                isDeviceSource = true;
            } else if (from == 20) {
                isFromAlert = true;
            }
            if (deviceWrapper != null){
                lteDevice = deviceWrapper.getLTE();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m__lte_activity_lte_manager);

        // Views must be bound before initSettingList and the update methods use them.
        ButterKnife.bind(this);
        readIntentArgs();
        if (deviceWrapper == null){
            finish();
            return;
        }
        initSettingList();
        // A total flow of -1 also forces the SIM refresh. With lteDevice null, initSettingList
        // returned early and no request is made at all.
        boolean shouldFetchRemote = isDeviceSource || lteDevice == null || lteDevice.getTotalFlow() == -1;
        if (lteDevice != null) {
            if (shouldFetchRemote) {
                refreshLteInfo(true);
            } else {
                showLoading();
                // On the path that is not forced, only device info is requested before the UI
                // update, and the recharge dialog is still allowed.
                lteDevice.requestDeviceInfo(new ConnectListener() {

                    @Override
                    public void onCommandResult(String action, int resId, int id) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    return;
                                }

                                dismissLoading();
                                updateLteInfoUi(true);
                            }

                        });
                    }

                    @Override
                    public boolean handleConnectStatus(String action, int resId, int id) {
                        return ConnectStatusUtils.dispatchConnectStatus(this, action, resId, id);
                    }

                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each dialog is dismissed and its reference dropped so it does not outlive the activity's
        // window.
        super.onDestroy();
        if (rechargeDialog != null){
            if (rechargeDialog.isShowing()) {
                rechargeDialog.dismiss();
            }
            rechargeDialog = null;
        }
        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
        if (jumpDialog != null) {
            if (jumpDialog.isShowing()) {
                jumpDialog.dismiss();
            }
            jumpDialog = null;
        }
        dismissLoading();
        loadingDialog = null;
    }

    /**
     * Built only when jumpDialog is null. A later openUrlOrDialog re-shows this same dialog, which
     * keeps the intent captured here.
     */
    private void showJumpDialog(final Intent intent){
        jumpDialog = new ConfirmDialog2(this);
        jumpDialog.show();
        jumpDialog.showButtons();
        jumpDialog.cancelButton.setText(ResourceIds.common_cancel);
        jumpDialog.confirmButton.setText(ResourceIds.jump_confirm);
        jumpDialog.messageView.setText(ResourceIds.jump_message);
        jumpDialog.setListener(new ConfirmDialog2.ConfirmListener() {

            @Override
            public void cancel(View view) {
                if (jumpDialog != null) {
                    jumpDialog.dismiss();
                }
            }

            @Override
            public void confirm(View view) {

                if (jumpDialog != null) {
                    jumpDialog.dismiss();
                }

                // With the embedded browser the link opens in the in-app web view. Otherwise
                // FileUriUtil handles the intent, and the intent must carry data for the first
                // path.
                if (lteDevice != null && lteDevice.isEmbeddedBrowser()) {
                    // The embedded path reads the intent's data URI. clickRecharge builds the
                    // intent from a parsed URL, so the URI is set there.
                    String url = intent.getData().toString();
                    BaseCommonH5Activity.startActivity(LTEManagerActivity.this, url, null);
                } else {
                    FileUriUtil.startActivity(LTEManagerActivity.this, intent);
                }
            }

            @Override
            public void onDismiss(boolean cancel) {

            }
        });
    }

    /**
     * The tip dialog is created once and shown only if it is not already on screen.
     */
    private void showTipDialog(){
        if (tipDialog == null){
            tipDialog = new LogoutConfirmDialog(this);
        }
        if (!tipDialog.isShowing()){
            tipDialog.show();
        }
    }

    /**
     * Sends a URL intent through the confirmation dialog, creating the dialog on first use and
     * re-showing it after that.
     */
    private void openUrlOrDialog(final Intent intent){
        if (jumpDialog == null){
            showJumpDialog(intent);
        }else {
            if (!jumpDialog.isShowing()){
                jumpDialog.show();
            }
        }
    }

    /**
     * The dialog is built once and then re-shown. Confirming reruns clickRecharge, which again
     * does nothing unless canRecharge() is true.
     */
    private void showRechargeDialog(){
        // All setup runs only the first time. Later calls only show the existing dialog again.
        if (rechargeDialog == null){
            rechargeDialog = new ConfirmDialog2(this);
            rechargeDialog.show();
            rechargeDialog.messageView.setText(ResourceIds.recharge_tip_message);
            rechargeDialog.messageView.setTextColor(getResources().getColor(R.color.dialog_message));
            rechargeDialog.messageView.setTextSize(15);
            rechargeDialog.setMessageMargins(16,40,16 ,27);
            rechargeDialog.cancelButton.setText(ResourceIds.common_cancel);
            rechargeDialog.confirmButton.setText(ResourceIds.recharge_tip_confirm);
            rechargeDialog.confirmButton.setTextColor(getResources().getColor(R.color.dialog_confirm));
            rechargeDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void cancel(View view) {

                }

                @Override
                public void confirm(View view) {
                    clickRecharge(view);
                }

                @Override
                public void onDismiss(boolean cancel) {

                }
            });
        }
        if (!rechargeDialog.isShowing()){
            rechargeDialog.show();
        }
    }
}
