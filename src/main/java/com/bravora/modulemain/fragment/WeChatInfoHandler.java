package com.bravora.modulemain.fragment;

import android.app.Activity;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.WeChatInfo;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;

/**
 * Stores the WeChat nickname and portrait of the signed-in account and shows them in the drawer's
 * account row; a failed request leaves the row as it was.
 */
class WeChatInfoHandler extends ResultHandler<Integer, WeChatInfo> {

    final LeftMenuFragment fragment;
    final String lastLoginDate;
    final String lastLoginTime;

    WeChatInfoHandler(LeftMenuFragment fragment, String lastLoginDate, String lastLoginTime) {
        this.fragment = fragment;
        this.lastLoginDate = lastLoginDate;
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public void onResultBack(Integer code, WeChatInfo info, IOException e) {
        if (code == null || code != 1 || info == null) {
            return;
        }
        fragment.accountCache.setWeChatNickname(info.getNickname());
        fragment.accountCache.setWeChatHeadUrl(info.getHeadimgurl());
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (fragment.isAdded()) {
                fragment.updateMenuItem(LeftMenuFragment.KeyType.TypeInfo, 1,
                        fragment.getSourceString(ResourceIds.GREETING) + ", " + info.getNickname(),
                        info.getHeadimgurl(), lastLoginDate, lastLoginTime);
            }
        });
    }
}
