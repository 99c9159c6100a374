/*
 * A bottom-sheet dialog that explains a permission. It shows a title, a description, a note and
 * two tappable rows, each with an arrow icon. Every text setter ignores null or empty strings and
 * does nothing before the binding exists, so the layout's own text stays in place. Taps on either
 * row reach the callback as cancel or confirm, and the dialog stays open afterwards.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.databinding.DataBindingUtil;

import com.dalvafen.device.R;
import com.dalvafen.device.databinding.DeviceDialogX35PermissionManagerBinding;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;

import java.util.Locale;

public class X35PermissionManagerDialog extends X35BottomSheetDialog implements View.OnClickListener {

    private DeviceDialogX35PermissionManagerBinding binding;
    private PermissionManagerListener callback;

    public X35PermissionManagerDialog(Context context) {
        super(context, false);
    }

    public interface PermissionManagerListener {
        void confirm();
        void cancel();
    }

    public void setCallback(PermissionManagerListener callback) {
        this.callback = callback;
    }

    @Override
    protected View createContentView(Context context) {
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.device_dialog_x35_permission_manager, null, false);
        return binding.getRoot();
    }

    public void setTitle(String message) {
        // Skipping empty text lets callers pass optional strings without blanking the layout's
        // default.
        if (binding == null || TextUtils.isEmpty(message))
            return;

        binding.titleText.setText(message);
    }

    public void setDescription(String description) {
        if (binding == null || TextUtils.isEmpty(description))
            return;

        binding.descriptionText.setText(description);
    }

    public void setNoteText(String note) {
        if (binding == null || TextUtils.isEmpty(note))
            return;

        binding.noteText.setText(note);
    }

    public void setPrimaryText(String text) {
        if (binding == null || TextUtils.isEmpty(text))
            return;

        binding.primaryText.setText(text);
    }

    public void setSecondaryText(String text) {
        if (binding == null || TextUtils.isEmpty(text))
            return;

        binding.secondaryText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view is ignored.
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
        // Without a binding there are no rows to wire, so the dialog would show with no click
        // handling.
        if (binding == null)
            return;

        binding.scrollTextFirst.setOnClickListener(this);
        binding.scrollTextSecond.setOnClickListener(this);

        // 图标旋转
        binding.arrowIconFirst.setRotation(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? 180.0F : 0.0F);
        // Both arrows turn 180 degrees when the default locale reads right to left, so they point
        // the mirrored way. The check runs once, when the dialog is created.
        binding.arrowIconSecond.setRotation(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? 180.0F : 0.0F);
    }

}
