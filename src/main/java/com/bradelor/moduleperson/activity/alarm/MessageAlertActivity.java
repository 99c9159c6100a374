package com.bradelor.moduleperson.activity.alarm;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.MsgAlertRecycleAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.weight.SwitchButton;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Alarm messages of the user's devices, newest first, a page at a time from the cloud's user
 * message list, with a day filter in the title bar and the message push switch. Replies come back
 * through AlertListCallback; a reply whose key is no longer requestCounter's value is stale and
 * dropped (AlertListUpdateRunnable). The switch is sent to the cloud through ToggleResultCallback.
 */
public class MessageAlertActivity extends BaseActivity {

    /**
     * Messages asked for per page
     */
    static final int PAGE_SIZE = 20;

    /**
     * Kind of the user's alarm switch that stands for the app's message push (the LINE alarm of
     * the account page is kind 1)
     */
    static final int PUSH_SWITCH_KIND = 0;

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
     * Time (seconds) of the oldest message loaded so far (narrowed by the push-node replies)
     */
    int rangeEnd = Integer.MAX_VALUE;

    /**
     * The day the list is limited to ("yyyy-MM-dd"), null for all days
     */
    String filterDay;

    /**
     * False once a page came back shorter than asked, so no later page is asked for
     */
    boolean hasMore = true;

    private MsgAlertRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alert);
        ButterKnife.bind(this);
        initBackButton();
        setTitleRes(R.string.message_alert_title);
        adapter = new MsgAlertRecycleAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last row shows.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(this::refresh);
        mPushTv.setText(R.string.message_alert_push);
        mTitleBarTimeFilterTv.setText(R.string.message_alert_all_days);
        mMsgToggleBtn.setChecked(PreferenceStore.getInstance().isEnablePush());
        mMsgToggleBtn.setOnCheckedChangeListener((view, isChecked, fromCode) -> {
            // Only the user's tap is sent; the reply setting the switch back is not.
            if (!fromCode) {
                onPushToggled(isChecked);
            }
        });
        refresh();
    }

    /**
     * Starts over from the newest message; earlier replies become stale
     */
    void refresh() {
        rangeEnd = Integer.MAX_VALUE;
        hasMore = true;
        adapter.clearMessages();
        requestPage(0);
    }

    /**
     * Asks for the page after the messages loaded so far, unless a request is waiting or the last
     * page was the end
     */
    void loadMore() {
        if (lastRequestKey != null || !hasMore) {
            return;
        }
        requestPage(adapter.getItemCount());
    }

    private void requestPage(int start) {
        int key = requestCounter.incrementAndGet();
        lastRequestKey = key;
        mSwipeRefresh.setRefreshing(true);
        requestId = ApiManager.peekInstance().getDeviceApi().fetchNewMessageList(
                PreferenceStore.getInstance().getAccessToken(), null, start, PAGE_SIZE, filterDay,
                AlertMessageList.class, new AlertListCallback(this, key, false, start, PAGE_SIZE));
    }

    /**
     * The title bar's day filter: a picked day limits the list to it
     */
    void onClickDateFilter() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            filterDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.getTime());
            mTitleBarTimeFilterTv.setText(filterDay);
            mDateTv.setText(filterDay);
            refresh();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * One of the day / time / type tabs was tapped: it becomes the selected one and the list is
     * loaded again
     */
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
            hasMore = list.getList().size() >= count;
            adapter.addMessages(list.getList(), false);
            if (start == 0) {
                // The first page carries the number of messages the cloud holds for the user.
                mTvAlarmCount.setText(String.valueOf(list.getCount()));
                mLayoutAlarmCount.setVisibility(list.getCount() > 0 ? View.VISIBLE : View.GONE);
            }
        } else if (start == 0) {
            noAlertMessageTv.setText(R.string.message_alert_load_failed);
            mLayoutAlarmCount.setVisibility(View.GONE);
        }
        boolean empty = adapter.getItemCount() == 0;
        if (empty && code != null && code == 1) {
            noAlertMessageTv.setText(R.string.message_alert_none);
        }
        noAlertMessageLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * The user turned message push on or off: kept on the phone and sent to the cloud
     */
    void onPushToggled(boolean checked) {
        PreferenceStore.getInstance().setEnablePush(checked);
        requestId = ApiManager.peekInstance().getUserApi().setAlarmSwitch(
                PreferenceStore.getInstance().getAccessToken(), PUSH_SWITCH_KIND, checked ? 1 : 0,
                LoginUserInfo.class, new ToggleResultCallback(this, checked));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
