package com.bravora.modulemain.activity.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * Shares a device (extras "uid_key" and "channel"): shows the code another account scans to add it.
 */
public class DeviceShareActivity extends AppCompatActivity {

    private static final int SIZE = 480;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        String uid = getIntent().getStringExtra("uid_key");
        int channel = getIntent().getIntExtra("channel", 0);
        DeviceWrapper wrapper = uid == null ? null : DeviceManager.getInstance().findDeviceByUid(uid);
        ((TextView) findViewById(R.id.mr_simple_title)).setText(R.string.mr_share_device);
        findViewById(R.id.mr_simple_back).setOnClickListener(v -> finish());
        LinearLayout content = findViewById(R.id.mr_simple_content);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        if (uid == null) {
            finish();
            return;
        }
        TextView name = new TextView(this);
        name.setText(wrapper != null ? wrapper.getNickname() : uid);
        content.addView(name);
        ImageView code = new ImageView(this);
        Bitmap bitmap = encode(uid + ":" + channel);
        if (bitmap != null) {
            code.setImageBitmap(bitmap);
        }
        content.addView(code);
        TextView hint = new TextView(this);
        hint.setText(getString(R.string.mr_share_hint, uid));
        content.addView(hint);
    }

    private static Bitmap encode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
