/*
 * Builds a non-cancelable dialog with a three-line body, an underlined link, positive and negative
 * buttons and a close button, and forwards each tap to one OptionListener. The constructor
 * inflates the layout once, onCreate attaches it and wires the views, and show sizes the window
 * after displaying it. A listener may be set at any time, and taps made while none is set are
 * ignored. dismiss also scrolls the ScrollView back to its top, so the next showing starts at the
 * first line.
 */
package com.bradelor.moduleperson.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.utils.DensityUtils;
import com.bravora.modulesrc.ResourceIds;

public class OptionDialog extends Dialog {

    private final View rootView;
    private TextView linkView, bodyView;
    ImageButton closeButton;
    private Button positiveButton, negativeButton;
    private ScrollView scrollView;
    private OptionListener listener;

    public OptionDialog(@NonNull Context context) {
        super(context);
        Handler handler = new Handler(Looper.getMainLooper());
        Context context1 = context.getApplicationContext();
        // Inflating here means rootView exists from construction, before onCreate. With a null
        // parent the root's own layout params are not applied, and show sets the window size
        // instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_option, null);
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the scroll position so a later show opens at the top of the body.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // Back presses and outside taps do not close the dialog, so closing is left to the
        // listener's callbacks.
        setCancelable(false);
        linkView = rootView.findViewById(R.id.tv_link);
        positiveButton = rootView.findViewById(R.id.btn_positive);
        negativeButton = rootView.findViewById(R.id.btn_negative);
        closeButton = rootView.findViewById(R.id.btn_close);
        bodyView = rootView.findViewById(R.id.option_info);
        scrollView = rootView.findViewById(R.id.sv_bottom);
        positiveButton.setText(ResourceIds.option_dialog_positive);
        negativeButton.setText(ResourceIds.option_dialog_negative);
        linkView.setText(ResourceIds.option_dialog_link);
        linkView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        String infoTv1 = getContext().getString(ResourceIds.option_dialog_info_first);
        String infoTv2 = getContext().getString(ResourceIds.option_dialog_info_second);
        String infoTv3 = getContext().getString(ResourceIds.option_dialog_info_third);
        // Joins the three strings with newlines: "A", "B" and "C" become three lines in one
        // TextView.
        bodyView.setText(String.format("%1$s\n%2$s\n%3$s", infoTv1, infoTv2, infoTv3));
        bodyView.setTypeface(Typeface.SANS_SERIF);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four handlers reads listener at tap time, so setListener works
                // before or after onCreate, and a null listener turns the tap into a no-op.
                if (listener != null) {
                    listener.onLinkClick();
                }
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // If there is no window or context, the dialog stays shown at its default size.
        if (window == null || getContext() == null) {
            return;
        }
        // An empty ColorDrawable is transparent and replaces the window's default background.
        window.setBackgroundDrawable(new ColorDrawable());
        DisplayMetrics display = DensityUtils.getDisplayMetrics(getContext());
        int width = display.widthPixels;
        int height = display.heightPixels;
        // Uses the shorter screen side so the width fits in both orientations: 1080x2340 and
        // 2340x1080 both give 1080 px. The 1.0 factor keeps the full side, and the height wraps
        // the content.
        int mainWidth = width > height ? height : width;
        int dialogWidth = (int) (mainWidth * 1.0F);
        window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * These callbacks are for the four tappable views. None of them dismisses the dialog here, so
     * an implementation that should close it calls dismiss itself.
     */
    public interface OptionListener {
        void onLinkClick();

        void onPositiveClick();

        void onNegativeClick();

        void onClose();
    }
}
