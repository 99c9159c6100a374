package com.dalvafen.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.robolectric.RuntimeEnvironment;

import com.bravora.commonutils.cache.UserCache;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.bucket.BucketBase;
import com.dalvafen.http.bucket.ali.AliBucket;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.HelpImageResponInfo;
import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.utils.IOErrorUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Uploads to the cloud: a file to the storage bucket with the token the IoT server gives, and a
 * picture attached to a help-center request.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.start();
        UserCache.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        CloudTestSupport.stop();
    }

    private static String signIn() throws Exception {
        String account = "files@example.com";
        CloudTestSupport.Answer<LoginUserInfo> sent = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getUserApi().registerWithVerifyCode(account, "", 1, LoginUserInfo.class, sent);
        sent.await();
        CloudTestSupport.Answer<LoginUserInfo> registered = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getUserApi().register(account, "pw", CloudTestSupport.server.lastCode(account),
                LoginUserInfo.class, registered);
        return registered.await().result.getAccess_token();
    }

    /** The code and text a bucket call ended with. */
    private static final class Done extends ResultHandler<Integer, String> {
        final CountDownLatch latch = new CountDownLatch(1);
        int code;
        String text;

        @Override
        public void onResultBack(Integer code, String text, IOException e) {
            this.code = code;
            this.text = text;
            latch.countDown();
        }

        Done await() throws InterruptedException {
            assertTrue(latch.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void aFileIsStoredInTheBucketAndReadBack() throws Exception {
        UserCache.getInstance().setAccessToken(signIn());
        Done up = new Done();
        AliBucket.getInstance().upload(BucketBase.packageTimeFileFormat, "E3000001", "{\"used\":3}", up);
        assertEquals(1, up.await().code);
        assertArrayEquals("{\"used\":3}".getBytes(StandardCharsets.UTF_8),
                CloudTestSupport.server.getFile("cacheDeviceIOT/E3000001/Free4GPackageTime.txt"));

        Done down = new Done();
        AliBucket.getInstance().download(BucketBase.packageTimeFileFormat, "E3000001", down);
        assertEquals(1, down.await().code);
        assertEquals("{\"used\":3}", down.text);

        Done missing = new Done();
        AliBucket.getInstance().download(BucketBase.packageTimeFileFormat, "E3000002", missing);
        assertEquals(-1, missing.await().code);
        assertTrue(missing.text.contains("NoSuchKey"));
    }

    @Test
    public void withoutASignInNoStorageTokenIsGivenAndNothingIsStored() throws Exception {
        UserCache.getInstance().setAccessToken(null);
        Done up = new Done();
        AliBucket.getInstance().upload(BucketBase.packageTimeFileFormat, "E3000001", "{\"used\":3}", up);
        assertEquals(-2, up.await().code);
        assertNull(CloudTestSupport.server.getFile("cacheDeviceIOT/E3000001/Free4GPackageTime.txt"));
    }

    private static HelpRequestInfo helpUpload(String authorization) {
        String json = "{\"type\":\"post\",\"upload\":true,\"name\":\"shot\",\"url\":\""
                + CloudTestSupport.server.getUrl() + "/helpcenter/api/uploads\""
                + (authorization == null ? "" : ",\"headers\":{\"Authorization\":\"" + authorization + "\"}") + "}";
        return new Gson().fromJson(json, HelpRequestInfo.class);
    }

    @Test
    public void aPictureIsAttachedToAHelpRequestOnlyWithItsAuthorization() throws Exception {
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        CloudTestSupport.Answer<HelpImageResponInfo> sent = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getIotApi().sendHelpRequest(helpUpload("Bearer help-1"), "1.jpeg", true, "post",
                picture, HelpImageResponInfo.class, sent);
        assertEquals(1, (int) sent.await().state);
        assertArrayEquals(picture, CloudTestSupport.server.getFile("helpcenter/1.jpeg"));

        CloudTestSupport.Answer<HelpImageResponInfo> refused = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getIotApi().sendHelpRequest(helpUpload(null), "2.jpeg", true, "post",
                picture, HelpImageResponInfo.class, refused);
        assertEquals(-1, (int) refused.await().state);
        assertEquals(401, IOErrorUtil.getErrorCode(refused.error));
        assertNull(CloudTestSupport.server.getFile("helpcenter/2.jpeg"));
    }
}
