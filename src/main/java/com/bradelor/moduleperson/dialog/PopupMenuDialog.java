/*
 * Wraps a full-screen PopupWindow holding three tappable items, and passes each tapped view to one
 * PopupMenuListener, which can tell the items apart by view id. init must run before show, dismiss
 * or isShowing do anything, since popupWindow stays null until then. Each init call inflates a
 * fresh layout and window.
 */
package com.bradelor.moduleperson.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.bradelor.moduleperson.R;

public class PopupMenuDialog implements View.OnClickListener {

    private TextView firstItemView;
    private TextView secondItemView;
    private TextView thirdItemView;
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private PopupMenuListener listener;

    public PopupMenuDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The layout passed in must contain views with ids first_item_tv, second_item_tv and
     * third_item_tv, because each one gets this object as its click listener.
     */
    public void init(@LayoutRes int resId) {
        contentView = LayoutInflater.from(context).inflate(resId, null);
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        firstItemView = contentView.findViewById(R.id.first_item_tv);
        secondItemView = contentView.findViewById(R.id.second_item_tv);
        thirdItemView = contentView.findViewById(R.id.third_item_tv);
        thirdItemView.setOnClickListener(this);
        secondItemView.setOnClickListener(this);
        firstItemView.setOnClickListener(this);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setListener(PopupMenuListener listener) {
        this.listener = listener;
    }

    public PopupMenuDialog show(View view) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // Shown at the bottom of the anchor's window with no offset. A call while already
            // showing does nothing, and returning this lets calls be chained.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    @Override
    public void onClick(View view) {
        // setListener must have been called before any item is tapped.
        listener.onPopItemClick(view);
    }

    public interface PopupMenuListener {

        void onPopItemClick(View view);

    }

}
