package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.RatioDialog;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pick one of the gateway's source channels; a tap marks it, confirm reports it to the listener.
 */
public class SelectChannelDialog extends RatioDialog {

    public interface ChannelSelectListener {
        void onChannelSelected(View view, int position, ChannelItem channelInfo, int channel);
    }

    /**
     * One row: the channel's name and its text colour.
     */
    public static class ChannelItem {
        private String name;
        private int textColor = 0xFF2A363E;

        public ChannelItem() {
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    public TextView mSelectTv;
    public View mSelectLine;
    public TextView mConfirmTv;

    private final List<ChannelItem> channels = new ArrayList<>();
    private ChannelSelectListener listener;
    private int selectedIndex = -1;
    private int currentIndex = -1;
    private int pendingColor = 0xFF1E88E5;
    private LinearLayout listLayout;

    public SelectChannelDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    public void setChannels(List<ChannelItem> items) {
        channels.clear();
        if (items != null) {
            channels.addAll(items);
        }
        rebuild();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        rebuild();
    }

    /**
     * The channel now in use; it keeps its own colour when another row is marked.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        rebuild();
    }

    /**
     * Colour of a marked row that is not yet confirmed.
     */
    public void setPendingColor(int color) {
        pendingColor = color;
        rebuild();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_dialog_common);
        mSelectTv = findViewById(R.id.mr_dialog_title);
        mSelectLine = findViewById(R.id.mr_dialog_message);
        mSelectLine.setVisibility(View.GONE);
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) mSelectTv.getParent()).addView(listLayout, 2);
        mConfirmTv = findViewById(R.id.dialog_confirm);
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
        mConfirmTv.setOnClickListener(v -> {
            dismiss();
            if (listener != null && selectedIndex >= 0 && selectedIndex < channels.size()) {
                listener.onChannelSelected(v, selectedIndex, channels.get(selectedIndex), selectedIndex);
            }
        });
        setWidthRatio(.8f);
        rebuild();
    }

    private void rebuild() {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        int height = (int) (44 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < channels.size(); i++) {
            final int position = i;
            ChannelItem item = channels.get(i);
            TextView row = new TextView(getContext());
            row.setText(item.name);
            row.setTextColor(i == selectedIndex && i != currentIndex ? pendingColor : item.textColor);
            row.setSelected(i == selectedIndex);
            row.setOnClickListener(v -> setSelectedIndex(position));
            listLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
