package com.bravora.commonutils.utils.encryption;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's encodings: MD5 digests (hex) for keys, ids and verify codes; Base64 for text handed to
 * devices and caches; AES (ECB, PKCS5 padding, URL- and file-name-safe Base64 text: it also names
 * an IP camera's display cache file) for values stored or sent encrypted;
 * and request signatures, an upper-case MD5 of the signed text with the secret of the endpoint's
 * mode.
 */
public class EncryptionUtil {

    private static final byte[] AES_KEY = "bravora.commonut".getBytes(StandardCharsets.UTF_8);

    /**
     * The secret of each signing mode, indexed by the mode the endpoints pass.
     */
    private static final String[] SIGN_SECRETS = {"sign0", "sign1", "sign2", "sign3", "sign4", "sign5"};

    // ---- MD5 ----

    public static String md5Bytes(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String md5(String text) {
        return text == null ? null : md5Bytes(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(byte[] data) {
        return md5Bytes(data);
    }

    public static String digest(byte[] data) {
        return md5Bytes(data);
    }

    public static String digestBytes(byte[] data) {
        return md5Bytes(data);
    }

    public static String digestToHex(byte[] data) {
        return md5Bytes(data);
    }

    public static String digestText(String text) {
        return md5(text);
    }

    /**
     * The verify code a device checks: the MD5 of the joined text.
     */
    public static String generateVerify(String text) {
        return md5(text);
    }

    /**
     * The MD5 of a file's bytes; null when the file can't be read.
     */
    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String computeFileMd5(String path) {
        return getFileMD5(path);
    }

    // ---- signatures ----

    /**
     * The signature of a request: the upper-case MD5 of the text followed by the mode's secret.
     */
    public static String digest(int mode, String text) {
        if (mode < 0 || mode >= SIGN_SECRETS.length) {
            throw new IllegalArgumentException("unknown sign mode " + mode);
        }
        return md5(text + SIGN_SECRETS[mode]).toUpperCase(Locale.US);
    }

    public static String signWithKey(int mode, String text) {
        return digest(mode, text);
    }

    public static String sign(int mode, String requestId, String nonce) {
        return digest(mode, requestId + nonce);
    }

    // ---- Base64 ----

    public static String encode(byte[] data) {
        return encode(data, true);
    }

    /**
     * Base64 without line breaks; URL- and file-name-safe (no padding) when urlSafe is set.
     */
    public static String encode(byte[] data, boolean urlSafe) {
        int flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE | Base64.NO_PADDING : 0);
        return Base64.encodeToString(data, flags);
    }

    public static String encodeText(String text) {
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8), false);
    }

    public static String encodeString(String text) {
        return text == null ? null : encode(text.getBytes(StandardCharsets.UTF_8), true);
    }

    /**
     * Decodes Base64 text (plain or URL-safe) back to text; null when it is not Base64.
     */
    public static String decodeBase64(String text) {
        if (text == null) {
            return null;
        }
        try {
            String normal = text.replace('-', '+').replace('_', '/');
            return new String(Base64.decode(normal, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String decode(String text) {
        return decodeBase64(text);
    }

    public static String decodeText(String text) {
        return decodeBase64(text);
    }

    // ---- AES ----

    public static String encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String text) {
        return text == null ? null : encrypt(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Decrypts what encrypt gave; null when the text is not such a value.
     */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP);
            if (data.length == 0 || data.length % 16 != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptBytes(byte[] data) {
        return encrypt(data);
    }

    public static String encryptString(String text) {
        return encrypt(text);
    }

    public static String encryptPassword(String password) {
        return encrypt(password);
    }

    public static String decryptString(String text) {
        return decrypt(text);
    }

    public static String decryptText(String text) {
        return decrypt(text);
    }

    public static String decryptPassword(String text) {
        return decrypt(text);
    }
}
