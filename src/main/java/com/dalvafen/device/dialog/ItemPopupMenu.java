/*
 * Shows a three-row drop-down popup under an anchor view and dims the host activity while it is
 * open. The constructor inflates the layout and wires all three rows to this object.
 * showAsDropDown positions the popup and recolors the first two rows from the echoShare flag. Each
 * row tap goes to one listener with the tapped row view. However the popup closes, the dismiss
 * listener restores full window opacity.
 */
package com.dalvafen.device.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvafen.device.R;

public class ItemPopupMenu implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout firstItemLayout;
    private LinearLayout secondItemLayout;
    private LinearLayout thirdItemLayout;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView firstLabel;
    private TextView secondLabel;

    private PopupItemClickListener listener;

    public interface PopupItemClickListener {
        void onPopItemClick(View view);
    }

    public ItemPopupMenu(Context context) {
        this.context = context;
        initView();
    }

    private void onPopupDismissed() {
        setWindowAlpha(1.0f);
    }

    public void setWindowAlpha(float alpha) {
        // The context must be an Activity, or this cast throws ClassCastException. The alpha
        // applies to the whole activity window: 1.0 is opaque and lower values fade it.
        WindowManager.LayoutParams lp=((Activity)context).getWindow().getAttributes();
        lp.alpha=alpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void initView(){

        contentView = LayoutInflater.from(context).inflate(R.layout.device_popup_select, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a tap outside
        // or the back key close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        firstItemLayout = contentView.findViewById(R.id.ib);
        secondItemLayout = contentView.findViewById(R.id.S4);
        thirdItemLayout = contentView.findViewById(R.id.d5);
        firstIcon = contentView.findViewById(R.id.hb);
        firstLabel = contentView.findViewById(R.id.jb);
        secondIcon = contentView.findViewById(R.id.R4);
        secondLabel = contentView.findViewById(R.id.T4);
        firstItemLayout.setOnClickListener(this);
        secondItemLayout.setOnClickListener(this);
        thirdItemLayout.setOnClickListener(this);

        // Undoes the 0.6 alpha set in showAsDropDown, whichever way the popup was closed.
        popupWindow.setOnDismissListener(() -> onPopupDismissed());


    }

    public void setListener(PopupItemClickListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View view, boolean echoShare) {
        if (popupWindow != null && !popupWindow.isShowing()){

            // The popup has not been laid out yet, so its content is measured here to get its
            // wrapped width.
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = popupWindow.getContentView().getMeasuredWidth();
            // An x offset of anchor width minus popup width lines up the right edges. For example,
            // a 300px popup under a 100px anchor is shifted by -200.
            popupWindow.showAsDropDown(view, -width + view.getWidth(), 0);
            setWindowAlpha(0.6f);

            // The first two rows swap icons and color resources. Without echoShare the first row
            // gets one color and the second row the other, and echoShare reverses them. The third
            // row is left unchanged.
            if (!echoShare) {
                firstIcon.setImageResource(R.mipmap.M);
                firstLabel.setTextColor(context.getResources().getColor(R.color.m));
                secondIcon.setImageResource(R.mipmap.J);
                secondLabel.setTextColor(context.getResources().getColor(R.color.C));
            } else {
                firstIcon.setImageResource(R.mipmap.L);
                firstLabel.setTextColor(context.getResources().getColor(R.color.C));
                secondIcon.setImageResource(R.mipmap.K);
                secondLabel.setTextColor(context.getResources().getColor(R.color.m));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The popup stays open after a tap; the listener must call dismiss to close it.
        if (listener != null) {
            listener.onPopItemClick(v);
        }
    }

}
