package com.dalvafen.device.mvp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.mvp.contact.ChannelListView;
import com.dalvafen.device.mvp.contact.PairPresenter;
import com.dalvafen.device.mvp.presenter.DevicePairPresenter;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 给基站配对摄像机：DevicePairPresenter 让基站进入配对状态，期间显示加载；配对结束后列出已配对的通道，
 * 失败时提示。"开始配对" 重新配对。
 * 启动参数：uid_key（基站 ID），channel（可选）。
 */
public class X35BaseStationPairActivity extends X35BaseMvpActivity implements ChannelListView {

    private final PairPresenter presenter = new DevicePairPresenter();
    private TextView mContentTv;
    private RecyclerView mListRv;
    private final List<String> names = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_step_page;
    }

    @Override
    protected void init() {
        mContentTv = findViewById(R.id.tv_device_step_content);
        mListRv = findViewById(R.id.rv_device_step_list);
        View back = findViewById(R.id.common_title_back_fl);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        TextView start = findViewById(R.id.tv_device_step_primary);
        start.setText(R.string.device_step_start_pair);
        start.setVisibility(View.VISIBLE);
        start.setOnClickListener(v -> presenter.startPairing());
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_device_step_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(names.get(position));
            }

            @Override
            public int getItemCount() {
                return names.size();
            }
        });
        mListRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void onReady() {
        super.onReady();
        // The presenter picks the channel to pair from the station's capabilities, Wi-Fi pairing
        // state and channels, so they are asked for first.
        DeviceWrapper device = DeviceManager.getInstance().findDeviceByUid(getIntent().getStringExtra("uid_key"));
        if (device == null) {
            attach();
            return;
        }
        showLoading();
        device.getDevice().getOptions().newGetBuilder().withAuth().closeOnFinish().requestCapabilities().requestWifiInfo()
                .requestChannels().setCallback((instance, msgType, msgID, result) -> runOnUiThread(this::attach)).commit();
    }

    private void attach() {
        hideLoading();
        presenter.setIntent(getIntent());
        String name = presenter.getDeviceName();
        if (!TextUtils.isEmpty(name)) {
            showTitle(name);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.stopPairing();
        super.onDestroy();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showDeviceList(boolean success, @Nullable List<String> list) {
        hideLoading();
        if (success) {
            // The channel just paired joins the list; the presenter then moves to the next free one.
            String name = presenter.getDeviceName();
            names.add(TextUtils.isEmpty(name) ? "CH" + (presenter.getChannelCount() + 1) : name);
            presenter.hideLoading();
        }
        mListRv.getAdapter().notifyDataSetChanged();
        mContentTv.setVisibility(success ? View.GONE : View.VISIBLE);
        if (!success) {
            mContentTv.setText(list == null || list.isEmpty() ? getString(ResourceIds.addFailedTitle) : TextUtils.join("\n", list));
        }
    }
}
