package com.bradelor.moduleperson.activity.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.MsgAlertRecycleAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.bravora.commonutils.weight.SwitchButton;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Alarm messages of the user's devices, newest first, with day / time / type filters and the
 * push switch. Replies of the list requests come back through AlertListCallback and
 * PushListCallback; a reply whose key is no longer requestCounter's value is stale and dropped.
 */
public class MessageAlertActivity extends BaseActivity {

    FrameLayout mTitleBarTimeFilterFl;
    TextView mTitleBarTimeFilterTv;
    TextView mPushTv;
    SwitchButton mMsgToggleBtn;
    SwipeRefreshLayout mSwipeRefresh;
    RecyclerView mRecyclerView;
    TextView mDateTv;
    FrameLayout alertMessageDayFl;
    TextView alertMessageDayTv;
    ImageView alertMessageDayIv;
    FrameLayout alertMessageTimeFl;
    TextView alertMessageTimeTv;
    ImageView alertMessageTimeIv;
    FrameLayout alertMessageTpyeFl;
    TextView alertMessageTypeTv;
    ImageView alertMessageTypeIv;
    LinearLayout noAlertMessageLl;
    TextView noAlertMessageTv;
    TextView mTvAlarmCount;
    LinearLayout mLayoutAlarmCount;
    FrameLayout mLayoutNativeAd;

    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Key of the newest list request; replies carrying an older key are ignored
     */
    final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * Key of the request still waiting for its reply, null when none is
     */
    Integer lastRequestKey;

    /**
     * Time (seconds) of the oldest message loaded so far; the next page starts below it
     */
    int rangeEnd = Integer.MAX_VALUE;

    private MsgAlertRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert);
        ButterKnife.bind(this);
        adapter = new MsgAlertRecycleAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(this::refresh);
        refresh();
    }

    /**
     * Starts over from the newest message; earlier replies become stale
     */
    void refresh() {
        lastRequestKey = requestCounter.incrementAndGet();
        rangeEnd = Integer.MAX_VALUE;
        adapter.clearMessages();
        onMessagesLoaded(1, null, false, 0, 0);
    }

    void onClickDateFilter() {
        refresh();
    }

    void onClickAlertMessageFilter(View view) {
        alertMessageDayFl.setSelected(view == alertMessageDayFl);
        alertMessageTimeFl.setSelected(view == alertMessageTimeFl);
        alertMessageTpyeFl.setSelected(view == alertMessageTpyeFl);
        refresh();
    }

    /**
     * A page of messages came back (list may be null when the request failed)
     */
    void onMessagesLoaded(Integer code, AlertMessageList list, boolean fromNode, int start, int count) {
        mSwipeRefresh.setRefreshing(false);
        if (code != null && code == 1 && list != null && list.getList() != null) {
            adapter.addMessages(list.getList(), start == 0);
            adapter.notifyDataSetChanged();
        }
        boolean empty = adapter.getItemCount() == 0;
        noAlertMessageLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
