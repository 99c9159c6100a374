/*
 * Shows a paged list of system messages with pull-to-refresh and load-more, empty and error
 * states, and routing from tapped items to other screens. initData builds the list, requests the
 * first page of message types "1" to "4" through the presenter, and registers a connectivity
 * receiver. The presenter replies through showSystemMessages with a status code: 1 for data, 2 for
 * empty, 3 for an error (turned into 4 when offline), 4 for a failed load and 5 for no more data.
 * handleMessageList advances offset by one page per reply and fills the adapter. After the first
 * broadcast, each connectivity change reloads from offset 0.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.device.database.ReadSystemMessageInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.ScrollLinearLayoutManager;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.X35SystemMessageAdapter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessagePresenter;
import com.bravora.modulemain.mvpdisplay.contact.SystemMessageView;
import com.bravora.modulemain.mvpdisplay.presenter.X35SystemMessagePresenter;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35SystemMessageFragment
        extends BaseMVPFragment
        implements SystemMessageView, X35SystemMessageAdapter.OnItemClickListener {

    @BindView(7348)
    RecyclerView sysMsgRecyclerview;
    @BindView(7536)
    TextView noMessageTv;
    @BindView(8230)
    TextView resetLoadData;
    @BindView(8652)
    LinearLayout showSystemMessageLl;
    @BindView(7542)
    ImageView noSystemMessageIv;
    @BindView(7543)
    LinearLayout noSystemMessageLl;
    @BindView(7113)
    SmartRefreshLayout mListContentSrl;

    /**
     * Invoked by notifyCallback and supplied through setCallback.
     */
    private Callback callback;
    private ConfirmDialog2 loginDialog;

    private ScrollLinearLayoutManager layoutManager;
    /**
     * Used for the delayed load-more requests and for posted adapter refreshes. onDestroyView
     * nulls it and initData recreates it.
     */
    private Handler handler = new Handler();
    private List<String> messageTypes;
    private String messageTypesJson;
    private X35SystemMessageAdapter adapter;

    /**
     * offset counts the rows requested so far and advances by pageSize on each reply. Pull, retry
     * and network refreshes reset both fields, to 0 and 10.
     */
    private int offset = 0;
    private int pageSize = 10;

    /**
     * When non-zero, cancelled through JAHttpManager in onDestroyView.
     */
    private long requestId;
    /**
     * Holds the createTime of the first item on the first page. It is posted as a read marker on
     * bus event 43.
     */
    private int latestMessageId = 0;
    /**
     * Set from the presenter's total for status codes 1 and 2. loadMore compares it with offset.
     */
    private int totalCount;
    private boolean hasMore = false;

    /** 是否有过网络状态变化 */
    private boolean networkChangedOnce = false;
    private boolean loadMorePending = false;
    /**
     * Updated in onHiddenChanged. It gates toasts and the presenter's onMessageClick call.
     */
    private boolean visibleToUser = false;

    private final SystemMessagePresenter presenter = new X35SystemMessagePresenter();
    private final BroadcastReceiver networkReceiver = new NetworkReceiver();
    /**
     * A single instance is reused for every read-marker post.
     */
    private final ReadSystemMessageInfo readInfo = new ReadSystemMessageInfo();

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.E2;
    }

    /**
     * The list must exist first because replies write to the adapter. initMessageTypes must run
     * before loadDefaultData, which appends to the list it creates.
     */
    @Override
    protected void initData() {
        if (handler == null) {
            handler = new Handler();
        }
        initRecyclerView();
        initMessageTypes();
        loadDefaultData();
        registerNetworkReceiver();
    }

    private void initMessageTypes() {
        messageTypes = new ArrayList<>();
        // Starts with an empty type list and also runs ProcessDetectHelper.detect().
        ProcessDetectHelper.detect();
    }

    /**
     * Serialises the four types as ["1","2","3","4"] and requests rows from offset 0 in "pull"
     * mode. The same JSON is reused by every later request.
     */
    private void loadDefaultData() {
        messageTypes.add("1");
        messageTypes.add("2");
        messageTypes.add("3");
        messageTypes.add("4");
        messageTypesJson = JsonUtils.getGson().toJson(messageTypes);
        presenter.sendMessage(messageTypesJson, 0, pageSize, false, "pull");
    }

    /**
     * 注册网络监听
     */
    private void registerNetworkReceiver() {
        // Needs an attached activity. The receiver is unregistered in onDestroyView.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void initRecyclerView() {
        adapter = new X35SystemMessageAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        sysMsgRecyclerview.setAdapter(adapter);

        layoutManager = new ScrollLinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        sysMsgRecyclerview.setLayoutManager(layoutManager);

        // Pull-to-refresh always re-requests the first page. Load-more goes through loadMore's
        // offset checks.
        mListContentSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.sendMessage(messageTypesJson, 0, pageSize, false, "pull");
            }
        });
    }

    /**
     * Shows nothing without a context or for an empty message. The gravity is passed through
     * unchanged.
     */
    @Override
    public void showToastWithGravity(String msg, boolean isLong, int gravity) {
        if (getContext() != null) {
            if (!TextUtils.isEmpty(msg)) {
                if (isLong) {
                    SimpleToast.showToastInternal(getContext(), msg, gravity, Toast.LENGTH_LONG);
                } else {
                    SimpleToast.showToastInternal(getContext(), msg, gravity, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 处理消息列表
     *
     * @param pullMode "pull" 为下拉刷新，"up" 为上拉加载
     */
    public void handleMessageList(List<SystemMessageInfo.DataBean.ListBean> messageList, String pullMode, boolean hasMore) {
        // In "pull" mode, offset becomes 0 plus pageSize (10 by default), and the adapter is
        // dropped so a new one is built below. Otherwise offset advances by one page, for example
        // from 10 to 20, and an "up" reply clears loadMorePending.
        if (pullMode.equals("pull")) {
            // 下拉刷新
            offset = 0;
            offset = offset + pageSize;
            adapter = null;
        } else {
            // 上拉加载更多
            offset = offset + pageSize;
            if (pullMode.equals("up")) {
                // 加载完成
                if (loadMorePending) {
                    loadMorePending = false;
                }
            }
        }

        // Only when more data exists and the fragment is visible. The toast chosen depends on
        // current connectivity.
        if (hasMore) {
            if (visibleToUser) {
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    SimpleToast.showToast(getActivity(), ResourceIds.HF);
                } else {
                    SimpleToast.showToast(getActivity(), ResourceIds.ok);
                }
            }
        }
        // 新获取一次数据就创建一次adapter
        if (adapter == null) {
            adapter = new X35SystemMessageAdapter(getActivity());
            sysMsgRecyclerview.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }

        if (adapter != null) {
            for (int i = 0; i < messageList.size(); i++) {
                SystemMessageInfo.DataBean.ListBean listBean = messageList.get(i);
                if (listBean != null) {
                    // Copies eseeid onto the item only when both goInterface and its goParam are
                    // present.
                    if (listBean.getGoInterface() != null) {
                        if (listBean.getGoInterface().getGoParam() != null) {
                            listBean.setEseeid(listBean.getGoInterface().getGoParam().getEseeid());
                        }
                    }
                    // With the default page size, offset 10 means this is the first page. Here the
                    // first item's createTime is recorded. Each item is also passed to
                    // presenter.onMessageClick while the fragment is hidden. The refresh is posted
                    // through the handler rather than run inline.
                    if (offset == 10) {
                        if (!visibleToUser) {
                            presenter.onMessageClick(messageList.get(i), hasMore, i, messageList.size(), (info, hasMore2, i1, messageListSize) -> {
                                notifyCallback(info, hasMore2, i1, messageListSize);
                            });
                        }
                        if (i == 0) {
                            latestMessageId = messageList.get(0).getCreateTime();
                        }
                        // offset - 10 is the start index of this page. For example, on the second
                        // page offset is 20, so items are added from position 10.
                        adapter.addMessage(listBean, offset - 10, i);
                        handler.post(() -> {
                            notifyAdapterChanged();
                        });
                    } else {
                        adapter.addMessage(listBean, offset - 10, i);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 数据改变通知触发
     */
    public interface Callback {
        void onAction();
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Expects setCallback to have been called beforehand. Its arguments are not forwarded to
     * onAction.
     */
    private void notifyCallback(SystemMessageInfo.DataBean.ListBean listBean, boolean hasMore, int i, int size) {
        callback.onAction();
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        int currentOffset = offset;
        int currentPageSize = pageSize;

        // Nothing is requested while there is no adapter.
        if (adapter == null) {
            return;
        }

        if (currentOffset < totalCount - currentPageSize) {
            loadMorePending = false;
            adapter.notifyDataSetChanged();
            loadMoreDelayed(currentOffset, currentPageSize);
        } else if (currentOffset >= totalCount - currentPageSize && currentOffset < totalCount) {
            loadMorePending = true;
            adapter.notifyDataSetChanged();
            loadMoreDelayed(currentOffset, currentPageSize);
        } else if (hasMore) {
            loadMorePending = true;
            adapter.notifyDataSetChanged();
            loadMoreDelayed(currentOffset, currentPageSize);
        } else {
            mListContentSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showSystemMessages(int messageType, int total, List<SystemMessageInfo.DataBean.ListBean> messageList, String pullMode, boolean hasMore) {
        // An error reply arriving while offline is shown as the load-failed state instead of the
        // retry state.
        if (messageType == 3 && getContext() != null) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                messageType = 4;
            }
        }
        // Both indicators stop on every reply, whatever its status.
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();

        if (messageType == 1) {
            totalCount = total;
            showSystemMessageLl.setVisibility(View.VISIBLE);
            noSystemMessageLl.setVisibility(View.GONE);

            // A pull reply clears the old rows before the new page is added.
            if (pullMode.equals("pull")) {
                // 下拉刷新
                adapter.clearData();
            }

            // A null or empty list leaves the adapter's current rows in place.
            if (messageList != null && messageList.size() > 0) {
                handleMessageList(messageList, pullMode, hasMore);
            }
        } else if (messageType == 2) {
            totalCount = total;
            showNoMessageHint();
        } else if (messageType == 3) {
            showNoMessageError();
        } else if (messageType == 4) {
            showLoadFailed();
        } else if (messageType == 5) {
            SimpleToast.showToast(getActivity(), ResourceIds.iq);
            mListContentSrl.finishLoadMoreWithNoMoreData();
        }
        // Stored for every status code and read by loadMore's last branch.
        this.hasMore = hasMore;
    }

    /**
     * 没有最新的消息
     */
    private void showNoMessageHint() {
        // Shows the empty-state image and text and hides the retry button.
        noSystemMessageLl.setVisibility(View.VISIBLE);
        noSystemMessageIv.setImageResource(R.mipmap.o5);
        noMessageTv.setText(ResourceIds.GF);
        resetLoadData.setVisibility(View.GONE);
    }

    /**
     * 无网络提示（含Toast提示）
     */
    private void showLoadFailed() {
        // Hides the list and shows the offline state. The toast appears only while the fragment is
        // visible.
        showSystemMessageLl.setVisibility(View.GONE);
        noSystemMessageLl.setVisibility(View.VISIBLE);
        noSystemMessageIv.setImageResource(R.mipmap.q5);
        noMessageTv.setText(ResourceIds.HF);
        resetLoadData.setVisibility(View.GONE);
        if (visibleToUser) {
            Toast.makeText(getContext(), getStringRes(ResourceIds.HF), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastResShort(int resId) {
        // Resolves the resource and falls through showToastText to showToastWithGravity with
        // gravity -1.
        showToastShort(getString(resId));
    }

    @Override
    public void showToastShort(String msg) {
        showToastText(msg, false);
    }

    @Override
    public void showToastText(String msg, boolean isLong) {
        showToastWithGravity(msg, isLong, -1);
    }

    /**
     * An item with an empty jump target is ignored. Category "4" opens the announcement screen
     * with the message content. Jump type 1 opens the target as a URL in BaseCommonH5Activity.
     * Jump type 2 picks a screen by target name. Early returns skip the notifyItemChanged at the
     * end.
     */
    @Override
    public void onItemClick(X35SystemMessageAdapter.MessageItem adapterItem, int position) {
        if (adapterItem != null) {
            int jumpType = adapterItem.getJumpType();
            String uid = adapterItem.getUid();
            String category = adapterItem.getMessageType();
            String msgContent = adapterItem.getContent();
            String targetContent = adapterItem.getJumpTarget();
            
            if (targetContent.isEmpty()) {
                return;
            }

            if (category.equals("4")) {
                Bundle bundle = new Bundle();
                bundle.putString("message_content", msgContent);
                IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.AnnouncementMessageActivity");
                request.with("from", 12);
                request.with(bundle);
                request.go(getContext());
            } else if (1 == jumpType) {
                Activity activity = getActivity();
                if (activity != null) {
                    BaseCommonH5Activity.openUrl(getActivity(), targetContent);
                }
            } else if (2 == jumpType) {
                if (!TextUtils.isEmpty(targetContent)) {
                    switch (targetContent) {
                        case "alarmmessage":
                            if (uid == null) {
                                return;
                            }

                            // Requires a uid. The flags clear the existing task and the stack
                            // above the alert screen.
                            IRouter request = Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
                            request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            request.with("uid_key", uid);
                            request.go(this);

                            break;
                        case "cloudstore":
                            // In local mode the user is offered the login dialog instead of the
                            // store.
                            if (ApiManager.peekInstance().isLocalMode()) {
                                showLoginDialog();
                                return;
                            }

                            IRouter request2 = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                            request2.with(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_SYSTEM_NOTIFICATION.referTag);

                            // A uid must pass presenter.isValid, or a centred long toast is shown
                            // and nothing opens. "from" is 24 with a uid and 12 without one.
                            if (!TextUtils.isEmpty(uid)) {
                                if (!presenter.isValid(uid)) {
                                    SimpleToast.showToastInternal(getContext(), getStringRes(ResourceIds.FN), Gravity.CENTER, Toast.LENGTH_LONG);
                                    break;
                                }
                                request2.with("uid_key", uid);
                                request2.with("from", 24);
                            } else {
                                request2.with("from", 12);
                            }
                            request2.go(this);

                            break;
                        case "iotstore":
                            // Unlike "cloudstore", this path returns silently in local mode, and
                            // "from" is 22.
                            openCloudStore(uid, 22);
                            break;
                        case "servicemap":
                            // The network map opens only for the CN, HK, TW or MO locale countries
                            // when ListConstants.ODM_STYLE is true. Otherwise a toast is shown.
                            String country = getResources().getConfiguration().locale.getCountry();
                            if (("CN".equals(country) || "HK".equals(country)
                                    || "TW".equals(country) || "MO".equals(country)) && ListConstants.ODM_STYLE) {
                                Router.build("com.bravora.modulemain.activity.networkmap.NetWorkMapActivity").go(this);
                            } else {
                                SimpleToast.showToast(getActivity(), ResourceIds.xp);
                            }
                            break;
                    }
                }
            }
        }
        adapter.notifyItemChanged(position);
    }

    /**
     * 打开云存储商城页面
     */
    private void openCloudStore(String uid, int type) {
        if (ApiManager.peekInstance().isLocalMode()){
            return;
        }

        IRouter request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        request.with("from", type);
        request.with(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_SYSTEM_NOTIFICATION.referTag);

        if (!TextUtils.isEmpty(uid)) {
            if (!presenter.isValid(uid)) {
                SimpleToast.showToastInternal(getContext(), getStringRes(ResourceIds.FN), Gravity.CENTER, Toast.LENGTH_LONG);
                return;
            }
            request.with("uid_key", uid);
        }
        request.go(this);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending post, including delayed load-more
     * requests, before the handler is nulled. Resetting networkChangedOnce makes the next
     * registration skip its first broadcast again.
     */
    @Override
    public void onDestroyView() {
        if (null != adapter) {
            adapter = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog = null;
        }
        if (getActivity() != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
        networkChangedOnce = false;
        super.onDestroyView();
    }

    /**
     * When shown, a refresh animation plays if neither the list nor the empty state has been
     * displayed yet. The latest message id is also posted as read if one is known.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visibleToUser = true;
            if (noSystemMessageLl.getVisibility() == View.GONE && showSystemMessageLl.getVisibility() == View.GONE) {
                mListContentSrl.autoRefreshAnimationOnly();
            }
            if (latestMessageId != 0) {
                readInfo.setMessageId(latestMessageId);
                BusHelper.post(43, readInfo);
            }
        } else {
            visibleToUser = false;
        }
    }

    /**
     * The retry button resets paging and re-requests the first page, passing true as the fourth
     * argument.
     */
    @OnClick(8230)
    public void resetLoadClick() {
        mListContentSrl.autoRefreshAnimationOnly();
        offset = 0;
        pageSize = 10;
        presenter.sendMessage(messageTypesJson, 0, pageSize, true, "pull");
    }

    /**
     * An "action" of 5 posts the read marker, but only once a latest message id has been recorded.
     */
    @Override
    public void setArguments(@Nullable Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("action")) {
            int action = savedInstanceState.getInt("action", -1);
            if (action == 5 && latestMessageId != 0) {
                readInfo.setMessageId(latestMessageId);
                BusHelper.post(43, readInfo);
            }
        }
    }
    
    /**
     * Leaves local mode and finishes all activities through AppManager, then opens the login
     * screen in a new task.
     */
    private void gotoLogin() {
        ApiManager.peekInstance().setLocalMode(false);
        AppManager.getInstance().finishAll();

        IRouter loginRequest = Router.build("com.dalvafen.modulelogin.business.MainLoginActivity");
        loginRequest.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginRequest.go(this);
    }
    
    /**
     * The dialog is built once and reused. Only confirm acts, by going to login. The isShowing
     * check stops a second show right after creation.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog2(getContext());
            loginDialog.show();

            loginDialog.messageView.setText(ResourceIds.y3);
            loginDialog.confirmButton.setText(ResourceIds.c);
            loginDialog.confirmButton.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.r));
            loginDialog.cancelButton.setText(ResourceIds.N);
            loginDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View v) {
                    gotoLogin();
                }

                @Override
                public void onDismiss(boolean isConfirmed) {

                }

                @Override
                public void cancel(View v) {

                }
            });
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * The offset and page size are captured when the request is scheduled, and the request runs in
     * "up" mode. A handler must exist, and onDestroyView removes any pending run.
     */
    private void loadMoreDelayed(int offset, int pageSize) {
        handler.postDelayed(new Runnable() {
            public void run() {
                presenter.sendMessage(messageTypesJson, offset, pageSize, false, "up");
            }
        }, 1000);
    }

    /**
     * 获取数据错误
     */
    private void showNoMessageError() {
        // Shows the error state together with the retry button.
        showSystemMessageLl.setVisibility(View.GONE);
        noSystemMessageLl.setVisibility(View.VISIBLE);
        noSystemMessageIv.setImageResource(R.mipmap.q5);
        noMessageTv.setText(ResourceIds.Cp);
        resetLoadData.setVisibility(View.VISIBLE);
        if (visibleToUser) {
            SimpleToast.showToast(getActivity(), ResourceIds.ok);
        }
    }

    private class NetworkReceiver extends BroadcastReceiver {

        private void refreshOnNetworkChange() {
            // Both outcomes reload the first page.
            if (NetworkUtils.isNetworkConnected(getContext())) {
                refreshList(true);
            } else {
                refreshList(false);
            }
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // The first broadcast only sets the flag. Later ones post a refresh while the
                    // handler still exists.
                    if (!networkChangedOnce) {
                        networkChangedOnce = true;
                    } else {
                        if (handler != null) {
                            handler.post(() -> {
                                refreshOnNetworkChange();
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Resets paging as the retry button does, but without the refresh animation.
     */
    private void refreshList(boolean isConnected) {
        offset = 0;
        pageSize = 10;
        presenter.sendMessage(messageTypesJson, 0, pageSize, true, "pull");
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        // Forwards to TabPageToasts instead of the SimpleToast path used by the other toast
        // methods.
        TabPageToasts.show(getContext(), resId, longToast);
    }
}
