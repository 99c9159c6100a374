package com.bravora.commonutils.weight;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The banner an alarm push shows at the top of the current screen: title and text, closing by
 * itself after five seconds; a tap runs the click action and closes it.
 */
public class FloatingAlarmWindow {

    public interface OnClickListener {
        void onClick();
    }

    private static final long SHOW_TIME = 5000;
    private static FloatingAlarmWindow instance;

    private final Activity activity;
    private final PopupWindow window;
    private final TextView titleView;
    private final TextView contentView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnClickListener listener;

    private FloatingAlarmWindow(Activity activity) {
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics()));
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        root.addView(titleView);
        root.addView(contentView);
        window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setOnClickListener(v -> {
            window.dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    /**
     * The banner of the activity; a new one when the activity changed.
     */
    public static FloatingAlarmWindow getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            if (instance != null) {
                instance.window.dismiss();
            }
            instance = new FloatingAlarmWindow(activity);
        }
        return instance;
    }

    /**
     * Whether the push (its payload) is one the banner shows: any non-empty payload.
     */
    public boolean showFromPayload(String payload) {
        return !TextUtils.isEmpty(payload);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Which parts show: the logo, the close mark and the time; and the address a tap opens.
     * This banner draws text only, so they change nothing.
     */
    public void setImage(boolean showLogo, boolean showExit, boolean showTime, String skipUrl) {
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        View anchor = activity.getWindow().getDecorView();
        if (anchor.getWindowToken() == null) {
            return;
        }
        window.showAtLocation(anchor, Gravity.TOP, 0, 0);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(window::dismiss, SHOW_TIME);
    }
}
