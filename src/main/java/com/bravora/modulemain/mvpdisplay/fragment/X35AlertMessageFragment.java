package com.bravora.modulemain.mvpdisplay.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.log.ans.MessageCenterListCntLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.dialog.SpinnerDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.FilterTypeAdapter;
import com.bravora.modulemain.adapter.X35AlertMessageAdapter;
import com.bravora.modulemain.alertmessage.AlertMessageCache;
import com.bravora.modulemain.dialog.X35MessageFilterDialog;
import com.bravora.modulemain.helper.log.MessageCenterLog;
import com.bravora.modulemain.helper.log.MessageCenterLogger;
import com.bravora.modulemain.helper.VisibleRangeTracker;
import com.bravora.modulemain.mvpdisplay.contact.AlertListView;
import com.bravora.modulemain.mvpdisplay.contact.AlertListPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.AlertMsgPresenter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.ResourceIds;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class X35AlertMessageFragment extends BaseMVPFragment implements AlertListView {

    private final AlertListPresenter presenter = new AlertMsgPresenter();

    private X35AlertMessageAdapter messageAdapter;
    private FilterTypeAdapter filterTypeAdapter;

    private X35MessageFilterDialog filterDialog;

    @BindView(7113)
    SmartRefreshLayout mListContentSrl;
    @BindView(7345)
    RecyclerView mMessageListRv;
    @BindView(5360)
    LinearLayout mDateLl;
    @BindView(6118)
    LinearLayout mFilterContentLl;
    @BindView(6122)
    JARecyclerView mFilterTypeRv;
    @BindView(7517)
    TextView mNewsTv;
    @BindView(7563)
    FrameLayout mNotifyContentFl;
    @BindView(7562)
    ImageView mNotifyCloseIv;
    @BindView(7566)
    TextView mNotifyRemindTv;
    @BindView(7116)
    View mListHolderLayout;
    @BindView(6034)
    LinearLayout mEventLl;
    @BindView(7836)
    ImageView mPicIv;
    @BindView(7350)
    TextView mMessageTv;
    @BindView(6221)
    TextView mGotoBuyTv;

    @BindView(6443)
    ImageView mIgnoreMessageCloseIv;
    @BindView(6444)
    FrameLayout mIgnoreMessageContentFl;
    @BindView(6445)
    TextView mIgnoreMessageTv;

    private boolean notifyClosed = false;

    private boolean firstResume = true;

    private String selectedDate;
    private SimpleDateFormat dateFormat;

    private DevicePwdDialog pwdDialog;
    private SpinnerDialog progressDialog;

    private int emptyPageCount = 0;
    private int lastMessageTime = 0;

    /**
     * 已加载的设备数量
     */
    private int loadedCount;
    /**
     * 所有的设备数量
     */
    private int totalDeviceCount;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore;
    /**
     * 是否已经添加了FooterView
     */
    private boolean footerAdded;
    /**
     * 当前标签页未读消息的数量
     */
    private int unreadCount;

    private BroadcastReceiver notificationReceiver;

    private ConfirmDialog2 ignoreDialog;

    private final PreferenceStore cacheManager = PreferenceStore.getInstance();
    private CountDownTimer ignoreCountDownTimer;
    private View.OnClickListener dateClickListener;

    private MessageCenterListCntLogger listCntLogger;

    private VisibleRangeTracker loadMoreHelper;

    private MessageCenterLogger eventLogger;

    private ProcessDetectHelper.ForegroundChecker processDetector;
    private boolean hasLoggedStats;
    private Handler uiHandler;
    private static final int HANDLER_MSG_ID = 170;
    private boolean pendingSilentRefresh;

    /**
     * Every message request goes through here. With no selected date tab or no formatter, nothing
     * is requested and the refresh animation is left running.
     */
    private void requestMessagesForDate(@NonNull String type, int dayOffset, @NonNull List<String> devices, List<String> eventKeys, int limit) {
        String dateStr = getSelectedDate();
        if (dateStr == null || dateFormat == null) {
            return;
        }
        Date d = dateFormat.parse(dateStr, new ParsePosition(0));
        // A partial or unparsable date gives null with a ParsePosition, so the request is skipped
        // instead of throwing.
        if (d == null) {
            return;
        }

        // Day window in epoch seconds: the selected midnight shifted by dayOffset whole days. For
        // example dayOffset -1 on a midnight of 1,700,000,000 starts at 1,699,913,600 and ends
        // 86,399 seconds later.
        int midnight = (int) (d.getTime() / 1000) + dayOffset * 86400;
        int endTime = midnight + 86400 - 1;

        // A positive limit is passed through unchanged; otherwise endTime goes in its place, so
        // the callers that pass -1 send the window end.
        presenter.showSearchPreset(type, devices.toArray(new String[0]),
                eventKeys == null ? null : eventKeys.toArray(new String[0]),
                midnight,
                endTime, limit > 0 ? limit : endTime);
    }

    private void initComponents() {
        // Locale.US keeps the yyyy-MM-dd digits ASCII, so the tags written by bindDateTabs parse
        // back with this same formatter.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        messageAdapter = new X35AlertMessageAdapter();

        filterTypeAdapter = new FilterTypeAdapter();

        processDetector = ProcessDetectHelper.getCallback();
        // Posts only hide the 'New Notifications' banner; onDestroyView removes pending messages
        // and nulls the handler, so a delayed hide never reaches a destroyed view.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_MSG_ID:
                        // 隐藏 'New Notifications' 提示
                        if (View.GONE != mNewsTv.getVisibility()) {
                            mNewsTv.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }

    @OnClick(7562)
    public void clickNotifyClose(View view) {
        // 关闭 'Get Notifications' 提示
        notifyClosed = true;
        mNotifyContentFl.setVisibility(View.GONE);
    }

    private void onNotifyRemindClick(View view) {
        // 打开通知设置页面
        openNotificationSettings();
    }

    private void initListViews() {
        mMessageListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessageListRv.setAdapter(messageAdapter);

        mFilterTypeRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mFilterTypeRv.setAdapter(filterTypeAdapter);

        // 255 * 0.5 rounds to 128, giving both banners a half-transparent background.
        int alpha = Math.round(255 * 0.5f);
        Drawable drawable = mNotifyContentFl.getBackground();
        if (drawable != null) {
            drawable.setAlpha(alpha);
            mNotifyContentFl.setBackground(drawable);
        }

        // 设置 'New Notifications' 背景颜色透明度
        drawable = mNewsTv.getBackground();
        if (drawable != null) {
            drawable.setAlpha(alpha);
            mNewsTv.setBackground(drawable);
        }

        // 设置 'Get Notifications' 部分文字颜色及大小
        String openNoticeHint = getStringRes(ResourceIds.DF);
        // The hint is split at the first ASCII or full-width question mark; only the text after it
        // becomes the tappable link.
        int index = openNoticeHint.indexOf("?");
        if (index < 0) {
            index = openNoticeHint.indexOf("？");
        }
        // With no question mark the whole TextView is clickable instead of a span.
        if (index < 0) {
            mNotifyRemindTv.setText(openNoticeHint);
            mNotifyRemindTv.setOnClickListener(this::onNotifyRemindClick);
        } else {
            int len = openNoticeHint.length();
            SpannableString ss = new SpannableString(openNoticeHint);
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 打开通知设置页面
                    openNotificationSettings();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);

                    int color = getResources().getColor(R.color.g1);
                    // 去掉文字背景颜色
                    ds.bgColor = Color.TRANSPARENT;
                    ds.linkColor = color;
                    ds.setColor(color);
                    // 去掉下方默认蓝色下划线
                    ds.setUnderlineText(false);
                }
            };
            // The span starts one past the mark, so the mark itself stays plain. If the mark is
            // the last character the span is empty and nothing is tappable.
            ss.setSpan(clickSpan, index + 1, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mNotifyRemindTv.setText(ss);
            // Without LinkMovementMethod the ClickableSpan never receives touches.
            mNotifyRemindTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // 未开启通知权限，显示'Get Notifications'文案框
        if (!PermissionUtil.hasNotificationPermission(getContext())) {
            mNotifyContentFl.setVisibility(View.VISIBLE);
        }

        // The spinner needs a context; when detached here it stays null and show/dismiss become
        // no-ops.
        if (getContext() != null) {
            progressDialog = new SpinnerDialog(getContext());
        }

        mListHolderLayout.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        dateClickListener = view -> onDateTabClick(view);
        if (messageAdapter != null) {
            messageAdapter.setMessageActionListener(new X35AlertMessageAdapter.MessageActionListener() {

                @Override
                public void onMoreClick(@NonNull AlertMessageList messageList, int position) {
                    // Special types 4 and 5 are toast and cloud-purchase placeholders; type 3 rows
                    // do nothing on tap.
                    if (messageList.getSpecialMessageType() == 4) {
                        showToastWithGravity(getContext().getString(ResourceIds.Mx), false, Gravity.CENTER);
                    } else if (messageList.getSpecialMessageType() == 5) {
                        // 跳转到购买云存页面
                        Bundle buyBundle = new Bundle();
                        // Assumes the list holds at least one AlertMessageInfo; an empty list
                        // throws here.
                        buyBundle.putString("uid_key", ((AlertMessageInfo) messageList.getList().get(0)).getEseeid());
                        buyBundle.putInt("channel", 0);
                        buyBundle.putInt("from", 10);
                        IRouter cloudStore03Request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        cloudStore03Request.with(buyBundle);
                        cloudStore03Request.go(getContext());
                    } else if (messageList.getSpecialMessageType() == 3) {
                        // 不处理
                    } else {
                        // Tapping "more" always opens the first message (index 0) of the group.
                        Bundle itemArgs = presenter.buildAlertArgs(messageList, 0);
                        if (itemArgs != null) {
                            IRouter routeRequest = Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
                            // Navigation is issued before the detail load; the load callback only
                            // refreshes this row and the unread badge.
                            routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            routeRequest.with(itemArgs);
                            routeRequest.go(X35AlertMessageFragment.this);
                            // Unread count is captured before the load so the badge is reduced by
                            // the pre-read amount, not whatever the updated list reports.
                            int lastUnreadItem = messageList.getUnread_count();
                            presenter.loadAlertDetail(messageList, 0, (success, updatedList) -> this.refreshItemAfterOperate(position, lastUnreadItem, success, updatedList));
                        }
                    }
                }

                @Override
                public void onMessageHumanClick(@NonNull AlertMessageList messageList, int position, int index) {
                }

                @Override
                public void onMessageItemClick(@NonNull AlertMessageList messageList, int position, int index) {
                    if (messageList.getSpecialMessageType() == 4) {
                        showToastWithGravity(getContext().getString(ResourceIds.Mx), false, Gravity.CENTER);
                    } else if (messageList.getSpecialMessageType() == 5) {
                        // 跳转到购买云存页面
                        Bundle buyBundle = new Bundle();
                        buyBundle.putString("uid_key", ((AlertMessageInfo) messageList.getList().get(0)).getEseeid());
                        buyBundle.putInt("channel", 0);
                        buyBundle.putInt("from", 10);
                        IRouter cloudStore03Request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
                        cloudStore03Request.with(buyBundle);
                        cloudStore03Request.go(getContext());
                    } else if (messageList.getSpecialMessageType() == 3) {
                        // 不处理
                    } else {
                        // Unlike onMoreClick, the tapped message index is used here.
                        Bundle itemArgs = presenter.buildAlertArgs(messageList, index);
                        if (itemArgs != null) {
                            IRouter routeRequest = Router.build("com.bravora.modulemain.alertmessage.AlertMessageDisplayActivity");
                            routeRequest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            routeRequest.with(itemArgs);
                            routeRequest.go(X35AlertMessageFragment.this);
                            int lastUnreadCount = messageList.getUnread_count();
                            presenter.loadAlertDetail(messageList, index, (success, updatedList) -> this.refreshItemAfterAction(position, lastUnreadCount, success, updatedList));
                        }
                    }
                }

                private void refreshItemAfterOperate(int position, int lastUnreadCount, boolean success, AlertMessageList updatedList) {
                    if (success) {
                        if (messageAdapter != null) {
                            messageAdapter.notifyItemChanged(position);
                        }
                        // 减去已读的未读数量
                        if (lastUnreadCount > 0) {
                            // Negative delta: setTabIndex adds its argument, so this subtracts the
                            // messages just marked read.
                            setTabIndex(-lastUnreadCount);
                        }
                    }
                }

                private void refreshItemAfterAction(int position, int lastUnreadCount, boolean success, AlertMessageList updatedList) {
                    if (success) {
                        if (messageAdapter != null) {
                            messageAdapter.notifyItemChanged(position);
                        }
                        // 减去已读的未读数量
                        if (lastUnreadCount > 0) {
                            setTabIndex(-lastUnreadCount);
                        }
                    }
                }
            });
            messageAdapter.setFootActionListener(new X35AlertMessageAdapter.FootActionListener() {
                @Override
                public void onLastAction() {
                    // Reload first, then move the selected tab. Reload reads getSelectedDate()
                    // while the old tab is still selected, so the offset is applied to the old day
                    // and lands on the new one.
                    reloadWithOffset(-1);
                    changeSelectedDateByOffset(-1);
                }

                @Override
                public void onNextAction() {
                    reloadWithOffset(1);
                    changeSelectedDateByOffset(1);
                }
            });

            messageAdapter.setLoadMoreListener(new X35AlertMessageAdapter.LoadMoreListener() {
                @Override
                public void load() {
                    // 加载更多设备消息
                    loadNextPage();
                }
            });
        }

        if (mMessageListRv != null) {
            loadMoreHelper = new VisibleRangeTracker();
            loadMoreHelper.attachTo(mMessageListRv);
            loadMoreHelper.setRangeListener(new VisibleRangeTracker.OnRangeChangeListener() {
                // Keeps the date tab in step with scrolling in expanded mode by comparing the
                // newest non-ad message time of the row against the selected day.
                private void changeDateToLastMessage(int position) {
                    AlertMessageList alertMessageList = messageAdapter.getItem(position);
                    if (alertMessageList == null || alertMessageList.getList_count() <= 0) {
                        return;
                    }

                    long messageTime = 0;
                    List<AlertMessageInfo> messageList = alertMessageList.getList();
                    if (messageList != null) {
                        // Scans from the end but stops at j > 0, so element 0 is never considered;
                        // a list whose only real message is first yields no move.
                        for (int j = messageList.size() - 1; j > 0; j--) {
                            AlertMessageInfo alertMessageInfo = messageList.get(j);
                            if (!"alarmNativeAd".equals(alertMessageInfo.getType())) {
                                messageTime = alertMessageInfo.getTime() * 1000L;
                                break;
                            }
                        }
                    }
                    if (messageTime <= 0) {
                        return;
                    }
                    // Whole days between the message and the selected midnight, floored so earlier
                    // messages give negative moves. For example 30 hours before midnight gives -2.
                    int moveNum = (int) Math.floor((messageTime - DateUtils.parseDate(getSelectedDate()).getTime()) / (24 * 60 * 60 * 1000.0));
                    if (moveNum == 0) {
                        return;
                    }
                    // A non-zero paging cursor means the current day still has pages, so the
                    // empty-day counter starts over.
                    if (lastMessageTime > 0) {
                        emptyPageCount = 0;
                    }
                    // After two empty days with no cursor, a backward scroll uses up one of them,
                    // keeping the counter aligned with the tab that was just moved.
                    if (lastMessageTime == 0 && emptyPageCount == -2) {
                        if (moveNum < 0) {
                            emptyPageCount++;
                        }
                    }
                    changeSelectedDateByOffset(moveNum);
                }

                @Override
                public void onRangeAdded(int startPosition, int count, int total, int end, int indicatorPosition) {
                    if (messageAdapter != null) {
                        changeDateToLastMessage(indicatorPosition);
                    }
                }

                @Override
                public void onRangeRemoved(int startPosition, int count, int start, int end, int indicatorPosition) {
                    // Only fires when the removed range starts exactly at count; other removals
                    // leave the date tab alone.
                    if (startPosition == count && messageAdapter != null) {
                        changeDateToLastMessage(startPosition);
                    }
                }
            });
        }

        if (filterTypeAdapter != null) {
            filterTypeAdapter.setOnItemRemoveListener((position, filterTypeInfo) -> onFilterTypeSelected(position, filterTypeInfo));
        }
        mListContentSrl.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // An empty list cannot page, so a pull-up is treated as a full refresh.
                if (messageAdapter.getItemCount() == 0) {
                    onRefresh(refreshLayout);
                } else {
                    loadNextPage();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // 在刷新时，允许重新尝试加载 NoMoreData
                mListContentSrl.resetNoMoreData();

                // Every paging cursor is cleared before the request so the first page starts from
                // device 0 on day 0.
                loadedCount = 0;
                loadingMore = false;
                unreadCount = 0;
                mNewsTv.setVisibility(View.GONE);
                footerAdded = false;
                lastMessageTime = 0;
                emptyPageCount = 0;
                if (loadMoreHelper != null) {
                    loadMoreHelper.reset();
                }
                List<String> checkedDevices = null;
                List<String> checkedEvents = null;
                if (filterDialog != null) {
                    checkedDevices = filterDialog.getCheckedDeviceKeys();
                    checkedEvents = filterDialog.getCheckedEventKeys();
                }
                // A device filter loads all checked devices at once; with no filter, tabs are
                // requested in batches of five.
                if (checkedDevices != null && !checkedDevices.isEmpty()) {
                    requestFirstPage("refresh", checkedDevices, checkedEvents);
                } else {
                    // With 12 tabs the first batch is 0..5 and loadedCount becomes 5; with 3 tabs
                    // it is 0..3.
                    int startIndex = loadedCount;
                    int endIndex = loadedCount + 5;
                    List<String> remainingDevices = presenter.getTabs();
                    checkedDevices = remainingDevices;
                    totalDeviceCount = remainingDevices.size();
                    if (endIndex > totalDeviceCount) {
                        endIndex = totalDeviceCount;
                    }
                    loadedCount = endIndex;
                    requestFirstPage("refresh", remainingDevices.subList(startIndex, endIndex), checkedEvents);
                }
                if (mListContentSrl != null) {
                    // Expanded single-device mode is used when there are no tabs, or exactly one
                    // whose name isValidName rejects. With no tabs and no filter, get(0) on the
                    // empty list throws.
                    if (totalDeviceCount <= 1 && (totalDeviceCount != 1 || !presenter.isValidName(checkedDevices.get(0)))) {
                        // 只有一个设备时展开列表并允许加载更多
                        messageAdapter.setExpanded(true);
                        mListContentSrl.setEnableLoadMore(true);
                        updateAdapterFooter();
                    } else {
                        messageAdapter.setExpanded(false);
                        mListContentSrl.setEnableLoadMore(false);
                    }
                }
            }
        });

        if (notificationReceiver == null) {
            notificationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Registered through LocalBroadcastManager, so only broadcasts sent inside
                    // this app arrive.
                    if ("notification_arrived".equals(intent.getAction())) {
                        int visibility = mNewsTv.getVisibility();
                        String selectedD = getSelectedDate();
                        // 当前消息页是今天，并且 'New Notifications' 消息隐藏
                        if (selectedDate != null && selectedDate.equals(selectedD) && visibility != View.VISIBLE) {
                            mNewsTv.setVisibility(View.VISIBLE);
                            if (uiHandler != null) {
                                // 延迟5秒隐藏通知提示消息
                                uiHandler.sendEmptyMessageDelayed(HANDLER_MSG_ID, 5000L);
                            }
                        }
                    }
                }
            };
            // Registered once per view while notificationReceiver is null; onDestroyView
            // unregisters it and nulls the field so the next view registers again.
            if (getContext() != null) {
                IntentFilter intentFilter = new IntentFilter("notification_arrived");
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(notificationReceiver, intentFilter);
            }
        }
    }

    /**
     * Paging has two modes: in expanded single-device mode it moves backward through days and
     * message pages; otherwise it loads the next batch of five devices for the same day.
     */
    private void loadNextPage() {
        List<String> checkedDevices = null;
        if (filterDialog != null) {
            checkedDevices = filterDialog.getCheckedDeviceKeys();
        }
        List<String> checkedEvents = null;
        if (filterDialog != null) {
            checkedEvents = filterDialog.getCheckedEventKeys();
        }
        // Filtered device lists are requested whole, so there is never another page to fetch.
        if (checkedDevices != null && !checkedDevices.isEmpty()) {
            mListContentSrl.finishLoadMoreWithNoMoreData();// 关闭加载动画并设置‘没有更多’状态
            return;
        }
        List<String> currentTabs = presenter.getTabs();
        if (currentTabs.isEmpty()) {
            return;
        }
        // Expanded mode: emptyPageCount is the day offset to query and lastMessageTime is the
        // cursor passed as limit; zero means start of day.
        if (currentTabs.size() == 1 || (messageAdapter != null && messageAdapter.getItemCount() == 1)) {
            loadingMore = true;
            messageAdapter.setExpanded(true);
            loadMoreHelper.setEnabled(true);
            // While a filter bar is visible, paging stays on the selected day; once a day has run
            // dry it stops instead of going back a day.
            if (mFilterContentLl.getVisibility() == View.VISIBLE && emptyPageCount != 0) {
                mListContentSrl.finishLoadMore();// 关闭加载动画
                return;
            }
            requestMessagesForDate("load_more", emptyPageCount, currentTabs, checkedEvents, lastMessageTime);
            return;
        }
        int startIndex = loadedCount;
        int endIndex = startIndex + 5;
        // For example loadedCount 5 with 12 tabs requests 5..10 and sets it to 10; the next call
        // requests 10..12.
        if (startIndex < currentTabs.size()) {
            loadedCount = Math.min(currentTabs.size(), endIndex);
            loadingMore = true;
            messageAdapter.setExpanded(false);
            loadMoreHelper.setEnabled(false);
            requestFirstPage("load_more", currentTabs.subList(startIndex, loadedCount), checkedEvents);
        } else {
            // Every batch is loaded, so the day-navigation footer is appended straight to the
            // adapter.
            addFooterItem(null);
            mListContentSrl.finishLoadMoreWithNoMoreData();// 关闭加载动画并设置‘没有更多’状态
        }
    }

    private void onReadAllResult(boolean success, List<AlertMessageList> updatedList) {
        if (success) {
            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();
            }
            // 更新所有消息为已读
            setTabIndex(-unreadCount);
        }
    }

    private void updateAdapterFooter() {
        // The ad slot is hidden only in expanded mode on today's tab; in every other case it is
        // enabled.
        boolean hide = messageAdapter != null && messageAdapter.isExpanded() &&
                !TextUtils.isEmpty(selectedDate) && selectedDate.equals(getSelectedDate());
        messageAdapter.setNativeAdAdded(!hide);
    }

    private void showIgnoreMessageDialog() {
        if (ignoreDialog == null) {
            // Built once and reused. show() is called before the views are configured, since the
            // dialog's views may only exist after it is shown.
            ignoreDialog = new ConfirmDialog2(getContext());
            ignoreDialog.show();
            ignoreDialog.setMessageMargins(-1f, 34f, -1f, 30f);
            ignoreDialog.messageView.setText(ResourceIds.AM);
            ignoreDialog.cancelButton.setText(ResourceIds.N);
            ignoreDialog.confirmButton.setText(ResourceIds.zM);
            ignoreDialog.confirmButton.setTextColor(getResources().getColor(R.color.P0));
            ignoreDialog.setListener(new ConfirmDialog2.ConfirmListener() {

                @Override
                public void confirm(View view) {
                    cacheManager.setIgnoreMessageTime(0L);
                    // 取消忽略消息
                    LiveDataRegistry.getInstance().getLiveData("ignore_message", Boolean.class).postValue(false);
                    // Assumes action 6 already created the countdown; confirming before that
                    // throws.
                    ignoreCountDownTimer.cancel();
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void onDismiss(boolean actionbar) {
                }
            });
        }
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }

    private void showFilterDialog() {
        if (filterDialog == null && getContext() != null) {
            filterDialog = new X35MessageFilterDialog(getContext());
            filterDialog.setListener((devices, types) -> onFilterApplied(devices, types));
        }
        if (filterDialog != null) {
            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }
            List<FilterTypeInfo> currentTypes = null;
            if (filterTypeAdapter != null) {
                currentTypes = filterTypeAdapter.getFilterTypes();
            }
            // The dialog is re-synced to the chips each time it opens, so chips removed in the bar
            // are unchecked in the dialog.
            filterDialog.setCheckedFilters(currentTypes);
        }
    }

    /**
     * Applying a filter resets all paging state like a refresh; with no devices selected it falls
     * back to the first five tabs.
     */
    private void onFilterApplied(List selectedDevices, List selectedEvents) {
        footerAdded = false;
        loadingMore = false;
        loadedCount = 0;
        unreadCount = 0;
        emptyPageCount = 0;
        lastMessageTime = 0;
        refreshFilterTypes();
        mListContentSrl.autoRefreshAnimationOnly();
        mNewsTv.setVisibility(View.GONE);
        if (selectedDevices.isEmpty()) {
            int startIndex = loadedCount;
            int endIndex = loadedCount + 5;
            List<String> filteredDevices = presenter.getTabs();
            if (endIndex > filteredDevices.size()) {
                endIndex = filteredDevices.size();
            }
            loadedCount = endIndex;
            requestFirstPage("other", filteredDevices.subList(startIndex, endIndex), selectedEvents);
        } else {
            requestFirstPage("other", selectedDevices, selectedEvents);
        }
    }

    private void refreshFilterTypes() {
        if (filterTypeAdapter != null && filterDialog != null && getContext() != null) {
            List<FilterTypeInfo> checkedInfos = filterDialog.getCheckedFilters();
            if (checkedInfos != null) {
                filterTypeAdapter.setFilterTypes(checkedInfos);
            }
            // The chip bar shows only while at least one filter is active; its visibility also
            // gates the paging stop in loadNextPage.
            mFilterContentLl.setVisibility(filterTypeAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void onFilterTypeSelected(int position, FilterTypeInfo filterTypeInfo) {
        if (filterDialog != null) {
            // Clearing the filter in the dialog and then auto-refreshing makes onRefresh reread
            // the narrowed device and event keys.
            filterDialog.clearMatchingFilter(filterTypeInfo);
            mListContentSrl.finishRefresh();
            mListContentSrl.finishLoadMore();
            mListContentSrl.autoRefresh();
        }
        mFilterContentLl.setVisibility(filterTypeAdapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    private void onDateTabClick(View view) {
        // Tapping the tab already selected does nothing, so no duplicate request is made.
        if (view.isSelected()) {
            return;
        }
        // A new day starts with no paging cursor and offset 0.
        emptyPageCount = 0;
        lastMessageTime = 0;
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View child = mDateLl.getChildAt(i);
            child.setSelected(view.equals(child));
            TextView dateNumTv = (TextView) child.findViewById(R.id.ax);
            if (!child.isSelected()) {
                dateNumTv.setBackground(null);
                dateNumTv.setTextColor(getResources().getColor(R.color.w0));
            } else {
                dateNumTv.setBackgroundResource(R.drawable.p0);
                dateNumTv.setTextColor(getResources().getColor(R.color.g1));
                // 切换到非今天的日期时，隐藏更新提示框
                if (selectedDate != null && !selectedDate.equals((String) child.getTag())) {
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (loadMoreHelper != null) {
            loadMoreHelper.reset();
        }
        reloadWithOffset(0);
        updateAdapterFooter();
    }

    /**
     * Reloads the selected day shifted by offset days. pendingSilentRefresh skips the spinner and
     * state reset just once, then clears.
     */
    private void reloadWithOffset(int offset) {
        if (!pendingSilentRefresh) {
            mListContentSrl.finishRefresh();
            mListContentSrl.finishLoadMore();
            mListContentSrl.resetNoMoreData();
            // Scrolling to the top is skipped in expanded mode, where the list position drives the
            // date tab.
            if (messageAdapter != null && !messageAdapter.isExpanded()) {
                mMessageListRv.scrollToPosition(0);
            }
            mListContentSrl.autoRefreshAnimationOnly();
            mNewsTv.setVisibility(View.GONE);
            loadedCount = 0;
            loadingMore = false;
            unreadCount = 0;
        }
        pendingSilentRefresh = false;
        footerAdded = false;
        List<String> checkedDevices = null;
        List<String> checkedEvents = null;
        if (filterDialog != null) {
            checkedDevices = filterDialog.getCheckedDeviceKeys();
            checkedEvents = filterDialog.getCheckedEventKeys();
        }
        if (checkedDevices != null && !checkedDevices.isEmpty()) {
            requestMessagesWithOffset("other", offset, checkedDevices, checkedEvents);
        } else {
            int startIndex = loadedCount;
            int endIndex = startIndex + 5;
            List<String> tabsToLoad = presenter.getTabs();
            if (endIndex > tabsToLoad.size()) {
                endIndex = tabsToLoad.size();
            }
            loadedCount = endIndex;
            requestMessagesWithOffset("other", offset, tabsToLoad.subList(startIndex, endIndex), checkedEvents);
        }
    }

    private void requestFirstPage(@NonNull String type, @NonNull List<String> devices, List<String> eventKeys) {
        requestMessagesWithOffset(type, 0, devices, eventKeys);
    }

    private void requestMessagesWithOffset(@NonNull String type, int dayOffset, @NonNull List<String> devices, List<String> eventKeys) {
        requestMessagesForDate(type, dayOffset, devices, eventKeys, -1);
    }

    /**
     * Returns -1 when no tab is selected.
     */
    private int getSelectedDateIndex() {
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            if (mDateLl.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the highlight without reloading. Targets below index 4 or past the last tab are
     * ignored, so automatic moves stay within the latest days.
     */
    private void changeSelectedDateByOffset(int offset) {
        int currentIndex = getSelectedDateIndex();
        int targetIndex = currentIndex + offset;
        if (currentIndex == targetIndex) {
            return;
        }
        if (targetIndex < 4 || targetIndex >= mDateLl.getChildCount()) {
            return;
        }

        View currentView = mDateLl.getChildAt(currentIndex);
        TextView dateNumTv1 = currentView.findViewById(R.id.ax);
        if (dateNumTv1 != null) {
            dateNumTv1.setBackground(null);
            dateNumTv1.setTextColor(getResources().getColor(R.color.w0));
        }
        currentView.setSelected(false);

        View view = mDateLl.getChildAt(targetIndex);
        TextView dateNumTv = view.findViewById(R.id.ax);
        if (dateNumTv != null) {
            dateNumTv.setBackgroundResource(R.drawable.p0);
            dateNumTv.setTextColor(getResources().getColor(R.color.g1));
        }
        view.setSelected(true);
    }

    /**
     * A full batch of exactly five rows, with devices still unloaded, gets a synthetic "load more
     * devices" row; a shorter batch means the last one.
     */
    private void addLoadMoreItem(@NonNull List<AlertMessageList> messageList) {
        if (messageList.size() != 5) {
            return;
        }
        List<String> eventDevices = null;
        if (filterDialog != null) {
            eventDevices = filterDialog.getCheckedDeviceKeys();
        }
        if (eventDevices == null || eventDevices.isEmpty()) {
            eventDevices = presenter.getTabs();
        }

        // Note loadedCount counts tabs even when a device filter supplied the list.
        boolean isLastLoading = loadedCount >= eventDevices.size();
        if (!isLastLoading) {
            AlertMessageList alertMessageList = new AlertMessageList();
            alertMessageList.setDevName("JA_X35_ALERT_MSG_LIST_LOAD_MORE_DEVICE");
            messageList.add(alertMessageList);
        }
    }

    /**
     * Adds the day-navigation footer once per load, only after the last device batch in collapsed
     * mode with more than one device.
     */
    private void addFooterItem(@NonNull List<AlertMessageList> messageList) {
        if (footerAdded) {
            return;
        }

        if (loadedCount == totalDeviceCount && totalDeviceCount != 1) {
            if (messageAdapter.isExpanded()) {
                return;
            }
            footerAdded = true;
            AlertMessageList alertMessageList = new AlertMessageList();
            alertMessageList.setDevName("JA_X35_ALERT_MSG_LIST_FOOT_ACTION");
            // Tab 4 and tab 5 get their own footer variants (1 and 2); every other tab uses 0.
            if (getSelectedDateIndex() == 4) {
                alertMessageList.setSpecialMessageType(1);
            } else if (getSelectedDateIndex() == 5) {
                alertMessageList.setSpecialMessageType(2);
            } else {
                alertMessageList.setSpecialMessageType(0);
            }
            // A null list means the page is already shown, so the footer goes straight to the
            // adapter.
            if (messageList != null) {
                messageList.add(alertMessageList);
            } else {
                List<AlertMessageList> tempList = new ArrayList<>();
                tempList.add(alertMessageList);
                messageAdapter.appendData(tempList);
            }
        }
    }

    /**
     * True once the day has rolled past the tag captured as today, so the tabs need rebuilding.
     */
    private boolean isSelectedDateStale() {
        if (dateFormat == null) {
            return false;
        }
        String todayStr = dateFormat.format(new Date().getTime());
        return !todayStr.equals(selectedDate);
    }

    /**
     * Formats milliseconds as HH:MM:SS with hours unbounded; 3,725,000 ms gives 01:02:05. Negative
     * input gives negative fields.
     */
    private String formatCountdown(long millis) {
        int totalSecs = (int) (millis / 1000);
        StringBuffer sb = new StringBuffer();
        int hours = totalSecs / 60 / 60;
        int minutes = (totalSecs - hours * 60 * 60) / 60;
        int seconds = totalSecs % 60;
        sb.append(hours < 10 ? "0" + hours : hours);
        sb.append(":");
        sb.append(minutes < 10 ? "0" + minutes : minutes);
        sb.append(":");
        sb.append(seconds < 10 ? "0" + seconds : seconds);
        return sb.toString();
    }

    /**
     * The date is stored as each tab's tag by bindDateTabs; null when no tab is selected.
     */
    private String getSelectedDate() {
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View itemView = mDateLl.getChildAt(i);
            if (itemView.isSelected()) {
                return (String) itemView.getTag();
            }
        }
        return null;
    }

    private void onPasswordHelpClick(DeviceWrapper deviceWrapper, View view) {
        showDeviceMenu(deviceWrapper);
    }

    private void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getWindow().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    /**
     * The password goes to the presenter; userName is not used.
     */
    private void verifyDevicePassword(DeviceWrapper deviceWrapper, String userName, String userPwd) {
        hideKeyboard();
        showLoading();
        presenter.bindDevice(deviceWrapper, userPwd);
    }

    private void dismissPwdDialog(View view) {
        pwdDialog.dismiss();
    }

    private void dismissProgressDialog() {
        // isDetached only covers an explicit detach; a removed fragment is not caught here.
        if (isDetached()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        if (isDetached()) {
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void openNotificationSettings() {
        if (getContext() == null) {
            return;
        }
        if (!PermissionUtil.hasNotificationPermission(getContext())) {
            /**
             * 跳转到通知设置
             */
            Intent safeIntent = new Intent();
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // From Android 8 the package is passed through the platform extras; older systems read
            // the app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android 8及以上
                safeIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                safeIntent.putExtra(Settings.EXTRA_CHANNEL_ID, getContext().getApplicationInfo().uid);
            } else {
                safeIntent.putExtra("app_package", getContext().getPackageName());
                safeIntent.putExtra("app_uid", getContext().getApplicationInfo().uid);
            }

            // Where no activity handles the notification screen, the app details page is opened
            // instead, so startActivity does not throw.
            if (safeIntent.resolveActivity(getContext().getPackageManager()) == null) {//找不到对应的activity
                safeIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                safeIntent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            }
            startActivity(safeIntent);

            // Tells the detector that leaving for Settings is expected; onResume reports the
            // return.
            if (processDetector != null) {
                processDetector.onStateChanged(true, 0);
            }
        }
    }

    /**
     * Runs for the first result only, guarded by hasLoggedStats. Groups with a zero or negative
     * count are left out of the totals.
     */
    private void logListStatistics(List<AlertMessageList> messageList) {
        int totalMessages = 0;
        int messageNotEmptyDeviceCount = 0;
        int withImageCount = 0;
        int withoutImageCount = 0;
        int withUnreadDeviceCount = 0;

        for (int i = 0; i < messageList.size(); i++) {
            AlertMessageList messageItem = messageList.get(i);
            if (messageItem.getCount() <= 0) {
                continue;
            }
            messageNotEmptyDeviceCount++;
            totalMessages += messageItem.getCount();

            for (int j = 0; j < messageItem.getList_count(); j++) {
                // Assumes getList_count matches the list size; a larger count throws.
                AlertMessageInfo info = messageItem.getList().get(j);
                if (!TextUtils.isEmpty(info.getOssImageUrl())) {
                    withImageCount++;
                } else {
                    withoutImageCount++;
                }
            }
            if (messageItem.getUnread_count() > 0) {
                withUnreadDeviceCount++;
            }
        }
        eventLogger = new MessageCenterLog();
        eventLogger.enterPage(5001);
        eventLogger.setDevicesCnt(messageNotEmptyDeviceCount);
        eventLogger.setMsgDevicesCnt(withUnreadDeviceCount);
        eventLogger.setMsgCnt(totalMessages);
        eventLogger.ImgMsgCnt(withImageCount);
        eventLogger.upload();

        listCntLogger = new MessageCenterListCntLogger();
        listCntLogger.ImgMsgCnt(withImageCount);
        listCntLogger.NotImgMsgCnt(withoutImageCount);
        listCntLogger.MsgDeviceCnt(messageNotEmptyDeviceCount);
        // The list counter is uploaded later, on pause or hide.
        listCntLogger.NotMsgDeviceCnt(messageList.size() - messageNotEmptyDeviceCount);
    }

    @Override
    public void showToastText(String text, boolean longDuration) {
        showToastWithGravity(text, longDuration, -1);
    }

    @Override
    public void showLoading() {
        if (getActivity() != null) {
            // Presenter callbacks can come from other threads, so the dialog is touched on the UI
            // thread.
            getActivity().runOnUiThread(this::showProgressDialog);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::dismissProgressDialog);
        }
    }

    @Override
    public void showToastWithGravity(String text, boolean longDuration, int gravity) {
        if (getContext() != null && !TextUtils.isEmpty(text)) {
            if (longDuration) {
                SimpleToast.showToastInternal(getContext(), text, gravity, Toast.LENGTH_LONG);
            } else {
                SimpleToast.showToastInternal(getContext(), text, gravity, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void showToastShort(String text) {
        showToastText(text, false);
    }

    @Override
    public void showToastRes(int resId) {
        showToastShort(getString(resId));
    }

    @Override
    public void clearAlerts() {
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }
        messageAdapter.clearData();
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();
        mEventLl.setVisibility(View.VISIBLE);
        mPicIv.setImageResource(R.mipmap.p5);
        mMessageTv.setText(ResourceIds.oI);
        mGotoBuyTv.setVisibility(View.GONE);
    }

    @Override
    public void setTabIndex(int count) {
        Log.d("X35AlertMessageFragment", "updateUnreadCount: " + count);

        String selectedD = getSelectedDate();
        // 仅当前消息页是今天时更新未读数量
        if (selectedDate.equals(selectedD)) {
            // Once more than one batch of devices is loaded, unread changes are no longer tracked.
            if (loadedCount > 5) {
                return;
            }
            unreadCount = unreadCount + count;
            LiveDataRegistry.getInstance().getLiveData("alert_message", Integer.class).postValue(unreadCount);
        }
    }

    /**
     * Central result handler for first pages, refreshes and load-more pages. loadingMore decides
     * between append and replace; date is the request's epoch seconds.
     */
    @Override
    public void showAlerts(@NonNull List<AlertMessageList> application, boolean unRead, int date) {
        if (!hasLoggedStats) {
            logListStatistics(application);
            hasLoggedStats = true;
        }

        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }
        if (application.isEmpty() && !loadingMore) {
            showEmptyState(date);
        } else {
            // Expanded single-device paging: pages hold 20 messages. A short page means the day is
            // done and the offset goes back a day; a full page keeps the 20th time as the next
            // cursor.
            if (presenter.getTabs().size() == 1 && application.size() == 1 && !presenter.isValidName(presenter.getTabs().get(0))) {
                if (application.get(0).getList_count() == 0) {
                    if (!loadingMore) {
                        showEmptyState(date);
                    } else {
                        mListContentSrl.finishRefresh();
                        mListContentSrl.finishLoadMore();
                        // An empty page during load-more goes back one more day without adding
                        // rows.
                        emptyPageCount--;
                        lastMessageTime = 0;
                    }
                    return;
                } else {
                    if (application.get(0).getList_count() < 20) {
                        emptyPageCount--;
                        lastMessageTime = 0;
                    } else {
                        lastMessageTime = (int) application.get(0).getList().get(19).getTime();
                    }
                }
            }
            mEventLl.setVisibility(View.GONE);

            // An empty device batch while paging triggers the next five without user action.
            if (loadingMore && application.isEmpty()) {
                // 本批设备没有消息，继续加载下一批设备
                int totalItemCount = presenter.getTabs().size();
                int nextStart = loadedCount;
                int nextEnd = Math.min(nextStart + 5, totalItemCount);
                // A final partial batch, say 10..12 of 12, is still requested; load-more ends
                // once every tab is loaded.
                if (nextStart < totalItemCount) {
                    List<String> allDevices = presenter.getTabs();
                    List<String> evtKeys = null;
                    if (filterDialog != null) {
                        evtKeys = filterDialog.getCheckedEventKeys();
                    }
                    loadedCount = nextEnd;
                    requestFirstPage("other", allDevices.subList(nextStart, nextEnd), evtKeys);
                } else {
                    mListContentSrl.finishLoadMoreWithNoMoreData();
                }
                return;
            }
            addLoadMoreItem(application);
            addFooterItem(application);

            mListContentSrl.finishRefresh();
            mListContentSrl.finishLoadMore();

            if (messageAdapter != null) {
                if (loadingMore) {
                    messageAdapter.appendData(application);
                    if (messageAdapter.isExpanded()) {
                        try {
                            // Only days reached by expanded paging are cached, under the day of
                            // the response; a format failure only skips caching.
                            String todayStr = dateFormat.format(new Date(date * 1000L));
                            AlertMessageCache.getInstance().put(todayStr, application);
                        } catch (Exception e) { /* ignore */ }
                    }
                } else {
                    String currentDateStr = getSelectedDate();
                    Date selectedDate = dateFormat.parse(currentDateStr, new ParsePosition(0));
                    if (selectedDate != null) {
                        int dateVal = (int) (selectedDate.getTime() / 1000);
                        // When the presenter reports the selected day inactive, the empty hint
                        // replaces the data.
                        boolean shouldInitialize = presenter.isChannelActive(dateVal);
                        if (!shouldInitialize) {
                            showEmptyState(date);
                            return;
                        }
                    }
                    messageAdapter.setData(application);
                    if (messageAdapter.isExpanded()) {
                        // A fresh first page replaces the whole cache with this day.
                        AlertMessageCache.getInstance().clear();
                        AlertMessageCache.getInstance().put(currentDateStr, messageAdapter.getData());
                    }
                }
            }
        }
    }

    @Override
    public void showDeviceMenu(@NonNull DeviceWrapper deviceWrapper) {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
        DevicePwdDialog tempDialog = new DevicePwdDialog(getActivity());
        tempDialog.show();
        tempDialog.mCommitBtn.setText(ResourceIds.bg);
        tempDialog.mPwdEt.setVisibility(View.GONE);
        tempDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        tempDialog.mDescBottomTv.setTextColor(getContext().getResources().getColor(R.color.w0));
        String descStr = getStringRes(ResourceIds.pG);
        String titleStr = getStringRes(ResourceIds.VA);
        // Text choice: shared devices first, then multi-channel, then devices whose info marks
        // monopoly "1"; a null monopoly value throws.
        boolean hasTabs = deviceWrapper.getChannelCount() > 1;
        if (deviceWrapper.isFromShare()) {
            descStr = getStringRes(ResourceIds.eH);
            titleStr = getStringRes(ResourceIds.tB);
        } else if (hasTabs) {
            descStr = getStringRes(ResourceIds.f);
        } else if (deviceWrapper.getInfo().getMonopoly().equals("1")) {
            titleStr = getStringRes(ResourceIds.tB);
            descStr = getStringRes(ResourceIds.Jv);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tempDialog.mDescBottomTv.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = ConvertUtils.dp2px(29);
            tempDialog.mDescBottomTv.setLayoutParams(layoutParams);
        }
        tempDialog.mDescBottomTv.setText(descStr);
        tempDialog.mDescBottomTv.setGravity(Gravity.CENTER);
        tempDialog.mTitleTv.setText(titleStr);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tempDialog.mTitleTv.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(30);
        params.bottomMargin = ConvertUtils.dp2px(17);
        tempDialog.mTitleTv.setLayoutParams(params);

        tempDialog.setCanceledOnTouchOutside(true);
        // This dialog only informs; both the commit and the callback just close it.
        tempDialog.setCallback((name, pwd) -> {
            tempDialog.dismiss();
        });
        if (!tempDialog.isShowing()) {
            tempDialog.show();
        }
    }

    private void showEmptyState(int date) {
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }

        messageAdapter.clearData();
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();
        mEventLl.setVisibility(View.VISIBLE);
        mPicIv.setImageResource(R.mipmap.n5);
        mGotoBuyTv.setVisibility(View.GONE);
        String runOutMsgHint = getStringRes(ResourceIds.FF);
        String defencePriomptHint = runOutMsgHint;
        // A day the presenter reports inactive gets its own hint instead of the no-messages text.
        if (!presenter.isChannelActive(date)) {
            defencePriomptHint = getString(ResourceIds.cI);
        }
        mMessageTv.setText(defencePriomptHint);
    }

    @Override
    public void showDeviceDetail(@NonNull DeviceWrapper deviceWrapper) {
        if (getActivity() == null) {
            return;
        }
        if (deviceWrapper.isFromShare()) {
            showDeviceMenu(deviceWrapper);
            return;
        }
        // Built once and reused; the listeners are re-bound every call so they use the current
        // device.
        if (pwdDialog == null) {
            pwdDialog = new DevicePwdDialog(getActivity());
            pwdDialog.show();
            pwdDialog.mPwdEt.setHint("");
            pwdDialog.setCanceledOnTouchOutside(true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pwdDialog.mPwdEt.getLayoutParams();
            layoutParams.setMarginStart(ConvertUtils.dp2px(51));
            layoutParams.setMarginEnd(ConvertUtils.dp2px(51));
            pwdDialog.mPwdEt.setLayoutParams(layoutParams);
            // Both flags are needed to mask input; the variation alone leaves a non-text class.
            pwdDialog.mPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

            pwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            pwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
            pwdDialog.mDescBottomTv.setText(getStringRes(ResourceIds.e));

            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) pwdDialog.mTitleTv.getLayoutParams();
            layout.topMargin = ConvertUtils.dp2px(30);
            pwdDialog.mTitleTv.setLayoutParams(layout);
            pwdDialog.mCancelBtn.setOnClickListener(this::dismissPwdDialog);
        }
        pwdDialog.mDescBottomTv.setOnClickListener(view -> onPasswordHelpClick(deviceWrapper, view));
        pwdDialog.setCallback((name, pwd) -> verifyDevicePassword(deviceWrapper, name, pwd));
        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    @Override
    public void showSelection(int[] keys) {
        if (mDateLl != null) {
            int count = mDateLl.getChildCount();
            // Markers apply only when there is exactly one key per date tab; otherwise they are
            // left as they are.
            if (count > 0 && keys != null && count == keys.length) {
                for (int i = 0; i < count; i++) {
                    View child = mDateLl.getChildAt(i);
                    if (child != null) {
                        ImageView tagView = (ImageView) child.findViewById(R.id.bx);
                        if (tagView != null) {
                            tagView.setVisibility(keys[i] > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void showAlertDisabledState() {
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }
        messageAdapter.clearData();
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();
        mEventLl.setVisibility(View.VISIBLE);
        mPicIv.setImageResource(R.mipmap.q5);
        mMessageTv.setText(ResourceIds.HF);
        mGotoBuyTv.setVisibility(View.GONE);
    }

    @Override
    public void setAlertEnabled(boolean enabled) {
        // Always shows the disabled state; the flag is not read.
        showAlertDisabledState();
    }

    @OnClick(7517)
    public void clickNews(View view) {
        // 点击 'New Notifications' 下拉刷新消息，隐藏消息提示框
        mListContentSrl.autoRefresh();
        view.setVisibility(View.GONE);
    }

    @OnClick(6119)
    public void clickFilter(View view) {
        showFilterDialog();
    }

    @OnClick(6221)
    public void clickGotoBuy(View view) {
        // 跳转云存购买页面
        Bundle buyBundle = new Bundle();
        buyBundle.putInt("from", 34);
        buyBundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY.referTag);
        IRouter cloudStore03Request = Router.build("com.bravora.modulemain.mvpdisplay.activity.CloudStoreActivity03");
        cloudStore03Request.with(buyBundle);
        cloudStore03Request.go(this);
    }

    @OnClick(6443)
    public void clickIgnoreMessageClose(View view) {
        showIgnoreMessageDialog();
    }

    @Override
    public void showDeviceStatus(@NonNull DeviceWrapper deviceWrapper) {
        if (messageAdapter != null) {
            messageAdapter.refreshThumbnails(deviceWrapper.getUID());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.z2;
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void initData() {
        initComponents();
        initListViews();
        setupListeners();
        bindDateTabs();
    }

    private void bindDateTabs() {
        // Indexed by Calendar.DAY_OF_WEEK minus one (Sunday = 0); index 7 is the "today" label.
        int[] weekdayResources = {ResourceIds.b3, ResourceIds.V2, ResourceIds.W2, ResourceIds.X2, ResourceIds.Y2, ResourceIds.Z2, ResourceIds.a3, ResourceIds.ab};

        Calendar calendar = Calendar.getInstance();
        long currentTime = new Date().getTime();
        // Seven tabs ending today: the first tab is six days before now.
        long sevenDaysAgo = currentTime - 6 * 24 * 60 * 60 * 1000L;

        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View childView = mDateLl.getChildAt(i);
            calendar.setTimeInMillis(sevenDaysAgo + (long) i * 24 * 60 * 60 * 1000L);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeekValue = calendar.get(Calendar.DAY_OF_WEEK);
            long timestamp = calendar.getTimeInMillis();
            String tag = dateFormat.format(Long.valueOf(timestamp));
            childView.setTag(tag);
            childView.setOnClickListener(dateClickListener);

            TextView dayOfWeekTv = (TextView) childView.findViewById(R.id.fx);
            dayOfWeekTv.setText(weekdayResources[dayOfWeekValue - 1]);
            // The exact match holds only for the last tab, which is built from the current time;
            // this marks today and sets selectedDate.
            if (calendar.getTimeInMillis() == currentTime) {
                dayOfWeekTv.setText(weekdayResources[7]);
            }
            TextView dayOfMonthTv = (TextView) childView.findViewById(R.id.ax);
            dayOfMonthTv.setText((day < 10 ? "0" : "") + day);
            if (calendar.getTimeInMillis() == currentTime) {
                dayOfMonthTv.setBackgroundResource(R.drawable.p0);
                dayOfMonthTv.setTextColor(getResources().getColor(R.color.g1));
                selectedDate = tag;
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter drops its reference to the old RecyclerView before the view goes
        // away.
        mMessageListRv.setAdapter(null);

        loadMoreHelper.setRangeListener(null);
        if (pwdDialog != null) {
            if (pwdDialog.isShowing()) {
                pwdDialog.dismiss();
            }
            pwdDialog = null;
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        if (ignoreDialog != null) {
            if (ignoreDialog.isShowing()) {
                ignoreDialog.dismiss();
            }
            ignoreDialog = null;
        }
        if (getContext() != null && notificationReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }
        dateClickListener = null;
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isSelectedDateStale()) {
                bindDateTabs();
                // Rebuilding the tabs clears the old selection, so the presenter is asked to
                // refresh tab data for the new days.
                presenter.setTabIndex(3);
            }
        } else {
            // The list counter uploads once, when the page is hidden or paused, then is dropped so
            // it is not sent twice.
            if (listCntLogger != null && !listCntLogger.isUploaded()) {
                listCntLogger.upload();
                listCntLogger = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listCntLogger != null && !listCntLogger.isUploaded()) {
            listCntLogger.upload();
            listCntLogger = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (processDetector != null && processDetector.isInForeground()) {
            processDetector.onStateChanged(false, 0);
        }

        // 已开启通知权限时隐藏提示
        if (!notifyClosed && PermissionUtil.hasNotificationPermission(getContext())) {
            mNotifyContentFl.setVisibility(View.GONE);
        }
        // An empty list on return is reloaded and the stale cache is cleared first.
        if (messageAdapter.getItemCount() == 0) {
            AlertMessageCache.getInstance().clear();
            mListContentSrl.autoRefresh();
        }
        if (isSelectedDateStale()) {
            bindDateTabs();
            presenter.setTabIndex(3);
        }
        // The initial tab load happens on the first resume, when the views and tabs exist.
        if (firstResume) {
            firstResume = false;
            presenter.setTabIndex(3);
        }
    }

    /**
     * Arguments double as commands from the host: 4 opens the filter, 5 marks all read, 6 shows
     * the ignore countdown, 7 hides it. Only unhandled actions reach super.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        if (args != null) {
            int action = args.getInt("action", -1);
            if (4 == action) {
                showFilterDialog();
                eventLogger = new MessageCenterLog();
                eventLogger.enterPage(5001);
                eventLogger.countFilter();
                eventLogger.upload();
                return;
            }
            if (5 == action) {
                if (messageAdapter != null) {
                    presenter.loadAlerts(messageAdapter.getData(), (success, updatedList) -> onReadAllResult(success, updatedList));
                }
                eventLogger = new MessageCenterLog();
                eventLogger.enterPage(5001);
                eventLogger.countClearUnread();
                eventLogger.upload();
                return;
            }
            if (6 == action) {
                if (mIgnoreMessageContentFl.getVisibility() == View.GONE) {
                    mIgnoreMessageContentFl.setVisibility(View.VISIBLE);
                    if (ignoreCountDownTimer != null) {
                        ignoreCountDownTimer.cancel();
                    }
                    // The timer starts from the stored end time; it is rebuilt on every show.
                    long timeLeft = cacheManager.getIgnoreMessageTime() - System.currentTimeMillis();
                    ignoreCountDownTimer = new CountDownTimer(timeLeft, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (isAdded() && !isDetached()) {
                                // The remaining time is recomputed from the stored end on
                                // every tick rather than taken from the timer.
                                long leftover = cacheManager.getIgnoreMessageTime() - System.currentTimeMillis();
                                String timeHint = getStringRes(ResourceIds.yM) + "    " + formatCountdown(leftover);
                                mIgnoreMessageTv.setText(timeHint);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // 忽略消息时间到
                            LiveDataRegistry.getInstance().getLiveData("ignore_message", Boolean.class).postValue(false);
                        }
                    };
                    ignoreCountDownTimer.start();
                }
                return;
            }
            // 恢复正常消息页面
            if (7 == action) {
                if (mIgnoreMessageContentFl.getVisibility() == View.VISIBLE) {
                    mIgnoreMessageContentFl.setVisibility(View.GONE);
                }
                return;
            }
        }
        super.setArguments(args);
    }

    @Override
    public void showToastResShort(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showToastRes(int resId, boolean longToast) {
        showToastText(getString(resId), longToast);
    }
}
