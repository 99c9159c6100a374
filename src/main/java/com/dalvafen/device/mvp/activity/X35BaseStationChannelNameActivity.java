package com.dalvafen.device.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.mvp.contact.ChannelPresenter;
import com.dalvafen.device.mvp.contact.ProgressView;
import com.dalvafen.device.mvp.presenter.ChannelNamePresenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基站添加后给已配对的通道起名：列出通道和名称，点一行改名，"完成" 把改过的名称交给 ChannelNamePresenter
 * 写到设备和服务器，写完回到主页。
 * 启动参数：uid_key（基站 ID）。
 */
public class X35BaseStationChannelNameActivity extends X35BaseMvpActivity implements ProgressView {

    private final ChannelPresenter presenter = new ChannelNamePresenter();
    private final Map<Integer, String> editedNames = new LinkedHashMap<>();
    private boolean[] enabledChannels = new boolean[0];
    private RecyclerView mListRv;
    private TextView mContentTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_step_page;
    }

    @Override
    protected void init() {
        mListRv = findViewById(R.id.rv_device_step_list);
        mContentTv = findViewById(R.id.tv_device_step_content);
        TextView done = findViewById(R.id.tv_device_step_primary);
        done.setText(ResourceIds.confirm);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(v -> {
            showLoading();
            presenter.setChannelNames(new LinkedHashMap<>(editedNames));
        });
        mListRv.setLayoutManager(new LinearLayoutManager(this));
        mListRv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void onReady() {
        super.onReady();
        presenter.setArguments(getIntent().getExtras() == null ? new android.os.Bundle() : getIntent().getExtras());
        enabledChannels = presenter.getEnabledChannels();
        mListRv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_device_step_row, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("CH" + (position + 1) + "  " + nameOf(position));
                holder.itemView.setEnabled(enabledChannels[position]);
                holder.itemView.setOnClickListener(v -> editName(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return enabledChannels.length;
            }
        });
    }

    private String nameOf(int channel) {
        String name = editedNames.containsKey(channel) ? editedNames.get(channel) : presenter.getChannelName(channel);
        return name == null ? "" : name;
    }

    private void editName(int channel) {
        if (channel < 0 || channel >= enabledChannels.length || !enabledChannels[channel]) {
            return;
        }
        EditText input = new EditText(this);
        input.setText(nameOf(channel));
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(ResourceIds.confirm, (dialog, which) -> {
                    editedNames.put(channel, input.getText().toString().trim());
                    mListRv.getAdapter().notifyItemChanged(channel);
                })
                .setNegativeButton(ResourceIds.cancel, null)
                .show();
    }

    @Override
    public void showProgress(int progress) {
        mContentTv.setVisibility(View.VISIBLE);
        mContentTv.setText(progress + "%");
    }

    @Override
    public void hideLoadingAndOpenMain() {
        hideLoading();
        navigateToMain(1, true);
    }
}
