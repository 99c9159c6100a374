/*
 * Observable data-binding model for a settings panel: a header carrying title, subtitle, colours
 * and flags, plus an observable list of SettingRow children. Each row carries its own observable
 * display state and an item type that a multi-type adapter reads through getItemType. Row clicks
 * and actions are passed to an optional SettingRowListener. Changing any field or the items list
 * notifies bound views without extra calls.
 */
package com.bravora.modulemain.x350.model;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

/**
 * 设置面板数据模型
 */

public class SettingPanelModel {
    // 面板标题文本
    public final ObservableField<String> title = new ObservableField<>();
    // 面板标题文本颜色
    public final ObservableInt titleColor = new ObservableInt(0xFF2A363E);
    // 面板副标题文本
    public final ObservableField<String> subtitle = new ObservableField<>();
    // 面板副标题文本颜色
    public final ObservableInt subtitleColor = new ObservableInt(0xFF2A363E);
    // 是否选中
    public final ObservableBoolean checked = new ObservableBoolean(false);
    // 面板右侧文本
    public final ObservableField<String> rightText = new ObservableField<>();
    // 是否高亮
    public final ObservableBoolean highlighted = new ObservableBoolean(false);
    // 提示文本
    public final ObservableField<String> hint = new ObservableField<>();
    // 整个item是否展示
    public final ObservableBoolean visible = new ObservableBoolean(true);
    // 子设置项
    public final ObservableArrayList<SettingRow> items = new ObservableArrayList<>();

    public SettingPanelModel() {
    }

    public SettingPanelModel(String panelTitle) {
        title.set(panelTitle);
    }

    /**
     * Chains to the one-argument constructor, so the title is set before the subtitle.
     */
    public SettingPanelModel(String panelTitle, String panelSubtitle) {
        this(panelTitle);
        subtitle.set(panelSubtitle);
    }

    /**
     * One child row. Its type is fixed at construction, and the flag defaults are adjusted only
     * for type 2.
     */
    public static class SettingRow implements MultiItemEntity {
        /**
         * Left null unless assigned; while it is null, both notify methods do nothing.
         */
        private SettingRowListener listener;
        public final ObservableField<String> title = new ObservableField<>();
        public final ObservableField<String> subtitle = new ObservableField<>();
        public final ObservableField<String> rightText = new ObservableField<>();
        public final ObservableField<String> hint = new ObservableField<>();
        /**
         * The description line under the row (the record-mode row binds it).
         */
        public final ObservableField<String> footerText = new ObservableField<>();
        public final ObservableInt titleColor = new ObservableInt(0xFF2A363E);
        /**
         * Alpha byte 0x7F is 127 of 255, so the divider draws at about half opacity.
         */
        public final ObservableInt dividerColor = new ObservableInt(0x7F2A363E);
        public final ObservableInt rightTextColor = new ObservableInt(0xFF2A363E);
        public final ObservableBoolean checked = new ObservableBoolean(false);
        /**
         * Defaults to 1, fully opaque; lower values dim the row.
         */
        public final ObservableFloat alpha = new ObservableFloat(1f);
        public final ObservableBoolean enabled = new ObservableBoolean(true);
        public final ObservableBoolean showNext = new ObservableBoolean(false);
        public final ObservableBoolean showIcon = new ObservableBoolean(false);
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean highlighted = new ObservableBoolean(false);
        public final ObservableBoolean expanded = new ObservableBoolean(false);
        public final ObservableBoolean editable = new ObservableBoolean(false);
        public final ObservableField<String> tag = new ObservableField<>();
        /**
         * Has no setter, so a row's adapter view type cannot change after creation.
         */
        private int itemType;

        public SettingRow(int itemType, String title) {
            this(itemType, title, null);
        }

        public SettingRow(int itemType, String title, String subtitle) {
            this.itemType = itemType;
            this.title.set(title);
            this.subtitle.set(subtitle);
            // 按钮类型显示图标，不显示箭头
            if (itemType == 2) {
                showIcon.set(true);
                showNext.set(false);
            }
        }

        /**
         * Repeats the three-argument setup instead of chaining to it, so any change to the type 2
         * defaults must be made in both constructors.
         */
        public SettingRow(int itemType, String title, String subtitle, String hint) {
            this.itemType = itemType;
            this.title.set(title);
            this.subtitle.set(subtitle);
            this.hint.set(hint);
            if (itemType == 2) {
                showIcon.set(true);
                showNext.set(false);
            }
        }

        public void notifyClick() {
            if (listener != null) {
                listener.onItemClick(this);
            }
        }

        /**
         * Separate from notifyClick so that a secondary control in the row can report its own
         * event.
         */
        public void notifyAction() {
            if (listener != null) {
                listener.onItemAction(this);
            }
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    public interface SettingRowListener {
        void onItemClick(SettingRow item);

        void onItemAction(SettingRow item);
    }
}
