package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.view.View;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.StepPageActivity;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加某类设备前的引导：显示设备类型的图片和引导文字（DeviceTypeInfo 的 imgId、guideTextIds），
 * "下一步" 打开该类型的添加页面（targetClass，同样带上 INTENT_DEVICE_TYPE）。
 * 启动参数：INTENT_DEVICE_TYPE（DeviceTypeInfo）。
 */
public class AddDeviceGuideActivity extends StepPageActivity {

    protected DeviceTypeInfo typeInfo;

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
        if (typeInfo.getImgId() != 0) {
            mImageIv.setImageResource(typeInfo.getImgId());
            mImageIv.setVisibility(View.VISIBLE);
        }
        List<String> lines = new ArrayList<>();
        if (typeInfo.getGuideTextIds() != null) {
            for (Integer id : typeInfo.getGuideTextIds()) {
                if (id != null && id != 0) {
                    lines.add(getString(id));
                }
            }
        }
        setContentLines(lines);
        if (typeInfo.getTargetClass() != null) {
            setPrimaryButton(R.string.device_step_next, v -> {
                Intent intent = new Intent(this, typeInfo.getTargetClass());
                intent.putExtra("INTENT_DEVICE_TYPE", typeInfo);
                startActivity(intent);
            });
        }
    }
}
