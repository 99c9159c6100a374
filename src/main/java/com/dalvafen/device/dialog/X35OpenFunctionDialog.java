/*
 * A bottom-sheet prompt with an animated image, an icon, one or two lines of text, a footer and
 * two buttons. Button taps go to a callback as cancel or confirm. The setters write straight into
 * the binding, which exists only after createContentView has run, so calls made before then are
 * dropped silently. The dialog never dismisses itself on either button.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.dalvafen.device.R;
import com.dalvafen.device.databinding.DeviceDialogX35OpenFunctionBinding;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;

public class X35OpenFunctionDialog extends X35BottomSheetDialog implements View.OnClickListener {

    private DeviceDialogX35OpenFunctionBinding binding;
    private OpenFunctionListener callback;

    public X35OpenFunctionDialog(Context context) {
        super(context, false);
    }

    public interface OpenFunctionListener {
        void confirm();
        void cancel();
    }

    public void setCallback(OpenFunctionListener callback) {
        this.callback = callback;
    }

    /**
     * Needs at least one text. When a second, non-null text is given, the two are joined by a
     * newline; for example ("A", "B") shows A above B. Otherwise only the first text is shown, and
     * any later texts are ignored.
     */
    public void setTexts(String...texts) {
        if (texts == null || binding == null)
            return;

        if (texts.length > 1 && texts[1] != null) {
            // 双文本
            String text = String.format("%1$s"+"\n"+"%2$s", texts[0], texts[1]);
            binding.textViewFirst.setText(text);
        } else {
            binding.textViewFirst.setText(texts[0]);
        }
    }

    public void setIconRes(@DrawableRes int ResId) {
        if (binding == null)
            return;
        binding.imageViewSecond.setImageResource(ResId);
    }

    /**
     * A null or empty text leaves the button untouched. Otherwise the button is enabled and made
     * fully opaque as well as given the text.
     */
    public void setButtonText(String text) {
        if (TextUtils.isEmpty(text) || binding == null)
            return;
        binding.scrollTextSecond.setEnabled(true);
        binding.scrollTextSecond.setAlpha(1.0F);
        binding.scrollTextSecond.setText(text);
    }

    @Override
    protected View createContentView(Context context) {
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.device_dialog_x35_open_function, null, false);
        return binding.getRoot();
    }

    public void setFooterText(String text) {
        if (TextUtils.isEmpty(text) || binding == null)
            return;
        binding.textViewSecond.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.U) {
            if (callback != null)
                callback.cancel();
        } else if (v.getId() == R.id.W) {
            if (callback != null)
                callback.confirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (binding == null)
            return;

        binding.scrollTextFirst.setOnClickListener(this);
        binding.scrollTextSecond.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        if (binding == null)
            return;
        // The GIF is reloaded on every show, after super.show.
        Glide.with(getContext()).asGif().load(R.mipmap.T0).into(binding.imageView);
    }
}
