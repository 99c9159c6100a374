package com.bradelor.moduleperson.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 选通道弹框（新流程）：标题是设备号，已绑定云服务的通道不能选，最多选 maxCount 个
 */
public class CheckChannelFragmentV2 extends DialogFragment {

    private final List<ChannelItem> items = new ArrayList<>();
    private int maxCount;
    private String uid;
    private ChannelCheckListener listener;

    public void setItems(List<ChannelItem> list, int maxCount) {
        items.clear();
        items.addAll(list);
        this.maxCount = maxCount;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setListener(ChannelCheckListener listener) {
        this.listener = listener;
    }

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
        if (item.cloudBound) {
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
        TextView title = new TextView(requireContext());
        title.setText(uid);
        root.addView(title);
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        for (ChannelItem item : items) {
            CheckBox box = new CheckBox(requireContext());
            box.setText(item.name);
            box.setChecked(item.checked);
            box.setEnabled(!item.cloudBound);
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
            if (listener != null) {
                listener.onChannelsChecked(checked);
            }
        });
        root.addView(confirm);
        return root;
    }

    public static class ChannelItem {
        int channel;
        String name;
        boolean checked;
        boolean cloudBound;

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 初始是否选中
         */
        public void setCheckable(boolean checked) {
            this.checked = checked;
        }

        public void setCloudBound(boolean cloudBound) {
            this.cloudBound = cloudBound;
        }
    }

    public interface ChannelCheckListener {
        void onChannelsChecked(List<Integer> channels);
    }
}
