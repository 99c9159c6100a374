package com.dalvafen.device.mvp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.mvp.contact.PairStatusPresenter;
import com.dalvafen.device.mvp.contact.PairView;
import com.dalvafen.device.mvp.presenter.BaseStationMatchPresenter;
import com.dalvafen.device.pojo.DeviceSetupInfo;

import java.util.ArrayList;

/**
 * 基站配对：BaseStationMatchPresenter 连接基站并把它加入账号，期间显示 "配对中"；成功后去预览基站
 * 各通道（X35BaseStationPreviewActivity，uid_key 为基站 ID），失败时显示原因，可重试或退出。
 * 启动参数：setup_info（DeviceSetupInfo）。
 */
public class X35BaseStationMatchActivity extends X35BaseMvpActivity implements PairView {

    private final PairStatusPresenter presenter = new BaseStationMatchPresenter();
    private TextView mContentTv;
    private TextView mPrimaryTv;
    private TextView mSecondaryTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_step_page;
    }

    @Override
    protected void init() {
        mContentTv = findViewById(R.id.tv_device_step_content);
        mPrimaryTv = findViewById(R.id.tv_device_step_primary);
        mSecondaryTv = findViewById(R.id.tv_device_step_secondary);
        View back = findViewById(R.id.common_title_back_fl);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
        mPrimaryTv.setText(ResourceIds.retry);
        mPrimaryTv.setOnClickListener(v -> startMatch());
        mSecondaryTv.setText(R.string.device_step_exit);
        mSecondaryTv.setOnClickListener(v -> navigateToMain(1, false));
    }

    @Override
    protected void initViews() {
        addPresenter(presenter);
    }

    @Override
    protected void onReady() {
        super.onReady();
        presenter.setIntent(getIntent());
        startMatch();
    }

    private void startMatch() {
        mPrimaryTv.setVisibility(View.GONE);
        mSecondaryTv.setVisibility(View.GONE);
        presenter.attachActivity(this);
    }

    @Override
    public void onPairStart() {
        mContentTv.setVisibility(View.VISIBLE);
        mContentTv.setText(R.string.device_step_pairing);
    }

    @Override
    public void showResult(boolean success, @Nullable ArrayList<String> channelNames) {
        if (success) {
            DeviceSetupInfo setupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("setup_info");
            Intent intent = new Intent(this, X35BaseStationPreviewActivity.class);
            intent.putExtra("uid_key", setupInfo == null ? null : setupInfo.getEseeId());
            startActivity(intent);
            finish();
            return;
        }
        mContentTv.setVisibility(View.VISIBLE);
        mContentTv.setText(channelNames == null || channelNames.isEmpty()
                ? getString(ResourceIds.addFailedTitle) : TextUtils.join("\n", channelNames));
        mPrimaryTv.setVisibility(View.VISIBLE);
        mSecondaryTv.setVisibility(View.VISIBLE);
    }
}
