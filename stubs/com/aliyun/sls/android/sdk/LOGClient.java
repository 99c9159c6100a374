// Stand-in for com.aliyun.sls.android.sdk.LOGClient of the Aliyun Log Service (SLS) Android SDK,
// old API (not served). A post goes over HTTP to the endpoint the log-service token names (on this
// machine the cloud stand-in, which issues the token): POST <endpoint>/logstores/<logstore>/shards/lb
// with the group as JSON, signed with the token's keys ("LOG keyId:signature" and
// x-acs-security-token). An endpoint that can't be reached or an answer other than 200 fails with a
// LogException, as in the SDK. The time and signature helpers do their real work.
package com.aliyun.sls.android.sdk;

import android.util.Base64;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LOGClient {
    private final String endpoint;
    private final StsTokenCredentialProvider credentials;
    private final ClientConfiguration configuration;

    public LOGClient(String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentials = credentialProvider;
        this.configuration = configuration;
    }

    public PostLogResult syncPostLog(PostLogRequest request,
                                     CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (endpoint == null || endpoint.isEmpty()) {
            throw new LogException("no log service endpoint");
        }
        String resource = "/logstores/" + request.mLogStoreName + "/shards/lb";
        String base = endpoint.contains("://") ? endpoint : "http://" + endpoint;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        String date = GetMGTTime();
        String md5 = md5Hex(body);
        String contentType = "application/json";
        String token = credentials.getSecurityToken();
        StringBuilder logHeaders = new StringBuilder();
        if (token != null && !token.isEmpty()) {
            logHeaders.append("x-acs-security-token:").append(token).append('\n');
        }
        logHeaders.append("x-log-apiversion:0.6.0\n")
                .append("x-log-bodyrawsize:").append(body.length).append('\n')
                .append("x-log-signaturemethod:hmac-sha1\n");
        String signature = hmac_sha1("POST\n" + md5 + "\n" + contentType + "\n" + date + "\n" + logHeaders + resource,
                credentials.getAccessKeySecret() == null ? "" : credentials.getAccessKeySecret());

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(base + resource).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(configuration == null ? 15000 : configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration == null ? 15000 : configuration.getSocketTimeout());
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Content-MD5", md5);
            connection.setRequestProperty("Date", date);
            connection.setRequestProperty("x-log-apiversion", "0.6.0");
            connection.setRequestProperty("x-log-bodyrawsize", String.valueOf(body.length));
            connection.setRequestProperty("x-log-signaturemethod", "hmac-sha1");
            if (token != null && !token.isEmpty()) {
                connection.setRequestProperty("x-acs-security-token", token);
            }
            connection.setRequestProperty("Authorization", "LOG " + credentials.getAccessKeyId() + ":" + signature);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                throw new LogException("the log service answered " + status + ": " + read(connection.getErrorStream()));
            }
            read(connection.getInputStream());
            PostLogResult result = new PostLogResult();
            result.setStatusCode(status);
            return result;
        } catch (IOException e) {
            throw new LogException("Unable to reach the log service at " + endpoint + ": " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String md5Hex(byte[] data) throws LogException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new LogException(e.getMessage());
        }
    }

    /** The current time in GMT, as the log service's Date header wants it. */
    public static String GetMGTTime() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Base64 of the HMAC-SHA1 of the text under the key. */
    public static String hmac_sha1(String text, String key) throws LogException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // An empty key is not a valid SecretKeySpec; HMAC pads a short key with zeros anyway.
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new LogException(e.getMessage());
        }
    }
}
