/*
 * Applies a fetched WeChat profile to PersonCenterFragment02 on the UI thread. It stores the head
 * image URL and nickname in the fragment's user cache, then chooses one display: with no user
 * name, either a header (ODM style) or an info item, both titled with the WeChat prefix and
 * nickname; with a user name, the regular user info. The union and open ids are passed to
 * whichever display is chosen.
 */
package com.bravora.modulemain.fragment;

import android.text.TextUtils;

import com.dalvafen.http.pojo.user.WeChatInfo;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

class WeChatInfoRunnable implements Runnable {

    final WeChatInfoCallback callback;
    final WeChatInfo info;

    WeChatInfoRunnable(WeChatInfoCallback callback, WeChatInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        // A detached fragment is left untouched, and the cache is not updated either.
        if (callback.fragment.isDetached()) {
            return;
        }
        callback.fragment.userCache.setWeChatHeadUrl(info.getHeadimgurl());
        callback.fragment.userCache.setWeChatNickname(info.getNickname());
        if (TextUtils.isEmpty(callback.fragment.userCache.getUserName())) {
            if (ListConstants.ODM_STYLE) {
                PersonCenterFragment02 fragment = callback.fragment;
                int headerIconId = R.mipmap.ic_user_header_odm;
                // The title is prefix, comma, nickname, e.g. prefix "P" and nickname "nick" give
                // "P, nick".
                String headerTitle = callback.fragment.getSrcString(ResourceIds.weChatInfoPrefix) + ", " + callback.fragment.userCache.getWeChatNickname();
                fragment.showUserHeader("", headerIconId, headerTitle, callback.unionId, callback.openId);
                return;
            }
            PersonCenterFragment02 fragment = callback.fragment;
            PersonCenterFragment02.KeyType keyType = PersonCenterFragment02.KeyType.TypeInfo;
            int itemSrcId = 0;
            String itemTitle = callback.fragment.getSrcString(ResourceIds.weChatInfoPrefix) + ", " + callback.fragment.userCache.getWeChatNickname();
            // Without ODM style the info item is updated instead, with no item source id and the
            // standard person-info icon.
            fragment.updateItem(keyType, itemSrcId, itemTitle, R.mipmap.ic_person_info, callback.unionId, callback.openId);
            return;
        }
        // A known user name takes priority over the WeChat nickname, so the regular user info is
        // shown.
        callback.fragment.showUserInfo(callback.unionId, callback.openId);
    }
}
