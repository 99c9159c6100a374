package com.bradelor.moduleperson.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 选通道弹框：列出设备的通道，已有云服务的通道不能选，最多选 maxCount 个；确定后把选中的通道号交给监听者
 */
public class CheckChannelFragment extends DialogFragment {

    private final List<ChannelItem> items = new ArrayList<>();
    private int maxCount;
    private OnChannelCheckListener checkListener;
    private OnChannelsCheckedListener checkedListener;

    public void setChannelItems(List<ChannelItem> list, int maxCount) {
        items.clear();
        items.addAll(list);
        this.maxCount = maxCount;
    }

    public void setChannels(List<ChannelItem> list, int maxCount) {
        setChannelItems(list, maxCount);
    }

    public void setOnChannelCheckListener(OnChannelCheckListener listener) {
        this.checkListener = listener;
    }

    public void setOnChannelsCheckedListener(OnChannelsCheckedListener listener) {
        this.checkedListener = listener;
    }

    /**
     * 已选通道号，按列表顺序
     */
    List<Integer> getCheckedChannels() {
        List<Integer> checked = new ArrayList<>();
        for (ChannelItem item : items) {
            if (item.checked) {
                checked.add(item.channel);
            }
        }
        return checked;
    }

    boolean toggle(ChannelItem item, boolean check) {
        if (item.bound) {
            return false;
        }
        if (check && getCheckedChannels().size() >= maxCount) {
            return false;
        }
        item.checked = check;
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (ChannelItem item : items) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(item.name);
            box.setChecked(item.checked);
            box.setEnabled(!item.bound);
            box.setOnCheckedChangeListener((b, isChecked) -> {
                if (isChecked != item.checked && !toggle(item, isChecked)) {
                    b.setChecked(item.checked);
                }
            });
            list.addView(box);
        }
        Button confirm = new Button(requireContext());
        confirm.setText(ResourceIds.CONFIRM);
        confirm.setOnClickListener(v -> {
            List<Integer> checked = getCheckedChannels();
            if (checked.isEmpty()) {
                return;
            }
            dismiss();
            if (checkListener != null) {
                checkListener.onChannelsChecked(checked);
            }
            if (checkedListener != null) {
                checkedListener.onChannelsChecked(checked);
            }
        });
        root.addView(confirm);
        return root;
    }

    public static class ChannelItem {
        int channel;
        String name;
        boolean checked;
        boolean bound;

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setBound(boolean bound) {
            this.bound = bound;
        }

        public void setHasCloud(boolean hasCloud) {
            setBound(hasCloud);
        }
    }

    public interface OnChannelCheckListener {
        void onChannelsChecked(List<Integer> channels);
    }

    public interface OnChannelsCheckedListener {
        void onChannelsChecked(List<Integer> channels);
    }
}
