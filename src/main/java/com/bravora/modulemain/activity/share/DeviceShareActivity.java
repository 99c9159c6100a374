package com.bravora.modulemain.activity.share;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.IOException;
import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.weight.SimpleToast;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.share.ShareQRCodeInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;

/**
 * Shares a device (extras "uid_key" and "channel"): asks the server for a share code and shows it
 * as the QR code another account scans to add the device (its link carries the code's token).
 */
public class DeviceShareActivity extends AppCompatActivity {

    private static final int SIZE = 480;

    ImageView codeView;
    TextView validView;
    /** The link the shown code holds, as the server gave it; null until it answers. */
    String shareUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_simple);
        String uid = getIntent().getStringExtra("uid_key");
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
        codeView = new ImageView(this);
        content.addView(codeView);
        validView = new TextView(this);
        content.addView(validView);
        TextView hint = new TextView(this);
        hint.setText(getString(R.string.mr_share_hint, uid));
        content.addView(hint);
        // A new code with the server's default life; share permission 0.
        ApiManager.peekInstance().getShareApi().fetchNewShareQrCode(PreferenceStore.getInstance().getAccessToken(),
                uid, 0, 0, 0, ShareQRCodeInfo.class, new ResultHandler<Integer, ShareQRCodeInfo>() {
                    @Override
                    public void onResultBack(Integer state, ShareQRCodeInfo info, IOException e) {
                        runOnUiThread(() -> showCode(state, info));
                    }
                });
    }

    private void showCode(int state, ShareQRCodeInfo info) {
        if (isFinishing()) {
            return;
        }
        if (state != 1) {
            SimpleToast.showToast(this, R.string.mr_share_code_failed);
            return;
        }
        shareUrl = info.getUrl();
        Bitmap bitmap = encode(shareUrl);
        if (bitmap != null) {
            codeView.setImageBitmap(bitmap);
        }
        validView.setText(getString(R.string.mr_share_code_valid, (int) (info.getQrCodeValidTime() / 60)));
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
