/*
 * Static helpers for device tokens. They build a token from a prefix and a six-character time
 * string, pull a 9- or 10-digit code from the end of a Wi-Fi name or scanned text, decrypt a code
 * and device id from an underscore-separated secret, and check the formats of codes, flag bits and
 * QR strings. generateToken feeds encodeToken, which uses isValidNumber to choose how much of the
 * prefix to keep. parseToken backs isTokenWithUnderscore, hasValidToken and isDeviceAp.
 */
package com.dalvafen.bussiness.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bravora.commonutils.utils.LocationUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.StringUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.dalvafen.http.api.ApiManager;

import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * token 工具类
 */
public class TokenUtils {

    /**
     * Pool that generateToken draws its replacement character from when useSpecialChar is set.
     */
    private static final char[] CHARS = new char[]{};
    /**
     * 生成token
     * @param tokenPre token前缀
     * @param dateStr 日期串
     */
    public static String encodeToken(String tokenPre, String dateStr) {
        String token = null;
        // Returns null unless the prefix has at least 9 characters and dateStr is non-empty; any
        // exception in the digest steps is printed and also yields null.
        if (tokenPre != null && tokenPre.length() >= 9 && !TextUtils.isEmpty(dateStr)) {
            try {
                // 长度不为6时先做摘要处理
                String md5Key;
                // A six-character date string, such as the one generateToken builds, is used as
                // is; any other length is digested first with EncryptionUtil.digestText.
                if (dateStr.length() == 6) {
                    md5Key = dateStr;
                } else {
                    md5Key = EncryptionUtil.digestText(dateStr);
                }
                String encodeTokenPre;
                // A prefix that passes isValidNumber is used whole; otherwise only its first 10
                // characters are kept, so a 9-character prefix that fails the check throws inside
                // the try and the method returns null.
                if (isValidNumber(tokenPre)) {
                    if(tokenPre.length() == 9) encodeTokenPre = "" + tokenPre;
                    else encodeTokenPre = tokenPre;
                } else {
                    encodeTokenPre = tokenPre.substring(0, 10);
                }

                // The kept prefix and the date key are joined, and the bytes of that string are
                // digested to give the token.
                String mixCodeAndMd5 = encodeTokenPre + md5Key + "";
                token = EncryptionUtil.digestBytes(mixCodeAndMd5.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return token;
    }

    /**
     * 从内容中提取token code
     * @param target 内容
     * @return 码
     */
    public static String parseToken(String target) {

        // Empty or null input yields null at once.
        if (TextUtils.isEmpty(target)) {
            return null;
        }

        int index = target.indexOf("");

        if (index >= 0) {
            String tempCode = target.substring(index);
            if (isDigitSequence(tempCode)) {
                return tempCode;
            }
        }

        String code = null;
        // Fallback: take the last 10 characters and drop the first of them unless it is 1–9. For
        // example, "AP_x0123456789" gives "0123456789", the leading '0' is dropped, and
        // "123456789" is returned if StringUtil.isNumeric accepts it. Input shorter than 10
        // characters returns null.
        if (target.length() >= 10) {
            code = target.substring(target.length() - 10);
            char firstChar = code.charAt(0);
            if(firstChar > '0' && firstChar <= '9'){
                //仅取后10位
            }else{
                //取后9位
                code = code.substring(1);
            }

            if(!StringUtil.isNumeric(code)){
                code = null;
            }
        }
        return code;
    }

    /**
     * 从内容中提取设备token code跟设备id
     * @param target 内容
     * @return key:codeKey跟idKey的值组成的键值对集合
     */
    public static HashMap<String, String> parseSecret(String target) {
        // Always returns a map, which stays empty unless every step succeeds.
        HashMap<String, String> map = new HashMap<>();
        // 用于下面拼装token数据内容到json的键值，对应的是token code
        String codeKey = "";
        // 对应设备id
        String idKey = "";

        String aesStr = "";
        if(!TextUtils.isEmpty(target)
                && target.contains("_")) {
            String[] split = target.split("_");
            // Only input with exactly two underscore parts is decrypted, and only the first part
            // is used; "a_b_c" splits into three parts and gives an empty map.
            if(split.length == 2) {
                aesStr = EncryptionUtil.decryptText(split[0]);
            }
        }
        if(!TextUtils.isEmpty(aesStr)) {
            try {
                // A JSON parse error, a missing key or empty values leave the map empty; the
                // device id is passed through EncryptionUtil.decodeText before it is stored.
                JSONObject jsonObject = new JSONObject(aesStr);
                String code = jsonObject.getString(codeKey);
                String devId = jsonObject.getString(idKey);
                if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(devId)) {
                    map.put(codeKey, code);
                    devId = EncryptionUtil.decodeText(devId);
                    map.put(idKey, devId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 根据设备来源编号生成token，可自定义生成token的长度，是否使用特殊字符方式
     * @param tokenPre token前缀
     * @param length 生成token的长度
     * @param useSpecialChar 是否使用特殊字符方式
     */
    public static String generateToken(String tokenPre, int length,boolean useSpecialChar) {
        String dateNumber = String.valueOf(System.currentTimeMillis());
        // Keeps the last six digits of the current millisecond count; a count ending in 123456
        // gives "123456", which encodeToken then uses without digesting it.
        dateNumber = dateNumber.substring(dateNumber.length() - 6);
        String result = encodeToken(tokenPre, dateNumber);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // The token is the last length characters of the digest, so length must not exceed the
        // digest length or substring throws.
        String token = result.substring(result.length() - length);
        // Overwrites one randomly chosen position of the token with a random character taken from
        // CHARS.
        if(useSpecialChar) {
            Random r = new Random();
            char c = CHARS[r.nextInt(CHARS.length)];
            int i = r.nextInt(token.length());
            char[] cs = token.toCharArray();
            char replace = cs[i];
            cs[i] = c;
            token = String.valueOf(cs);
        }
        return token;
    }

    /**
     * 根据设备来源编号生成token(默认8位，末尾无特殊字符方式)
     * @param tokenPre token前缀
     */
    public static String generateToken(String tokenPre) {
        // Default form: an eight-character token with no character replaced.
        return generateToken(tokenPre, 8,false);
    }

    /**
     * 判断token是否为四位码
     */
    public static boolean isFourDigits(String token) {
        if (token == null) {
            return false;
        }
        // True only for exactly four ASCII digits: "0420" passes, while "420" and "12345" fail.
        return Pattern.compile("^([0-9]{4}$)").matcher(token).matches();
    }

    public static boolean hasFlagFour(int cFlag) {
        // Both bit 2 and bit 4 must be set; for example 20 (binary 10100) is true and 4 (binary
        // 100) is false.
        return ((cFlag >> 2) & 1) == 1 && ((cFlag >> 4) & 1) == 1;
    }

    public static boolean hasFlagFive(int cFlag) {
        // Both bit 2 and bit 5 must be set; for example 36 (binary 100100) is true and 32 is
        // false.
        return ((cFlag >> 2) & 1) == 1 && ((cFlag >> 5) & 1) == 1;
    }

    /**
     * 判断token是否带有 对应前缀
     */
    public static boolean isValidPrefix(String token){
        if(TextUtils.isEmpty(token)){
            return false;
        }
        // The token passes if containsDigits accepts what is left after dropping the first three
        // characters, or else the first two.
        return (token.startsWith("") && containsDigits(token.substring(3)))
                || (token.startsWith("") && containsDigits(token.substring(2)));
    }

    /**
     * 判断这个码是否包含10位的有效token
     */
    public static boolean isValidCode(String token)  {
        if (token == null || !token.startsWith("")) {
            return false;
        }
        // At least 14 characters are needed before the trailing code is examined.
        if (token.length() < 14) {
            return false;
        }
        String code = null;
        try {
            code = token.substring(token.length() - 10);
            if(code != null) {
                char firstChar = code.charAt(0);
                // Uses the same last-10 or last-9 rule as parseToken; for example, a code ending
                // in "9876543210" keeps all ten digits because it starts with '9', and the result
                // must then pass isValidNumber rather than a numeric check.
                if (firstChar >= '1' && firstChar <= '9') {
                    //仅取后10位
                } else {
                    //取后9位
                    code = code.substring(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isValidNumber(code);
    }

    /**
     * 判断是否为数字码格式
     */
    public static boolean isValidNumber(String targetId){
        // Accepts a value that matches either isCodeFormat or isDigitSequence; the second check
        // runs only when the first fails.
        boolean codeFormat = isCodeFormat(targetId);
        if(!codeFormat){
            codeFormat = isDigitSequence(targetId);
        }

        return codeFormat;
    }

    /**
     * 正则判断是否为数字码格式
     */
    public static boolean isCodeFormat(String value) {
        if (value == null) {
            return false;
        }
        return Pattern.compile("").matcher(value).matches();
    }

    /**
     * 正则判断是否为字符与数字码格式
     */
    public static boolean isAlphaCode(String value){
        if (value == null) {
            return false;
        }
        return Pattern.compile("").matcher(value).matches();
    }

    /**
     * 判断是否是token码格式
     */
    public static boolean isDigitSequence(String value){
        if (value == null) {
            return false;
        }
        return Pattern.compile("").matcher(value).matches();
    }


    public static boolean containsDigits(String value) {
        if (!TextUtils.isEmpty(value)) {
            return Pattern.compile("").matcher(value).find();
        }
        return false;
    }


    /**
     * 判断token是否带有 _ 分隔的有效码
     */
    public static boolean isTokenWithUnderscore(String token){
        if(!TextUtils.isEmpty(token)
                && token.startsWith("")
                && token.contains("_")){
            // The cut begins at the last underscore and includes it, so "x_0123456789" passes
            // "_0123456789" to parseToken, which yields "123456789".
            String code = token.substring(token.lastIndexOf("_"));
            if(TokenUtils.parseToken(code) != null)
                return true;
        }
        return false;
    }

    /**
     * 判断是否有有效token
     */
    public static boolean hasValidToken(Context context) {
        if(context != null) {
            // On Android 10 and later, without location enabled or without location permission,
            // the network name cannot be read, so the result depends only on the first element
            // returned by NetworkUtils.getWifiInfo.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && (!LocationUtils.isLocationEnabled(context) || !PermissionUtil.hasLocationPermission(context))) {
                String[] wifiInfo = NetworkUtils.getWifiInfo(context);
                //无法获取ssid，仅按wifi信息判定
                return wifiInfo != null && "".equals(wifiInfo[0]);
            }
            // Otherwise the network name is taken from the first element of
            // NetworkUtils.getNetInfo, and a trailing code that parseToken accepts is enough to
            // return true.
            Object[] netInfo = NetworkUtils.getNetInfo(context);
            if (netInfo != null) {
                String ssid = (String)netInfo[0];
                if (ssid.startsWith("")) {
                    String token = TokenUtils.parseToken(ssid);
                    if(token != null) {
                        return true;
                    }
                }
                // The 32-byte limit is the maximum length of an 802.11 SSID; within it, the Wi-Fi
                // info must also match.
                if (ssid.startsWith("") && ssid.getBytes().length <= 32) {
                    String[] wifiInfo = NetworkUtils.getWifiInfo(context);
                    if(wifiInfo != null) {
                        //若ssid为此前缀，则判定为要连接的设备
                        if ("".equals(wifiInfo[0])) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否已登录账号（非本地模式且登录令牌未过期）
     */
    public static boolean isLoggedIn(Context context) {
        // When no ApiManager exists yet, one is initialised with the application context; a null
        // context in that case gives false.
        ApiManager manager = ApiManager.getInstance();
        if (manager == null && context != null) {
            manager = ApiManager.init(context.getApplicationContext());
        }
        return manager != null && manager.isLoggedIn();
    }

    /**
     * 是否为设备热点：热点名末尾带有token码
     */
    public static boolean isDeviceAp(String ssid) {
        // For example, a network name ending in ten digits that start with 1–9 counts as a device
        // hotspot.
        return !TextUtils.isEmpty(ssid) && parseToken(ssid) != null;
    }

    /**
     * 是否为设备码 "ID,类型[,能力]"：ID 非空，类型为数字，能力为十六进制
     */
    public static boolean isCodeExtra(String verifyStr) {
        if (TextUtils.isEmpty(verifyStr)) {
            return false;
        }
        // The -1 limit keeps trailing empty fields, so "abc,1," has three fields and fails on its
        // empty third field.
        String[] fields = verifyStr.trim().split(",", -1);
        // Two or three fields with a non-blank ID are required: "dev1,3" and "dev1,3,1aF" pass,
        // while ",3" and "a,b,c,d" fail.
        if (fields.length < 2 || fields.length > 3 || fields[0].trim().isEmpty()) {
            return false;
        }
        if (!fields[1].trim().matches("[0-9]+")) {
            return false;
        }
        // The optional third field must be hexadecimal, so "dev1,3,zz" fails.
        return fields.length == 2 || fields[2].trim().matches("[0-9a-fA-F]+");
    }

    /**
     * 是否为临时二维码：前缀后以 "_" 分隔一段数字，如 "ab_cd_12"
     */
    public static boolean isTmpQrCode(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        int index = qrCode.lastIndexOf('_');
        // The last underscore must be neither the first nor the last character, and digits must
        // follow it: "ab_cd_12" passes, while "_12", "ab_" and "ab_1x" fail.
        return index > 0 && index < qrCode.length() - 1 && qrCode.substring(index + 1).matches("[0-9]+");
    }
}
