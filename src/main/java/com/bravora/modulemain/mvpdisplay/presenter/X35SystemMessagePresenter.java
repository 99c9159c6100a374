package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessagePresenter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessageView;

/**
 * The system-message list of the message tab. The view reads the answer of a request as a type:
 * 1 a page of messages, 2 no messages, 3 a failed request, 4 no network, 5 no further page.
 * The cloud service of this build offers no system-message request, so a request with network
 * answers "no messages" (or "no further page" when more was asked for).
 */
public class X35SystemMessagePresenter extends BasePresenter<SystemMessageView> implements SystemMessagePresenter {

    public static final int RESULT_LIST = 1;
    public static final int RESULT_EMPTY = 2;
    public static final int RESULT_FAILED = 3;
    public static final int RESULT_NO_NETWORK = 4;
    public static final int RESULT_NO_MORE = 5;

    /**
     * Told when a message of the first page has been handled while the list was hidden.
     */
    public interface MessageCallback {
        void onMessage(SystemMessageInfo.DataBean.ListBean message, boolean hasMore, int index, int count);
    }

    @Override
    protected void onAttached() {
    }

    /**
     * Asks for a page of messages of the given types (a JSON array), from offset.
     *
     * @param pullMode "pull" for a refresh from the top, "up" for the next page
     */
    @Override
    public void sendMessage(String typesJson, int offset, int pageSize, boolean silent, String pullMode) {
        SystemMessageView view = getView();
        if (view == null) {
            return;
        }
        Context context = getContext();
        if (context != null && !NetworkUtils.isNetworkConnected(context)) {
            view.showSystemMessages(RESULT_NO_NETWORK, 0, null, pullMode, false);
            return;
        }
        if (offset > 0 || "up".equals(pullMode)) {
            view.showSystemMessages(RESULT_NO_MORE, 0, null, pullMode, false);
        } else {
            view.showSystemMessages(RESULT_EMPTY, 0, null, pullMode, false);
        }
    }

    /**
     * A message may open a device's page only for a device of the user's own list (not shared).
     */
    @Override
    public boolean isValid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        DeviceWrapper wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        return wrapper != null && !wrapper.isFromShare();
    }

    @Override
    public void onMessageClick(SystemMessageInfo.DataBean.ListBean message, boolean hasMore, int index, int count,
                               MessageCallback listener) {
        if (message == null || listener == null) {
            return;
        }
        listener.onMessage(message, hasMore, index, count);
    }
}
