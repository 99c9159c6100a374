/*
 * Describes one row of a settings list, with its key, texts, icons, checkbox, progress and layout
 * options. itemType picks which of the twelve TYPE_ layouts the row uses. Each accessor reads or
 * writes a single field with no checks, and nothing here ties fields to a particular type. Most
 * fields start at Java defaults, while isNextIcon, isShowProgressBar and enableDivider start true.
 */
package com.bravora.modulemain.pojo;

public class SettingItemInfo {
    /**
     * The codes run from 0 to 11 with each value distinct; an item whose type is never set reads
     * 0, which is TYPE_TIPS.
     */
    public static final int TYPE_TIPS = 0;
    public static final int TYPE_EDIT = 1;
    public static final int TYPE_ONLY_CONTENT = 2;
    public static final int TYPE_CHECKBOX = 3;
    public static final int TYPE_ALERT_CONTENT = 4;
    public static final int TYPE_PROGRESS_BAR = 5;
    public static final int TYPE_TIPS_T1 = 6;
    public static final int TYPE_EDIT_T1 = 7;
    public static final int TYPE_GROUP_TITLE = 8;
    public static final int TYPE_PREFIX_CHECK = 9;
    public static final int TYPE_SMALL_PROGRESS_BAR = 10;
    public static final int TYPE_COPY_BTN = 11;

    private String key;
    /**
     * Stored as given with no range clamp, so setValueProgress(150) keeps 150.
     */
    private int valueProgress;
    /**
     * Title, secondTitle and content are CharSequence, so styled text such as a Spanned can be
     * stored, while hintContent, editContent and description take only String.
     */
    private CharSequence title;
    private CharSequence secondTitle;
    private String hintContent;
    private CharSequence content;
    /**
     * Kept apart from content, so one row can carry both a displayed value and editable text.
     */
    private String editContent;
    private String description;
    private boolean isCheckBoxEnable;
    private boolean isExpand;
    private boolean isRedIcon;
    private boolean isSuccessIcon;
    private boolean isNextIcon;
    private int itemType;
    private boolean enableAnimation;
    private int channel;
    private boolean showContentTv;
    private int contentColor;
    /**
     * Defaults to 0f, as contentColor, contentGravity and contentMaxLength default to 0, so a zero
     * cannot be told from an explicit zero set by a caller.
     */
    private float contentTextSize;
    /**
     * A value of 0 here is the field default rather than a resource id supplied by a caller.
     */
    private int mNextIconResId = 0;
    private int contentGravity;
    private int contentMaxLength;
    private boolean enablePadding;
    private int mPaddingStart;
    /**
     * Starts true, so it reads true unless setShowProgressBar(false) is called.
     */
    private boolean isShowProgressBar = true;
    /**
     * Defaults to false and is independent of isCheckBoxEnable; neither setter changes the other.
     */
    private boolean unCheckStatus;
    /**
     * 是否展示每个item分割线
     */
    private boolean enableDivider = true;

    /**
     * Sets isNextIcon to true, the only field the constructor touches, so a new item reports the
     * next icon as on until setNextIcon(false) is called.
     */
    public SettingItemInfo() {
        isNextIcon = true;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSecondTitle() {
        return secondTitle;
    }

    public String getHintContent() {
        return hintContent;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public boolean isCheckBoxEnable() {
        return isCheckBoxEnable;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isRedIcon() {
        return isRedIcon;
    }

    public boolean isSuccessIcon() {
        return isSuccessIcon;
    }

    public boolean isNextIcon() {
        return isNextIcon;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSecondTitle(CharSequence secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setEditContent(String editContent) {
        this.editContent = editContent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCheckBoxEnable(boolean CheckBoxEnable) {
        isCheckBoxEnable = CheckBoxEnable;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setRedIcon(boolean redIcon) {
        isRedIcon = redIcon;
    }

    public void setSuccessIcon(boolean successIcon) {
        isSuccessIcon = successIcon;
    }

    public void setNextIcon(boolean nextIcon) {
        isNextIcon = nextIcon;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int type) {
        itemType = type;
    }

    public int getValueProgress() {
        return valueProgress;
    }

    public void setValueProgress(int valueProgress) {
        this.valueProgress = valueProgress;
    }

    public boolean isEnableAnimation() {
        return enableAnimation;
    }

    public void setEnableAnimation(boolean enableAnimation) {
        this.enableAnimation = enableAnimation;
    }

    public boolean isShowContentTv() {
        return showContentTv;
    }

    public void setShowContentTv(boolean showContentTv) {
        this.showContentTv = showContentTv;
    }

    public int getContentColor() {
        return contentColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public float getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(float contentTextSize) {
        this.contentTextSize = contentTextSize;
    }

    public int getNextIconResId() {
        return mNextIconResId;
    }

    public void setNextIconResId(int nextIconResId) {
        mNextIconResId = nextIconResId;
    }


    public int getContentGravity() {
        return contentGravity;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }

    public boolean isEnablePadding() {
        return enablePadding;
    }

    public void setEnablePadding(boolean enablePadding) {
        this.enablePadding = enablePadding;
    }

    public int getPaddingStart() {
        return mPaddingStart;
    }

    public void setPaddingStart(int paddingStart) {
        mPaddingStart = paddingStart;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public boolean isEnableDivider() {
        return enableDivider;
    }

    public void setEnableDivider(boolean enableDivider) {
        this.enableDivider = enableDivider;
    }

    public boolean isUnCheckStatus() {
        return unCheckStatus;
    }

    public void setUnCheckStatus(boolean unCheckStatus) {
        this.unCheckStatus = unCheckStatus;
    }
}
