/*
 * Shows a full-screen PopupWindow of fixed texts and coloured icons, built once in the
 * constructor. showPopup places it at the bottom of the parent's window only when it is not
 * already showing. The action button or dismissPopup closes it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.utils.PreviewDisplayUtils;
import com.bravora.modulesrc.ResourceIds;

/**
 * 录像标记类型提示PopupWindow
 */
public class TipPopup implements View.OnClickListener {

    private Context context;

    private View contentView;
    private PopupWindow popupWindow;

    ImageView firstIcon;
    TextView firstText;
    ImageView secondIcon;
    TextView secondText;
    ImageView thirdIcon;
    TextView thirdText;
    TextView fourthText;
    Button actionButton;

    public TipPopup(Context context) {
        this.context = context;

        // The popup and its views exist as soon as the object is built, so show and dismiss can be
        // called right away.
        initViews();
    }

    /**
     * 关闭PopupWindow
     */
    public void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 初始化布局和控件
     */
    public void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.e6, null);
        // Fills the whole window both ways and is given a transparent background drawable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        firstText = contentView.findViewById(R.id.Hy);
        secondText = contentView.findViewById(R.id.uq);
        firstIcon = contentView.findViewById(R.id.tq);
        thirdText = contentView.findViewById(R.id.xq);
        secondIcon = contentView.findViewById(R.id.wq);
        fourthText = contentView.findViewById(R.id.zq);
        thirdIcon = contentView.findViewById(R.id.yq);
        actionButton = contentView.findViewById(R.id.sq);

        firstText.setText(ResourceIds.Kp);
        secondText.setText(ResourceIds.Lp);
        // The first two icon colours come from PreviewDisplayUtils and the third from a colour
        // resource.
        firstIcon.setBackgroundColor(PreviewDisplayUtils.getTimingRecordColor());
        thirdText.setText(ResourceIds.Mp);
        secondIcon.setBackgroundColor(PreviewDisplayUtils.getMoveRecordColor());
        fourthText.setText(ResourceIds.Np);
        thirdIcon.setBackgroundColor(context.getResources().getColor(R.color.p0));

        actionButton.setOnClickListener(this);
    }

    /**
     * Popup是否正在显示
     *
     * @return true正在，false没有
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 显示PopupWindow
     */
    public TipPopup showPopup(View parent) {
        // Ignored while already showing; returns this so calls can be chained.
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        // actionButton is the only view that routes clicks here, and any such click closes the
        // popup.
        dismissPopup();
    }
}
