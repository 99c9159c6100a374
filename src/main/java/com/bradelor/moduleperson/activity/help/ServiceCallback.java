/*
 * Handles the service-info reply by picking the entry with platform type 2 and source 3, building
 * an account name from the stored user name, and requesting a platform cookie with that entry's
 * request URL and token. A CookieCallback carrying the URL receives the result. Phone numbers
 * without '+' gain a dial code from the activity's countryCodes; other names without '@' become an
 * encoded mail-style address. A null bean, empty data or no matching entry ends the chain with no
 * cookie request.
 */
package com.bradelor.moduleperson.activity.help;

import android.text.TextUtils;

import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.CookieInfo;
import com.dalvafen.http.pojo.GetServiceInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.utils.StringUtil;

import java.io.IOException;

class ServiceCallback extends ResultHandler<Integer, GetServiceInfo> {

    /**
     * Also reached by CookieCallback and CookieSyncTask to set the cookie fields and load the
     * WebView.
     */
    final DianJiangStoreActivity activity;

    ServiceCallback(DianJiangStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultBack(Integer tag, GetServiceInfo bean, IOException e) {
        if (bean != null) {
            if (bean.getData() == null || bean.getData().size() == 0) {
                return;
            }
            int index = -1;
            GetServiceInfo.Data serviceData;
            // The loop scans every entry without stopping, so when several match, the last match
            // wins.
            for (int i = 0; i < bean.getData().size(); i++) {
                GetServiceInfo.Data data = bean.getData().get(i);
                if (data.getPlatform_type() == 2 && data.getPlatform_source() == 3) {
                    index = i;
                }
            }
            if (index == -1) {
                return;
            }
            serviceData = bean.getData().get(index);
            String requestUrl = serviceData.getPlatform_config().getReqUrl();

            //获取账户信息
            String username = PreferenceStore.getInstance().getUserName();
            boolean isPhone = StringUtil.isPhoneNumber(username);
            //手机需要带上区号
            if (isPhone && !username.contains("+")) {
                String dialCode = "";
                // Compares each entry with the configuration locale's country, and the last match
                // wins; for example, country FR with dial code +33 turns 612345678 into
                // +33612345678, while no match falls back to a +86 prefix.
                for (int i = 0; i < activity.countryCodes.size(); i++) {
                    if (activity.countryCodes.get(i).getCountryCode().equals(activity.getResources().getConfiguration().locale.getCountry())) {
                        dialCode = activity.countryCodes.get(i).getDialCode();
                    }
                }
                if (!TextUtils.isEmpty(dialCode)) {
                    username = dialCode + username;
                } else {
                    username = "+" + 86 + username;
                }
            }
            //非手机且不含@的账户转换为邮箱格式
            if (!isPhone) {
                if (!username.contains("@")) {
                    // The encoded name plus a fixed domain gives the request an email-shaped
                    // account.
                    username = EncryptionUtil.encrypt(username) + "@mail.example";
                }
            }
            String restfulToken = serviceData.getPlatform_config().getRestfulToken();

            // The account type is "phone" or "email" according to isPhone, and the built username
            // fills both of the following argument positions.
            ApiManager.peekInstance().getIotApi().requestPlatformCookie(requestUrl, restfulToken, isPhone ? "phone" : "email",
                    username, username, CookieInfo.class, new CookieCallback(this, requestUrl));
        }
    }
}
