/*
 * Caches the user's contract list from an API request in a static field and answers lookups by
 * device id, channel or iccid from that cache. requestUserContracts must succeed before the
 * lookups can return anything; until then they return null and isContractLoaded is false. Each
 * successful response replaces the cache, and removeContract is the only other change to it.
 */
package com.bravora.modulemain.helper;

import android.text.TextUtils;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.bravora.modulemain.pojo.GetUserContactResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserContractHelper {


    /**
     * Null until the first successful request, then replaced wholesale by each later success.
     * Shared by all lookups and mutated by removeContract.
     */
    private static List<GetUserContractInfo.UserContractItem> contractList;


    /**
     * 根据设备id获取用户合约信息
     * @param eseeId
     * @return
     */
    public static List<GetUserContractInfo.UserContractItem> getActiveContracts(String eseeId) {
        // Returns null rather than an empty list when no item matches.
        if (TextUtils.isEmpty(eseeId) || contractList == null || contractList.isEmpty()) {
            return null;
        }
        List<GetUserContractInfo.UserContractItem> infoList = new ArrayList<>();
        for (GetUserContractInfo.UserContractItem item: contractList) {
            // Items without a device id or channel are skipped by every device-based lookup.
            if (TextUtils.isEmpty(item.getEseeId()) || TextUtils.isEmpty(item.getChannel())) {
                continue;
            }
            // An active contract here means pay type 10, contract status 1, and order type 1 or 2.
            if (eseeId.equals(item.getEseeId()) && item.getPayType() == 10 && item.getContractStatus() == 1 && (item.getOrderType() == 1 || item.getOrderType() == 2)) {
                infoList.add(item);
            }
        }
        return infoList.isEmpty() ? null : infoList;
    }

    /**
     * 根据设备id和通道获取用户合约信息
     * @param eseeId
     * @return
     */
    public static List<GetUserContractInfo.UserContractItem> getActiveContractsByChannel(String eseeId, int channel) {
        if (TextUtils.isEmpty(eseeId) || contractList == null || contractList.isEmpty()) {
            return null;
        }
        List<GetUserContractInfo.UserContractItem> infoList = new ArrayList<>();
        for (GetUserContractInfo.UserContractItem item: contractList) {
            if (TextUtils.isEmpty(item.getEseeId()) || TextUtils.isEmpty(item.getChannel())) {
                continue;
            }
            // The channel match is a substring test on the channel text, e.g. channel 3 matches
            // "3". Pay type is not checked here, unlike getActiveContracts.
            if (eseeId.equals(item.getEseeId()) && item.getChannel() != null && item.getChannel().contains(channel + "")  && item.getContractStatus() == 1 && (item.getOrderType() == 1 || item.getOrderType() == 2)) {
                infoList.add(item);
            }
        }
        return infoList.isEmpty() ? null : infoList;
    }

    /**
     * 根据设备id和通道获取用户合约信息
     * @param eseeId
     * @return
     */
    public static GetUserContractInfo.UserContractItem getActiveContractByChannel(String eseeId, int channel) {
        if (TextUtils.isEmpty(eseeId) || contractList == null || contractList.isEmpty()) {
            return null;
        }
        GetUserContractInfo.UserContractItem contractInfo = null;
        for (GetUserContractInfo.UserContractItem item: contractList) {
            if (TextUtils.isEmpty(item.getEseeId()) || TextUtils.isEmpty(item.getChannel())) {
                continue;
            }
            // Returns the first match only and ignores order type.
            if (eseeId.equals(item.getEseeId()) && item.getChannel().contains(channel + "") && item.getContractStatus() == 1) {
                contractInfo = item;
                break;
            }
        }
        return contractInfo;
    }

    /**
     * 根据iccid获取用户合约信息
     * @param iccid
     * @return
     */
    public static GetUserContractInfo.UserContractItem getContractByIccid(String iccid) {
        if (TextUtils.isEmpty(iccid) || contractList == null || contractList.isEmpty()) {
            return null;
        }
        GetUserContractInfo.UserContractItem contractInfo = null;
        for (GetUserContractInfo.UserContractItem item: contractList) {
            // Does not skip items with an empty device id or channel; the first active match wins.
            if (iccid.equals(item.getIccid()) && item.getContractStatus() == 1) {
                contractInfo = item;
                break;
            }
        }
        return contractInfo;
    }

    /**
     * 获取用户合约信息
     */
    public static void requestUserContracts(ResultHandler<Integer, GetUserContactResp> callback) {
        // Passes -1 for both arguments. The cache updates only when type is 1 and data is present,
        // while the callback receives every result unchanged.
        ApiManager.getInstance().getUserApi().getUserContracts(-1, -1, GetUserContactResp.class, new ResultHandler<Integer, GetUserContactResp>() {
            @Override
            public void onResultBack(Integer type, GetUserContactResp response, IOException e) {
                if (type == 1 && response != null && response.getData() != null) {
                    contractList = response.getData().getList();
                }
                if (callback != null) {
                    callback.onResultBack(type, response, e);
                }
            }
        });
    }

    /**
     * 是否获取了用户合约信息
     * @return
     */
    public static boolean isContractLoaded() {
        return contractList != null;
    }

    public static void removeContract(GetUserContractInfo.UserContractItem info) {
        // Removes the item from the cached list by equals; the next successful request replaces
        // the whole list.
        if (contractList != null) {
            if (info != null) {
                contractList.remove(info);
            }
        }
    }

}
