/*
 * Shows a bottom sheet with a description text and two choices; the first is passed to
 * PermissionListener.cancel and the second to onAllow. createContentView inflates the data-binding
 * layout and keeps the binding. onCreate then uses that binding to attach click handling and to
 * mirror the two images for right-to-left locales. Neither choice dismisses the sheet here, so
 * closing it is left to the listener.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.databinding.DataBindingUtil;

import com.dalvafen.device.R;
import com.dalvafen.device.databinding.DialogNearbyEquipmentPermissionBinding;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;

import java.util.Locale;

public class NearbyEquipmentPermissionDialog extends X35BottomSheetDialog implements View.OnClickListener {

    private DialogNearbyEquipmentPermissionBinding binding;
    private PermissionListener listener;


    public NearbyEquipmentPermissionDialog(Context context) {
        super(context);
    }

    /**
     * binding exists only after createContentView has run, so the description must be set after
     * the content view is created.
     */
    public void setDescription(String description) {
        binding.textView.setText(description);
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_nearby_equipment_permission, null, false);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scroll_text_first) {
            if (listener != null) {
                listener.cancel();
            }
        } else if (v.getId() == R.id.scroll_text_second) {
            if (listener != null) {
                listener.onAllow();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (binding != null) {
            binding.scrollTextFirst.setOnClickListener(this);
            binding.scrollTextSecond.setOnClickListener(this);
            // Under a right-to-left default locale both images are turned 180 degrees, so an arrow
            // pointing right now points left; otherwise the rotation is reset to 0.
            binding.imageViewSecond.setRotation(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? 180 : 0);
            binding.imageViewFirst.setRotation(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? 180 : 0);
        }
    }

    public interface PermissionListener {
        void cancel();

        void onAllow();
    }
}
