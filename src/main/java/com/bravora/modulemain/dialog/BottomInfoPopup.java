/*
 * Builds a full-screen PopupWindow of fixed text labels filled from ResourceIds and shows it at
 * the bottom of the window that holds an anchor. initViews runs from the constructor and looks up
 * every label before setting its text, so each of those ids must exist in the layout. setMessage
 * replaces one label's default text, and setCompact can hide the detail row and its container. The
 * confirm button is the only view given a click listener, and tapping it dismisses the popup.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

public class BottomInfoPopup implements View.OnClickListener {
    
    private View contentView;
    private TextView label1, label2, label3, label4, label5, label6;
    private TextView label8, label9;
    private Button confirmButton;
    private Context context;
    private PopupWindow popupWindow;
    private LinearLayout detailsContainer;
    private TextView label10, label11, label12, label13, label14, label15, label16;
    /**
     * Stores the last value passed to setCompact; the views change only when it is set to true.
     */
    private boolean compact = false;
    private TextView detailRow;

    public BottomInfoPopup(Context context) {
        this.context = context;
        initViews();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called from the constructor; each call inflates a new layout and creates a new PopupWindow,
     * replacing the stored references.
     */
    public void initViews() {
        // 创建弹窗内容View
        contentView = LayoutInflater.from(context).inflate(R.layout.F6, null);

        // 创建popup
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // 设置popup属性
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        label1 = contentView.findViewById(R.id.Hy);
        label2 = contentView.findViewById(R.id.fC);
        label3 = contentView.findViewById(R.id.gC);
        label4 = contentView.findViewById(R.id.hC);
        label5 = contentView.findViewById(R.id.iC);
        label6 = contentView.findViewById(R.id.jC);
        detailRow = contentView.findViewById(R.id.kC);
        detailsContainer = contentView.findViewById(R.id.uC);

        label8 = contentView.findViewById(R.id.sC);
        label9 = contentView.findViewById(R.id.tC);
        label10 = contentView.findViewById(R.id.lC);
        label11 = contentView.findViewById(R.id.mC);
        label12 = contentView.findViewById(R.id.nC);
        label13 = contentView.findViewById(R.id.oC);
        label14 = contentView.findViewById(R.id.pC);
        label15 = contentView.findViewById(R.id.qC);
        label16 = contentView.findViewById(R.id.rC);
        confirmButton = contentView.findViewById(R.id.sq);


        // 设置文本内容
        label1.setText(ResourceIds.Js);
        label2.setText(ResourceIds.zs);
        label3.setText(ResourceIds.ts);
        label4.setText(ResourceIds.As);
        label5.setText(ResourceIds.ss);
        // label9 gets a default text here, which setMessage can later overwrite.
        label8.setText(ResourceIds.Os);
        label9.setText(ResourceIds.Ps);
        label6.setText(ResourceIds.Bs);
        detailRow.setText(ResourceIds.rs);


        label10.setText(ResourceIds.xs);
        label11.setText(ResourceIds.us);
        label12.setText(ResourceIds.vs);
        label13.setText(ResourceIds.ws);
        label14.setText(ResourceIds.Cs);
        label15.setText(ResourceIds.Ds);
        label16.setText(ResourceIds.Es);


        confirmButton.setOnClickListener(this);
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Replaces only label9's text; the views exist from construction, so this works whether or not
     * the popup is showing.
     */
    public void setMessage(CharSequence message) {
        label9.setText(message);
    }

    /**
     * Passing true hides the detail row and the details container; passing false only records the
     * flag and leaves their visibility as it is.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
        if (compact) {
            detailRow.setVisibility(View.GONE);
            detailsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the popup is already showing, and returns this either way so calls can be
     * chained.
     */
    public BottomInfoPopup showAtBottom(View anchor) {

        if (popupWindow != null && !popupWindow.isShowing()) {

            // 在底部显示
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }
}
