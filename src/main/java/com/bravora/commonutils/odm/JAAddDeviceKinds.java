package com.bravora.commonutils.odm;

import java.util.List;

/**
 * Class: JAAddDeviceKinds
 * Description: the add-device page of JAAddDeviceKinds.json: its layout (columns, image scale and
 * height), the add flow and password setup to use, and the device kinds it lists. Field names are
 * the JSON keys; a missing key leaves 0, false or null.
 */
public class JAAddDeviceKinds {

    /** Ordinal of the add flow's UI level. */
    private int addDeviceType;
    /** Ordinal of the password setup type. */
    private int passwordConfigWay;
    private boolean is4GDeviceAdd;
    private boolean showConnectDeviceHostPage;
    private boolean standAloneUseUnionEntrance;
    private int columns;
    private float scale;
    private int picHeight;
    private List<KindsBean> kinds;

    public int getAddDeviceType() {
        return addDeviceType;
    }

    public int getPasswordConfigWay() {
        return passwordConfigWay;
    }

    public boolean isIs4GDeviceAdd() {
        return is4GDeviceAdd;
    }

    public boolean isShowConnectDeviceHostPage() {
        return showConnectDeviceHostPage;
    }

    public boolean isStandAloneUseUnionEntrance() {
        return standAloneUseUnionEntrance;
    }

    public int getColumns() {
        return columns;
    }

    public float getScale() {
        return scale;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public List<KindsBean> getKinds() {
        return kinds;
    }

    /**
     * One device kind of the list. Names, descriptions and texts are string resource names,
     * images are mipmap resource names; configWay picks the add flow.
     */
    public static class KindsBean {

        private int itemType;
        private int configWay;
        private String name;
        private String description;
        private String image;
        private List<String> lightFlashImages;
        private List<String> lightFlashTexts;
        private List<String> lightFlashBtns;
        private String lightFlashImageSize;
        private List<String> resetImages;
        private List<String> resetTexts;
        private String resetImageSize;
        private List<String> networkedImages;
        private List<String> networkedTexts;
        private List<String> networkInterfaceImages;
        private List<String> networkInterfaceTexts;
        private List<NetworkInterfaceBtnBean> networkInterfaceBtns;

        public int getItemType() {
            return itemType;
        }

        public int getConfigWay() {
            return configWay;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public List<String> getLightFlashImages() {
            return lightFlashImages;
        }

        public List<String> getLightFlashTexts() {
            return lightFlashTexts;
        }

        public List<String> getLightFlashBtns() {
            return lightFlashBtns;
        }

        public String getLightFlashImageSize() {
            return lightFlashImageSize;
        }

        public List<String> getResetImages() {
            return resetImages;
        }

        public List<String> getResetTexts() {
            return resetTexts;
        }

        public String getResetImageSize() {
            return resetImageSize;
        }

        public List<String> getNetworkedImages() {
            return networkedImages;
        }

        public List<String> getNetworkedTexts() {
            return networkedTexts;
        }

        public List<String> getNetworkInterfaceImages() {
            return networkInterfaceImages;
        }

        public List<String> getNetworkInterfaceTexts() {
            return networkInterfaceTexts;
        }

        public List<NetworkInterfaceBtnBean> getNetworkInterfaceBtns() {
            return networkInterfaceBtns;
        }

        /**
         * A button of the network-interface step: its text (a string resource name) and the
         * config way it starts.
         */
        public static class NetworkInterfaceBtnBean {

            private String name;
            private int configWay;

            public String getName() {
                return name;
            }

            public int getConfigWay() {
                return configWay;
            }
        }
    }
}
