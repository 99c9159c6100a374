package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessagePresenter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessageView;

import java.io.IOException;
import java.util.List;

/**
 * The system-message list of the message tab. The view reads the answer of a request as a type:
 * 1 a page of messages, 2 no messages, 3 a failed request, 4 no network, 5 no further page.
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
        ApiManager.peekInstance().getDeviceApi().fetchPersonMessageList(typesJson, PreferenceStore.getInstance().getAccessToken(),
                offset, pageSize, null, SystemMessageInfo.class, new ResultHandler<Integer, SystemMessageInfo>() {
                    @Override
                    public void onResultBack(Integer code, SystemMessageInfo info, IOException e) {
                        new Handler(Looper.getMainLooper()).post(() -> showAnswer(code, info, offset, pullMode));
                    }
                });
    }

    private void showAnswer(int code, SystemMessageInfo info, int offset, String pullMode) {
        SystemMessageView view = getView();
        if (view == null) {
            return;
        }
        if (code != 1 || info == null || !"200".equals(info.getAck()) || info.getData() == null) {
            view.showSystemMessages(RESULT_FAILED, 0, null, pullMode, false);
            return;
        }
        List<SystemMessageInfo.DataBean.ListBean> list = info.getData().getList();
        int total = info.getData().getCount();
        if (list != null && !list.isEmpty()) {
            view.showSystemMessages(RESULT_LIST, total, list, pullMode, offset + list.size() < total);
        } else if (offset > 0 || "up".equals(pullMode)) {
            view.showSystemMessages(RESULT_NO_MORE, total, null, pullMode, false);
        } else {
            view.showSystemMessages(RESULT_EMPTY, total, null, pullMode, false);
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
