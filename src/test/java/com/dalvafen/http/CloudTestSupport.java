package com.dalvafen.http;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.dalvafen.cloudstub.CloudStubServer;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.bucket.ali.AliBucket;
import com.dalvafen.http.database.request.DatabaseReceiver;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.bussiness.log.LogDispatcher;
import com.dalvafen.http.log.LogAdapter;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts the cloud stand-in and the app's network side the way the application does
 * (HttpInitializer), with the app pointed at the stand-in by its system property; and waits for
 * the answers of asynchronous calls.
 */
final class CloudTestSupport {

    static CloudStubServer server;

    private CloudTestSupport() {
    }

    static void start() throws Exception {
        server = new CloudStubServer().start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, server.getUrl());
        // Each test gets a new application (and data folder); the process-wide instances made for
        // the previous one are dropped so HttpInitializer builds them again.
        clear(ApiManager.class, "instance");
        clear(JAHttpManager.class, "instance");
        clear(DatabaseReceiver.class, "instance");
        clear(AliBucket.class, "instance");
        clear(LogAdapter.class, "instance");
        // LogDispatcher keeps every log adapter registered in the process: on a phone the one, here
        // also those of earlier tests, which would each take this test's log too, and store, send
        // and delete it in this test's database with their own tokens.
        clear(LogDispatcher.class, "sHandlers");
        Application app = RuntimeEnvironment.getApplication();
        HttpInitializer.init(app);
    }

    static void stop() {
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * One answer of a call: the state (1 done, 2 cached, -1 failed, -2 refused), the result and the
     * error.
     */
    static final class Answer<T extends BaseInfo> extends ResultHandler<Integer, T> {
        private final CountDownLatch done = new CountDownLatch(1);
        Integer state;
        T result;
        IOException error;

        @Override
        public void onResultBack(Integer state, T result, IOException e) {
            this.state = state;
            this.result = result;
            this.error = e;
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            assertTrue("no answer in time", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Waits until the local database has done everything queued so far.
     */
    static void awaitDatabase() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        DatabaseReceiver.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
