package com.bravora.commonutils.mvvmbase;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bravora.commonutils.weight.SwitchButton;
import com.bumptech.glide.Glide;

/**
 * Binding adapters of the settings layouts: images from a resource id or an address, and the
 * enabled look of a switch.
 */
public class BindingAdapters {

    /**
     * Shows the image at the address, with the placeholder while it loads and the error image if
     * it fails; an empty address shows the placeholder.
     */
    @BindingAdapter(value = {"imageUrl", "placeholder", "error"}, requireAll = false)
    public static void loadImage(ImageView view, String url, Drawable placeholder, Drawable error) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeholder);
            return;
        }
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(error).into(view);
    }

    /**
     * Shows the image resource; 0 or less shows the placeholder.
     */
    @BindingAdapter(value = {"imageRes", "placeholder", "error"}, requireAll = false)
    public static void loadImage(ImageView view, int resId, Drawable placeholder, Drawable error) {
        if (resId > 0) {
            view.setImageResource(resId);
        } else {
            view.setImageDrawable(placeholder);
        }
    }

    /**
     * A disabled switch can't be toggled and is drawn faded.
     */
    @BindingAdapter("viewEnable")
    public static void bindViewEnable(SwitchButton view, boolean enable) {
        view.setEnabled(enable);
        view.setAlpha(enable ? 1.0f : 0.5f);
    }
}
