package com.dalvafen.http.s3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

/**
 * Small S3 client for the cloud recordings: reads objects, lists the folders under a prefix and
 * makes pre-signed links, with AWS signature version 4 in the query string. The endpoint host
 * and the bucket are set on the builder (as "access key" and "secret key"); the credentials are
 * given with each call.
 */
public class S3Client {

    private static final int EXPIRES_SECONDS = 3600;

    private final String host;
    private final String region;
    private final String bucket;
    private final String path;

    private S3Client(S3ClientBuilder builder) {
        this.host = builder.accessKey;
        this.region = builder.region == null ? "us-east-1" : builder.region;
        this.bucket = builder.secretKey;
        this.path = builder.path;
    }

    /**
     * Reads an object. With a callback it is read on a worker thread and null is returned; without
     * one it is read here and its bytes returned (null on failure).
     */
    public byte[] getObject(final String keyId, final String keySecret, final String token, final String key,
                            final S3ObjectCallback callback) {
        if (callback == null) {
            return read(getSignedUrl(keyId, keySecret, token, key, null)).content;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = read(getSignedUrl(keyId, keySecret, token, key, null));
                callback.onResult(response.code, response.content);
            }
        }, "s3-get").start();
        return null;
    }

    /**
     * Lists the folders right under the prefix, on a worker thread.
     */
    public void listBucket(final String keyId, final String keySecret, final String token, final String prefix,
                           final S3ListCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> query = new TreeMap<>();
                query.put("delimiter", "/");
                query.put("list-type", "2");
                query.put("prefix", prefix);
                Response response = read(presign(keyId, keySecret, token, path == null ? "/" : path, query, true));
                String json = null;
                if (response.content != null && response.code == 200) {
                    JSONArray folders = new JSONArray();
                    Matcher m = Pattern.compile("<CommonPrefixes>\\s*<Prefix>([^<]*)</Prefix>")
                            .matcher(new String(response.content, StandardCharsets.UTF_8));
                    while (m.find()) {
                        folders.put(m.group(1));
                    }
                    json = folders.toString();
                }
                if (callback != null) {
                    callback.onListResult(0, json, response.code);
                }
            }
        }, "s3-list").start();
    }

    /**
     * A link to the object that works without credentials for an hour.
     */
    public String getSignedUrl(String keyId, String keySecret, String token, String key, Object options) {
        return presign(keyId, keySecret, token, "/" + key, new TreeMap<String, String>(), false);
    }

    private String presign(String keyId, String keySecret, String token, String objectPath,
                           Map<String, String> extra, boolean bucketOnly) {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amzDate = stamp.format(new Date());
        String day = amzDate.substring(0, 8);
        String scope = day + "/" + region + "/s3/aws4_request";
        String canonicalPath = "/" + bucket + (bucketOnly ? "" : encodePath(objectPath));

        TreeMap<String, String> query = new TreeMap<>(extra);
        query.put("X-Amz-Algorithm", "AWS4-HMAC-SHA256");
        query.put("X-Amz-Credential", keyId + "/" + scope);
        query.put("X-Amz-Date", amzDate);
        query.put("X-Amz-Expires", String.valueOf(EXPIRES_SECONDS));
        if (token != null) {
            query.put("X-Amz-Security-Token", token);
        }
        query.put("X-Amz-SignedHeaders", "host");
        StringBuilder canonicalQuery = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (canonicalQuery.length() > 0) {
                canonicalQuery.append('&');
            }
            canonicalQuery.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        String canonicalRequest = "GET\n" + canonicalPath + "\n" + canonicalQuery + "\nhost:" + host
                + "\n\nhost\nUNSIGNED-PAYLOAD";
        String toSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n" + hex(sha256(canonicalRequest));
        byte[] signingKey = hmac(hmac(hmac(hmac(("AWS4" + keySecret).getBytes(StandardCharsets.UTF_8), day), region), "s3"),
                "aws4_request");
        String signature = hex(hmac(signingKey, toSign));
        String scheme = isLocal(host) ? "http://" : "https://";
        return scheme + host + canonicalPath + "?" + canonicalQuery + "&X-Amz-Signature=" + signature;
    }

    private static boolean isLocal(String host) {
        return host.startsWith("127.") || host.startsWith("localhost") || host.startsWith("10.")
                || host.startsWith("192.168.");
    }

    private static Response read(String url) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            response.code = connection.getResponseCode();
            if (response.code == 200) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    response.content = out.toByteArray();
                }
            }
        } catch (IOException e) {
            response.code = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String encodePath(String path) {
        StringBuilder b = new StringBuilder();
        for (String part : path.split("/", -1)) {
            if (b.length() > 0 || path.startsWith("/")) {
                b.append('/');
            }
            b.append(encode(part));
        }
        String s = b.toString();
        return s.startsWith("//") ? s.substring(1) : s;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format(Locale.US, "%02x", x));
        }
        return b.toString();
    }

    private static class Response {
        int code = -1;
        byte[] content;
    }

    /**
     * Builder of a client: the endpoint host (setAccessKey), the region, the bucket (setSecretKey),
     * and the path listings start from.
     */
    public static class S3ClientBuilder {
        private String accessKey;
        private String secretKey;
        private String region;
        private String sessionToken;
        private String path;

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public S3Client build() {
            return new S3Client(this);
        }
    }
}
