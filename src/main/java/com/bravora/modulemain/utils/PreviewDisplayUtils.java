/*
 * Holds preview settings read from the global JAODMManager config: aspect ratio and clarity per
 * device type, the panorama display-mode items, and the border and record colors. getDeviceType
 * picks the config section that the ratio and clarity getters read. A missing section becomes null
 * or a default. initDisplayItems and initColors fill static state that the plain getters only
 * return, so they must run first. Until then the lists are null and the colors hold their initial
 * values.
 */
package com.bravora.modulemain.utils;

import android.content.Context;
import android.graphics.Color;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAPreviewPlayback;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DisplayItemInfo;

import java.util.ArrayList;
import java.util.List;

public class PreviewDisplayUtils {
    /**
     * Parallel arrays in the same order as singleDisplayModes: entry i of each array describes the
     * item built when mode i is enabled, so every array must keep the same length and order.
     */
    public static class SingleDisplayIcons {

        public static final int[] pressIcons = new int[]{
                R.mipmap.u3,
                R.mipmap.t3,
        };
        public static final int[] normalIcons = new int[]{
                R.mipmap.r4,
                R.mipmap.m3,
        };

        /**
         * Mode parameters stored on the items: config mode 16 yields 3 and mode 1 yields 1.
         */
        public static final int[] modeParameters = new int[]{3, 1};

        public static final int[] displayIcons = new int[]{
                R.mipmap.d9,
                R.mipmap.b9,
        };

        public static final int[] displayLandIcons = new int[]{
                R.mipmap.c9,
                R.mipmap.p9,
        };
    }

    /**
     * Same layout as SingleDisplayIcons, parallel to ceilDisplayModes: modes 8, 4, 2 and 1 map to
     * mode parameters 5, 4, 2 and 1 in that order.
     */
    public static class CeilDisplayIcons {

        public static final int[] pressIcons = new int[]{
                R.mipmap.q3,
                R.mipmap.o3,
                R.mipmap.s3,
                R.mipmap.t3,
        };
        public static final int[] normalIcons = new int[]{
                R.mipmap.p3,
                R.mipmap.n3,
                R.mipmap.r3,
                R.mipmap.m3,
        };

        public static final int[] modeParameters = new int[]{5, 4, 2, 1};

        public static final int[] displayIcons = new int[]{
                R.mipmap.a9,
                R.mipmap.f9,
                R.mipmap.e9,
                R.mipmap.b9,
        };

        public static final int[] displayLandIcons = new int[]{
                R.mipmap.h9,
                R.mipmap.j9,
                R.mipmap.g9,
                R.mipmap.p9,
        };
    }

    //单党模式解析顺序
    private static final int[] singleDisplayModes = new int[]{
            16,
            1
    };

    //吸顶模式解析顺序
    private static final int[] ceilDisplayModes = new int[]{
            8,
            4,
            2,
            1,
    };

    // -1 means the colors have not been initialized yet
    private static int videoBorderColor = -1;

    /**
     * Both stay 0 until initColors sets them.
     */
    private static int timingRecordColor = 0;
    private static int moveRecordColor = 0;

    /**
     * Null until initDisplayItems runs; the flag below makes the build happen only once it
     * succeeds.
     */
    private static List<DisplayItemInfo> displayItems;
    /**
     * Both hold the same ceiling item objects; ceilPanelItems also gets the extra mode-6 item.
     */
    private static List<DisplayItemInfo> ceilItems;
    private static List<DisplayItemInfo> ceilPanelItems;
    /**
     * Set only after the whole build in initDisplayItems finishes without a NullPointerException.
     */
    private static boolean displayItemsBuilt;
    /**
     * @param ratio 4:3 16:9 auto
     * @return mode 1:4：3 2:16:9 3:auto
     */
    public static int ratioToMode(String ratio) {
        int mode;
        // A null ratio falls back to 2, the same mode as "16:9" or any unrecognized string.
        if (ratio == null) {
            return 2;
        }

        switch (ratio) {
            case "4:3":
                mode = 1;
                break;
            case "auto":
                mode = 3;
                break;
            default:
                mode = 2;
        }
        return mode;
    }

    /**
     * @return 0: 摄像机 1:路由器 2:NVR 3: 组合 -1:其他
     */
    private static int getDeviceType(DeviceWrapper deviceWrapper) {
        // The checks run in this order, so a gateway that is also an NVR is type 1, and a
        // single-channel device counts as a camera even if isGroup is true. A device matching none
        // of them, or a null wrapper, gives -1.
        int type = -1;
        if (deviceWrapper != null) {
            if (deviceWrapper.isGateway()) {
                type = 1;
            } else if (deviceWrapper.isNVR() || deviceWrapper.isTouchNVR()) {
                type = 2;
            } else if (deviceWrapper.getChannelCount() == 1) {
                type = 0;
            } else if (deviceWrapper.isGroup()) {
                type = 3;
            }
        }
        return type;
    }

    public static List<DisplayItemInfo> getDisplayItems() {
        return displayItems;
    }

    public static int getMoveRecordColor() {
        return moveRecordColor;
    }

    public static String getVideoRatio(DeviceWrapper deviceWrapper) {
        // Returns the configured ratio only when the section for this device type has its enable
        // flag set; otherwise null.
        JAPreviewPlayback.VideoRatioBean videoRatioBean = getRatioBean(getDeviceType(deviceWrapper));
        if (videoRatioBean != null && videoRatioBean.isEnable()) {
            return videoRatioBean.getVideoRatio();
        }
        return null;
    }

    public static List<String> getVideoRatioOptions(DeviceWrapper deviceWrapper) {
        JAPreviewPlayback.VideoRatioBean videoRatioBean = getRatioBean(getDeviceType(deviceWrapper));
        if (videoRatioBean != null && videoRatioBean.isEnable()) {
            return videoRatioBean.getVideoRatioOptions();
        }
        return null;
    }

    public static List<DisplayItemInfo> getCeilDisplayItems() {
        return ceilItems;
    }

    /**
     * The ceiling items plus the mode-6 entry; null before initDisplayItems runs.
     */
    public static List<DisplayItemInfo> getFullScreenDisplayItems() {
        return ceilPanelItems;
    }

    public static int getTimingRecordColor() {
        return timingRecordColor;
    }

    public static int getVideoBorderColor() {
        return videoBorderColor;
    }

    public static String getVideoClarity(DeviceWrapper deviceWrapper) {
        JAPreviewPlayback.VideoClarityBean bean = getClarityBean(getDeviceType(deviceWrapper));
        // Only cameras (type 0) have a clarity bean, so every other type, and a disabled bean,
        // gives "SD".
        if (bean == null) {
            return "SD"; //默认SD
        } else if (bean.isEnable()) {
            return bean.getVideoClarity();
        } else {
            return "SD";
        }
    }

    private static JAPreviewPlayback.VideoClarityBean getClarityBean(int deviceType) {
        switch (deviceType) {
            // default sits before the null cases and falls through to them, so every type except 0
            // returns null.
            default:
            case 1:
            case 2:
            case 3:
                return null;
            case 0:
                // If any link of this config chain is null, the call throws NullPointerException,
                // which is turned into a null bean.
                try {
                    return JAODMManager.mJAODMManager
                            .getJaPreviewPlayback()
                            .getDeviceOption()
                            .getSingleDevice()
                            .getGeneral()
                            .getVideoClarity();
                } catch (NullPointerException ignore) {
                    return null;
                }
        }
    }

    private static JAPreviewPlayback.VideoRatioBean getRatioBean(int deviceType) {
        switch (deviceType) {
            // Unknown types, including -1, get no ratio config.
            default:
            case -1:
                return null;
            //摄像机
            case 0:
                try {
                    return JAODMManager.mJAODMManager
                            .getJaPreviewPlayback()
                            .getDeviceOption()
                            .getSingleDevice()
                            .getGeneral()
                            .getVideoRatio();
                } catch (NullPointerException ignore) {
                    return null;
                }
            //路由器
            case 1:
                try {
                    return JAODMManager.mJAODMManager
                            .getJaPreviewPlayback()
                            .getDeviceOption()
                            .getGateway()
                            .getVideoRatio();
                } catch (NullPointerException ignore) {
                    return null;
                }
            //NVR
            //组合
            case 2:
            // Groups share the NVR section's ratio setting.
            case 3:
                try {
                    return JAODMManager.mJAODMManager
                            .getJaPreviewPlayback()
                            .getDeviceOption()
                            .getNVR()
                            .getVideoRatio();
                } catch (NullPointerException ignore) {
                    return null;
                }
        }
    }

    /**
     * Builds the item lists only on the first call that succeeds; a later call returns at once
     * even if the config has changed since.
     */
    public static void initDisplayItems() {
        // Each attempt swaps in new lists, so a list obtained from a getter before a retry is no
        // longer the one being filled.
        if (displayItemsBuilt) {
            return;
        }
        displayItems = new ArrayList<>();
        ceilItems = new ArrayList<>();
        ceilPanelItems = new ArrayList<>();
        try {
            JAPreviewPlayback jaPreviewPlayback = JAODMManager.mJAODMManager.getJaPreviewPlayback();
            // As with the bean getters, a missing config section throws NullPointerException; the
            // lists then keep what was built, and a later call builds them again.
            int displayModeSingle = jaPreviewPlayback
                    .getDeviceOption()
                    .getSingleDevice()
                    .getPanorama()
                    .get_$180()
                    .getInstallMode()
                    .getWall()
                    .getDisplayMode();
            FlagChecker flagChecker = new FlagChecker();
            flagChecker.setFlags(displayModeSingle);
            for (int i = 0; i < singleDisplayModes.length; i++) {
                // A display mode of 0 enables every item; otherwise FlagChecker, loaded with the
                // config value, decides for each entry of singleDisplayModes. With 0, for example,
                // both single items are added, mode parameter 3 first and then 1.
                if (displayModeSingle == 0 ||
                        flagChecker.hasFlag(singleDisplayModes[i])) {
                    DisplayItemInfo info = new DisplayItemInfo();
                    info.setModeParameter(SingleDisplayIcons.modeParameters[i]);
                    info.setIconNormal(SingleDisplayIcons.normalIcons[i]);
                    info.setIconPress(SingleDisplayIcons.pressIcons[i]);
                    info.setIconDisplay(SingleDisplayIcons.displayIcons[i]);
                    info.setIconDisplayLand(SingleDisplayIcons.displayLandIcons[i]);
                    displayItems.add(info);
                }
            }

            // Ceiling items are built only when the ceiling install mode is enabled; otherwise
            // ceilItems and ceilPanelItems stay empty but non-null.
            if (jaPreviewPlayback
                    .getDeviceOption()
                    .getSingleDevice()
                    .getPanorama()
                    .get_$180()
                    .getInstallMode()
                    .getCeil().isEnable()) {
                int displayModeCeil =
                        jaPreviewPlayback
                                .getDeviceOption()
                                .getSingleDevice()
                                .getPanorama()
                                .get_$180()
                                .getInstallMode()
                                .getCeil().getDisplayMode();
                // The same FlagChecker is reused and is loaded with the ceiling value before the
                // ceiling checks.
                flagChecker.setFlags(displayModeCeil);
                for (int i = 0; i < ceilDisplayModes.length; i++) {
                    if (displayModeCeil == 0 ||
                            flagChecker.hasFlag(ceilDisplayModes[i])) {
                        DisplayItemInfo info = new DisplayItemInfo();
                        info.setModeParameter(CeilDisplayIcons.modeParameters[i]);
                        info.setIconNormal(CeilDisplayIcons.normalIcons[i]);
                        info.setIconPress(CeilDisplayIcons.pressIcons[i]);
                        info.setIconDisplay(CeilDisplayIcons.displayIcons[i]);
                        info.setIconDisplayLand(CeilDisplayIcons.displayLandIcons[i]);
                        ceilItems.add(info);
                        ceilPanelItems.add(info);
                    }
                }

                // An extra item with mode parameter 6 goes only into ceilPanelItems, after the
                // ceiling items, so getFullScreenDisplayItems returns it last.
                DisplayItemInfo info = new DisplayItemInfo();
                info.setModeParameter(6);
                info.setIconNormal(R.mipmap.H2);
                info.setIconPress(R.mipmap.I2);
                info.setIconDisplay(R.mipmap.H2);
                info.setIconDisplayLand(R.mipmap.H2);
                ceilPanelItems.add(info);
            }
            displayItemsBuilt = true;
        } catch (NullPointerException ignore) {
        }
    }

    public static void initColors(Context context) {
        // Runs only while the border color is still -1. An opaque white border color also parses
        // to -1, so in that case each call parses again.
        if (videoBorderColor == -1) {
            try {
                JAPreviewPlayback.ColorBean colorBean = JAODMManager.mJAODMManager.getJaPreviewPlayback().getColor();
                String videoBorderColorStr = colorBean.getVideoBorderColor();
                if (videoBorderColorStr == null || videoBorderColorStr.isEmpty()) {
                    videoBorderColor = 0xFFFFC617;
                } else {
                    // The first four characters of the config string are dropped before "#" is
                    // added, e.g. "xxxxFF8800" becomes "#FF8800". A result that Color.parseColor
                    // rejects throws and lands in the catch.
                    videoBorderColor = Color.parseColor("#" + videoBorderColorStr.substring(4));
                }

                String buttonSelectedColorStr = colorBean.getButtonSelectedColor();
                int buttonSelectedColor;
                if (buttonSelectedColorStr == null || buttonSelectedColorStr.isEmpty()) {
                    buttonSelectedColor = context.getResources().getColor(R.color.B);
                } else {
                    buttonSelectedColor = Color.parseColor(buttonSelectedColorStr);
                }
                String timingRecordColorStr = colorBean.getTimingRecordColor();
                if (timingRecordColorStr == null || timingRecordColorStr.isEmpty()) {
                    // Each record color falls back to its color resource when the config string is
                    // null or empty. A non-empty string must be a form Color.parseColor accepts,
                    // such as "#RRGGBB".
                    timingRecordColor = context.getResources().getColor(R.color.I);
                } else {
                    timingRecordColor = Color.parseColor(timingRecordColorStr);
                }
                String moveRecordColorStr = colorBean.getMoveRecordColor();
                if (moveRecordColorStr == null || moveRecordColorStr.isEmpty()) {
                    moveRecordColor = context.getResources().getColor(R.color.T);
                } else {
                    moveRecordColor = Color.parseColor(moveRecordColorStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a missing config or an unparsable string, resets every
                // color to its default and replaces values the try block had already set.
                videoBorderColor = 0xFFFFC617;

                int buttonSelectedColor = context.getResources().getColor(R.color.B);
                timingRecordColor = context.getResources().getColor(R.color.I);
                moveRecordColor = context.getResources().getColor(R.color.T);
            }
        }
    }

    public static boolean supportsRatio(DeviceWrapper deviceWrapper, int ratio) {
        List<String> videoRatios = getVideoRatioOptions(deviceWrapper);
        if (videoRatios != null) {
            for (String rt : videoRatios) {
                // ratio is a mode number as produced by ratioToMode, and each option string is
                // converted the same way. With options ["4:3", "16:9"], ratio 1 and ratio 2 match
                // but ratio 3 does not.
                int mode = ratioToMode(rt);
                if (ratio == mode) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasMultipleRatios(DeviceWrapper deviceWrapper) {
        List<String> videoRatios = getVideoRatioOptions(deviceWrapper);
        // Counts list entries, so two entries are enough even if both strings map to the same
        // mode.
        return videoRatios != null && videoRatios.size() > 1;
    }

    public static boolean isShowPreviewEnabled() {
        // Unlike the bean getters, this chain has no NullPointerException handling, so a missing
        // section throws to the caller.
        return JAODMManager.mJAODMManager
                .getJaPreviewPlayback()
                .getDeviceOption().isShowPreviewEnable();
    }
}
