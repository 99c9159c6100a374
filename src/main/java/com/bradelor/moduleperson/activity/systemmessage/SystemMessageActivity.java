package com.bradelor.moduleperson.activity.systemmessage;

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
import com.bravora.commonutils.utils.NetworkUtils;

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

    private final MessageAdapter adapter = new MessageAdapter();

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
        showMessages(new ArrayList<>());
    }

    void showMessages(List<SystemMessageInfo.DataBean.ListBean> messages) {
        adapter.items = messages;
        adapter.notifyDataSetChanged();
        boolean empty = messages.isEmpty();
        noMessageLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        systemMsgRecyclerview.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<SystemMessageInfo.DataBean.ListBean> items = new ArrayList<>();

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
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
