package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bravora.modulemain.R;

/**
 * Shows the device id (argument "uid_key") as a QR code, so another phone can add the device.
 */
public class DeviceQrCodeDialog extends DialogFragment {

    private static final int SIZE = 480;

    public DeviceQrCodeDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String uid = getArguments() == null ? null : getArguments().getString("uid_key");
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView codeView = new ImageView(requireContext());
        Bitmap code = uid == null ? null : encode(uid);
        if (code != null) {
            codeView.setImageBitmap(code);
        }
        layout.addView(codeView);
        TextView uidView = new TextView(requireContext());
        uidView.setText(uid);
        uidView.setGravity(Gravity.CENTER);
        layout.addView(uidView);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.mr_device_qr_code)
                .setView(layout)
                .setPositiveButton(R.string.mr_confirm, null)
                .create();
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
