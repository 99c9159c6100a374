// Stand-in for com.aliyun.sls.android.sdk.LOGClient of the Aliyun Log Service (SLS) Android SDK,
// old API (not served). The log service is not reachable from here: a post fails as an unreachable
// service does, with a LogException. The time and signature helpers do their real work.
package com.aliyun.sls.android.sdk;

import android.util.Base64;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LOGClient {
    private final String endpoint;

    public LOGClient(String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
    }

    public PostLogResult syncPostLog(PostLogRequest request,
                                     CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        throw new LogException("Unable to reach the log service at " + endpoint);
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
