package com.bradelor.moduleperson.activity.share;

import android.os.Bundle;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;

/**
 * 设备分享管理
 */
public class DeviceShareManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share_manage);
        setTitleText(getString(R.string.device_share_manage_title));
    }
}
