package com.bravora.commonutils.utils;

import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.util.regex.Pattern;

/**
 * Text rules of the input forms: accounts (e-mail, phone), names and passwords of devices and
 * Wi-Fi, numbers and bit flags of the configuration.
 *
 * Password characters are the printable ASCII characters without the space (! to ~). The
 * characters a device's web form or command line can't take are ' " \ & < >. Device user names
 * are letters, digits and _ - . @. A name may use any letters and digits, spaces and punctuation,
 * but none of / \ : * ? " < > | and no emoji.
 */
public class StringUtil {

    private static final String ILLEGAL_CHARS = "'\"\\&<>";
    private static final String NAME_SPECIAL_CHARS = "/\\:*?\"<>|";
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,15}$");
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");
    private static final Pattern IP_ADDRESS = Pattern.compile(
            "^((25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])\\.){3}(25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])$");
    private static final Pattern DOMAIN_SUFFIX = Pattern.compile("^[A-Za-z]{2,24}$");
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_.@-]*$");
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[!-~]+$");
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 20;
    private static final int STRONG_PASSWORD_LENGTH = 8;

    // ---- emptiness ----

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    // ---- numbers and flags ----

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    public static boolean isNotNumeric(String text) {
        return !isNumeric(text);
    }

    /**
     * True when bit number bit (0 = lowest) of value is set.
     */
    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 1) == 1;
    }

    public static boolean hasFlag(int value, int bit) {
        return isBitSet(value, bit);
    }

    public static boolean hasBit(int value, int bit) {
        return isBitSet(value, bit);
    }

    public static boolean isEqual(int value, int expected) {
        return value == expected;
    }

    // ---- accounts ----

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * A phone number: 5 to 15 digits, optionally after a '+' area prefix.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isChinaMobileNumber(String text) {
        return text != null && CHINA_MOBILE.matcher(text).matches();
    }

    /**
     * An account signed in by phone number.
     */
    public static boolean isCloudUid(String name) {
        return isPhoneNumber(name);
    }

    public static boolean isVisitorAccount(String name) {
        return isPhoneNumber(name);
    }

    public static boolean isNumericUid(String name) {
        return isNumeric(name);
    }

    // ---- addresses ----

    public static boolean isIpAddress(String text) {
        return text != null && IP_ADDRESS.matcher(text).matches();
    }

    /**
     * True when the text can end a domain name (letters only, 2 to 24 of them, such as "com").
     */
    public static boolean isDomainSuffix(String text) {
        return text != null && DOMAIN_SUFFIX.matcher(text).matches();
    }

    // ---- characters ----

    public static boolean containsIllegalChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsIllegalChars(String text) {
        return containsIllegalChar(text);
    }

    public static boolean hasIllegalChar(String text) {
        return containsIllegalChar(text);
    }

    public static boolean hasIllegalChars(String text) {
        return containsIllegalChar(text);
    }

    public static boolean hasIllegalCharacter(String text) {
        return containsIllegalChar(text);
    }

    /**
     * True when a name holds a character a name can't take: / \ : * ? " < > | or a control
     * character.
     */
    public static boolean containsSpecialChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (NAME_SPECIAL_CHARS.indexOf(c) >= 0 || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a password holds a character outside the password characters (! to ~).
     */
    public static boolean hasUnsupportedChars(String text) {
        return text != null && text.length() > 0 && !PASSWORD_CHARS.matcher(text).matches();
    }

    public static boolean hasSpecialChars(String text) {
        return hasUnsupportedChars(text);
    }

    public static boolean hasSpecialCharacter(String text) {
        return hasUnsupportedChars(text);
    }

    public static boolean containsPasswordSpecialChar(String text) {
        return hasUnsupportedChars(text);
    }

    /**
     * True when the text is not empty and holds only password characters (! to ~).
     */
    public static boolean isAllowedChars(String text) {
        return text != null && PASSWORD_CHARS.matcher(text).matches();
    }

    public static boolean hasAllowedChars(String text) {
        return isAllowedChars(text);
    }

    public static boolean matchesAllowedChars(String text) {
        return isAllowedChars(text);
    }

    public static boolean isValidPasswordChars(String text) {
        return isAllowedChars(text);
    }

    /**
     * True when a device user name holds a character other than letters, digits and _ - . @.
     */
    public static boolean hasIllegalUserChars(String text) {
        return text != null && !USER_NAME.matcher(text).matches();
    }

    public static boolean containsUserSpecialChar(String text) {
        return hasIllegalUserChars(text);
    }

    public static boolean containsSpace(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i)) || Character.isSpaceChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSpace(String text) {
        return containsSpace(text);
    }

    /**
     * True when the text holds a Chinese character (CJK unified ideographs).
     */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text holds an emoji or pictograph: a character outside the basic plane, or one
     * of the symbol blocks emoji are drawn from.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return cp >= 0x1F000
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D;
    }

    public static boolean hasEmoji(String text) {
        return containsEmoji(text);
    }

    public static boolean isEmojiFree(String text) {
        return !containsEmoji(text);
    }

    /**
     * True when every character of a name is a letter or digit of any script, a space, or
     * punctuation.
     */
    public static boolean isValidCharset(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            int type = Character.getType(cp);
            boolean ok = Character.isLetterOrDigit(cp)
                    || cp == ' '
                    || (cp >= '!' && cp <= '~')
                    || type == Character.OTHER_PUNCTUATION
                    || type == Character.DASH_PUNCTUATION
                    || type == Character.START_PUNCTUATION
                    || type == Character.END_PUNCTUATION
                    || type == Character.CONNECTOR_PUNCTUATION
                    || type == Character.INITIAL_QUOTE_PUNCTUATION
                    || type == Character.FINAL_QUOTE_PUNCTUATION;
            if (!ok) {
                return false;
            }
            i += Character.charCount(cp);
        }
        return true;
    }

    // ---- password strength ----

    public static boolean containsDigit(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                return true;
            }
        }
        return false;
    }

    public static boolean containsNumber(String text) {
        return containsDigit(text);
    }

    public static boolean hasDigits(String text) {
        return containsDigit(text);
    }

    public static boolean containsLetter(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLetters(String text) {
        return containsLetter(text);
    }

    public static boolean hasLetterAndDigit(String text) {
        return containsLetter(text) && containsDigit(text);
    }

    public static boolean isValidPasswordFormat(String text) {
        return hasLetterAndDigit(text);
    }

    public static boolean containsUppercase(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                return true;
            }
        }
        return false;
    }

    public static boolean lacksLowercase(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z') {
                return false;
            }
        }
        return true;
    }

    /**
     * True when a password is shorter than the 6 characters a password needs.
     */
    public static boolean isTooShort(String text) {
        return text == null || text.length() < PASSWORD_MIN_LENGTH;
    }

    /**
     * True when a device password is weak: shorter than 8 characters, or one character repeated.
     */
    public static boolean isWeakPassword(String text) {
        if (text == null || text.length() < STRONG_PASSWORD_LENGTH) {
            return true;
        }
        for (int i = 1; i < text.length(); i++) {
            if (text.charAt(i) != text.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A password of 6 to 20 password characters with at least one letter and one digit.
     */
    public static boolean matchesPasswordPattern(String text) {
        return text != null
                && text.length() >= PASSWORD_MIN_LENGTH
                && text.length() <= PASSWORD_MAX_LENGTH
                && isAllowedChars(text)
                && hasLetterAndDigit(text);
    }

    public static boolean isValidPassword(String text) {
        return matchesPasswordPattern(text);
    }

    /**
     * True when the stored value is an encrypted one (EncryptionUtil.encrypt), not plain text.
     */
    public static boolean isEncrypted(String text) {
        return !isEmpty(text) && EncryptionUtil.decrypt(text) != null;
    }
}
