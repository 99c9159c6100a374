package com.dalvafen.device.pojo;

/**
 * 添加设备表单里的一行：标题 + 输入框/开关/文字，按 Type 选择行布局
 */
public class DeviceAddItemInfo {

    public enum Type {
        GROUP_TV_EDT,
        GROUP_TV_EDT_IV,
        GROUP_TV_SB,
        GROUP_TV_TV_IV,
        GROUP_TV_EDT_TV
    }

    private final String tag;
    private final Type type;
    private final int titleId;
    private String content;
    private String contentHint;
    private int contentHintId;
    private boolean contentEnabled;
    private boolean checked;
    private boolean contentHided;
    private int imageId;
    private int imageId2;
    private boolean firstImage = true;
    private int contentMaxLength;
    private boolean forceFocusable;
    private boolean requestFocus;
    private boolean actionDone;
    private boolean editAction;
    private String hintContent;

    /**
     * 开关行
     */
    public DeviceAddItemInfo(String tag, int titleId, boolean checked, boolean enabled) {
        this.tag = tag;
        this.type = Type.GROUP_TV_SB;
        this.titleId = titleId;
        this.checked = checked;
        this.contentEnabled = enabled;
    }

    /**
     * 输入行，提示文字
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean enabled) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT;
        this.titleId = titleId;
        this.content = content;
        this.contentHint = contentHint;
        this.contentEnabled = enabled;
    }

    /**
     * 输入行，提示文字资源
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean enabled) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT;
        this.titleId = titleId;
        this.content = content;
        this.contentHintId = contentHintId;
        this.contentEnabled = enabled;
    }

    /**
     * 输入行，右侧显示输入内容的提示（如 ID/IP 识别结果）
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, String contentHint, boolean enabled, boolean editAction) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT_TV;
        this.titleId = titleId;
        this.content = content;
        this.contentHint = contentHint;
        this.contentEnabled = enabled;
        this.editAction = editAction;
    }

    /**
     * 输入行带图标，有第二张图标时点击切换（如密码显示/隐藏）
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, int contentHintId, boolean enabled,
                             boolean contentHided, int imageId, int imageId2) {
        this.tag = tag;
        this.type = Type.GROUP_TV_EDT_IV;
        this.titleId = titleId;
        this.content = content;
        this.contentHintId = contentHintId;
        this.contentEnabled = enabled;
        this.contentHided = contentHided;
        this.imageId = imageId;
        this.imageId2 = imageId2;
    }

    /**
     * 文字行带图标（点击选择）
     */
    public DeviceAddItemInfo(String tag, int titleId, String content, boolean enabled, int imageId) {
        this.tag = tag;
        this.type = Type.GROUP_TV_TV_IV;
        this.titleId = titleId;
        this.content = content;
        this.contentEnabled = enabled;
        this.imageId = imageId;
    }

    public String getTag() {
        return tag;
    }

    public Type getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHint() {
        return contentHint;
    }

    public int getContentHintId() {
        return contentHintId;
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent;
    }

    public boolean isContentEnabled() {
        return contentEnabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isContentHided() {
        return contentHided;
    }

    public void setContentHided(boolean contentHided) {
        this.contentHided = contentHided;
    }

    /**
     * 当前显示的图标：第一张，或切换后的第二张
     */
    public int getImageId() {
        return firstImage || imageId2 == 0 ? imageId : imageId2;
    }

    public int getImageId2() {
        return imageId2;
    }

    public boolean isFirstImage() {
        return firstImage;
    }

    public void setFirstImage(boolean firstImage) {
        this.firstImage = firstImage;
    }

    public int getContentMaxLength() {
        return contentMaxLength;
    }

    public void setContentMaxLength(int contentMaxLength) {
        this.contentMaxLength = contentMaxLength;
    }

    public boolean isForceFocusable() {
        return forceFocusable;
    }

    public void setForceFocusable(boolean forceFocusable) {
        this.forceFocusable = forceFocusable;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isActionDone() {
        return actionDone;
    }

    public void setActionDone(boolean actionDone) {
        this.actionDone = actionDone;
    }

    public boolean isEditAction() {
        return editAction;
    }

    public void setEditAction(boolean editAction) {
        this.editAction = editAction;
    }
}
