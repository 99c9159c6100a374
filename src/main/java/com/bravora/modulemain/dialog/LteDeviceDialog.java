/*
 * Dialog built on ConfirmDialog2 that shows a device's first LTE customer phone entry under a
 * fixed title, with an OK button that dismisses. All of the work happens in the constructor: it
 * shows the dialog, styles the inherited views, fills or hides the message, sets the OK click and
 * calls show once more.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;

public class LteDeviceDialog extends ConfirmDialog2 {

    public LteDeviceDialog(@NonNull Context context, @NonNull DeviceWrapper wrapper) {
        super(context);
        showAndInitViews();
        // getFirstLteEntry is evaluated twice; an empty result hides the message view.
        showLteInfo(!TextUtils.isEmpty(getFirstLteEntry(wrapper)), getFirstLteEntry(wrapper));
        confirmButton.setOnClickListener(this::onOkClick);
        show();
    }

    /**
     * 显示4G信息
     *
     * @param v    是否显示
     * @param code 4G信息
     */
    private void showLteInfo(boolean v, String code) {
        messageView.setVisibility(v ? View.VISIBLE : View.GONE);
        if (v) {
            // Example: an entry of 12345 gives the label text, a colon and 12345, with no space
            // between them.
            String text = context.getString(ResourceIds.Ao) + ":" + code;
            messageView.setText(text);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) messageView.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 0;
            messageView.setLayoutParams(params);
        }
    }

    private void showAndInitViews() {
        // show comes before initViews, so the dialog is created on this first call and its content
        // is in place when the views are looked up.
        show();
        initViews();
        setCanceledOnTouchOutside(false);
        confirmButton.setText(ResourceIds.bg);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(ResourceIds.cP);
        titleView.setPaddingRelative(ConvertUtils.dp2px(31.36f), ConvertUtils.dp2px(33.11f), ConvertUtils.dp2px(31.36f), 0);
        View line = findViewById(R.id.Fa);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(29.91f);
        line.setLayoutParams(params);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    @LayoutRes
    @Override
    protected int getLayoutId() {
        return R.layout.l;
    }

    /**
     * Returns the first entry of the LTE customer phone list. Returns an empty string when the
     * wrapper, its LTE part or the list is null, or when the list is empty.
     */
    private String getFirstLteEntry(DeviceWrapper wrapper) {
        if (wrapper != null && wrapper.getLTE() != null) {
            List<String> entryList = wrapper.getLTE().getCustomerPhones();
            if (entryList == null) return "";
            if (entryList.size() > 0) {
                return entryList.get(0);
            }
        }
        return "";
    }
}
