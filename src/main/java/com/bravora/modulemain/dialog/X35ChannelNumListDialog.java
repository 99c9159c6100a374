/*
 * Bottom-sheet dialog that lists channel numbers from a string-array resource and highlights the
 * one set through setSelectedChannel. createContentView builds the adapter before initView
 * attaches it to the list. Item taps reach onItemClick on this dialog and are passed on to the
 * listener from setChannelSelectListener; the dialog does not dismiss itself on selection. The
 * close icon is flipped by a 180-degree X rotation in right-to-left locales, and it dismisses the
 * dialog.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.adapter.DeviceChannelRecyclerAdapter;
import com.dalvafen.device.adapter.X35ChannelNumAdapter;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 进行通道号选择的 bottom dialog，RTL 布局下翻转关闭按钮
 */
public class X35ChannelNumListDialog extends X35BottomSheetDialog implements DeviceChannelRecyclerAdapter.ItemClickListener {

    /**
     * Null until createContentView runs, which is why setSelectedChannel checks it.
     */
    private DeviceChannelRecyclerAdapter adapter;
    private List<String> channelNums;

    public X35ChannelNumListDialog(Context context) {
        super(context);
    }

    private String selectedChannel;

    // 通道点击事件回调
    private DeviceChannelRecyclerAdapter.ItemClickListener channelSelectListener;

    /**
     * Linear search that returns the first match. It falls back to 0 when nothing is selected, the
     * list is not loaded, or the value is absent, so the first row is highlighted then. Example:
     * for the list ["1","2","3"] with "2" selected, the result is 1.
     */
    private int indexOfSelected() {
        int index = 0;
        if (null != selectedChannel && null != channelNums) {
            for (int i = 0; i < channelNums.size(); i++) {
                String channel = channelNums.get(i);
                if (selectedChannel.equals(channel)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void setupAdapter() {
        // Arrays.asList returns a fixed-size list backed by the resource array.
        channelNums = Arrays.asList(getContext().getResources().getStringArray(R.array.a));
        adapter = new X35ChannelNumAdapter(getContext());

        adapter.setOnItemClickListener(this);
        adapter.replaceItems(channelNums);
        // Applies any selectedChannel that was stored before the content view was built.
        adapter.setSelectedPosition(indexOfSelected());
    }

    @Override
    protected View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.H, null);

        setupAdapter();
        initView(view);

        return view;
    }

    private void initView(@NonNull View view) {
        ImageView closeView = view.findViewById(R.id.X0);
        // Direction is taken from the default locale, not from the view's own layout direction.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            closeView.setRotationX(180f);
        }
        closeView.setOnClickListener(v -> onCloseClick(v));

        RecyclerView channelListView = (JARecyclerView) view.findViewById(R.id.jk);
        channelListView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (null != adapter) {
            channelListView.setAdapter(adapter);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(String item) {
        if (null != channelSelectListener) {
            channelSelectListener.onItemClick(item);
        }
    }

    public void setChannelSelectListener(DeviceChannelRecyclerAdapter.ItemClickListener listener) {
        this.channelSelectListener = listener;
    }

    /**
     * Safe to call before or after the view exists. Before, the value is only stored and later
     * read by setupAdapter. After, the highlight is recomputed and the whole list is redrawn.
     */
    public void setSelectedChannel(String selectedChannel) {
        this.selectedChannel = selectedChannel;
        if (null != adapter) {
            adapter.setSelectedPosition(indexOfSelected());
            adapter.notifyDataSetChanged();
        }
    }

}
