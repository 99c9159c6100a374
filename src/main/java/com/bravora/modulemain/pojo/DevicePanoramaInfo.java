/*
 * Nested model of a device's panorama settings. At the top it holds an ability value, a default
 * install mode, a video ratio string and an install mode. The install mode has separate ceiling
 * and wall entries, each with a current and a default display mode, an enable flag and patrol
 * flags. Ceiling and wall use distinct but identically shaped classes, CeilBean with PatrolBean
 * and WallBean with PatrolBeanX, so code that handles both mounts must treat each type separately.
 * Every member is a plain getter or setter.
 */
package com.bravora.modulemain.pojo;

public class DevicePanoramaInfo {

    /**
     * The capitalised field names are kept as they stand, while the accessors use bean names:
     * Ability is read through getAbility.
     */
    private int Ability;
    /**
     * An int; nothing here ties it to either the ceil or the wall entry, so callers decide which
     * one to read.
     */
    private int DefaultInstallMode;
    /**
     * Null until set, so check it before calling getCeil or getWall.
     */
    private InstallModeBean InstallMode;
    /**
     * Kept as a string and never parsed here.
     */
    private String VideoRatio;

    public int getAbility() {
        return Ability;
    }

    public int getDefaultInstallMode() {
        return DefaultInstallMode;
    }

    public InstallModeBean getInstallMode() {
        return InstallMode;
    }

    public String getVideoRatio() {
        return VideoRatio;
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

    public void setVideoRatio(String VideoRatio) {
        this.VideoRatio = VideoRatio;
    }

    public static class InstallModeBean {

        /**
         * Either mount may be null when it has not been set, so check before reading its fields.
         */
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
         * Holds the current and the default display mode as separate ints, and nothing here keeps
         * them in step.
         */
        public static class CeilBean {

            private int DefaultDisplayMode;
            private int DisplayMode;
            private boolean Enable;
            /**
             * May be null; when present, Enable and DefaultStart inside it read false until set.
             */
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
             * Two flags, both false until set.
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
         * Same shape as CeilBean but a distinct type, so a CeilBean cannot be passed where a
         * WallBean is expected.
         */
        public static class WallBean {

            private int DefaultDisplayMode;
            private int DisplayMode;
            private boolean Enable;
            /**
             * Typed PatrolBeanX, the wall's own copy of PatrolBean.
             */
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
             * Field for field the same as PatrolBean. A change to one has to be repeated in the
             * other to keep the two mounts alike.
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
