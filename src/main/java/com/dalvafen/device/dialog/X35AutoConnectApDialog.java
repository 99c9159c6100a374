package com.dalvafen.device.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.dalvafen.device.R;

import butterknife.ButterKnife;

/**
 * 提示手机去连接设备热点：显示热点名称；确认打开系统 Wi-Fi 设置，取消关闭。
 */
public class X35AutoConnectApDialog extends RatioDialog {

    TextView apNameTv;
    TextView mContentTv;
    private String apName;

    public X35AutoConnectApDialog(@NonNull Context context) {
        super(context);
    }

    public void setApName(String apName) {
        this.apName = apName;
        if (apNameTv != null) {
            apNameTv.setText(apName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_x35_auto_connect_ap);
        ButterKnife.bind(this);
        apNameTv.setText(apName);
    }

    void onCancelClicked(View view) {
        dismiss();
    }

    void onConfirmClicked(View view) {
        dismiss();
        getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
