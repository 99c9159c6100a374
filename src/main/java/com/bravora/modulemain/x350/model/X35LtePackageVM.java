/*
 * Shows the device's LTE packages. init takes the LTE provider from the device wrapper, shows
 * loading and requests device info through LtePackageCommandListener, which calls back into
 * onCommandResult. On success, three package lists fetched by category 0, 1 and 2 are turned into
 * grouped detail rows and published. On failure, packageEvent fires instead. Loading is hidden in
 * both cases.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulesrc.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.List;

public class X35LtePackageVM extends X35BaseSettingCommonListVM {

    /**
     * Posted with null only when the package request fails, so the view can react once to the
     * failure.
     */
    public final SingleLiveEvent<Void> packageEvent = new SingleLiveEvent<>();

    private DeviceInfoProvider lteManager;
    /**
     * Uses the default locale and time zone, so the printed date follows the phone's settings.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public X35LtePackageVM(@NonNull Application application) {
        super(application);
    }

    /**
     * The first title appears if either of the first two lists has entries. Expired packages get
     * their own title and are drawn at half alpha to look inactive.
     */
    private void addPackageItems(List<PackageListInfo.DataBean> canUseLtePackageList, List<PackageListInfo.DataBean> onlyWifiPackageList, List<PackageListInfo.DataBean> outDateLtePackageList) {
        if (!canUseLtePackageList.isEmpty() || !onlyWifiPackageList.isEmpty()) {
            addTitleItem(getString2(ResourceIds.package_type_title));
            for (PackageListInfo.DataBean dataBean : canUseLtePackageList) {
                addDetailItem(dataBean.getPackageName(), formatBuyTime(dataBean.getBuyTime()), getString2(ResourceIds.package_lte_usable)).withRightTextColor(0xFF4D94FF).withShowNext(false);
            }
            for (PackageListInfo.DataBean dataBean : onlyWifiPackageList) {
                addDetailItem(dataBean.getPackageName(), formatBuyTime(dataBean.getBuyTime()), getString2(ResourceIds.package_wifi_only)).withRightTextColor(0xFF2A363E).withShowNext(false);
            }
        }

        if (!outDateLtePackageList.isEmpty()) {
            addTitleItem(getString2(ResourceIds.package_expired_title));
            for (PackageListInfo.DataBean dataBean : outDateLtePackageList) {
                addDetailItem(dataBean.getPackageName(), formatBuyTime(dataBean.getBuyTime()), getString2(ResourceIds.package_expired)).withRightTextColor(0xFF2A363E).withShowNext(false).withAlpha(0.5f);
            }
        }

        publishItems();
    }

    /**
     * Zero or a negative value means the time is unknown. Otherwise seconds become milliseconds,
     * so 86400 turns into 86400000 before formatting.
     */
    private String formatBuyTime(long time) {
        if (time <= 0) {
            return getString2(ResourceIds.package_buy_time_unknown);
        }

        // 购买时间以秒为单位
        return getString2(ResourceIds.package_buy_time_prefix) + dateFormat.format(time * 1000);
    }

    private void onPackageCommandResult(String deviceUID, int operation_result, int detail) {
        boolean success = operation_result == 0;
        if (success) {
            List<PackageListInfo.DataBean> canUseLtePackageList = lteManager.getPackageList(0);
            List<PackageListInfo.DataBean> onlyWifiPackageList = lteManager.getPackageList(1);
            List<PackageListInfo.DataBean> outDatePackageList = lteManager.getPackageList(2);

            // The rows are rebuilt from the provider's lists as they stand when this callback
            // runs.
            addPackageItems(onlyWifiPackageList, canUseLtePackageList, outDatePackageList);
        }

        if (!success)
            packageEvent.postNull();
        hideLoading();
    }

    @Override
    public void init(Intent callerBundle) {
        super.init(callerBundle);

        lteManager = deviceWrapper.getLTE();
        // Without an LTE provider, no loading is shown and no request is sent, so the list stays
        // empty.
        if (lteManager == null) return;

        postLoading();
        lteManager.requestDeviceInfo(new LtePackageCommandListener(this));
    }

    /**
     * Public entry point for LtePackageCommandListener. It delegates to the private handler, which
     * hides loading whatever the outcome.
     */
    public void onCommandResult(String deviceUID, int operation_result, int detail) {
        onPackageCommandResult(deviceUID, operation_result, detail);
    }
}
