/*
 * Describes how one device type is presented when adding a device: int ids for text, description,
 * image, guide and reset pages, wired-network pages, image size strings, an optional target class
 * and optional per-button variants. The constructor fills the core eight values, and everything
 * else is set afterwards or stays 0 or null. The support checks derive features only from which
 * optional values are present: a guide list, at least two guide entries, a non-zero network id, or
 * a button list.
 */
package com.dalvafen.device.pojo;

import com.dalvafen.device.dev.DeviceType;

import java.io.Serializable;
import java.util.List;

public class DeviceTypeInfo implements Serializable {
    private DeviceType type;
    /**
     * 添加界面类型
     * 0：普通IPC
     * 1：门铃
     */
    private int itemType;
    /**
     * Ids are stored as plain ints and never checked; 0 is the default for any id not passed to
     * the constructor or a setter.
     */
    private int textId;
    private int descriptionId;
    private int imgId;
    /**
     * Image size strings are kept as given; nothing here parses them.
     */
    private String networkedImageSize;
    private int resetId;
    private String resetImageSize;
    private String lightFlashImageSize;
    private List<Integer> guideIds;
    private List<Integer> guideTextIds;
    private List<Integer> resetTextIds;
    private List<Integer> guideBtns;
    private List<Integer> networkTextIds;
    private List<Integer> networkInterfaceTextIds;
    private int networkId;
    private int networkInterfaceId;
    /**
     * Class to open for this type, null unless setTargetClass is called.
     */
    private Class<?> targetClass;
    private List<MultipleButton> multipleButtons;

    /**
     * Only these eight values are set here; itemType, networkId, the size strings, guide buttons
     * and multiple buttons keep their defaults until their setters run.
     */
    public DeviceTypeInfo(DeviceType type, int textId, int descriptionId, int imgId, List<Integer> guideIds, List<Integer> guideTextIds, int resetId, List<Integer> resetTextIds) {
        this.type = type;
        this.textId = textId;
        this.descriptionId = descriptionId;
        this.imgId = imgId;
        this.guideIds = guideIds;
        this.guideTextIds = guideTextIds;
        this.resetId = resetId;
        this.resetTextIds = resetTextIds;
    }

    public int getDescriptionId() {
        return descriptionId;
    }

    /**
     * 获取重置按钮所在图片按钮信息
     * [0] 按钮在图片上距离左边距百分比
     * [1] 按钮在图片上距离顶边距百分比
     * [2] 按钮宽度占图片宽度百分比
     * [3] 按钮高度占图片高度百分比
     *
     * @return 返回null时表示不支持图文布局
     */
    public List<Integer> getGuideBtns() {
        return guideBtns;
    }

    public List<Integer> getGuideIds() {
        return guideIds;
    }

    public List<Integer> getGuideTextIds() {
        return guideTextIds;
    }

    public int getImgId() {
        return imgId;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLightFlashImageSize() {
        return lightFlashImageSize;
    }

    public List<MultipleButton> getMultipleButtons() {
        return multipleButtons;
    }

    public int getNetworkId() {
        return networkId;
    }

    public int getNetworkInterfaceId() {
        return networkInterfaceId;
    }

    public List<Integer> getNetworkInterfaceTextIds() {
        return networkInterfaceTextIds;
    }

    public List<Integer> getNetworkTextIds() {
        return networkTextIds;
    }

    public String getNetworkedImageSize() {
        return networkedImageSize;
    }

    public int getResetId() {
        return resetId;
    }

    public String getResetImageSize() {
        return resetImageSize;
    }

    public List<Integer> getResetTextIds() {
        return resetTextIds;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getTextId() {
        return textId;
    }

    public DeviceType getType() {
        return type;
    }

    public boolean hasGuidePage() {
        // Null means no guide page; an empty list still counts as having one.
        return guideIds != null;
    }

    public boolean isSupportAddViaWireline() {
        // A networkId of 0, the default, means wired adding is not offered.
        return networkId != 0;
    }

    public boolean isSupportButtonODM() {
        // Presence of the list is the test; an empty list still reports support.
        return multipleButtons != null;
    }

    public boolean isSupportLightFlash() {
        // Needs at least two guide ids: one entry gives false, two or more give true, and null
        // gives false.
        return guideIds != null && guideIds.size() > 1;
    }

    public void setGuideBtns(List<Integer> guideBtns) {
        this.guideBtns = guideBtns;
    }

    public void setGuideIds(List<Integer> guideIds) {
        // Replacing guideIds changes the results of hasGuidePage and isSupportLightFlash at once.
        this.guideIds = guideIds;
    }

    public void setGuideTextIds(List<Integer> guideTextIds) {
        this.guideTextIds = guideTextIds;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLightFlashImageSize(String lightFlashImageSize) {
        this.lightFlashImageSize = lightFlashImageSize;
    }

    public void setMultipleButtons(List<MultipleButton> multipleButtons) {
        this.multipleButtons = multipleButtons;
    }

    public void setNetworkId(int networkId) {
        // Setting this to any non-zero value turns on isSupportAddViaWireline.
        this.networkId = networkId;
    }

    public void setNetworkInterfaceId(int networkInterfaceId) {
        this.networkInterfaceId = networkInterfaceId;
    }

    public void setNetworkInterfaceTextIds(List<Integer> networkInterfaceTextIds) {
        this.networkInterfaceTextIds = networkInterfaceTextIds;
    }

    public void setNetworkTextIds(List<Integer> networkTextIds) {
        this.networkTextIds = networkTextIds;
    }

    public void setNetworkedImageSize(String networkedImageSize) {
        this.networkedImageSize = networkedImageSize;
    }

    public void setResetId(int resetId) {
        this.resetId = resetId;
    }

    public void setResetImageSize(String resetImageSize) {
        this.resetImageSize = resetImageSize;
    }

    public void setResetTextIds(List<Integer> resetTextIds) {
        this.resetTextIds = resetTextIds;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setTextId(int textId) {
        this.textId = textId;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    /**
     * One alternative button for the type, pairing a DeviceType with its text id; a non-null list
     * of these enables isSupportButtonODM.
     */
    public static class MultipleButton implements Serializable {
        private DeviceType type;
        private int textId;

        public int getTextId() {
            return textId;
        }

        public DeviceType getType() {
            return type;
        }

        public void setTextId(int textId) {
            this.textId = textId;
        }

        public void setType(DeviceType type) {
            this.type = type;
        }
    }
}
