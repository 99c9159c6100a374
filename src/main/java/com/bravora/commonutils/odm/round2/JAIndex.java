/*
 * Groups a few display settings into a small object tree. The top-level class holds one flag and
 * two nested holders, and MyDeviceBean in turn holds strings, ints, flags and two further holders.
 * Each accessor only reads or writes its field, so unset booleans read false, ints 0 and
 * references null, and callers must null-check each level before descending. The nested ColorBean
 * is a separate type from the one in JAGeneral, even though the two share a simple name.
 */
package com.bravora.commonutils.odm.round2;

public class JAIndex {

    private CameraGroupBean CameraGroup;
    /**
     * Reads false until setX35ListODMStyle(true) is called.
     */
    private boolean X35ListODMStyle;
    private MyDeviceBean MyDevice;

    public CameraGroupBean getCameraGroup() {
        return CameraGroup;
    }

    public MyDeviceBean getMyDevice() {
        return MyDevice;
    }

    public boolean isX35ListODMStyle() {
        return X35ListODMStyle;
    }

    public void setCameraGroup(CameraGroupBean CameraGroup) {
        this.CameraGroup = CameraGroup;
    }

    public void setMyDevice(MyDeviceBean MyDevice) {
        this.MyDevice = MyDevice;
    }

    public void setX35ListODMStyle(boolean X35ListODMStyle) {
        this.X35ListODMStyle = X35ListODMStyle;
    }

    /**
     * Holds a single flag that stays false until setEnable(true) is called.
     */
    public static class CameraGroupBean {

        private boolean Enable;

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean Enable) {
            this.Enable = Enable;
        }
    }

    /**
     * NavRightItem and BottomAddDeviceItem read 0 until set and accept any int; LogoAtTile, Color
     * and ItemStyle read null until set.
     */
    public static class MyDeviceBean {

        private String LogoAtTile;
        private ColorBean Color;
        private ItemStyleBean ItemStyle;
        /**
         * Only a getter exists for ScanBle, so none of this class's methods can change it from
         * false.
         */
        private boolean ScanBle;
        private int NavRightItem;
        private boolean SingleChannelPanoramaDisable;
        private int BottomAddDeviceItem;

        public int getBottomAddDeviceItem() {
            return BottomAddDeviceItem;
        }

        public ColorBean getColor() {
            return Color;
        }

        public ItemStyleBean getItemStyle() {
            return ItemStyle;
        }

        public String getLogoAtTile() {
            return LogoAtTile;
        }

        public int getNavRightItem() {
            return NavRightItem;
        }

        public boolean isScanBle() {
            return ScanBle;
        }

        public boolean isSingleChannelPanoramaDisable() {
            return SingleChannelPanoramaDisable;
        }

        /**
         * The assignment works without "this." because the parameter name differs from the field
         * in case. If the parameter were given the field's exact name, the line would assign the
         * parameter to itself and the field would stay at 0.
         */
        public void setBottomAddDeviceItem(int bottomAddDeviceItem) {
            BottomAddDeviceItem = bottomAddDeviceItem;
        }

        public void setColor(ColorBean Color) {
            this.Color = Color;
        }

        public void setItemStyle(ItemStyleBean ItemStyle) {
            this.ItemStyle = ItemStyle;
        }

        public void setLogoAtTile(String LogoAtTile) {
            this.LogoAtTile = LogoAtTile;
        }

        public void setNavRightItem(int NavRightItem) {
            this.NavRightItem = NavRightItem;
        }

        public void setSingleChannelPanoramaDisable(boolean SingleChannelPanoramaDisable) {
            this.SingleChannelPanoramaDisable = SingleChannelPanoramaDisable;
        }

        public static class ColorBean {

            private DeviceStatusColorBean DeviceStatusColor;

            public DeviceStatusColorBean getDeviceStatusColor() {
                return DeviceStatusColor;
            }

            public void setDeviceStatusColor(DeviceStatusColorBean DeviceStatusColor) {
                this.DeviceStatusColor = DeviceStatusColor;
            }

            /**
             * Four independent strings, one per status name. None falls back to another, so a
             * status that was never set reads null rather than borrowing a neighbour's value.
             */
            public static class DeviceStatusColorBean {

                private String Online;
                private String Offline;
                private String Connecting;
                private String AuthFail;

                public String getAuthFail() {
                    return AuthFail;
                }

                public String getConnecting() {
                    return Connecting;
                }

                public String getOffline() {
                    return Offline;
                }

                public String getOnline() {
                    return Online;
                }

                public void setAuthFail(String AuthFail) {
                    this.AuthFail = AuthFail;
                }

                public void setConnecting(String Connecting) {
                    this.Connecting = Connecting;
                }

                public void setOffline(String Offline) {
                    this.Offline = Offline;
                }

                public void setOnline(String Online) {
                    this.Online = Online;
                }
            }
        }

        /**
         * Three ints that read 0 until set. No range is enforced, so any int, including a negative
         * one, is stored as given.
         */
        public static class ItemStyleBean {

            private int SingleDevice;
            private int NVR;
            private int Gateway;

            public int getGateway() {
                return Gateway;
            }

            public int getNVR() {
                return NVR;
            }

            public int getSingleDevice() {
                return SingleDevice;
            }

            public void setGateway(int Gateway) {
                this.Gateway = Gateway;
            }

            public void setNVR(int NVR) {
                this.NVR = NVR;
            }

            public void setSingleDevice(int SingleDevice) {
                this.SingleDevice = SingleDevice;
            }
        }
    }
}
