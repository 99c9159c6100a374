package com.dalvafen.device.task;

import static org.junit.Assert.assertTrue;

import com.dalvafen.cloudstub.CloudStubServer;
import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.bucket.ali.AliBucket;
import com.dalvafen.http.database.request.DatabaseReceiver;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.log.LogAdapter;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The cloud stand-in for the add-device tests: started on a free port with the app's network side
 * pointed at it (as the application does through HttpInitializer), and accounts signed up on it.
 */
final class DeviceCloud implements AutoCloseable {

    final CloudStubServer server;

    DeviceCloud() throws Exception {
        server = new CloudStubServer().start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, server.getUrl());
        for (Class<?> type : new Class<?>[]{ApiManager.class, JAHttpManager.class, DatabaseReceiver.class,
                AliBucket.class, LogAdapter.class}) {
            Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        HttpInitializer.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Signs up an account and returns its access token.
     */
    String signUp(String account) throws InterruptedException {
        Answer<LoginUserInfo> sent = new Answer<>();
        ApiManager.peekInstance().getUserApi().registerWithVerifyCode(account, "", 1, LoginUserInfo.class, sent);
        sent.await();
        Answer<LoginUserInfo> registered = new Answer<>();
        ApiManager.peekInstance().getUserApi().register(account, "pw-123", server.lastCode(account),
                LoginUserInfo.class, registered);
        return registered.await().result.getAccess_token();
    }

    @Override
    public void close() {
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        server.stop();
    }

    static final class Answer<T extends BaseInfo> extends ResultHandler<Integer, T> {
        private final CountDownLatch done = new CountDownLatch(1);
        Integer state;
        T result;

        @Override
        public void onResultBack(Integer state, T result, IOException e) {
            this.state = state;
            this.result = result;
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            assertTrue("no answer in time", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }
}
