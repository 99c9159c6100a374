/*
 * Turns device-setup step states into one-character codes and reads such codes back onto a
 * TaskErrorInfo. encodeCode maps any state enum to a character from its ordinal. applyErrorCode
 * takes that character plus the setup step's DeviceSetupTag and picks the state family to index
 * into. The nested enums give each state a display label through toString, while codes depend only
 * on declaration order.
 */
package com.dalvafen.device.task;

import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.task.TaskErrorInfo;

public class TaskStateHelper {

    // COMMON states are encoded as letters, all other states as the character '0' + ordinal
    private static final char[] ORDINAL_LETTERS = {'a', 'b', 'c', 'd'};

    /**
     * Encodes a state as one character per the rule above. A null state is treated as
     * COMMON.DEFAULT and gives "a". WIFI.CONNECTED (ordinal 5) gives "5", and
     * WIFI.USER_REFUSE_WIFI_REQUEST (ordinal 10) gives ":". Reordering any enum changes the codes
     * of its constants.
     */
    public static String encodeCode(Enum state) {
        if (null == state) {
            state = COMMON.DEFAULT;
        }

        if (state instanceof COMMON) {
            // The array holds exactly as many letters as COMMON has constants, so every COMMON
            // ordinal indexes it. For example, ERROR (ordinal 3) gives "d".
            return "" + ORDINAL_LETTERS[state.ordinal()];
        } else {
            // Ordinals of 10 or more, reachable in WIFI, BLUETOOTH and LINKVISUAL, give the
            // characters after '9' (':', ';'), so each state stays one character.
            return "" + (char) ('0' + state.ordinal());
        }
    }

    /**
     * The character alone does not say which enum it came from, so tag must name the same step
     * family that produced the code. Only one setter runs per call, and a failure before it leaves
     * errorInfo as it was.
     */
    public static void applyErrorCode(DeviceSetupTag tag, String code, TaskErrorInfo errorInfo) {
        try {
            // Only the first character is read; encodeCode gives one character per state. A null
            // or empty code throws here and leaves errorInfo unchanged.
            int stateInt = code.charAt(0);
            Enum state = null;
            // Letters 'a' to 'd' are reserved for COMMON, so they are read without regard to tag.
            if (stateInt >= ORDINAL_LETTERS[0] && stateInt <= ORDINAL_LETTERS[ORDINAL_LETTERS.length - 1]) {
                // For example, "b" gives 98 - 97 = 1, which is COMMON.SKIP.
                state = COMMON.values()[stateInt - (int)ORDINAL_LETTERS[0]];
                stateInt = 0;
            } else {
                // For example, "5" gives 5, which is WIFI.CONNECTED under a WIFI tag but
                // CONNECT.CONNECTED under a CONNECT tag, and ":" gives 10. Any other character
                // gives a negative or out-of-range index that throws below.
                stateInt -= '0';
            }

            // Five tag groups are decoded here: WIFI, SEARCH, CONNECT, VCON and BLUETOOTH. Codes
            // built from SEVER, THIRD_DEVICE or LINKVISUAL have no case. A null tag throws and is
            // caught below.
            switch (tag) {
                case CONNECT_USER_WIFI:
                case WAIT_FOR_CONNECT_WIFI_AUTO:
                case CONNECT_DEVICE_AP:
                    // A COMMON state found above is stored as is, without indexing. Otherwise the
                    // digit indexes WIFI, so ":" gives 10, USER_REFUSE_WIFI_REQUEST.
                    errorInfo.setWifiCode(null == state ? WIFI.values()[stateInt] : state);
                    break;
                case GET_DEVICE_LIST:
                case SEARCH_DEVICE_1:
                case SEARCH_DEVICE_2:
                case SEARCH_DEVICE_ON_SERVER:
                    // SEARCH has seven constants, so only "0" to "6" decode here, and "7" throws.
                    errorInfo.setSearchCode(null == state ? SEARCH.values()[stateInt] : state);
                    break;
                case CONNECT_DEVICE_1:
                case CONNECT_DEVICE_2:
                    // CONNECT accepts "0" to "7".
                    errorInfo.setConnectCode(null == state ? CONNECT.values()[stateInt] : state);
                    break;
                case GET_DEVICE_SETUP_INFO:
                case SET_TIMEZONE_FOR_DEVICE:
                case GENERATE_DEVICE_DETAIL_INFO:
                    // VCON accepts "0" to "3" only.
                    errorInfo.setVconCode(null == state ? VCON.values()[stateInt] : state);
                    break;
                case SEND_WIFI_INFO_TO_DEVICE_BY_BT:
                case CONNECT_BLUETOOTH:
                case CONFIG_APN_BY_BLE:
                    // BLUETOOTH has twelve constants, so ":" and ";" decode to CONFIG_APN_FAILED
                    // and CONFIG_APN_SUCCESS.
                    errorInfo.setBluetoothCode(null == state ? BLUETOOTH.values()[stateInt] : state);
                    break;
                // Steps not listed above leave errorInfo untouched.
                default:
                    break;
            }
        } catch (Exception e) {
            // Bad codes, unknown families and null arguments all end here. They are printed and
            // not rethrown, so callers cannot tell that decoding failed.
            e.printStackTrace();
        }
    }

    /**
     * Shared outcomes valid under every tag, kept apart from digit codes by their letter encoding.
     */
    public enum COMMON {
        DEFAULT("默认"), SKIP("跳过"), NO_NETWORK("无网络"), ERROR("错误");

        private String name;

        COMMON(String name) {
            this.name = name;
        }

        /**
         * Returns the display label, or the constant name if the label is empty. Labels play no
         * part in encoding, so editing one changes no codes.
         */
        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    /**
     * Eleven constants, so codes run from "0" to ":". Inserting a constant shifts the codes of all
     * later ones.
     */
    public enum WIFI {
        DISABLED("WIFI未打开"), CONFIG_FAILED("写WIFI配置失败"), ENABLE_FAILED("使能失败"),
        INVOKE_FAILED("调用失败"), OTHER_WIFI("连接其它WIFI"), CONNECTED("已连接"),
        POSSIBLY_CONNECTED("可能已连接"), TRANSPORT_FAILED("强制通道失败"), OTHER_FREQ("其它频道"),
        DEVICE_AP("连接设备热点"), USER_REFUSE_WIFI_REQUEST("用户拒绝了Wi-Fi请求");

        private String name;

        WIFI(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    public enum SEARCH {
        FAILED("获取列表失败"), ERROR("获取列表错误"), NONE_LIST("获取列表为空"), NOT_FOUND("找不到设备"),
        /**
         * OTHER_RESULT and NOT_TARGET print the same label, but they still encode differently, as
         * "5" and "6".
         */
        FOUND("找到设备"), OTHER_RESULT("非目标设备"), NOT_TARGET("非目标设备");

        private String name;

        SEARCH(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    public enum CONNECT {
        NO_RESPONSE("无回复"), FAILED("连接失败"), CLOSED("连接关闭"), TIMEOUT("连接超时"),
        AUTH_FAILED("密码错误"), CONNECTED("已连接"), P2P_CONNECTING("通过P2P连接中"), P2P_SEND("通过P2P发送");

        private String name;

        CONNECT(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    public enum VCON {
        NO_RESPONSE("无回复"), FAILED("获取失败"), AUTH_FAILED("密码错误"), GOT("已获取");

        private String name;

        VCON(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    public enum BLUETOOTH {
        DISABLED("未打开"), CONNECTED("已连接"), INTERRUPT("连接中断"),
        SERVICES_NOT_FOUND("未发现服务"), SERVICES_FOUND("发现服务"), SEND_FAILED("发送失败"),
        NO_RESPONSE("无回复"), RECEIVE_ERROR("接收数据错误"), RECEIVED("收到回复"),
        CONFIG_FAILED("配网失败"), CONFIG_APN_FAILED("配置APN失败"), CONFIG_APN_SUCCESS("配置APN成功");

        private String name;

        BLUETOOTH(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    /**
     * No tag decodes this family back. encodeCode gives it "0" to "3".
     */
    public enum SEVER {
        REQUEST_FAILED("请求失败"), REQUEST_ERROR("请求错误"), REQUEST_OK_BUT_NONE("请求成功内容为空"),
        REQUEST_OK_BUT_GOT("请求成功有内容");

        private String name;

        SEVER(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    /**
     * Encodes as "0" to "4", and applyErrorCode has no tag for this family.
     */
    public enum THIRD_DEVICE {
        REQUEST_THIRDPARAM_SUCCESS("请求三方数据成功且不为空"), REQUEST_THIRDPARAM_SUCCESS_EMPTY("请求三方数据成功但为空"),
        REQUEST_THIRDPARAM_FAILED("请求三方数据失败"),
        REQUEST_THIRDPARAM("正在请求三方数据"), REQUEST_THIRDPARAM_WITH_LOOP("正在轮询三方数据");

        private String name;

        THIRD_DEVICE(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }

    /**
     * Eleven constants, so GET_LV_AUTH_CODE_FAILED encodes as ":". No tag in applyErrorCode reads
     * these codes back.
     */
    public enum LINKVISUAL {

        BIND_DEVICE_DEFAULT("绑定LinkVisual设备"),
        BIND_DEVICE_SUCCESS("绑定设备成功"),
        BIND_DEVICE_FAILED("绑定设备失败"),
        UPLOAD_THIRD_ID_SUCCESS("上送IOT_ID成功"),
        UPLOAD_THIRD_ID_FAILED("上送IOT_ID失败"),
        UPDATE_STATUS_SUCCESS("更新绑定状态成功"),
        UPDATE_STATUS_FAILED("更新绑定状态失败"),
        LOGIN_LV_SUCCESS("登录LinkVisual成功"),
        LOGIN_LV_FAILED("登录LinkVisual失败"),
        GET_LV_AUTH_CODE_SUCCESS("获取AuthCode成功"),
        GET_LV_AUTH_CODE_FAILED("获取AuthCode失败");

        private String name;

        LINKVISUAL(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            if (TextUtils.isEmpty(this.name)) {
                return super.toString();
            } else {
                return this.name;
            }
        }
    }
}
