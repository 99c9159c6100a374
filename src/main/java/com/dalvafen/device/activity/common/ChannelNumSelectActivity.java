/*
 * Lets the user pick a channel from the string array R.array.a. onCreate binds the views,
 * readChannelArgs reads the current channel from the "intent_channel" extra, finds its index and
 * builds the adapter, and initChannelList attaches a vertical list that uses that adapter.
 * Choosing a different channel writes it back into the launching intent under the same key and
 * returns RESULT_OK. Choosing the current channel does nothing.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.adapter.DeviceChannelRecyclerAdapter;
import com.bravora.commonutils.decoration.CommonItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.ResourceIds;

import java.util.Arrays;

/**
 * @class describe 通道编号选择界面
 * <p>
 */
public class ChannelNumSelectActivity extends BaseActivity implements DeviceChannelRecyclerAdapter.ItemClickListener {

    @BindView(3306)
    TextView mCommonTitleTv;
    @BindView(3754)
    JARecyclerView mRecyclerView;

    private DeviceChannelRecyclerAdapter channelAdapter;

    /**
     * The channel passed in. It must be non-null, because both readChannelArgs and onItemClick
     * call equals on it.
     */
    private String selectedChannel;

    private void readChannelArgs() {
        selectedChannel = getIntent().getStringExtra("intent_channel");

        String[] channelArray = getResources().getStringArray(R.array.a);
        // Stays 0 when the passed channel is not in the array, so the first entry shows as
        // selected. Example: an array {"1","2","3"} with extra "2" gives position 1.
        int position = 0;
        for (int index = 0; index < channelArray.length; index++) {
            if (selectedChannel.equals(channelArray[index])) {
                position = index;
                break;
            }
        }

        channelAdapter = new DeviceChannelRecyclerAdapter(this);
        channelAdapter.setOnItemClickListener(this);
        channelAdapter.replaceItems(Arrays.asList(channelArray));
        channelAdapter.setSelectedPosition(position);
    }

    private void initChannelList() {
        setBackButton();
        mCommonTitleTv.setText(ResourceIds.M0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new CommonItemDecoration(this,
                        getResources().getColor(R.color.f),
                        getResources().getDimensionPixelSize(R.dimen.d),
                        getResources().getDimensionPixelSize(R.dimen.b),
                        0));
        mRecyclerView.setAdapter(channelAdapter);
    }

    @Override
    public void onItemClick(String channel) {
        // Tapping the channel that is already selected leaves the screen open and sets no result.
        if (!selectedChannel.equals(channel)) {
            // Reuses the incoming intent, so any other extras it carried go back to the caller as
            // well.
            Intent intent = getIntent();
            intent.putExtra("intent_channel", channel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.M);
        ButterKnife.bind(this);

        // Must run before initChannelList, which hands channelAdapter to the list.
        // ButterKnife.bind must also come before initChannelList, because it sets mCommonTitleTv.
        readChannelArgs();

        initChannelList();
    }
}
