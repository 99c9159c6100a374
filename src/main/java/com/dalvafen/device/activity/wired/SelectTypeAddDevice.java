package com.dalvafen.device.activity.wired;

import android.content.Intent;

import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.activity.scan.CodeScanV3Activity;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 既能无线又能有线添加的设备类型：列出配置里的添加方式按钮，点一行去扫码添加；选有线（WIRELINE）时
 * 以 key_wired_mode 告诉后面的页面按有线配置。
 * 启动参数：INTENT_DEVICE_TYPE（DeviceTypeInfo）。
 */
public class SelectTypeAddDevice extends StepPageActivity {

    private DeviceTypeInfo typeInfo;

    @Override
    protected void init() {
        super.init();
        typeInfo = (DeviceTypeInfo) getIntent().getSerializableExtra("INTENT_DEVICE_TYPE");
        if (typeInfo == null) {
            finish();
            return;
        }
        if (typeInfo.getTextId() != 0) {
            setTitleText(getString(typeInfo.getTextId()));
        }
        List<String> names = new ArrayList<>();
        List<DeviceTypeInfo.MultipleButton> buttons = typeInfo.getMultipleButtons();
        if (buttons != null) {
            for (DeviceTypeInfo.MultipleButton button : buttons) {
                names.add(button.getTextId() != 0 ? getString(button.getTextId()) : String.valueOf(button.getType()));
            }
        }
        setListItems(names, position -> {
            DeviceTypeInfo.MultipleButton button = buttons.get(position);
            Class<?> target = typeInfo.getTargetClass() != null ? typeInfo.getTargetClass() : CodeScanV3Activity.class;
            Intent intent = new Intent(this, target);
            intent.putExtra("INTENT_DEVICE_TYPE", typeInfo);
            intent.putExtra("key_wired_mode", button.getType() == DeviceType.WIRELINE);
            startActivity(intent);
        });
    }
}
