/*
 * Shows a two-item action menu in a PopupWindow placed relative to an anchor view, and forwards
 * item taps to a MenuActionListener. The constructor inflates the content, binds both item clicks,
 * works out a screen offset and a touch square from the anchor's size and position, then builds
 * the popup. showPopup later places the popup at that stored offset. Either item tap notifies the
 * listener, if one is set, and then dismisses the popup.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.bravora.modulemain.R;

public class ActionMenuPopup {

    public interface MenuActionListener {
        void onFirstAction(View view);

        void onSecondAction(View view);
    }

    private final Context context;
    private final View anchorView; // 目标View
    private PopupWindow popupWindow;
    /**
     * Screen position handed to showAtLocation; it is set once, in computeTouchBounds during
     * construction.
     */
    private Point offset; // popup显示偏移
    private MenuActionListener listener;

    public ActionMenuPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initView();
    }

    /**
     * Uses the anchor height H and the content's measured width W. The popup's top-left goes to
     * (anchorX + H - W, anchorY + H). The returned bounds {W - H, W, -H, 0} are in popup
     * coordinates and cover the H by H square just above the popup's right end. Example: H = 48
     * and W = 300 give offset (anchorX - 252, anchorY + 48) and bounds x 252..300, y -48..0.
     */
    private int[] computeTouchBounds(View contentView) {
        // 获取anchorView高度
        int safeDistance = anchorView.getHeight();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location); // 获取anchorView在屏幕中的位置

        // 计算动作菜单显示位置
        int specMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the content report its natural width before the popup exists, and the x
        // offset depends on that width.
        contentView.measure(specMode, specMode);
        int yffset = -safeDistance;
        int xoffset = -(contentView.getMeasuredWidth() - safeDistance);
        offset = new Point(location[0] + xoffset, location[1] + safeDistance);

        // 生成可触摸区域
        int xmin = -xoffset;
        int xmax = xmin + safeDistance;
        int ymin = yffset;
        int ymax = Math.min(ymin + safeDistance, 0);
        return new int[]{xmin, xmax, ymin, ymax};
    }

    private void initView() {
        // 初始化弹窗View
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.W5, null, false);
        contentView.setFocusable(true);

        // 绑定点击事件
        contentView.findViewById(R.id.w2).setOnClickListener(this::onFirstClick);
        contentView.findViewById(R.id.Sb).setOnClickListener(this::onSecondClick);

        // 计算显示位置及可触摸区域
        int[] touchBounds = computeTouchBounds(contentView);

        createPopup(contentView, touchBounds);
    }

    private void createPopup(View contentView, int[] touchBounds) {
        // 初始化Popup
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置Popup属性
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Returning true consumes an outside touch that lands in the square, so it never reaches
        // the popup's own outside-touch handling; any other event returns false and is handled as
        // usual.
        popupWindow.setTouchInterceptor((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                float x = event.getX();
                float y = event.getY();
                // 只处理指定区域的外部触摸
                return x >= touchBounds[0] && x <= touchBounds[1] && y >= touchBounds[2] && y <= touchBounds[3];
            }
            return false;
        });
    }

    // 第一个菜单项点击回调
    private void onFirstClick(View view) {
        if (listener != null) {
            listener.onFirstAction(view);
        }
        dismissPopup();
    }

    // 第二个菜单项点击回调
    private void onSecondClick(View view) {
        if (listener != null) {
            listener.onSecondAction(view);
        }
        dismissPopup();
    }

    // 隐藏popup
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 弹窗是否显示
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setListener(MenuActionListener listener) {
        this.listener = listener;
    }

    // 显示popup
    public void showPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, offset.x, offset.y);
        }
    }
}
