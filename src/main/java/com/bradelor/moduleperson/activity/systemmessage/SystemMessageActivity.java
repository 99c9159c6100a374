package com.bradelor.moduleperson.activity.systemmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bradelor.moduleperson.pojo.SystemMsgInfo;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.NetworkUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息：两个分类（个人推送、公告消息），下拉刷新；没有网络时显示离线提示和"重新加载"，
 * 没有消息时显示空页面。
 */
public class SystemMessageActivity extends BaseActivity {

    static final int TYPE_PERSONAL_PUSH = 0;
    static final int TYPE_NOTICE = 1;

    RecyclerView systemMsgRecyclerview;
    SwipeRefreshLayout systemMsgRefresh;
    LinearLayout noMessageLl;
    ImageView noMessageIv;
    TextView noDataTv;
    LinearLayout offlineLl;
    ImageView offlineIv;
    TextView offlineTipsTv;
    TextView loadingAgainTv;
    LinearLayout personalPushLl;
    LinearLayout systemMsgType;
    TextView personalPushTv;
    LinearLayout noticeMessageLl;
    TextView noticeMessageTv;

    int currentType = TYPE_PERSONAL_PUSH;

    /** The push types the cloud lists under each kind: personal pushes, and notices. */
    static final String PERSONAL_PUSH_TYPES = "[\"1\",\"2\",\"3\"]";
    static final String NOTICE_TYPES = "[\"4\"]";
    static final int PAGE_SIZE = 20;

    private final MessageAdapter adapter = new MessageAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.system_message_title));
        systemMsgRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        systemMsgRecyclerview.setAdapter(adapter);
        systemMsgRefresh.setOnRefreshListener(this::loadMessages);
        selectType(TYPE_PERSONAL_PUSH);
    }

    void onClickLoadAgain() {
        loadMessages();
    }

    void onClickPersonalPush() {
        selectType(TYPE_PERSONAL_PUSH);
    }

    void onClickNoticeMessage() {
        selectType(TYPE_NOTICE);
    }

    private void selectType(int type) {
        currentType = type;
        personalPushTv.setSelected(type == TYPE_PERSONAL_PUSH);
        noticeMessageTv.setSelected(type == TYPE_NOTICE);
        loadMessages();
    }

    /**
     * 按当前分类刷新：没有网络时显示离线页
     */
    void loadMessages() {
        systemMsgRefresh.setRefreshing(false);
        if (!NetworkUtils.isNetworkConnected(this)) {
            offlineLl.setVisibility(View.VISIBLE);
            noMessageLl.setVisibility(View.GONE);
            systemMsgRecyclerview.setVisibility(View.GONE);
            return;
        }
        offlineLl.setVisibility(View.GONE);
        final int type = currentType;
        ApiManager.peekInstance().getDeviceApi().fetchPersonMessageList(type == TYPE_NOTICE ? NOTICE_TYPES : PERSONAL_PUSH_TYPES,
                PreferenceStore.getInstance().getAccessToken(), 0, PAGE_SIZE, null, SystemMessageInfo.class,
                new ResultHandler<Integer, SystemMessageInfo>() {
                    @Override
                    public void onResultBack(Integer code, SystemMessageInfo info, IOException e) {
                        runOnUiThread(() -> showAnswer(type, code, info));
                    }
                });
    }

    /**
     * An answer for a kind no longer shown is dropped; a failed request shows the offline page
     * with its "load again".
     */
    private void showAnswer(int type, int code, SystemMessageInfo info) {
        if (isFinishing() || type != currentType) {
            return;
        }
        if (code != 1 || info == null || !"200".equals(info.getAck())) {
            offlineLl.setVisibility(View.VISIBLE);
            noMessageLl.setVisibility(View.GONE);
            systemMsgRecyclerview.setVisibility(View.GONE);
            return;
        }
        List<SystemMessageInfo.DataBean.ListBean> list = info.getData() == null ? null : info.getData().getList();
        showMessages(list == null ? new ArrayList<>() : list);
    }

    /**
     * A tapped message opens its detail page, which shows the page the message leads to.
     */
    void openMessage(SystemMessageInfo.DataBean.ListBean item) {
        SystemMessageInfo.DataBean.ListBean.GoInterfaceBean go = item.getGoInterface();
        SystemMessageInfo.DataBean.ListBean.GoInterfaceBean.GoParamBean param = go == null ? null : go.getGoParam();
        SystemMsgInfo msgInfo = new SystemMsgInfo(item.getMessageTitle(), item.getMessageContent(),
                String.valueOf(item.getCreateTime()), param == null ? null : param.getTitle(),
                go == null ? null : go.getGoUri(), go == null ? 0 : go.getGoType(),
                param == null ? 0 : param.getChannel(), item.getEseeid(), item.getMessageTitle());
        Intent intent = new Intent(this, SystemMessageDetailActivity.class);
        intent.putExtra(SystemMessageDetailActivity.EXTRA_MESSAGE, msgInfo);
        startActivity(intent);
    }

    void showMessages(List<SystemMessageInfo.DataBean.ListBean> messages) {
        adapter.items = messages;
        adapter.notifyDataSetChanged();
        boolean empty = messages.isEmpty();
        noMessageLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        systemMsgRecyclerview.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final SystemMessageActivity activity;
        List<SystemMessageInfo.DataBean.ListBean> items = new ArrayList<>();

        MessageAdapter(SystemMessageActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setPadding(32, 24, 32, 24);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SystemMessageInfo.DataBean.ListBean item = items.get(position);
            ((TextView) holder.itemView).setText(item.getMessageTitle() + "\n" + item.getMessageContent());
            holder.itemView.setOnClickListener(v -> activity.openMessage(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
