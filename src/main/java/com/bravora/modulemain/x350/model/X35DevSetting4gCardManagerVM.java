/*
 * Backs the 4G card management settings screen: it builds a list of setting rows for an LTE card,
 * fills them from the device's DeviceInfoProvider, and exposes screen state through LiveData
 * fields and one-shot events. init reads the entry source, builds the rows once, then starts
 * either a forced SIM info request or a device info query, and separately fetches the user's
 * contracts. Every refresh goes through refreshAllItems, which updates usage, signal, SIM status,
 * ICCID, end time, trial and package rows, then either keeps the package section when the card can
 * recharge or strips it and loads a card image. Rows are found by string tags, so the tags set in
 * buildSettingItems, getPackageItem and getOrCreateTrialItem must match every findItemByTag
 * lookup. The contract matched to the card's ICCID is kept in contractItem and drives the end-time
 * text, the cancel-auto-renew row and cancelAutoRenew.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.ans.Free4GTrafficSettingLogger;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.DeviceTrialSync;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.LoginHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.FlowFormatter;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.R;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.pojo.ApplyStopContractResp;
import com.bravora.modulemain.pojo.GetUserContactResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulemain.pojo.OtherCardImg;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class X35DevSetting4gCardManagerVM extends X35BaseSettingCommonListVM {
    

    /**
     * Screen state for the card header and usage bar. Most of these are written with postValue, so
     * a new value reaches observers on the main thread later, not at the moment it is set.
     */
    public final MutableLiveData<CharSequence> titleText = new MutableLiveData<>();
    public final MutableLiveData<String> subtitleText = new MutableLiveData<>();
    public final MutableLiveData<Integer> usagePercent = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> usageText = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> remainText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> autoRenewEnabled = new MutableLiveData<>();
    public final MutableLiveData<String> contractImageUrl = new MutableLiveData<>();
    /**
     * Payload-free triggers that feed showStopContract. Posting null on either one is enough to
     * flip the mediator, because only the emission matters.
     */
    public final MutableLiveData<Void> showStopButtonSignal = new MutableLiveData<>();
    public final MutableLiveData<Void> hideStopButtonSignal = new MutableLiveData<>();
    /**
     * One-shot navigation and error events, each consumed once by the observer. urlEvent carries
     * the service request URL, resultCodeEvent carries the first intent code passed to
     * checkCardStatus, and errorEvent may carry null when no message applies.
     */
    public final SingleLiveEvent<String> urlEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> noNetworkEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Integer> resultCodeEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> contractEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> onTrialEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> renewEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<String> errorEvent = new SingleLiveEvent<>();
    /**
     * Trial tip starts hidden and is shown only by the trial branch of updateUsageInfo.
     * tipVisibility starts INVISIBLE, and otherVisibility starts VISIBLE until the locale check in
     * updateUsageInfo sets them.
     */
    public final MutableLiveData<Integer> trialTipVisibility = new MutableLiveData<>(View.GONE);
    public final MutableLiveData<String> trialTipText = new MutableLiveData<>();
    public final MutableLiveData<Integer> tipVisibility = new MutableLiveData<>(View.INVISIBLE);
    public final MutableLiveData<Integer> otherVisibility = new MutableLiveData<>(View.VISIBLE);
    // The card item's layout reads these names; they are the same values as the fields above.
    public final MutableLiveData<CharSequence> subText = usageText;
    public final MutableLiveData<Integer> containerVisibility = otherVisibility;
    public final MutableLiveData<String> labelText = trialTipText;
    public final MutableLiveData<Integer> progress = usagePercent;
    public final MutableLiveData<String> valueText = subtitleText;
    public final MutableLiveData<Integer> iconVisibility = tipVisibility;
    /**
     * Trial description text. It is posted empty for Chinese locales and filled otherwise, in step
     * with tipVisibility.
     */
    public final MutableLiveData<String> tipText = new MutableLiveData<>();
    /**
     * Posts -1 when there is no contract to cancel. Otherwise it posts the ack code from the
     * response, or 0 when no response arrived.
     */
    public final SingleLiveEvent<Integer> applyStopResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<SimCardInfo.MiniProgramConfig.Config> miniProgramConfigEvent = new SingleLiveEvent<>();
    /**
     * Contract matched to the card's ICCID. It is looked up on each refreshAllItems pass and set
     * to null after a successful cancel. When null, the cancel-auto-renew row is removed and the
     * package-type-3 end-time text is not used.
     */
    private GetUserContractInfo.UserContractItem contractItem;

    /**
     * Set from the intent's "from" extra in init. When neither flag is set, the title uses
     * TITLE_NORMAL. isFromDeviceList also forces a SIM info request at start and changes the
     * signal row's failure text.
     */
    private boolean isFromDeviceList;
    private boolean isFromScan;

    /**
     * Becomes true once the trial row, a locked card or a listed package replaces the normal
     * package rows. Nothing in this class sets it back to false, so after that
     * updateStopContractVisibility never shows the stop button again for this instance.
     */
    private boolean packageHidden;



    /**
     * PACKAGE_SECTION title row created in buildSettingItems. It is kept here so refreshAllItems
     * can remove it when the card cannot recharge.
     */
    private X35SettingItem mainItem;


    /**
     * True after showStopButtonSignal fires and false after hideStopButtonSignal fires. It starts
     * false, so getValue never unboxes null in updatePackageList.
     */
    public final MediatorLiveData<Boolean> showStopContract = new MediatorLiveData<>();
    /**
     * True when auto renew is on or a card image URL is set. For example, autoRenewEnabled false
     * and contractImageUrl non-empty gives true, and both unset gives false.
     */
    public final MediatorLiveData<Boolean> enableAction = new MediatorLiveData<>();

    /**
     * Wires the two mediators to their sources. The sources are removed again in onCleared.
     */
    public X35DevSetting4gCardManagerVM(@NonNull Application application) {
        super(application);

        showStopContract.setValue(false);
        showStopContract.addSource(showStopButtonSignal, this::onShowStopButton);
        showStopContract.addSource(hideStopButtonSignal, this::onHideStopButton);

        enableAction.setValue(false);
        enableAction.addSource(autoRenewEnabled, this::updateEnableFromContract);
        enableAction.addSource(contractImageUrl, this::updateEnableFromCardNo);

    }

    private void onShowStopButton(Void v) {
        showStopContract.postValue(true);
    }

    private void onHideStopButton(Void v) {
        showStopContract.postValue(false);
    }

    /**
     * Runs on each autoRenewEnabled change and combines it with the current image URL.
     * Objects.equals treats a null flag as false.
     */
    private void updateEnableFromContract(Boolean contractFlag) {
        boolean enable = Objects.equals(contractFlag, true)
                || !TextUtils.isEmpty(contractImageUrl.getValue());
        enableAction.postValue(enable);
    }

    /**
     * Runs on each contractImageUrl change, so the parameter is the image URL. It combines that
     * URL with the current auto-renew flag.
     */
    private void updateEnableFromCardNo(String cardNo) {
        boolean enable = !TextUtils.isEmpty(cardNo)
                || Objects.equals(autoRenewEnabled.getValue(), true);
        enableAction.postValue(enable);
    }

    /**
     * Set in init from the device wrapper. Most update methods dereference it without a null
     * check, so they rely on init having returned past its null guard.
     */
    private DeviceInfoProvider lteInterface;

    public DeviceWrapper getDeviceWrapper() {
        return deviceWrapper;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        showStopContract.removeSource(showStopButtonSignal);
        showStopContract.removeSource(hideStopButtonSignal);
        enableAction.removeSource(autoRenewEnabled);
        enableAction.removeSource(contractImageUrl);
    }

    @Override
    public void init(Intent intent) {
        // The base init has to run first because it provides deviceWrapper, which is read on the
        // next line.
        super.init(intent);

        lteInterface = deviceWrapper.getLTE();
        // With no LTE provider, nothing is built or requested and the screen stays empty.
        if ( lteInterface == null) return;

        // A missing extra defaults to 2, so an intent with no "from" is treated as coming from the
        // device list. Values other than 2 and 20 set neither flag.
        int entryId = intent.getIntExtra("from", 2);
        switch (entryId) {
            case 20:
                isFromScan = true;
                break;
            case 2:
                isFromDeviceList = true;
                break;
        }

        // Rows are built before any request returns, because every update method finds its row by
        // tag and skips or fails when the row is absent.
        buildSettingItems();

        // A total flow of -1 means the card's data has not been loaded yet, so a forced SIM info
        // request is made. Otherwise the cached data is used and only the device info query runs.
        if (isFromDeviceList || lteInterface.getTotalFlow() == -1f) {
            refreshLteInfo(true);
        } else {
            postLoading();
            lteInterface.requestDeviceInfo(new CardStatusListener(this));
        }

        // The contract list is fetched independently of the card query. When it returns, the items
        // are rebuilt with first = false whatever the result code, so no trial or renew event is
        // fired from this path; not before the card's data has come (a card with none counts as
        // unlocked and would lose its package rows and head for good): the card's answer
        // rebuilds them and reads the contracts then.
        UserContractHelper.requestUserContracts(new ResultHandler<Integer, GetUserContactResp>() {
            @Override
            public void onResultBack(Integer resultCode, GetUserContactResp userContactResp, IOException exception) {
                // The rebuild is skipped until the card's status has been queried.
                if (lteInterface.isStatusQueried()) {
                    refreshAllItems(false);
                }
            }
        });
    }

    /**
     * Shows loading and requests SIM info. The second argument is the inverse of isForce, so a
     * forced refresh passes false and the call from onActivityResult passes true.
     */
    private void refreshLteInfo(boolean isForce) {
        if ( lteInterface == null) return;

        postLoading();

        lteInterface.requestSimInfo(new CardFormatListener(this, isForce), !isForce);
    }

    private void loadCardImage() {
        postLoading();
        // Requests the card image with a GET. A non-empty img_url is posted, and anything else
        // posts null. That value feeds enableAction, so a locked card with an image still enables
        // the action.
        ApiManager.peekInstance().getIotApi().request("get", ApiUrls.appSecret, OtherCardImg.class, new ResultHandler<Integer, OtherCardImg>() {
            @Override
            public void onResultBack(Integer resultCode, OtherCardImg response, IOException exception) {
                hideLoading();
                if (response != null && !response.getImg_url().equals("")) {
                    contractImageUrl.postValue(response.getImg_url());
                } else {
                    contractImageUrl.postValue(null);
                }
            }
        });
    }

    private void buildSettingItems() {
        // The title depends on the entry flags, which init sets before calling this method.
        if (!isFromDeviceList && !isFromScan) {
            titleText.setValue(getString(ResourceIds.TITLE_NORMAL));
        } else {
            titleText.setValue(getString(ResourceIds.TITLE_FROM_ENTRY));
        }
        subtitleText.setValue(getString(ResourceIds.SUBTITLE));

        // Tints the ICCID action background with the same blue used for its text. If the drawable
        // cannot be loaded, the background is null.
        Drawable iccidBackground = Maybe.ofNullable(AppCompatResources.getDrawable(getApplication(), R.drawable.u))
                .map(drawable -> {
                    drawable.setTint(0xFF3E78C4);
                    return drawable;
                })
                .orElse(null);

        // Row order is fixed here: package section title, end time, card info title, SIM status,
        // signal level, card number, carrier, ICCID and cancel auto renew. Later inserts are
        // positioned relative to the PACKAGE_SECTION title.
        mainItem = addTitleItem(getString(ResourceIds.PACKAGE_SECTION));
        addTextItem(getString(ResourceIds.PACKAGE_END_TIME), null, getString(ResourceIds.PACKAGE_END_TIME_VALUE))
                .withItemTag("4g_manager_setting_item_4g_package_end_time");
        addTitleItem(getString(ResourceIds.CARD_INFO_SECTION));
        // Virtual SIMs get no SIM status or carrier rows. The ICCID row is labelled IMEI for them
        // instead.
        if (!TextUtils.equals("virtual", lteInterface.getSimType())) {
            addNormalItem(getString(ResourceIds.SIM_STATUS)).withItemTag("4g_manager_setting_item_4g_sim_status");
        }
        addNormalItem(getString(ResourceIds.SIGNAL_LEVEL)).withClickable(false).withShowNext(false)
                .withItemTag("4g_manager_setting_item_4g_signal_level");
        addTextItem(getString(ResourceIds.CARD_NUMBER), null, lteInterface.getPhoneNumber()).withShowNext(false).withClickable(false)
                .withItemTag("4g_manager_setting_item_4g_card_number");
        if (!TextUtils.equals("virtual", lteInterface.getSimType())) {
            addNormalItem(getString(ResourceIds.CARRIER)).withShowNext(false).withClickable(false)
                    .withItemTag("4g_manager_setting_item_4g_card_carrier_info");
        }
        // Type-3 row whose subtitle is the card id and whose right text is the ICCID action label.
        // updateIccid later overwrites the subtitle only when the card id is non-empty.
        X35SettingItem iccidItem = new X35SettingItem(3,
                TextUtils.equals("virtual", lteInterface.getSimType()) ? "IMEI" : "ICCID",
                lteInterface.getCardId(), getString(ResourceIds.ICCID_ACTION));
        addItem(iccidItem);
        iccidItem.withRightTextBg(iccidBackground).withRightTextColor(0xFF3E78C4)
                .withItemTag("4g_manager_setting_item_4g_iccid");
        addNormalItem(getString(R.string.r)).withItemTag("4g_manager_setting_item_4g_cancel_auto_renew");
    }

    private void resetPackageItem() {
        // The package row exists only after getPackageItem has created it. Removing it when
        // neither installed nor overdue packages exist leaves the section with only its title and
        // end time.
        X35SettingItem packageItem = findItemByTag("4g_manager_setting_item_4g_package");
        if (packageItem != null) {
            removeItemList(Collections.singletonList(packageItem));
        }
    }

    private void postAutoRenew(boolean auto) {
        autoRenewEnabled.postValue(auto);
    }

    private void postError(String error) {
        errorEvent.postValue(error);
    }


    /**
     * The store was opened from the trial prompt: the trial tip has been acted on and is hidden.
     */
    public void onOpenTrialStore() {
        // Posted rather than set, so the tip hides on the next main-thread pass.
        trialTipVisibility.postValue(View.GONE);
    }

    private void fireOnTrial() {
        onTrialEvent.postNull();
    }

    private void fireRenew() {
        renewEvent.postNull();
    }

    private void showCancelRenewItem() {
        // The cancel-auto-renew row is dropped only when no contract matches this card. It is
        // never added back, so a later contract match does not restore it.
        if ( contractItem == null) {
            removeItemList(Collections.singletonList(findItemByTag("4g_manager_setting_item_4g_cancel_auto_renew")));
        }
    }

    private void updateCardNumber() {
        // Acts only when the card reports no phone number. In that case cardNo is empty too, so
        // the card-number row is removed, and a card with a number keeps the value set in
        // buildSettingItems.
        if (TextUtils.isEmpty(lteInterface.getPhoneNumber())) {
            String cardNo = lteInterface.getPhoneNumber();

            X35SettingItem contractNoItem = findItemByTag("4g_manager_setting_item_4g_card_number");
            if (contractNoItem == null) return;
            if (!TextUtils.isEmpty(cardNo)) {
                contractNoItem.setRightText(cardNo);
            } else {
                removeItemList(Collections.singletonList(contractNoItem));
            }
        }
    }

    private void updateSimStatus() {
        // Maps the card status to text, a colour resource and a show-next flag. color 0 means no
        // mapping, which the row renders in the default dark text colour.
        int simStatus = lteInterface.getCardStatus();
        String status = null;
        int showNext = 0;
        int color = 0;

        int defaultColor = R.color.s0;
        int issueColor = R.color.E0;

        // Status 0 removes the SIM status row and stops here. If the row is already gone, the code
        // falls through to the status-0 text below, which then finds no row to update.
        if ( simStatus == 0) {
            X35SettingItem simStatusItem = findItemByTag("4g_manager_setting_item_4g_sim_status");
            if (simStatusItem != null) {
                List<X35SettingItem> itemsToRemove = new ArrayList<>();
                itemsToRemove.add(simStatusItem);
                removeItemList(itemsToRemove);
                return;
            }
        }

        if (simStatus == 0) {
            status = getString(ResourceIds.SIM_STATE_0);
            color = defaultColor;
        } else if ( simStatus == 1) {
            status = getString(ResourceIds.SIM_STATE_1);
            color = issueColor;
            showNext = 1;
        } else if ( simStatus == 2) {
            status = getString(ResourceIds.SIM_STATE_2);
            color = defaultColor;
        } else if ( simStatus == 3) {
            status = getString(ResourceIds.SIM_STATE_3);
            color = defaultColor;
            showNext = 1;
        } else if ( simStatus == 4) {
            status = getString(ResourceIds.SIM_STATE_4);
            color = defaultColor;
        } else if ( simStatus == 5) {
            status = getString(ResourceIds.SIM_STATE_5);
            color = issueColor;
        }
        // An all-package flow status overrides whatever the card status produced: it shows the
        // package exception text with an arrow in the default colour.
        if (lteInterface.isAllPackageFlowStatus()) {
            status = getString(ResourceIds.SIM_STATE_PACKAGE_EXCEPTION);
            showNext = 1;
            color = defaultColor;
        }

        X35SettingItem simStatusItem = findItemByTag("4g_manager_setting_item_4g_sim_status");
        if (simStatusItem != null) {
            simStatusItem.withShowNext(showNext == 1)
                    .withRightTextColor(color == 0 ? 0xFF2A363E : getApplication().getResources().getColor(color))
                    .withRightText(status);
        }

        // The bundle marks the row as a package exception for whoever handles its click. It is
        // attached only while that status holds.
        if (lteInterface.isAllPackageFlowStatus()) {
            Bundle bundle = new Bundle();
            bundle.putString("dev_setting_sim_status", "dev_setting_sim_status_package_exception");
            if (simStatusItem != null) {
                simStatusItem.setBundle(bundle);
            }
        }
    }

    private void updateCarrierInfo() {
        // carrier
        String carrierName = lteInterface.getOperatorName();
        String carrier;
        if (TextUtils.isEmpty(carrierName)) {
            int station = lteInterface.getChannelType();
            if ( station == 1) {
                carrier = "中国联通";
            } else if ( station == 3) {
                carrier = "中国电信";
            } else if ( station == 4) {
                carrier = "中国移动";
            } else {
                carrier = getString(ResourceIds.CARRIER_OTHER);
            }
        } else {
            switch (carrierName) {
                case "CMCC" :
                    carrier = "中国移动";
                    break;
                case "CUCC" :
                    carrier = "中国联通";
                    break;
                case "CTCC" :
                    carrier = "中国电信";
                    break;
                default:
                    carrier =  getString(ResourceIds.CARRIER_OTHER);
                    break;
            }
        }

        X35SettingItem carrierInfoItem = findItemByTag("4g_manager_setting_item_4g_card_carrier_info");
        if (carrierInfoItem != null) {
            carrierInfoItem.setRightText(carrier);
        }
    }

    private void updateTrialPackage() {
        if (lteInterface == null) {
            return;
        }
        // The trial row applies only when the ODM config enables LTE trials, the package list has
        // not changed since the trial, and the package type is 2, a trial is pending or the trial
        // is unlimited.
        if (JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()
                && !lteInterface.isPackageListChangedAfterTrial()
                && (lteInterface.getPackageType() == 2 || lteInterface.hasPendingTrialPackage() || lteInterface.isUnlimitedTrial())) {
            // A null from getOrCreateTrialItem means the trial counters rule the row out. In that
            // case the normal package path below runs instead, and any existing trial row is left
            // in place.
            if (getOrCreateTrialItem() != null) {
                // the trial item replaces the package and end time items
                packageHidden = true;
                hideStopButtonSignal.postValue(null);
                X35SettingItem endTimeItem = findItemByTag("4g_manager_setting_item_4g_package_end_time");
                X35SettingItem packageItem = findItemByTag("4g_manager_setting_item_4g_package");
                ArrayList<X35SettingItem> itemsToRemove = new ArrayList<>();
                if (endTimeItem != null) {
                    itemsToRemove.add(endTimeItem);
                }
                if (packageItem != null) {
                    itemsToRemove.add(packageItem);
                }
                if (!itemsToRemove.isEmpty()) {
                    removeItemList(itemsToRemove);
                }
                return;
            }
        } else {
            // Outside trial conditions, a previously inserted trial row is dropped so the package
            // rows can show.
            X35SettingItem trialItem = findItemByTag("4g_manager_setting_item_4g_package_on_trail");
            if (trialItem != null) {
                ArrayList<X35SettingItem> itemsToRemove = new ArrayList<>();
                itemsToRemove.add(trialItem);
                removeItemList(itemsToRemove);
            }
        }
        // Unlimited cards get a fixed package name without querying the device for its package
        // list.
        if (lteInterface.isUnlimited()) {
            getPackageItem().setTitle(getString(ResourceIds.PACKAGE_NAME_FIXED));
            return;
        }
        // Any other card has its device info queried. The listener receives this VM, so the
        // package rows are filled in when that answer arrives.
        lteInterface.requestDeviceInfo(new CardQueryListener(this));
    }

    private void updateStopContractVisibility() {
        // This method can only ever show the stop button: nothing here posts the hide signal. Once
        // packageHidden is set, the button stays however the card's state changes.
        if (!packageHidden) {
            // The button shows only when the hotspot is off, the card is not all time-based or has
            // a pending trial, the ODM style is not the LYS style, and the card is not all
            // flow-status.
            if (!lteInterface.isHotspotOn() && (!lteInterface.isAllPackageTimeStatus() || lteInterface.hasPendingTrialPackage())
                    && !JAODMManager.mJAODMManager.getJaMe().isLYSStyle()
                    && !lteInterface.isAllPackageFlowStatus()) {
                showStopButtonSignal.postValue(null);
            }
        }

        notifyItemsChanged();
    }

    private void updateEndTime() {
        // The offset is a Unix time in seconds. A value of 0 or less means there is no end date,
        // so the title falls back to the plain label without a date.
        if ( lteInterface.getTimeOffset() > 0) {
            updatePackageEndTime(lteInterface.getTimeOffset(), lteInterface.isPoePowered());

            boolean enableAutoRenew = false;
            // Auto renew is offered only when the cached Oit4G flag is 1 and the card can
            // recharge. Otherwise false is posted.
            if (HabitCache.getOit4G() == 1) {
                enableAutoRenew = lteInterface.canRecharge();
            }

            postAutoRenew(enableAutoRenew);
        } else {
            X35SettingItem endTimeItem = findItemByTag("4g_manager_setting_item_4g_package_end_time");
            if (endTimeItem != null) {
                endTimeItem.setTitle(getString(ResourceIds.PACKAGE_END_TIME));
            }
        }
    }

    private void updatePackageEndTime(long timeOffset, boolean isColored) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The seconds are multiplied by 1000 for Date and formatted in the default time zone.
        String time = sdf.format(new Date(timeOffset * 1000));

        // With the hotspot on, the date is blanked. A package of type 3 that has a matching
        // contract shows a fixed string in place of the date.
        if (lteInterface.isHotspotOn()) {
            time = "";
        } else if ( lteInterface.getPackageType() == 3 && contractItem != null) {
            time = getString(R.string.p);
        }

        String title = getString(ResourceIds.PACKAGE_END_TIME) + time;
        SpannableString spanTitle = new SpannableString(title);
        ForegroundColorSpan defaultColor = new ForegroundColorSpan(0xFF2A363E);
        if (isColored) {
            // start is where the date begins in the title. The label part keeps the dark colour
            // and the date is red. When time is empty, indexOf returns 0, so the red span covers
            // the whole title.
            int start = title.indexOf(time);
            spanTitle.setSpan(defaultColor,0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanTitle.setSpan(new ForegroundColorSpan(0xFFFF1F31),
                    start, title.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spanTitle.setSpan(defaultColor,
                    0,  title.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        X35SettingItem endTime = findItemByTag("4g_manager_setting_item_4g_package_end_time");
        if (endTime != null) {
            endTime.withTitle(spanTitle);
        }
    }

    private void updateUsageInfo(boolean forceFormat) {
        // The share of the flow left, as LTEManagerActivity reads it.
        float humidity = lteInterface.getRemainingFlowRatio();
        long onTrialTime =  lteInterface.getTimeOffset();

        // The trial state needs a positive time offset, PoE power and a positive total flow all at
        // once.
        boolean onTrail = onTrialTime > 0 && lteInterface.isPoePowered() && lteInterface.getTotalFlow() > 0;

        // A ratio of 0.01 with zero used, zero unused and a total of 0.01 is treated as no flow at
        // all, so such a card shows as unavailable.
        if (humidity == 0.01f && lteInterface.getUsedFlow() == 0 && lteInterface.getNotUsedFlow() == 0 && lteInterface.getTotalFlow() == 0.01f) {
            humidity = 0;
        }
        // A full bar with a status text replaces the usage figures when no flow is left, a trial
        // is running, or the speed is limited before connection.
        boolean packageUnavailable = humidity <= 0 || onTrail || lteInterface.isSpeedLimitedPreConnect();
        if ( packageUnavailable) {
            usagePercent.postValue(100);
            String status = getString(onTrail ? ResourceIds.FLOW_STATE_TRIAL : ResourceIds.FLOW_STATE_UNAVAILABLE);

            SpannableString ss = new SpannableString(status);
            ss.setSpan(new ForegroundColorSpan(getApplication().getResources().getColor(R.color.s0)),
                    0, status.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            usageText.postValue(ss);

            // Events fire only on the first pass after a request: renew when every package is
            // flow-status, otherwise the trial prompt when Oit4G is 1 and the card can recharge.
            if (forceFormat && lteInterface.isAllPackageFlowStatus()) {
                fireRenew();
            } else if (forceFormat && HabitCache.getOit4G() == 1
                    && lteInterface.canRecharge()) {
                fireOnTrial();
            }

        } else {
            // show total and remained flow
            usagePercent.postValue(100 - (int)(humidity * 100));

            String format = getString(ResourceIds.FLOW_USAGE_FORMAT);
            // The format takes total flow first, then used flow, both formatted by FlowFormatter.
            String remain = String.format(format,
                    FlowFormatter.format(lteInterface.getTotalFlow()),
                    FlowFormatter.format(lteInterface.getUsedFlow()));

            SpannableString spanUsage = new SpannableString(remain);
            spanUsage.setSpan(new ForegroundColorSpan(getApplication().getResources().getColor(R.color.w0)),
                    0, remain.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            usageText.postValue(spanUsage);
        }

        if (!onTrail) {
            // The variable is reused to hold the remaining flow amount, clamped at 0. During a
            // trial it is 0.
            humidity = Math.max(0, lteInterface.getRemainingFlow());
        } else {
            humidity = 0.0f;
        }
        String remainFlow = FlowFormatter.format(humidity);
        String remainTip = getFormattedString(ResourceIds.FLOW_REMAIN_FORMAT, remainFlow);

        SpannableString spanRemain = new SpannableString(remainTip);
        // Only the flow figure inside the sentence is coloured. This relies on the formatted
        // sentence containing remainFlow exactly as FlowFormatter produced it.
        int indexOfFlow = remainTip.indexOf(remainFlow);
        spanRemain.setSpan(new ForegroundColorSpan(getApplication().getResources().getColor(R.color.U)),
                indexOfFlow, indexOfFlow + remainFlow.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        remainText.postValue(spanRemain);

        // Chinese locales hide the text tip and keep the other view. Every other locale shows the
        // trial description and hides the other view.
        if (Locale.getDefault().getLanguage().contains("zh")) {
            tipText.postValue("");
            tipVisibility.postValue(View.INVISIBLE);
            otherVisibility.postValue(View.VISIBLE);
        } else {
            tipText.postValue(getString(ResourceIds.TRIAL_DESCRIPTION));
            tipVisibility.postValue(View.VISIBLE);
            otherVisibility.postValue(View.GONE);
        }

        // trial
        if (JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()
                && !lteInterface.isPackageListChangedAfterTrial()
                && (lteInterface.getPackageType() == 2
                    || lteInterface.hasPendingTrialPackage()
                )
        ) {
            IOTOnTrialTipsTool.OnTrialCacheBean onTrialBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
            long _endTime = onTrialBean.getStopTime();
            long _startTime = onTrialBean.getStartTime();
            // Counts come from the IoT card totals when those are positive, otherwise from the
            // package totals. Here the count is the total number of times, not the number still
            // usable.
            int _userCnt = onTrialBean.getIotCardTotalTimes() > 0 ? onTrialBean.getIotCardTotalTimes() : onTrialBean.getPackageTotalTimes();
            // The tip is considered only when the count is 0 or less and both the start and stop
            // times are set.
            if (_userCnt <= 0 && _endTime > 0 && _startTime > 0) {
                if (lteInterface.hasPendingTrialPackage()) {
                    trialTipText.postValue(getString(ResourceIds.TRIAL_ENDED));
                    trialTipVisibility.postValue(View.VISIBLE);
                } else {
                    // Current time in seconds, to compare with the stop time. Past the stop time,
                    // the trial is reported as ended.
                    long tips1 = System.currentTimeMillis() / 1000;
                    if (tips1 > _endTime) {
                        trialTipText.postValue(getString(ResourceIds.TRIAL_ENDED));
                        trialTipVisibility.postValue(View.VISIBLE);
                    } else {
                        if (_startTime < tips1) {
                            // Day count until the stop time, converted to milliseconds for
                            // DateUtils. abs keeps the number positive, and a count of 0 hides the
                            // tip.
                            int tipDays = Math.abs(DateUtils.getDaysUntil(_endTime * 1000));
                            if (tipDays > 0) {
                                trialTipText.postValue(getFormattedString(ResourceIds.TRIAL_DAYS_LEFT_FORMAT, tipDays + ""));
                                trialTipVisibility.postValue(View.VISIBLE);
                            } else {
                                trialTipVisibility.postValue(View.GONE);
                            }
                        } else {
                            trialTipVisibility.postValue(View.GONE);
                        }
                    }
                }
            } else {
                trialTipVisibility.postValue(View.GONE);
            }
        } else {
            trialTipVisibility.postValue(View.GONE);
        }
    }

    private void updateIccid() {
        // An empty card id keeps the value set in buildSettingItems.
        String ssid = lteInterface.getCardId();
        if (!TextUtils.isEmpty(ssid)) {
            X35SettingItem item = findItemByTag("4g_manager_setting_item_4g_iccid");
            if (item != null) {
                item.setSubTitle(ssid);
            }
        }
    }

    private void updateSignalLevel() {
        // Levels 25–31 pick f4, 15–24 pick g4 and 4–14 pick h4. Anything outside 4–31 shows the
        // no-signal text with no icon. For example, level 20 gets g4.
        int level = lteInterface.getSimValue();

        String noSignalTip = "";
        int iconId = 0;
        if (level >= 4 && level <= 31) {
            if (level >= 25) {
                iconId = R.mipmap.f4;
            } else if (level >= 15) {
                iconId = R.mipmap.g4;
            } else {
                iconId = R.mipmap.h4;
            }
        } else {
            noSignalTip = getString(ResourceIds.SIGNAL_NONE);
        }
        // When not entered from the device list and the wrapper reports a failed connection, the
        // failure text replaces the signal text. The icon chosen above is still applied.
        boolean isLocalPlayback = !isFromDeviceList && deviceWrapper.getConnectDescription() == ResourceIds.CONNECT_STATE_FAILED;
        if (isLocalPlayback) {
            noSignalTip = getString(ResourceIds.SIGNAL_CONNECT_FAILED);
        }

        X35SettingItem signalLevelItem = findItemByTag("4g_manager_setting_item_4g_signal_level");
        if (signalLevelItem != null) {
            signalLevelItem
                    .withRightText(noSignalTip)
                    .withRightIconId(iconId);
        }
    }

    private void refreshAllItems(boolean first) {
        // Runs first, so it sees packageHidden as left by earlier passes. The trial and lock
        // checks further down can hide the button again in this same pass.
        updateStopContractVisibility(); // confirm showStopContract
        updateUsageInfo(first); // show usage and remain 
        updateSignalLevel(); // show signal level
        if (!TextUtils.equals("virtual", lteInterface.getSimType())) {
            updateSimStatus(); // show sim status
        }


        updateIccid(); // iccid
        // Must be set before updateEndTime and showCancelRenewItem, because both read
        // contractItem.
        contractItem = UserContractHelper.getContractByIccid(lteInterface.getCardId()); // find contract item
        updateEndTime(); // endTime
        updateTrialPackage(); // trial
        updateCardNumber(); // number
        if (!TextUtils.equals("virtual", lteInterface.getSimType())) {
            updateCarrierInfo(); // carrier
        }

        // A card that can recharge keeps its package rows, and auto renew follows the Oit4G flag.
        // Any other card loses the section title, package, end time and SIM status rows, hides the
        // stop button and loads a card image.
        boolean isLocked = lteInterface.canRecharge();
        if ( isLocked) {
            boolean enable = HabitCache.getOit4G() == 1;
            postAutoRenew(enable);
        } else {
            List<X35SettingItem> itemsToRemove = new ArrayList<>();
            itemsToRemove.add(mainItem);
            itemsToRemove.add(findItemByTag("4g_manager_setting_item_4g_package"));
            itemsToRemove.add(findItemByTag("4g_manager_setting_item_4g_package_end_time"));
            itemsToRemove.add(findItemByTag("4g_manager_setting_item_4g_sim_status"));
            removeItemList(itemsToRemove);

            hideStopButtonSignal.postValue(null);

            packageHidden = true;

            postAutoRenew(false);
            loadCardImage();
        }

        showCancelRenewItem();

        // A single notify after all row changes, so the list redraws once per pass.
        notifyItemsChanged();
    }

    private X35SettingItem getOrCreateTrialItem() {
        X35SettingItem item = null;
        // Counters come from the IoT card fields when its total is positive, otherwise from the
        // package fields. No row is made when the total is 0 or less, or when the end time is 0,
        // the usable count is -1 and the used count is one more than the total. For example, total
        // 3, used 4, usable -1 and end 0 gives no row.
        if (!lteInterface.isPackageListChangedAfterTrial()) {

            IOTOnTrialTipsTool.OnTrialCacheBean onTrialBean = DeviceTrialSync.buildTrialBean(deviceWrapper);
            int _userCnt, _totalCnt;
            if (onTrialBean.getIotCardTotalTimes() > 0) {
                _userCnt = onTrialBean.getIotCardCanUseCnt();
            } else {
                _userCnt = onTrialBean.getPackageCanUseCnt();
            }
            if (onTrialBean.getIotCardTotalTimes() > 0) {
                _totalCnt = onTrialBean.getIotCardTotalTimes();
            } else {
                _totalCnt = onTrialBean.getPackageTotalTimes();
            }
            int _useCnt;
            if (onTrialBean.getIotCardTotalTimes() > 0) {
                _useCnt = onTrialBean.getIotCardUseTimes();
            } else {
                _useCnt = onTrialBean.getPackageUseTimes();
            }
            long _endTime;
            if (onTrialBean.getIotCardTotalTimes() > 0) {
                _endTime = onTrialBean.getIotCardEndTimes();
            } else {
                _endTime = onTrialBean.getPackageEndTimes();
            }
            if (!(_totalCnt <= 0 || (_endTime == 0 && _userCnt == -1 && _useCnt == _totalCnt + 1))) {
                item = findItemByTag("4g_manager_setting_item_4g_package_on_trail");
                if (item == null) {
                    // A new trial row goes right after the PACKAGE_SECTION title. If that title is
                    // not found, the position depends on what findIndexByTitle returns.
                    int index = findIndexByTitle(getString(ResourceIds.PACKAGE_SECTION));
                    item = new X35SettingItem(8)
                            .withClickable(true)
                            .withShowNext(true)
                            .withImgItemBgColor(R.color.G)
                            .withRightText(getString(ResourceIds.TRIAL_ITEM_ACTION))
                            .withRightTextColor(Color.parseColor("#2680EB"))
                            .withItemTag("4g_manager_setting_item_4g_package_on_trail");
                    getItems().add(index + 1, item);
                }

                // Chinese locales show an image without text, and other locales show the trial
                // description without an image.
                if ( Locale.getDefault().getLanguage().contains("zh")) {
                    item.setItemStartImg(R.mipmap.Q9);
                    item.setImgItemStartDec("");
                } else {
                    item.setItemStartImg(-1);
                    item.setImgItemStartDec(getString(ResourceIds.TRIAL_DESCRIPTION));
                }

                // The title shows the usable count, or the no-remaining text when the count is 0
                // or less.
                if ( _userCnt <= 0) {
                    item.setTitle(getString(ResourceIds.TRIAL_NO_REMAINING));
                } else {
                    item.setTitle(getFormattedString(ResourceIds.TRIAL_REMAINING_FORMAT, _userCnt + ""));
                }
            }
        }
        return item;
    }

    /**
     * The package prompt's confirm: the same card check the trial row starts (checkCardStatus(1)),
     * which leads to the package page, the contract or the sign-in.
     */
    public void confirmTrial() {
        checkCardStatus(1);
    }

    /**
     * Does nothing unless the card can recharge. The login callback runs when LoginHelper reports
     * a login. It opens the contract when a recharge URL exists, else the service request URL,
     * else a no-network event in local mode, else it posts the first intent code or 0.
     */
    public void checkCardStatus(int...intents) {
        if (lteInterface.canRecharge()) {
            LoginHelper.getInstance().setCallback(new LoginHelper.LoginCallback() {
                @Override
                public void onLoggedIn() {
                    String contractId = lteInterface.getServiceReqUrl();
                    String address = lteInterface.getRechargeUrl();
                    if (!TextUtils.isEmpty(address)) {
                        contractEvent.postNull();
                    } else if (!TextUtils.isEmpty(contractId)){
                        urlEvent.postValue(contractId);
                    } else if (ApiManager.peekInstance().isLocalMode()) {
                        noNetworkEvent.postNull();
                    } else {
                        resultCodeEvent.postValue(intents != null && intents.length > 0 ? intents[0] : 0);
                    }
                }
            });

            // With a mini program config, that config is handed to the view. Without one, the
            // login tips are shown here.
            SimCardInfo.MiniProgramConfig programConfig = lteInterface.getMiniProgramConfig();
            if (programConfig != null) {
                miniProgramConfigEvent.postValue(programConfig.getConfig());
            } else {
                LoginHelper.getInstance().getLoginTips().show();
            }
        }
    }

    /**
     * Returns the package row and creates it lazily right after the PACKAGE_SECTION title. Later
     * calls find it by tag, so it is inserted once per list.
     */
    private X35SettingItem getPackageItem() {
        X35SettingItem item = findItemByTag("4g_manager_setting_item_4g_package");
        if (item == null) {
            int index = findIndexByTitle(getString(ResourceIds.PACKAGE_SECTION));
            item = new X35SettingItem(0).withShowNext(false).withItemTag("4g_manager_setting_item_4g_package");
            getItems().add(index + 1, item);
        }
        return item;
    }

    private void updatePackageList(String result, int errCode, int jumpCode) {
            List<PackageListInfo.DataBean> installedPackage = lteInterface.getPackageList(1);
            List<PackageListInfo.DataBean> overduePackage = lteInterface.getPackageList(2);
            // No installed packages and no overdue packages removes the row. No installed packages
            // with some overdue ones shows the last overdue package and its end time.
            if (installedPackage.isEmpty()) {
                if (overduePackage.isEmpty()) {
                    resetPackageItem();
                } else {
                    PackageListInfo.DataBean latestPackage = overduePackage.get(overduePackage.size() - 1);
                    getPackageItem().setTitle(latestPackage.getPackageName());

                    long endTime = latestPackage.getStopTime();
                    long startTime = latestPackage.getStartTime();
                    int length = latestPackage.getPackageLength();

                    // The end time is the later of the stop time and the start plus the length in
                    // days. For example, start 1000000 and length 30 give 1000000 + 2592000 =
                    // 3592000, which wins over a stop time of 3000000.
                    if (startTime > 0 && length > 0) {
                        endTime = Math.max(endTime, startTime + length * 60 * 60 * 24L);
                    }
                    updatePackageEndTime(endTime, lteInterface.isPoePowered());
                }
            } else {
                // Several installed packages show a generic title. A single one shows its own
                // name.
                if (installedPackage.size() > 1) {
                    getPackageItem().setTitle(getString(ResourceIds.PACKAGE_MULTIPLE));
                } else {
                    PackageListInfo.DataBean currentPackage = installedPackage.get(0);
                    getPackageItem().setTitle(currentPackage.getPackageName());

                    String packageId = currentPackage.getPackageId();
                    // these packages hide the stop-contract entry
                    if (showStopContract.getValue()
                            && (lteInterface.isAllPackageTimeStatus() && !lteInterface.hasPendingTrialPackage()
                            || packageId.equals("TC_1627283246_5qdbBn")
                            || packageId.equals("TC_1627283068_yCVyts")
                            || packageId.equals("TC_1627282873_KtObFz")
                            || packageId.equals("TC_1627281689_R0iFuS")
                            || packageId.equals("TC_1625750450_4glGGd")
                            || packageId.equals("TC_1625641641_Atw4X0")
                            || packageId.equals("TC_1625641556_C0KyPv")
                            || packageId.equals("TC_1625641457_EqPwH8")
                            || packageId.equals("TC_1625641307_5e1TAm"))
                    ) {
                        packageHidden = true;
                        hideStopButtonSignal.postValue(null);
                    }
                }
            }
    }

    /**
     * Public entry that only forwards to updatePackageList.
     */
    public void onPackageChanged(String result, int errCode, int jumpCode) {
        updatePackageList(result, errCode, jumpCode);
    }


    /**
     * Hides loading, turns on access control, and refreshes with first = true, so the renew and
     * trial events in updateUsageInfo may fire.
     */
    private void refreshAfterRequest(String result, int resultCode, int jumpCode) {
        hideLoading();
        lteInterface.setAccessControl(true, null);
        refreshAllItems(true);
    }

    public void onRequestSuccess(String result, int resultCode, int jumpCode) {
        refreshAfterRequest(result, resultCode, jumpCode);
    }

    /**
     * Like refreshAfterRequest but without hiding loading. The caller chooses first, so it also
     * chooses whether events may fire.
     */
    private void refreshAfterSetting(boolean first, String result, int errCode, int jumpCode) {
        lteInterface.setAccessControl(true, null);
        refreshAllItems(first);
    }

    public void onSettingChanged(boolean first ,String result, int errCode, int jumpCode) {

        refreshAfterSetting(first, result, errCode, jumpCode);
    }

    /**
     * A non-negative code re-checks the stop button and queries the device state again. -3 shows
     * the operation error text, and every other negative code posts a null error.
     */
    private void handleActionResult(boolean start, String result, int errCode, int jumpCode) {
        hideLoading();
        if (errCode >= 0) {
            updateStopContractVisibility();
            lteInterface.requestDeviceInfo(new CardStateListener(this, start));
        } else if ( errCode == -2) {
            postError(null);
        } else if ( errCode == -3) {
            postError(getString(ResourceIds.OPERATION_ERROR));
        } else {
            postError(null);
        }
    }

    public void onSimOperationResult(boolean start, String result, int errCode, int jumpCode) {
        handleActionResult(start, result, errCode, jumpCode);
    }

    public void onActivityResult(ActivityResult result) {
        // Only a successful result from the launched activity triggers a non-forced SIM info
        // refresh.
        if (result.getResultCode() == Activity.RESULT_OK) {
            refreshLteInfo(false);
        }
    }

    /**
     * Fills the traffic log from the device wrapper. Any exception while reading device info is
     * swallowed, so the log uploads with whatever fields were set before the failure.
     */
    public void uploadTrafficLog() {
        Free4GTrafficSettingLogger logger = new Free4GTrafficSettingLogger();
        if (deviceWrapper != null) {
            try {
                ThirdDeviceInfo thirdDeviceInfo = deviceWrapper.getInfo().getThirdDeviceInfo();
                List<Integer> udtAbility = deviceWrapper.getInfo().getCapabilities();
                boolean isCellularCard = false;
                if (thirdDeviceInfo != null) {
                    // The card counts as cellular only when the third-party channel is "2".
                    isCellularCard = "2".equals(thirdDeviceInfo.getThirdChannel());
                }
                logger.Ability(udtAbility, isCellularCard);
                logger.DeviceID(deviceWrapper.getUID());
                logger.ChannelCnt(deviceWrapper.getChannelCount());
                logger.Model(deviceWrapper.getModel());
                logger.DeviceType(deviceWrapper.getDeviceTypeName());
                // Multi-channel devices log 0. Single-channel devices log 2 when LTE is supported
                // and 1 otherwise.
                logger.DeviceNetType(deviceWrapper.getChannelCount() > 1 ? 0 : (deviceWrapper.getLTE().isSupport() ? 2 : 1));
                logger.PackageType(deviceWrapper.getLTE().getPackageName());
            } catch (Exception e) {
                // ignore
            }
        }
        logger.upload();
    }

    /**
     * Returns false when init found no LTE provider.
     */
    public boolean isSpecialCard() {
        if ( lteInterface != null) {
            return lteInterface.isDefaultFlowCardStatus();
        }
        return false;
    }

    /**
     * Without a matching contract, it posts -1 and sends no request.
     */
    public void cancelAutoRenew() {
        if (contractItem == null) {
            applyStopResult.postValue(-1);
            return;
        }
        ApiManager.peekInstance().getContractApi()
                .fetchRangePair(contractItem.getContractNum(), contractItem.getContractId(), contractItem.getAppId(),
                        contractItem.getPayType(), ApplyStopContractResp.class,
                        new ResultHandler<Integer, ApplyStopContractResp>() {
            @Override
            public void onResultBack(Integer resultCode, ApplyStopContractResp response, IOException exception) {
                int code;
                // Success needs result code 1, a response, data and a success flag. It then
                // refetches the contracts, clears contractItem so the end time no longer uses the
                // contract text, and removes the cancel row.
                if (resultCode.intValue() == 1 && response != null && response.getData() != null
                        && response.getData().isSuccess()) {
                    code = 200;
                    UserContractHelper.requestUserContracts(null);
                    contractItem = null;
                    updateEndTime();
                    showCancelRenewItem();
                } else {
                    code = 0;
                }
                // Success requires a response, so in that case the response's ack code is posted.
                // The local code is posted only when no response came, and is then 0.
                int ackCode = response != null ? response.getAckCode() : code;
                applyStopResult.postValue(ackCode);
            }
        });
    }
}
