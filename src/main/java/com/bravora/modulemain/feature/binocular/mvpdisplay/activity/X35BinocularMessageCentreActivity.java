package com.bravora.modulemain.feature.binocular.mvpdisplay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.feature.binocular.helper.AlertMerger;
import com.bravora.modulemain.feature.binocular.mvpdisplay.contact.BinocularCallView;
import com.bravora.modulemain.feature.binocular.mvpdisplay.presenter.BinocularDisplayPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import butterknife.ButterKnife;

/**
 * The home of a dual-lens doorbell, opened from the device list in place of the live page: the
 * camera's alarm messages (door calls and visitors, merged as the doorbell reports them), a live
 * view card that opens the dual-camera display, the cloud purchase link and the settings. The
 * arguments are the device list's play bundle ("uid_key", "channel").
 */
public class X35BinocularMessageCentreActivity extends BaseMVPActivity implements BinocularCallView {

    FrameLayout mTitleFl;
    TextView mTitleTv;
    ImageView mTitleSettingsIv;
    LinearLayout mDateLl;
    ConstraintLayout mLiveViewCl;
    LinearLayout mBatteryLl;
    BatteryView mBatteryBv;
    TextView mBatteryTv;
    LinearLayout mMessageListLl;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mSwipeRefresh;
    TextView mDateTv;
    LinearLayout mNoAlertMessageLl;
    ImageView mNoAlertMessageIv;
    TextView mNoAlertMessageTv;
    TextView mGotoBuyTv;
    TextView mMsgNumTv;
    ImageView mTimezoneDiffIv;
    TextView mNewsTv;
    View mListHolderLayout;
    LinearLayout mMessageSelectTypeBinocularFilterLl;
    TextView mMessageSelectTypeBinocularTv;
    TextView mDescTv;
    ImageView mDescIv;

    private final BinocularDisplayPresenter presenter = new BinocularDisplayPresenter();
    private final MessageAdapter adapter = new MessageAdapter();
    /** Every loaded message, before the type filter. */
    private final List<AlertMessageInfo> messages = new ArrayList<>();
    /** The message type shown, null for all. */
    private String typeFilter;
    private boolean muted = true;

    @Override
    protected int getLayoutId() {
        return R.layout.maindisplay_activity_binocular_message_centre;
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            presenter.readArguments(args);
        }
        if (presenter.getDeviceWrapper() == null) {
            finish();
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setOnRefreshListener(layout -> loadMessages());
        mSwipeRefresh.setEnableLoadMore(false);
        mDateTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        mNewsTv.setVisibility(View.GONE);
        mTimezoneDiffIv.setVisibility(View.GONE);
        mDescTv.setVisibility(View.GONE);
        mDescIv.setVisibility(View.GONE);
        mTitleSettingsIv.setVisibility(presenter.isReadOnlyShare() ? View.GONE : View.VISIBLE);
        mMessageSelectTypeBinocularTv.setText(R.string.message);
        showDeviceInfo(presenter.getDeviceWrapper());
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void onReady() {
        if (presenter.getDeviceWrapper() != null) {
            presenter.loadDeviceSetting();
            loadMessages();
        }
    }

    void loadMessages() {
        presenter.queryAlarmRecords(false, null, 0, 0, 0, null, null);
    }

    // ---- clicks (bound by the view binding) ----

    public void onSettingClicked() {
        presenter.openDeviceSettings();
    }

    public void onLiveClicked(View view) {
        presenter.openDualCameraDisplay();
    }

    public void clickGotoBuy(View view) {
        presenter.openCloudStore();
    }

    public void clickNews(View view) {
        mNewsTv.setVisibility(View.GONE);
        mRecyclerView.scrollToPosition(0);
        loadMessages();
    }

    public void onBackClicked(View view) {
        finish();
    }

    /**
     * Offers the message types present in the list, and "all" (the first entry).
     */
    public void onClickAlertMessageFilter(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenu().add(0, 0, 0, R.string.message);
        List<String> types = new ArrayList<>(typesOf(messages));
        for (int i = 0; i < types.size(); i++) {
            menu.getMenu().add(0, i + 1, i + 1, types.get(i));
        }
        menu.setOnMenuItemClickListener(item -> {
            setTypeFilter(item.getItemId() == 0 ? null : types.get(item.getItemId() - 1));
            return true;
        });
        menu.show();
    }

    /** The distinct message types of a list, in list order. */
    static Set<String> typesOf(List<AlertMessageInfo> list) {
        Set<String> types = new LinkedHashSet<>();
        for (AlertMessageInfo info : list) {
            if (!TextUtils.isEmpty(info.getType())) {
                types.add(info.getType());
            }
        }
        return types;
    }

    /** The messages of one type (all of them for null). */
    static List<AlertMessageInfo> filter(List<AlertMessageInfo> list, String type) {
        List<AlertMessageInfo> out = new ArrayList<>();
        for (AlertMessageInfo info : list) {
            if (type == null || type.equals(info.getType())) {
                out.add(info);
            }
        }
        return out;
    }

    void setTypeFilter(String type) {
        typeFilter = type;
        if (type == null) {
            mMessageSelectTypeBinocularTv.setText(R.string.message);
        } else {
            mMessageSelectTypeBinocularTv.setText(type);
        }
        showMessages();
    }

    private void showMessages() {
        List<AlertMessageInfo> shown = filter(messages, typeFilter);
        adapter.setItems(shown);
        boolean empty = shown.isEmpty();
        mNoAlertMessageLl.setVisibility(empty ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mMsgNumTv.setText(String.valueOf(shown.size()));
    }

    public List<AlertMessageInfo> getShownMessages() {
        return adapter.items;
    }

    void onMessageClicked(AlertMessageInfo info) {
        presenter.markAlertRead(info);
        adapter.notifyDataSetChanged();
        presenter.openAlertMessage(info);
    }

    // ---- what the presenter reports ----

    @Override
    public void showDeviceInfo(@NonNull DeviceWrapper wrapper) {
        mTitleTv.setText(wrapper.getNickname());
        mBatteryLl.setVisibility(wrapper.isBatteryDev() ? View.VISIBLE : View.GONE);
        mGotoBuyTv.setVisibility(wrapper.isFromShare() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateDevice(@NonNull DeviceWrapper wrapper) {
        showDeviceInfo(wrapper);
    }

    @Override
    public void showSelectedChannels(int[] channels) {
    }

    @Override
    public void showCallStatus(int status) {
    }

    /** The presenter reports the device's name here when it attaches. */
    @Override
    public void showError(String name) {
        if (!TextUtils.isEmpty(name)) {
            mTitleTv.setText(name);
        }
    }

    /**
     * A page of alarm messages: replaces the list, or is appended after it when append is set. It
     * comes on the thread the alarm request ended on, so the list is shown on the main thread.
     */
    @Override
    public void showAlertMessages(boolean hasMore, boolean append, AlertMessageList list) {
        runOnUiThread(() -> showAlertPage(append, list));
    }

    private void showAlertPage(boolean append, AlertMessageList list) {
        mSwipeRefresh.finishRefresh();
        if (!append) {
            messages.clear();
        }
        if (list != null && list.getList() != null) {
            List<AlertMessageInfo> page = new ArrayList<>(list.getList());
            AlertMerger.mergeAlerts(page);
            messages.addAll(page);
        }
        showMessages();
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public void refreshUi() {
        showMessages();
    }

    @Override
    public void showToastText(String text, boolean longToast) {
        if (!TextUtils.isEmpty(text)) {
            SimpleToast.showToastInternal(this, text, Gravity.CENTER, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

    /** One row per message: its time and type; unread rows are bold. */
    final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<AlertMessageInfo> items = new ArrayList<>();
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        void setItems(List<AlertMessageInfo> list) {
            items = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlertMessageInfo info = items.get(position);
            TextView row = (TextView) holder.itemView;
            long seconds = info.getDev_time() > 0 ? info.getDev_time() : info.getTime();
            row.setText(timeFormat.format(new Date(seconds * 1000L)) + "  " + info.getType());
            row.setTypeface(null, info.isRead() ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
            row.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    onMessageClicked(items.get(index));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
