package com.bravora.modulemain.x350.model;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

/**
 * A titled group of selectable options shown in a settings sheet (the fuller form of
 * SettingPanelModel, whose option rows also carry the night-mode and enable state the select row
 * binds).
 */
public class SettingGroup {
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
    public final ObservableArrayList<SettingOption> items = new ObservableArrayList<>();

    public SettingGroup(String groupTitle) {
        title.set(groupTitle);
    }

    public SettingGroup(String groupTitle, String groupSubtitle) {
        this(groupTitle);
        subtitle.set(groupSubtitle);
    }

    /**
     * One option of a group. The select row binds subTitle, the view models write subtitle: both
     * names hold the same field.
     */
    public static class SettingOption implements MultiItemEntity {
        public final ObservableField<String> title = new ObservableField<>();
        public final ObservableField<String> subtitle = new ObservableField<>();
        public final ObservableField<String> subTitle = subtitle;
        public final ObservableField<String> rightText = new ObservableField<>();
        public final ObservableField<String> hint = new ObservableField<>();
        public final ObservableInt titleColor = new ObservableInt(0xFF2A363E);
        public final ObservableInt dividerColor = new ObservableInt(0x7F2A363E);
        public final ObservableInt rightTextColor = new ObservableInt(0xFF2A363E);
        public final ObservableBoolean checked = new ObservableBoolean(false);
        public final ObservableFloat alpha = new ObservableFloat(1f);
        public final ObservableBoolean enable = new ObservableBoolean(true);
        public final ObservableBoolean showNext = new ObservableBoolean(false);
        public final ObservableBoolean showIcon = new ObservableBoolean(false);
        public final ObservableBoolean loading = new ObservableBoolean(false);
        public final ObservableBoolean highlighted = new ObservableBoolean(false);
        public final ObservableBoolean nightMode = new ObservableBoolean(false);
        public final ObservableBoolean editable = new ObservableBoolean(false);
        public final ObservableField<String> tag = new ObservableField<>();
        private final int itemType;

        public SettingOption(int itemType, String title) {
            this(itemType, title, null);
        }

        /**
         * Type 2 options show an icon in place of the next arrow.
         */
        public SettingOption(int itemType, String title, String subtitle) {
            this(itemType, title, subtitle, null);
        }

        public SettingOption(int itemType, String title, String subtitle, String hint) {
            this.itemType = itemType;
            this.title.set(title);
            this.subtitle.set(subtitle);
            this.hint.set(hint);
            // 按钮类型显示图标，不显示箭头
            if (itemType == 2) {
                showIcon.set(true);
                showNext.set(false);
            }
        }

        /**
         * The night-mode icon of the row: tapping it toggles the option's night mode.
         */
        public void onIconView2Click() {
            nightMode.set(!nightMode.get());
        }

        /**
         * The highlight icon of the row: tapping it clears the highlight.
         */
        public void onIconView3Click() {
            highlighted.set(false);
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
