/*
 * Request body for a device command in the shape of the sample below: credentials, a nested camera
 * setting and a method name. The capitalised field names match the keys of that sample, so a JSON
 * mapper that works from field names reads and writes them without annotations.
 */
package com.bravora.modulemain.pojo;

public class HomeSideInfo {

    /**
     * Authorization : {"password":"<PASSWORD>","Verify":"","username":"<USERNAME>"}
     * IPCam : {"ModeSetting":{"ConvenientSetting":"1"}}
     * Method : IPCAM.AddDevice
     */

    private AuthorizationBean Authorization;
    private IPCamBean IPCam;
    /**
     * Names the operation, as in the sample value IPCAM.AddDevice.
     */
    private String Method;

    public AuthorizationBean getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(AuthorizationBean Authorization) {
        this.Authorization = Authorization;
    }

    public IPCamBean getIPCam() {
        return IPCam;
    }

    public void setIPCam(IPCamBean IPCam) {
        this.IPCam = IPCam;
    }

    public String getMethod() {
        return Method;
    }

    public void setMethod(String Method) {
        this.Method = Method;
    }

    /**
     * Credential block. Verify keeps its capital letter to match its key, while password and
     * username are lower case, as in the sample.
     */
    public static class AuthorizationBean {
        /**
         * password : <PASSWORD>
         * Verify :
         * username : <USERNAME>
         */

        private String password;
        private String Verify;
        private String username;

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getVerify() {
            return Verify;
        }

        public void setVerify(String Verify) {
            this.Verify = Verify;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public static class IPCamBean {
        /**
         * ModeSetting : {"ConvenientSetting":"1"}
         */

        private ModeSettingBean ModeSetting;

        public ModeSettingBean getModeSetting() {
            return ModeSetting;
        }

        public void setModeSetting(ModeSettingBean ModeSetting) {
            this.ModeSetting = ModeSetting;
        }

        /**
         * Innermost level. ConvenientSetting is carried as a string such as "1", not as a number
         * or boolean, which matches the quoted value in the sample.
         */
        public static class ModeSettingBean {
            /**
             * ConvenientSetting : 1   1代表开启快捷设置
             */

            private String ConvenientSetting;

            public String getConvenientSetting() {
                return ConvenientSetting;
            }

            public void setConvenientSetting(String ConvenientSetting) {
                this.ConvenientSetting = ConvenientSetting;
            }
        }
    }
}
