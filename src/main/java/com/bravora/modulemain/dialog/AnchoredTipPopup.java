/*
 * Full-width PopupWindow that drops down below an anchor, with its content padded so it starts
 * 15dp left of the anchor's x position; tapping the content dismisses it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ConvertUtils;
import com.bravora.modulemain.R;

public class AnchoredTipPopup extends PopupWindow {

    private final View contentView;

    public AnchoredTipPopup(Context context) {
        super(context);

        // 初始化内容视图
        contentView = LayoutInflater.from(context).inflate(R.layout.f6, null);
        setContentView(contentView);

        // 设置弹窗尺寸和属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        // 设置内容点击事件
        contentView.setOnClickListener(this::onContentClick);
    }

    /**
     * 内容区域点击回调
     */
    private void onContentClick(View v) {
        dismiss();
    }

    /**
     * Only this one-argument overload applies the padding. Example: if 15dp converts to 45px and
     * the anchor sits at x = 200px in its parent, the padding is 155px on the left and 45px on the
     * right.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // 计算右边距（15dp转像素）
        int marginEnd = ConvertUtils.dp2px(15f);

        // 设置内容区域左边距 = 锚点X坐标 - 右边距
        int marginStart = (int) (anchor.getX() - marginEnd);

        // 设置内边距（左、上、右、下）
        contentView.setPadding(marginStart, 0, marginEnd, 0);

        // 在锚点下方显示弹窗
        super.showAsDropDown(anchor);
    }
}
