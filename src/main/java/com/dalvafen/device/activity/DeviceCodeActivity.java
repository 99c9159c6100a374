package com.dalvafen.device.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.dalvafen.device.activity.base.StepPageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 设备码：显示设备 ID 和它的二维码（另一部手机扫这个码即可添加同一设备）。
 * 启动参数：uid_key（设备 ID），channel（通道，显示在 ID 后）。
 */
public class DeviceCodeActivity extends StepPageActivity {

    @Override
    protected void init() {
        super.init();
        String uid = getIntent().getStringExtra("uid_key");
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        int channel = getIntent().getIntExtra("channel", -1);
        setTitleText(uid);
        setContentText(channel >= 0 ? uid + "  CH" + (channel + 1) : uid);
        Bitmap code = encode(uid, 480);
        if (code != null) {
            mImageIv.setImageBitmap(code);
            mImageIv.setVisibility(View.VISIBLE);
        }
    }

    private static Bitmap encode(String content, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
