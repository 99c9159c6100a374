/*
 * A bottom-anchored popup for entering custom OSD text, with a live counter capped at 7 units. A
 * text watcher measures the input: characters 1 to 126 count half a unit and all others count one.
 * It trims characters before the cursor until the rounded total fits. Showing the popup dims the
 * host activity and opens the keyboard, and dismissing it clears the input and restores full
 * opacity. The confirm button hands the text to the listener before dismissing.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

public class OsdTextPopup extends PopupWindow implements View.OnClickListener {
    
    private View contentView;
    private EditText inputEdit;
    private TextView countText;
    private TextView confirmButton;
    private Activity activity;
    private OnTextConfirmListener listener;

    public interface OnTextConfirmListener {
        void onTextConfirmed(String text);
    }

    public OsdTextPopup(Activity activity) {
        this.activity = activity;
        init();
    }

    /**
     * Sums half units and rounds half up. For example, 14 ASCII letters make 7; 15 make 7.5, which
     * rounds to 8; and two Chinese characters make 2.
     */
    private long countUnits(CharSequence text) {
        double total = 0;
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            total += (c <= 0 || c >= 0x7F) ? 1 : 0.5;
        }
        return Math.round(total);
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.b0, null);
        inputEdit = contentView.findViewById(R.id.me);
        countText = contentView.findViewById(R.id.le);
        countText.setText("0/7");
        confirmButton = contentView.findViewById(R.id.ib);
        confirmButton.setOnClickListener(this);
        setContentView(contentView);
        inputEdit.setHint("请输入您需要自定义的OSD文字");
        confirmButton.setText(ResourceIds.g);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The watcher field is already set here, because field initializers run before the
        // constructor body that calls init.
        inputEdit.addTextChangedListener(textWatcher);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the text runs the watcher, which resets the counter to 0/7 for the next
                // show.
                inputEdit.setText("");
                setWindowAlpha(1f);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 由于只做字符数量限制，所以不多余处理
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 由于只做字符数量限制，所以不多余处理
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = inputEdit.getSelectionStart();
            selectionEnd = inputEdit.getSelectionEnd();
            // setText leaves the cursor at 0, so text set that way is trimmed from its end.
            if (selectionStart <= 0) {
                selectionStart = selectionEnd = s.length();
            }
            // Detached while trimming so that the deletions below do not re-enter this method.
            inputEdit.removeTextChangedListener(textWatcher);
            if (!TextUtils.isEmpty(inputEdit.getText())) {
                // Each pass removes the character just before the cursor. For 15 ASCII letters
                // with the cursor at the end, one deletion brings 8 units back to 7.
                while (countUnits(s.toString()) > 7) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                }
            }
            countText.setText(countUnits(s.toString()) + "/7");
            inputEdit.setSelection(selectionStart);
            inputEdit.addTextChangedListener(textWatcher);
        }
    };

    /**
     * Dims or restores the whole activity window, not the popup itself.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    public void init() {
        // With outside touches enabled, a non-null background lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        initViews();
    }

    public void setListener(OnTextConfirmListener listener) {
        this.listener = listener;
    }

    public OsdTextPopup showWithText(View anchor, String text) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
        if (!TextUtils.isEmpty(text)) {
            inputEdit.setText(text);
            inputEdit.setSelection(inputEdit.getText().length());
        }
        // Deferred by 100 ms so that focus and the soft keyboard are requested after the popup
        // window is showing.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != inputMethodManager) {
                    inputMethodManager.showSoftInput(inputEdit, 0);
                }
            }
        }, 100);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button uses this handler. The text is read before dismiss clears it.
        if (null != listener) {
            listener.onTextConfirmed(inputEdit.getText().toString());
        }

        dismiss();
    }
}
