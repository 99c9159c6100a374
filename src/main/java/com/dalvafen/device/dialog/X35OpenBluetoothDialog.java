/*
 * A bottom-sheet dialog that asks the user to turn on Bluetooth. It shows an animated image, a
 * title and two lines of tips, and passes cancel and confirm taps to a callback. The binding
 * exists only after createContentView has run, and every view-touching method returns early while
 * it is null. show resets the screen each time by re-enabling the second button and restoring the
 * tip text, so a reused dialog starts fresh.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.dalvafen.device.R;
import com.dalvafen.device.databinding.DeviceDialogX35OpenBltBinding;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulesrc.SrcStrings;

public class X35OpenBluetoothDialog extends X35BottomSheetDialog implements View.OnClickListener {

    private DeviceDialogX35OpenBltBinding binding;
    private OpenBluetoothListener callback;

    public X35OpenBluetoothDialog(Context context) {
        super(context, false);
    }

    public interface OpenBluetoothListener {
        void cancel();
        void confirm();
    }

    public void setCallback(OpenBluetoothListener callback) {
        this.callback = callback;
    }

    @Override
    protected View createContentView(Context context) {
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.device_dialog_x35_open_blt, null, false);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.X9) {
            if (callback != null)
                callback.cancel();
        } else if (v.getId() == R.id.Y9) {
            // The tapped view is disabled and faded to half opacity so it can't be pressed again,
            // and the tips are replaced by a progress message before the callback runs.
            v.setEnabled(false);
            v.setAlpha(0.5F);
            binding.textView.setText(SrcStrings.openBluetoothProgressTip);
            binding.textView.append("\n");
            if (callback != null)
                callback.confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (binding == null)
            return;

        binding.textViewSecond.setText(SrcStrings.openBluetoothTitle);
        String text = String.format("%1$s"+"\n"+"%2$s",
                binding.textView.getResources().getString(SrcStrings.openBluetoothTipFirst),
                binding.textView.getResources().getString(SrcStrings.openBluetoothTipSecond));
        binding.textView.setText(text);

        binding.scrollTextFirst.setOnClickListener(this);
        binding.scrollTextSecond.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();

        if (binding == null)
            return;
        // The GIF is loaded again on every show, after super.show.
        Glide.with(getContext()).asGif().load(R.mipmap.T0).into(binding.imageView);

        binding.scrollTextSecond.setEnabled(true);
        binding.scrollTextSecond.setAlpha(1.0F);
        String text = String.format("%1$s"+"\n"+"%2$s",
                binding.textView.getResources().getString(SrcStrings.openBluetoothTipFirst),
                binding.textView.getResources().getString(SrcStrings.openBluetoothTipSecond));
        binding.textView.setText(text);
    }
}
