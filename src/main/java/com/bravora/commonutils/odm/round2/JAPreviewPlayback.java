/*
 * Holds a preview and playback configuration that Gson builds from JSON, as one root object with a
 * tree of nested static bean classes beneath it. Gson creates each object with its no-argument
 * constructor and writes the fields directly, so keys are matched to field names and to the two
 * @SerializedName annotations, not to the getters and setters. No logic runs in these classes,
 * they share no state, and their methods can be called in any order. A key missing from the input
 * leaves its field at the Java default: 0, 0.0, false or null.
 */
package com.bravora.commonutils.odm.round2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree. A nested bean is created only when its key is present in the input. A chain
 * such as getDeviceOption().getSingleDevice().getPanorama() needs a null check at each step,
 * because an absent object key gives null rather than an empty bean.
 */
public class JAPreviewPlayback {

    /**
     * Capitalized field names stay as they are because, under Gson's default naming, the JSON key
     * must match the field name exactly. Renaming Interface to interfaceType would stop the
     * existing key from filling it. The name Interface is legal because only the lowercase form is
     * a Java keyword.
     */
    private int Interface;
    /**
     * Kept as raw text. Nothing in this class parses or checks the ratio, so a null or malformed
     * value reaches callers unchanged.
     */
    private String TextureRatio;
    private boolean AlarmSwitch;
    /**
     * scaleMax is an int, so Gson rejects a fractional input such as 2.5 with a parse error.
     * scaleGain is a float and keeps a value like 1.5 as given.
     */
    private int scaleMax;
    private float scaleGain;

    /**
     * These three flags, like the two below them, read false when their key is absent, so a
     * missing flag cannot be told apart from an explicit false.
     */
    private boolean forceLightCtrl;
    private boolean forcePTZ;
    private boolean forcePlayLocal;

    private boolean CloudPromotion;
    private boolean shareDeviceHideCloudDesk;

    /**
     * Each option bean maps to its own nested JSON object. Leaving one out of the input makes its
     * getter return null, while the primitive settings beside it still default to 0 or false.
     */
    private DeviceOptionBean DeviceOption;
    private PresetOptionBean PresetOption;
    private PtzOptionBean PtzOption;

    /**
     * The type is the nested ColorBean below, which stores colours as strings, not any platform
     * colour class.
     */
    private ColorBean Color;

    /**
     * Getters return the stored reference itself, not a copy. A caller that changes a returned
     * nested bean therefore changes this configuration too.
     */
    public ColorBean getColor() {
        return Color;
    }

    public DeviceOptionBean getDeviceOption() {
        return DeviceOption;
    }

    public int getInterface() {
        return Interface;
    }

    public PresetOptionBean getPresetOption() {
        return PresetOption;
    }

    public PtzOptionBean getPtzOption() {
        return PtzOption;
    }

    public float getScaleGain() {
        return scaleGain;
    }

    /**
     * Example: parsing {"scaleMax":4} gives getScaleMax() 4 and getScaleGain() 0.0, because the
     * absent scaleGain keeps the float default.
     */
    public int getScaleMax() {
        return scaleMax;
    }

    public String getTextureRatio() {
        return TextureRatio;
    }

    public boolean isAlarmSwitch() {
        return AlarmSwitch;
    }

    public boolean isCloudPromotion() {
        return CloudPromotion;
    }

    public boolean isForceLightCtrl() {
        return forceLightCtrl;
    }

    public boolean isForcePTZ() {
        return forcePTZ;
    }

    public boolean isForcePlayLocal() {
        return forcePlayLocal;
    }

    public boolean isShareDeviceHideCloudDesk() {
        return shareDeviceHideCloudDesk;
    }

    /**
     * Setters store the argument as given with no check. Passing null to an object setter clears
     * that nested bean, and the matching getter then returns null.
     */
    public void setAlarmSwitch(boolean AlarmSwitch) {
        this.AlarmSwitch = AlarmSwitch;
    }

    public void setCloudPromotion(boolean CloudPromotion) {
        this.CloudPromotion = CloudPromotion;
    }

    public void setColor(ColorBean Color) {
        this.Color = Color;
    }

    public void setDeviceOption(DeviceOptionBean DeviceOption) {
        this.DeviceOption = DeviceOption;
    }

    public void setForceLightCtrl(boolean forceLightCtrl) {
        this.forceLightCtrl = forceLightCtrl;
    }

    public void setForcePTZ(boolean forcePTZ) {
        this.forcePTZ = forcePTZ;
    }

    public void setForcePlayLocal(boolean forcePlayLocal) {
        this.forcePlayLocal = forcePlayLocal;
    }

    public void setInterface(int Interface) {
        this.Interface = Interface;
    }

    public void setPresetOption(PresetOptionBean PresetOption) {
        this.PresetOption = PresetOption;
    }

    public void setPtzOption(PtzOptionBean PtzOption) {
        this.PtzOption = PtzOption;
    }

    public void setScaleGain(float scaleGain) {
        this.scaleGain = scaleGain;
    }

    public void setScaleMax(int scaleMax) {
        this.scaleMax = scaleMax;
    }

    public void setShareDeviceHideCloudDesk(boolean shareDeviceHideCloudDesk) {
        this.shareDeviceHideCloudDesk = shareDeviceHideCloudDesk;
    }

    public void setTextureRatio(String TextureRatio) {
        this.TextureRatio = TextureRatio;
    }

    /**
     * PresetOptionBean and PtzOptionBean have the same single int field but are separate types, so
     * an instance of one cannot be stored in the other's field. No meaning is given here to any
     * displayMode number, and it reads 0 when absent.
     */
    public static class PresetOptionBean {

        private int displayMode;

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }
    }

    public static class PtzOptionBean {

        private int displayMode;

        public int getDisplayMode() {
            return displayMode;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }
    }

    /**
     * One VideoRatioBean type serves Gateway, NVR and General alike, so changing its fields
     * changes the mapping in all three places. Enable defaults to false, and VideoRatioOptions is
     * null rather than empty when its key is absent.
     */
    public static class VideoRatioBean {
        private boolean Enable;
        private String VideoRatio;
        /**
         * Stored as parsed. Nothing here checks that VideoRatio is one of these entries or that
         * the list has no duplicates.
         */
        private List<String> VideoRatioOptions;

        public String getVideoRatio() {
            return VideoRatio;
        }

        public List<String> getVideoRatioOptions() {
            return VideoRatioOptions;
        }

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean Enable) {
            this.Enable = Enable;
        }

        public void setVideoRatio(String VideoRatio) {
            this.VideoRatio = VideoRatio;
        }

        public void setVideoRatioOptions(List<String> VideoRatioOptions) {
            this.VideoRatioOptions = VideoRatioOptions;
        }
    }

    /**
     * Mirrors VideoRatioBean field for field, with clarity in place of ratio. Gson fills
     * VideoClarity and VideoClarityOptions by direct field access, and the getters read them back.
     */
    public static class VideoClarityBean {
        private boolean Enable;
        private String VideoClarity;
        private List<String> VideoClarityOptions;

        public String getVideoClarity() {
            return VideoClarity;
        }

        public List<String> getVideoClarityOptions() {
            return VideoClarityOptions;
        }

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean Enable) {
            this.Enable = Enable;
        }
    }

    /**
     * Groups settings under the keys Gateway, NVR and SingleDevice, each held in its own bean. Any
     * of the three may be null, independently of the other two, when its key is absent.
     */
    public static class DeviceOptionBean {
        private GatewayBean Gateway;
        private NVRBean NVR;
        private SingleDeviceBean SingleDevice;
        /**
         * This flag sits beside the three sub-objects rather than inside any of them, and it reads
         * false when absent.
         */
        private boolean ShowPreviewEnable;

        public GatewayBean getGateway() {
            return Gateway;
        }

        public NVRBean getNVR() {
            return NVR;
        }

        public SingleDeviceBean getSingleDevice() {
            return SingleDevice;
        }

        public boolean isShowPreviewEnable() {
            return ShowPreviewEnable;
        }

        public void setGateway(GatewayBean Gateway) {
            this.Gateway = Gateway;
        }

        public void setNVR(NVRBean NVR) {
            this.NVR = NVR;
        }

        public void setShowPreviewEnable(boolean ShowPreviewEnable) {
            this.ShowPreviewEnable = ShowPreviewEnable;
        }

        public void setSingleDevice(SingleDeviceBean SingleDevice) {
            this.SingleDevice = SingleDevice;
        }

        /**
         * GatewayBean and NVRBean share the Ability and VideoRatio fields, and NVRBean adds
         * ScreenSplit. Ability is a plain int that this class does not interpret.
         */
        public static class GatewayBean {
            private int Ability;
            private VideoRatioBean VideoRatio;

            public int getAbility() {
                return Ability;
            }

            public VideoRatioBean getVideoRatio() {
                return VideoRatio;
            }

            public void setAbility(int Ability) {
                this.Ability = Ability;
            }

            public void setVideoRatio(VideoRatioBean VideoRatio) {
                this.VideoRatio = VideoRatio;
            }
        }

        public static class NVRBean {
            private int Ability;
            /**
             * ScreenSplit reads 0 when absent and has no range check, so a negative or very large
             * number passes through unchanged.
             */
            private int ScreenSplit;
            private VideoRatioBean VideoRatio;

            public int getAbility() {
                return Ability;
            }

            public int getScreenSplit() {
                return ScreenSplit;
            }

            public VideoRatioBean getVideoRatio() {
                return VideoRatio;
            }

            public void setAbility(int Ability) {
                this.Ability = Ability;
            }

            public void setScreenSplit(int ScreenSplit) {
                this.ScreenSplit = ScreenSplit;
            }

            public void setVideoRatio(VideoRatioBean VideoRatio) {
                this.VideoRatio = VideoRatio;
            }
        }

        /**
         * Splits single-device settings into a General object and a Panorama object. Either may be
         * null on its own.
         */
        public static class SingleDeviceBean {
            private GeneralBean General;
            private PanoramaBean Panorama;

            public GeneralBean getGeneral() {
                return General;
            }

            public PanoramaBean getPanorama() {
                return Panorama;
            }

            public void setGeneral(GeneralBean General) {
                this.General = General;
            }

            public void setPanorama(PanoramaBean Panorama) {
                this.Panorama = Panorama;
            }

            /**
             * GeneralBean is the only device bean that carries both a VideoClarity and a
             * VideoRatio, and both use the shared top-level bean types.
             */
            public static class GeneralBean {
                private int Ability;
                private VideoClarityBean VideoClarity;
                private VideoRatioBean VideoRatio;

                public int getAbility() {
                    return Ability;
                }

                public VideoClarityBean getVideoClarity() {
                    return VideoClarity;
                }

                public VideoRatioBean getVideoRatio() {
                    return VideoRatio;
                }

                public void setAbility(int Ability) {
                    this.Ability = Ability;
                }

                public void setVideoRatio(VideoRatioBean VideoRatio) {
                    this.VideoRatio = VideoRatio;
                }
            }

            public static class PanoramaBean {
                /**
                 * Without this annotation Gson would look for a key named panorama180. The 180
                 * object in the input would then be ignored and the field would stay null.
                 */
                @SerializedName("180")
                private _$180Bean panorama180;
                @SerializedName("360")
                private _$360Bean panorama360;

                /**
                 * These accessor names do not match the field names. Gson reads fields, not
                 * methods, so renaming these methods has no effect on parsing, but the annotation
                 * must stay on whichever field holds the value.
                 */
                public _$180Bean get_$180() {
                    return panorama180;
                }

                public _$360Bean get_$360() {
                    return panorama360;
                }

                public void set_$180(_$180Bean panorama180) {
                    this.panorama180 = panorama180;
                }

                public void set_$360(_$360Bean panorama360) {
                    this.panorama360 = panorama360;
                }

                /**
                 * _$180Bean and _$360Bean have the same layout, but every nested type is declared
                 * again under a new name: InstallModeBean and InstallModeBeanX, and PatrolBean
                 * through PatrolBeanXXX. Code that handles both branches must treat each type
                 * separately, since they share no supertype other than Object.
                 */
                public static class _$180Bean {
                    private int Ability;
                    /**
                     * DefaultInstallMode is a bare int beside an InstallMode object keyed by ceil
                     * and wall. Nothing in this class links the number to either key.
                     */
                    private int DefaultInstallMode;
                    private InstallModeBean InstallMode;

                    public int getAbility() {
                        return Ability;
                    }

                    public int getDefaultInstallMode() {
                        return DefaultInstallMode;
                    }

                    public InstallModeBean getInstallMode() {
                        return InstallMode;
                    }

                    public void setAbility(int Ability) {
                        this.Ability = Ability;
                    }

                    public void setDefaultInstallMode(int DefaultInstallMode) {
                        this.DefaultInstallMode = DefaultInstallMode;
                    }

                    public void setInstallMode(InstallModeBean InstallMode) {
                        this.InstallMode = InstallMode;
                    }

                    /**
                     * The keys here are the lowercase ceil and wall, unlike most keys in this
                     * file, and the field names match them exactly.
                     */
                    public static class InstallModeBean {
                        private CeilBean ceil;
                        private WallBean wall;

                        public CeilBean getCeil() {
                            return ceil;
                        }

                        public WallBean getWall() {
                            return wall;
                        }

                        public void setCeil(CeilBean ceil) {
                            this.ceil = ceil;
                        }

                        public void setWall(WallBean wall) {
                            this.wall = wall;
                        }

                        /**
                         * Carries DisplayMode and DefaultDisplayMode, each 0 when absent, plus an
                         * Enable flag and a Patrol object that may be null. Nothing here ties the
                         * two display-mode numbers to each other.
                         */
                        public static class CeilBean {
                            private int DefaultDisplayMode;
                            private int DisplayMode;
                            private boolean Enable;
                            private PatrolBean Patrol;

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public PatrolBean getPatrol() {
                                return Patrol;
                            }

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public void setPatrol(PatrolBean Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * An empty Patrol object {} leaves both flags false, the same as
                             * omitting them. Omitting Patrol entirely makes getPatrol() on the
                             * enclosing bean return null instead.
                             */
                            public static class PatrolBean {
                                private boolean DefaultStart;
                                private boolean Enable;

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }
                            }
                        }

                        /**
                         * Has the same fields as CeilBean, but its Patrol is typed PatrolBeanX. A
                         * PatrolBean taken from a ceil entry therefore cannot be passed to
                         * setPatrol here.
                         */
                        public static class WallBean {
                            private int DefaultDisplayMode;
                            private int DisplayMode;
                            private boolean Enable;
                            private PatrolBeanX Patrol;

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public PatrolBeanX getPatrol() {
                                return Patrol;
                            }

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public void setPatrol(PatrolBeanX Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Same two flags as PatrolBean, and a distinct type only by its
                             * declaration.
                             */
                            public static class PatrolBeanX {
                                private boolean DefaultStart;
                                private boolean Enable;

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }
                            }
                        }
                    }
                }

                /**
                 * Matches _$180Bean field for field and reaches its install modes through
                 * InstallModeBeanX. Its Ability and DefaultInstallMode read 0 when absent,
                 * separately from the 180 branch.
                 */
                public static class _$360Bean {
                    private int Ability;
                    private int DefaultInstallMode;
                    private InstallModeBeanX InstallMode;

                    public int getAbility() {
                        return Ability;
                    }

                    public int getDefaultInstallMode() {
                        return DefaultInstallMode;
                    }

                    public InstallModeBeanX getInstallMode() {
                        return InstallMode;
                    }

                    public void setAbility(int Ability) {
                        this.Ability = Ability;
                    }

                    public void setDefaultInstallMode(int DefaultInstallMode) {
                        this.DefaultInstallMode = DefaultInstallMode;
                    }

                    public void setInstallMode(InstallModeBeanX InstallMode) {
                        this.InstallMode = InstallMode;
                    }

                    /**
                     * Again keyed by ceil and wall, this time with the types CeilBeanX and
                     * WallBeanX. Objects from the 180 branch cannot be stored here.
                     */
                    public static class InstallModeBeanX {
                        private CeilBeanX ceil;
                        private WallBeanX wall;

                        public CeilBeanX getCeil() {
                            return ceil;
                        }

                        public WallBeanX getWall() {
                            return wall;
                        }

                        public void setCeil(CeilBeanX ceil) {
                            this.ceil = ceil;
                        }

                        public void setWall(WallBeanX wall) {
                            this.wall = wall;
                        }

                        /**
                         * Same layout as CeilBean, with its Patrol typed PatrolBeanXX.
                         */
                        public static class CeilBeanX {
                            private int DefaultDisplayMode;
                            private int DisplayMode;
                            private boolean Enable;
                            private PatrolBeanXX Patrol;

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public PatrolBeanXX getPatrol() {
                                return Patrol;
                            }

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public void setPatrol(PatrolBeanXX Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Holds the patrol flags for ceil mode in the 360 branch. Both read
                             * false when absent.
                             */
                            public static class PatrolBeanXX {
                                private boolean DefaultStart;
                                private boolean Enable;

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }
                            }
                        }

                        /**
                         * Same layout as WallBean, with its Patrol typed PatrolBeanXXX.
                         */
                        public static class WallBeanX {
                            private int DefaultDisplayMode;
                            private int DisplayMode;
                            private boolean Enable;
                            private PatrolBeanXXX Patrol;

                            public int getDefaultDisplayMode() {
                                return DefaultDisplayMode;
                            }

                            public int getDisplayMode() {
                                return DisplayMode;
                            }

                            public PatrolBeanXXX getPatrol() {
                                return Patrol;
                            }

                            public boolean isEnable() {
                                return Enable;
                            }

                            public void setDefaultDisplayMode(int DefaultDisplayMode) {
                                this.DefaultDisplayMode = DefaultDisplayMode;
                            }

                            public void setDisplayMode(int DisplayMode) {
                                this.DisplayMode = DisplayMode;
                            }

                            public void setEnable(boolean Enable) {
                                this.Enable = Enable;
                            }

                            public void setPatrol(PatrolBeanXXX Patrol) {
                                this.Patrol = Patrol;
                            }

                            /**
                             * Holds the patrol flags for wall mode in the 360 branch, and is the
                             * last of the four patrol types with the same layout.
                             */
                            public static class PatrolBeanXXX {
                                private boolean DefaultStart;
                                private boolean Enable;

                                public boolean isDefaultStart() {
                                    return DefaultStart;
                                }

                                public boolean isEnable() {
                                    return Enable;
                                }

                                public void setDefaultStart(boolean DefaultStart) {
                                    this.DefaultStart = DefaultStart;
                                }

                                public void setEnable(boolean Enable) {
                                    this.Enable = Enable;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds seven colour values as plain strings. No format is parsed or checked here, so
     * consumers must handle null and whatever string form the input supplies.
     */
    public static class ColorBean {
        private String BackgroundColor;
        private String ButtonSelectedColor;
        private String MoveRecordColor;
        private String NavBarColor;
        private String TimingRecordColor;
        private String ToolBarColor;
        private String VideoBorderColor;

        public String getBackgroundColor() {
            return BackgroundColor;
        }

        public String getButtonSelectedColor() {
            return ButtonSelectedColor;
        }

        public String getMoveRecordColor() {
            return MoveRecordColor;
        }

        public String getNavBarColor() {
            return NavBarColor;
        }

        public String getTimingRecordColor() {
            return TimingRecordColor;
        }

        public String getToolBarColor() {
            return ToolBarColor;
        }

        public String getVideoBorderColor() {
            return VideoBorderColor;
        }

        public void setBackgroundColor(String BackgroundColor) {
            this.BackgroundColor = BackgroundColor;
        }

        public void setButtonSelectedColor(String ButtonSelectedColor) {
            this.ButtonSelectedColor = ButtonSelectedColor;
        }

        public void setMoveRecordColor(String MoveRecordColor) {
            this.MoveRecordColor = MoveRecordColor;
        }

        public void setNavBarColor(String NavBarColor) {
            this.NavBarColor = NavBarColor;
        }

        public void setTimingRecordColor(String TimingRecordColor) {
            this.TimingRecordColor = TimingRecordColor;
        }

        public void setToolBarColor(String ToolBarColor) {
            this.ToolBarColor = ToolBarColor;
        }

        public void setVideoBorderColor(String VideoBorderColor) {
            this.VideoBorderColor = VideoBorderColor;
        }
    }
}
