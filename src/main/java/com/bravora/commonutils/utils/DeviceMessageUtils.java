/*
 * Converts page keys, numeric codes and raw error texts into fixed Chinese description labels.
 * Page keys resolve through static maps that the static initializer fills once, and numeric codes
 * resolve through switch statements. The public error translators test the input with ordered
 * substring checks, so the first matching branch wins. Unmatched text passes to shared private
 * translators (command, network, device), which return an empty string when nothing matches so the
 * caller can try the next one. Text that is still unmatched comes back prefixed with 其他：, and some
 * checks read string resources through AppContext on every call.
 */
package com.bravora.commonutils.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bravora.commonutils.AppContext;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：通用工具类
 */
public class DeviceMessageUtils {

    /**
     * Maps a page key to its label. The keys are activity names, and the registration and
     * password-reset flows add a _reg or _pwd suffix so that one activity gets a separate entry in
     * each flow. The map is filled only in the static block and read only through getPageTitle.
     */
    private static final HashMap<String, String> pageTitles = new HashMap<>();
    //注册、忘记密码流程页面key
    private static final ArrayList<String> registerPageKeys;
    /**
     * Holds the five page keys of the password-reset flow, checked by getAccountStatus after the
     * registration list.
     */
    private static final ArrayList<String> forgotPswPageKeys;
    /**
     * Maps four-digit code strings (as strings, so leading zeros such as 0001 are kept) to page
     * labels. Several labels repeat those in pageTitles, for example 2001 and SmartScanActivity
     * both give 扫码界面.
     */
    private static final HashMap<String, String> addModeTitles;

    static {
        //注册/修改密码
        pageTitles.put("RegisterActivity_reg", "注册页");
        pageTitles.put("GestureVerifyCodeActivity_reg", "手势验证页");
        pageTitles.put("VerifyCodeActivity_reg", "设置密码页");
        pageTitles.put("RegisterSecurityAuthActivity", "注册页");
        pageTitles.put("PswSettingsActivity_reg", "设置密码页");
        // The list is built from the same five keys just put into pageTitles, so every
        // registration key also has a title; a new flow page should be added to both places.
        registerPageKeys = new ArrayList<>();
        registerPageKeys.add("RegisterActivity_reg");
        registerPageKeys.add("GestureVerifyCodeActivity_reg");
        registerPageKeys.add("VerifyCodeActivity_reg");
        registerPageKeys.add("RegisterSecurityAuthActivity");
        registerPageKeys.add("PswSettingsActivity_reg");
        pageTitles.put("RegisterActivity_pwd", "重置密码页");
        pageTitles.put("GestureVerifyCodeActivity_pwd", "手势验证页");
        pageTitles.put("VerifyCodeActivity_pwd", "设置密码页");
        pageTitles.put("ForgotPswSecurityAuthActivity", "重置密码页");
        pageTitles.put("PswSettingsActivity_pwd", "设置密码页");
        // The same five pages as the registration flow but with _pwd keys, plus
        // ForgotPswSecurityAuthActivity in place of RegisterSecurityAuthActivity; the two lists
        // share no key.
        forgotPswPageKeys = new ArrayList<>();
        forgotPswPageKeys.add("RegisterActivity_pwd");
        forgotPswPageKeys.add("GestureVerifyCodeActivity_pwd");
        forgotPswPageKeys.add("VerifyCodeActivity_pwd");
        forgotPswPageKeys.add("ForgotPswSecurityAuthActivity");
        forgotPswPageKeys.add("PswSettingsActivity_pwd");
        //设备添加
        pageTitles.put("SmartScanActivity", "扫码界面");
        pageTitles.put("CodeScanV5Activity", "扫码界面");
        pageTitles.put("X35ConfirmScanDeviceActivity", "检查设备状态界面");
        pageTitles.put("X35DevPowerOnActivity", "重置设备界面");
        pageTitles.put("X35ConfigWifiActivity", "选择WiFi界面");
        pageTitles.put("X35QrPairCodeActivity", "设备扫码界面");
        pageTitles.put("X35ConnectDeviceAPGuidedActivity", "连接设备热点界面");
        pageTitles.put("X35AutoConnectDeviceApGuideActivity", "连接设备热点界面");
        pageTitles.put("X35Connect4GDeviceActivity", "配置网络界面");
        pageTitles.put("X35ConnectQrDeviceActivity", "配置网络界面");
        pageTitles.put("X35ConnectQrPairDeviceActivity", "配置网络界面");
        pageTitles.put("X35ConnectWiredDeviceActivity", "配置网络界面");
        pageTitles.put("X35DeviceNameActivity", "添加成功界面");
        pageTitles.put("X35ConfigFailedActivity", "添加失败界面");
        pageTitles.put("AddBleDeviceV3Activity", "蓝牙发现设备界面");

        // This map is separate from pageTitles because getAddPageTitle looks pages up by code
        // rather than by activity name.
        addModeTitles = new HashMap<>();
        addModeTitles.put("0001", "蓝牙发现设备界面");
        addModeTitles.put("2001", "扫码界面");
        addModeTitles.put("2002", "检查设备状态界面");
        addModeTitles.put("2003", "重置设备界面");
        addModeTitles.put("2005", "选择WiFi界面");
        addModeTitles.put("2007", "设备扫码界面");
        addModeTitles.put("2015", "连接设备热点界面");
        addModeTitles.put("2009", "配置网络界面");
        addModeTitles.put("2010", "添加成功界面");
        addModeTitles.put("2013", "添加失败界面");
        addModeTitles.put("2019", "其他添加方式界面");
        addModeTitles.put("2020", "局域网扫描界面（搜索设备）");
        addModeTitles.put("2021", "局域网扫描界面（有搜索到设备）");
        addModeTitles.put("2022", "局域网扫描界面（未搜索到设备）");
        addModeTitles.put("2023", "ID添加设备界面");
        addModeTitles.put("2024", "IP添加界面");

    }

    /**
     * 获取账号注册状态对应的描述
     */
    public static String getAccountStatus(@NonNull String pageKey) {
        // The registration list is checked first. A key in neither list, such as
        // SmartScanActivity, gives an empty string rather than null.
        if (registerPageKeys != null && registerPageKeys.contains(pageKey)) {
            return "注册";
        }
        if (forgotPswPageKeys != null && forgotPswPageKeys.contains(pageKey)) {
            return "忘记密码";
        }
        return "";
    }

    /**
     * Turns a list of raw alarm or event names into readable labels in input order. A null list
     * gives an empty, non-null list.
     */
    public static List<String> resolveNameList(List<String> alarmList) {
        List<String> nameList = new ArrayList<>();
        if (alarmList != null) {
            for (String name : alarmList) {
                // The alarm-type lookup is tried first. An empty result, or one equal to the
                // input, counts as no translation and falls back to the device-event lookup.
                String alarmType = EventDescriptions.describeAlarmType(name);
                if (TextUtils.isEmpty(alarmType) || alarmType.equals(name)) {
                    alarmType = EventDescriptions.describeDeviceEvent(name);
                }
                // Names that neither lookup can describe are dropped, so the result may be shorter
                // than the input.
                if (!TextUtils.isEmpty(alarmType)) {
                    nameList.add(alarmType);
                }
            }
        }

        return nameList;
    }

    /**
     * Maps ability codes to labels in input order. The list must be non-null because the for-each
     * dereferences it. Codes with no case add nothing, and a repeated code adds its label again.
     */
    public static List<String> describeAbilities(List<Integer> list) {
        List<String> nameList = new ArrayList<>();

        for (Integer value : list) {
            // Each element is unboxed for the switch, so a null element throws
            // NullPointerException.
            switch (value) {
                case 6:
                    nameList.add("鱼眼");
                    break;
                case 13:
                    nameList.add("4G");
                    break;
                case 16:
                    nameList.add("ONENET");
                    break;
                case 19:
                // Codes 19 and 23 both fall through to the same label, 电池机.
                case 23:
                    nameList.add("电池机");
                    break;
                case 24:
                    nameList.add("枪球摄像机");
                    break;
                case 36:
                    nameList.add("蓝牙重启设备");
                    break;
                case 35:
                    nameList.add("特写镜头摄像机");
                    break;
                case 27:
                    // The lookup for 61 covers the whole input list, not just the elements after
                    // 27. For example, [19, 27, 61] gives [电池机, 钱柜门铃], and 61 alone adds no label.
                    if (list.contains(61)) {
                        nameList.add("钱柜门铃");
                    } else {
                        nameList.add("门铃呼叫设备");
                    }
                    break;
                case 28:
                    nameList.add("基站门铃（双目）");
                    break;
                case 29:
                    nameList.add("枪球摇头机");
                    break;
                case 26:
                    nameList.add("一键呼叫设备");
                    break;

            }
        }

        return nameList;
    }

    /**
     * Only 49 to 57 and 65 to 68 have labels; any other value, including 58 to 64, gives
     * UNDEFINED.
     */
    public static String getDeviceTypeName(int deviceType) {
        switch (deviceType) {
            case 49:
                return "IPCAM";
            case 50:
                return "DVR";
            case 51:
                return "NVR";
            case 52:
                return "LAMP";
            case 53:
                return "FLOORLIGHT";
            case 54:
                return "门铃";
            case 55:
                return "GATEWAY";
            case 56:
                return "7寸屏";
            case 57:
                return "电池机";
            case 65:
                return "门铃电池机";
            case 66:
                return "钱柜门铃";
            case 67:
                return "枪球设备";
            case 68:
                return "基站门铃（双目）";
        }
        return "UNDEFINED";
    }

    /**
     * Returns null, not an empty string, for a key that is not in pageTitles, because HashMap.get
     * does so.
     */
    public static String getPageTitle(@NonNull String pageKey) {
        return pageTitles.get(pageKey);
    }

    /**
     * 账号类型
     */
    public static String getLoginTypeName(int loginType) {
        // Value 6 and any value above 9 or below 0 fall to the default and give an empty string.
        switch (loginType) {
            case 0:
                return "本地";
            case 1:
                return "账号";
            case 2:
                return "邮箱";
            case 3:
                return "手机（密码登录）";
            case 4:
                return "微信";
            case 5:
                return "Google";
            case 7:
                return "line";
            case 8:
                return "手机（一键登录）";
            case 9:
                return "手机（验证码登录）";
            default:
                return "";
        }
    }

    /**
     * 连接错误
     */
    public static String translateConnectError(@NonNull String error) {
        // The branches are tested in order and the first substring match wins. For example, an
        // error containing both Interruption and password invalid gives 用户主动退出添加流程.
        if (error.contains("Use p2p connect device timeout")
                || error.contains("P2P Connect Time Out")) {
            return "P2P连接失败";
        } else if (error.contains("Interruption")) {
            return "用户主动退出添加流程";
        } else if (error.contains("net work failed")
                || error.contains("CONNECT_NO_NETWORK_FOR_LONG_TIME")
                || error.contains("Net Disconnect")) {
            return "网络连接失败";
        } else if (error.contains("password invalid")) {
            return "设备密码错误";
        } else if (error.contains("device not in bind window")) {
            return "设备已超过添加时间";
        } else if (error.contains("device has exists")
                || error.contains("摄像机被绑定")
                || error.contains("need authorize to bind")) {
            return "设备已被绑定";
        } else if (error.contains("ID not exist")) {
            // The numeric codes 3520 to 3525 are matched as substrings anywhere in the text, so
            // they are checked only after all the literal phrases above.
            return "设备id不存在";
        } else if (error.contains("3520")) {
            return "无效权限";
        } else if (error.contains("3522")) {
            return "无效分享的token";
        } else if (error.contains("3523")) {
            return "二维码已过期";
        } else if (error.contains("3525")) {
            return "用户已拥有这个设备";
        } else if (error.contains("device is offline")) {
            return "设备离线";
        } else {
            // Fallback order is command steps, then server errors, then localized device errors.
            // For example, SocketTimeoutException matches none of the branches above,
            // translateCommandError returns an empty string, and translateNetworkError returns
            // 网络超时.
            String res = translateCommandError(error);

            if (!TextUtils.isEmpty(res)) {
                return res;
            }

            res = translateNetworkError(error);

            if (!TextUtils.isEmpty(res)) {
                return res;
            }

            res = translateDeviceError(error);

            if (!TextUtils.isEmpty(res)) {
                return res;
            }

            // Unmatched text keeps the raw error after the 其他： prefix, so no information is lost.
            return "其他：" + error;
        }
    }

    /**
     * 设备执行添加过程中的错误
     */
    private static String translateDeviceError(@NonNull String error) {
        // Each comparison string is read from resources on every call, so matching follows the
        // resource text the context currently supplies. An empty-string result tells
        // translateConnectError that nothing matched.
        if (error.contains(getString(ResourceIds.networkConnectFailed))
                || error.contains(getString(ResourceIds.networkDisconnected))) {
            return "网络连接失败";
        } else if (error.contains(getString(ResourceIds.deviceAlreadyBound))) {
            return "设备已被绑定";
        } else if (error.contains(getString(ResourceIds.deviceIdNotExist))
                || error.contains(getString(ResourceIds.deviceIdInvalid))) {
            return "设备id不存在";
        } else if (error.contains(getString(ResourceIds.lkvAddTimeout))) {
            // The resource lkvAddTimeout gives the label LKV设备添加超时, and the LKV prefix in the
            // label is kept as written.
            return "LKV设备添加超时";
        } else if (error.contains(getString(ResourceIds.deviceNameFormatError))
                || error.contains(getString(ResourceIds.deviceNameInvalid))) {
            return "设备昵称格式错误";
        } else if (error.contains(getString(ResourceIds.deviceAlreadyAdded))) {
            return "该设备已添加";
        } else if (error.contains(getString(ResourceIds.deviceOffline))) {
            return "设备离线";
        } else if (error.contains(getString(ResourceIds.deviceUnknownError))) {
            return "未知错误";
        } else {
            return "";
        }
    }

    /**
     * 设备命令失败
     */
    private static String translateCommandError(@NonNull String error) {
        // Matches step names embedded in the error text. An empty result lets
        // translateConnectError go on to the network and device translators.
        if (error.contains("SEARCH_DEVICE_ON_SERVER")) {
            return "轮询服务器超时";
        } else if (error.contains("CONNECT_DEVICE_2")) {
            return "P2P连接失败";
        } else if (error.contains("WAIT_FOR_CONNECT_WIFI_AUTO")) {
            return "WiFi连接超时";
        } else if (error.contains("SEND_WIFI_INFO_TO_DEVICE")) {
            return "发送WiFi信息给设备超时";
        } else if (error.contains("QUERY_ID_BY_SESSION")) {
            return "通过session查询eseeid失败";
        } else if (error.contains("GENERATE_PAIR_QRCODE")) {
            return "生成WiFi二维码超时";
        } else if (error.contains("GET_APP_ADD_MODE")) {
            return "APP添加模式获取超时";
        } else if (error.contains("GET_DEVICE_INFO_V2") || error.contains("THIRD_DEVICE_PARAMS_V2")) {
            return "获取设备信息超时";
        } else if (error.contains("LINKVISUAL_BIND")) {
            return "LKV绑定超时";
        } else if (error.contains("SWITCH_2_LINKVISUAL")) {
            return "LKV开启超时";
        } else if (error.contains("ADD_TO_SERVER")) {
            return "添加到服务器错误";
        } else if (error.contains("GET_PRIVATE_INFO")) {
            return "获取私有数据失败";
        } else if (error.contains("CONNECT_USER_WIFI")) {
            return "连接用户WiFi失败";
        } else if (error.contains("SET_TIMEZONE_FOR_DEVICE")) {
            return "设置设备时区超时";
        } else if (error.contains("SEARCH_DEVICE_2")) {
            return "组播搜索设备失败";
        } else if (error.contains("GET_DEVICE_SETUP_INFO") || error.contains("Get device info timeout")) {
            return "获取设备设置信息超时";
        } else {
            return "";
        }
    }

    /**
     * 登录结果错误
     */
    public static String translateLoginResult(@NonNull String result) {
        // Codes are matched as substrings in this order, and the first match wins. For example, a
        // result containing 3101 gives 用户名/密码错误 before any later check is reached.
        if (result.contains("3208") || result.contains("3101")) {
            return "用户名/密码错误";
        } else if (result.contains("3210")) {
            return "账号不存在";
        } else if (result.contains("3011")) {
            return "用户已被锁定";
        } else if (result.contains("624")) {
            return "验证码错误";
        } else if (result.contains("625")) {
            return "登录失败";
        } else if (result.contains("3107")) {
            return "获取第三方登录信息错误";
        } else if (result.contains("3108")) {
            return "无效重定向url";
        } else if (result.contains("-1")) {
            return "网络异常";
        } else if (result.contains("-2") || result.contains("-4")) {
            return "微信登录异常";
        } else if (result.contains("Invalid token")) {
            return "Token过期";
        } else if (result.contains("Callback intent is null")) {
            return "line登陆中途退出";
        } else if (result.contains("The resource owner denied the request")) {
            return "line登陆失败";
        } else {
            // Only the server-error translator is tried here, not the command or device
            // translators that translateConnectError also uses.
            String res = translateNetworkError(result);
            if (!TextUtils.isEmpty(res)) {
                return res;
            }

            return "其他：" + result;
        }
    }

    /**
     * 账号注册过程错误
     */
    public static String translateRegisterError(@NonNull String error) {
        // Each branch accepts either a server code or the matching localized resource text, so
        // both numeric and message-only errors map to the same label.
        if (error.contains("3207") || error.contains(getString(ResourceIds.userAlreadyRegistered))) {
            return "该用户已注册";
        } else if (error.contains("3216") || error.contains("624")) {
            return "验证码错误";
        } else if (error.contains("629")
                || error.contains("3229")
                || error.contains(getString(ResourceIds.operationTooFrequent))) {
            return "操作太频繁";
        } else if (error.contains("3238") || error.contains(getString(ResourceIds.verifyFailed))) {
            return "验证失败";
        } else if (error.contains("3232") || error.contains(getString(ResourceIds.verifyCodeSendFailed))) {
            return "验证码发送失败";
        } else if (error.contains("3201")) {
            return "用户名格式错误";
        } else if (error.contains(getString(ResourceIds.invalidPhoneNumber))) {
            return "无效手机号";
        } else if (error.contains(getString(ResourceIds.passwordMismatch))) {
            return "两次输入的密码不一致";
        } else if (error.contains(getString(ResourceIds.passwordFormatError))) {
            return "密码格式有误";
        } else if (error.contains(getString(ResourceIds.noChineseAllowed))) {
            return "不能含有中文";
        } else if (error.contains(getString(ResourceIds.unknownError))) {
            return "未知错误";
        } else {
            String res = translateNetworkError(error);
            if (!TextUtils.isEmpty(res)) {
                return res;
            }

            return "其他：" + error;
        }
    }

    /**
     * 账号验证过程错误
     */
    public static String translateAccountError(@NonNull String error) {
        // Shares most branches with translateRegisterError, but starts with the account-existence
        // and phone-binding checks, and tests the invalid-phone text last instead of before the
        // password checks.
        if (error.contains("3210") || error.contains(getString(ResourceIds.accountNotExist))) {
            return "账号不存在";
        } else if (error.contains("3233") || error.contains(getString(ResourceIds.phoneNotBound))) {
            return "手机号未被绑定";
        } else if (error.contains("3216") || error.contains("624")) {
            return "验证码错误";
        } else if (error.contains("629")
                || error.contains("3229")
                || error.contains(getString(ResourceIds.operationTooFrequent))) {
            return "操作太频繁";
        } else if (error.contains("3232") || error.contains(getString(ResourceIds.verifyCodeSendFailed))) {
            return "验证码发送失败";
        } else if (error.contains("3238") || error.contains(getString(ResourceIds.verifyFailed))) {
            return "验证失败";
        } else if (error.contains("3201")) {
            return "用户名格式错误";
        } else if (error.contains(getString(ResourceIds.passwordMismatch))) {
            return "两次输入的密码不一致";
        } else if (error.contains(getString(ResourceIds.passwordFormatError))) {
            return "密码格式有误";
        } else if (error.contains(getString(ResourceIds.noChineseAllowed))) {
            return "不能含有中文";
        } else if (error.contains(getString(ResourceIds.unknownError))) {
            return "未知错误";
        } else if (error.contains(getString(ResourceIds.invalidPhoneNumber))) {
            return "无效手机号";
        } else {
            // As in the other public translators, only the server-error translator is the last
            // resort before the 其他： fallback.
            String res = translateNetworkError(error);
            if (!TextUtils.isEmpty(res)) {
                return res;
            }

            return "其他：" + error;
        }
    }

    /**
     * 访问服务器的错误
     */
    private static String translateNetworkError(@NonNull String error) {
        // Codes are tested in order as substrings. 3004 and 3002 are checked before the
        // three-digit codes 501 to 504. An empty result means no match.
        if (error.contains("3004")) {
            return "服务端内部错误";
        } else if (error.contains("3002")) {
            return "无效token";
        } else if (error.contains("501")) {
            return "请求参数为空";
        } else if (error.contains("502")) {
            return "请求缺失参数";
        } else if (error.contains("503")) {
            return "请求参数非法";
        } else if (error.contains("504")) {
            return "请求签名错误";
        } else if (error.contains("Invalid parameters")) {
            return "请求参数错误";
        } else if (error.contains("Invalid verify")) {
            return "请求verify参数错误";
        } else if (error.contains("Invalid nonce")) {
            return "请求nonce参数错误";
        } else if (error.contains("Invalid redirect url")) {
            return "请求redirect_url参数错误";
        } else if (error.contains("UnknownHostException")
                || error.contains("ConnectException")) {
            return "网络异常";
        } else if (error.contains("SocketTimeoutException")) {
            return "网络超时";
        } else {
            return "";
        }
    }

    /**
     * 播放错误码
     */
    public static String translatePlayCode(String code) {
        // The code must not be null, because a switch on a null String throws
        // NullPointerException. The same variable is reused to hold the label.
        switch (code) {
            case "-10":
                code = "连接失败";
                break;
            case "-20":
                code = "认证错误";
                break;
            case "-30":
                code = "连接数已满";
                break;
            case "-40":
                code = "流使能关闭";
                break;
            case "-50":
                code = "断开";
                break;
            case "-60":
                code = "休眠";
                break;
            case "-70":
                code = "云录像损坏";
                break;
            case "-80":
            // Codes -80 and -90 share one label through fall-through.
            case "-90":
                code = "电池摄像机电量低";
                break;
            case "-100":
                code = "云录像过期";
                break;
            case "-110":
                code = "连接超时";
                break;
            case "-120":
                code = "连接关闭";
                break;
            case "-130":
                code = "无流量";
                break;
            case "-140":
                code = "云录像下载TS录像片段出错";
                break;
            case "-150":
                code = "P2P登陆数已满";
                break;
            case "-160":
                code = "锁卡";
                break;
            case "-170":
                code = "套餐过期";
                break;
            case "-180":
                code = "不支持第三方卡";
                break;
            case "-190":
                code = "流量套餐异常";
                break;
            case "-200":
                code = "4G试用次数用尽";
                break;
            case "-210":
                code = "4G试用天数用尽";
                break;
            case "-220":
                code = "4G试用倒计时";
                break;
            case "2":
                code = "连接播放源错误";
                break;
            // An unknown code, for example -999, is returned unchanged because the default case
            // leaves the variable as it is.
            default:
                break;
        }

        return code;
    }

    /**
     * Returns null for a code that is not in addModeTitles, for example 2004.
     */
    public static String getAddPageTitle(@NonNull String addModelKey) {
        return addModeTitles.get(addModelKey);
    }

    /**
     * Status 0 gives an empty string. A status with a label gives that label. Any other status
     * gives 其他： joined with the status, the device id and the message, for example status 3, id 7
     * and message x give 其他：3_7_x.
     */
    public static String translateStatusCode(int status, int deviceId, String errorMsg) {
        String message = "";

        switch (status) {
            case 1:
                // Status 1 gets a label only when the message contains 离线; otherwise it leaves the
                // label empty and falls through to the 其他 form below.
                if (errorMsg.contains("离线")) {
                    message = "设备离线";
                }
                break;
            case 2:
                message = "密码错误";
                break;
            case 4:
                message = "连接超时";
                break;
        }

        if (status != 0 && TextUtils.isEmpty(message)) {
            return "其他：" + status + "_" + deviceId + "_" + errorMsg;
        } else {
            return message;
        }
    }

    /**
     * 读取字符串资源
     */
    private static String getString(int resId) {
        // Relies on AppContext.getContext() returning a context that can resolve the given
        // resource id.
        return AppContext.getContext().getString(resId);
    }

    /**
     * The log text of a failed device request: its status, its error code and the device's
     * connection state.
     */
    public static String buildErrorMessage(int status, int code, String connectState) {
        // Example: status 1, code 2 and state offline give status=1, code=2, offline. The
        // connection state is appended with no key.
        return "status=" + status + ", code=" + code + ", " + connectState;
    }

    public static String formatErrorMessage(int status, int code, String connectState) {
        // Delegates to buildErrorMessage, so both methods return identical text for the same
        // arguments.
        return buildErrorMessage(status, code, connectState);
    }
}
