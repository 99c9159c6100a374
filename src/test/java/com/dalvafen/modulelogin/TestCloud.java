package com.dalvafen.modulelogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;
import com.app.jagles.JaglesConfig;
import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.VoiceExecutor;
import com.app.jagles.helper.voice.VoiceRecorder;
import com.bravora.commonutils.cache.CacheManager;
import com.bravora.commonutils.cache.CacheSource;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.modulemain.utils.CloudConfigManager;
import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.log.LogDispatcher;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.cloudstub.CloudStubServer;
import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.bucket.ali.AliBucket;
import com.dalvafen.http.database.request.DatabaseReceiver;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.log.LogAdapter;
import com.dalvafen.modulelist.helper.wrapper.CloudServiceManager;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelogin.event.LoginEventBus;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The cloud stand-in for the tests, and the test's own calls that set up accounts and devices.
 * The tests run under the manifest's application (MyApplication); start() only sets what each test
 * needs: the stand-in's address and a fresh network side for the new application (the JVM keeps
 * the process-wide instances of the previous test, a real launch would not).
 */
public final class TestCloud {

    public static CloudStubServer server;

    private TestCloud() {
    }

    public static void start() throws Exception {
        server = new CloudStubServer().start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, server.getUrl());
        // Each test gets a new application; the process-wide instances made for the previous one
        // are dropped so they are built again for this one.
        clear(ApiManager.class, "instance");
        // The application's start requests may still be answering; one whose answer sends a second
        // request (the configuration list after its nonce) needs a manager: replaced, not dropped.
        Field manager = JAHttpManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, new JAHttpManager(RuntimeEnvironment.getApplication()));
        clear(DatabaseReceiver.class, "instance");
        clear(AliBucket.class, "instance");
        clear(LogAdapter.class, "instance");
        // HttpInitializer registers the new log adapter; the old ones' threads may have ended.
        clear(LogDispatcher.class, "sHandlers");
        // Screens of earlier tests are never stopped, so they would still listen on the bus.
        clear(LoginEventBus.class, "instance");
        // and on the display pages' bus, where they would take the portrait page's hand-over on a
        // turn (BusManager.send), which is then not kept for this test's landscape page.
        for (String parties : new String[]{"LISTENERS", "UNTAKEN"}) {
            Field f = BusManager.class.getDeclaredField(parties);
            f.setAccessible(true);
            ((java.util.List<?>) f.get(null)).clear();
        }
        // and would still be on the app's activity stack (a push would find an old main screen open).
        clear(AppManager.class, "instance");
        // and the previous account's camera groups would still be listed.
        clear(DeviceGroupManager.class, "instance");
        // and the camera connector would still hold their cameras connected by id, so a camera of
        // the same id would not be connected again (already connected) with this test's password.
        clear(JAConnectorV2.class, "sJAConnectorV2");
        // A call an earlier test left open keeps the talk recorder reading the microphone in a
        // loop (a busy one here, where a read returns at once); it is ended as a hang-up would.
        Field recorders = VoiceRecorder.class.getDeclaredField("INSTANCES");
        recorders.setAccessible(true);
        for (VoiceRecorder recorder : (VoiceRecorder[]) recorders.get(null)) {
            if (recorder != null) {
                recorder.stopRecording();
            }
        }
        // Its talk session's loop (polling the recorder until hang-up) stays on one of the voice
        // executor's two threads; with two such calls left, nothing queued there runs again (a
        // cloud clip's start). The pool is shut down, which ends them, and made again below.
        Field voicePool = VoiceExecutor.class.getDeclaredField("executor");
        voicePool.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) voicePool.get(null);
        if (pool != null) {
            pool.shutdownNow();
        }
        voicePool.set(null, null);
        // A cloud list fetch is marked out for the whole process (CloudServiceManager.requestId) until
        // its answer; one an earlier test's stand-in cut off as it stopped has none (the body's error
        // is thrown in OkHttp's onResponse, JAHttpManager:147, which only logs it), and every later
        // page's list request would wait for it for ever (requestCloudServiceList). It is let go.
        Field listFetch = CloudServiceManager.class.getDeclaredField("requestId");
        listFetch.setAccessible(true);
        listFetch.setLong(null, 0L);
        // A cloud download an earlier test left (its page is never left) spins on the cache
        // manager's one thread once its segment server is gone (a segment with no stream reads 0
        // for ever), so no later clip is cached; each is cancelled as leaving the page cancels it.
        Field loads = CacheManager.class.getDeclaredField("pendingTasks");
        loads.setAccessible(true);
        for (Object load : ((java.util.Map<?, ?>) loads.get(null)).values().toArray()) {
            Field source = load.getClass().getDeclaredField("val$source");
            source.setAccessible(true);
            ((CacheSource<?, ?>) source.get(load)).cancel();
        }
        // A test of another class may have left ButterKnife's click guard shut (its re-opening
        // was queued on a looper Robolectric has since cleared); every click would be ignored.
        Field clickGuard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clickGuard.setAccessible(true);
        clickGuard.setBoolean(null, true);
        // The manifest's application has run its setup; its network side is made again for this
        // application, pointed at the stand-in, and so are its activity stack and its camera
        // connector and voice executor (made as the application's setup makes them).
        Application app = RuntimeEnvironment.getApplication();
        VoiceExecutor.ensureExecutor();
        AppManager.init(app);
        HttpInitializer.init(app);
        JaglesConfig.setSslEnabled(app, HabitCache.isSslEnabled());
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public static void stop() {
        // Runs what the test left queued, such as ButterKnife's re-enabling of clicks after one
        // click: the looper is cleared between tests, and a click guard left shut would ignore
        // every click of the next test.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Registers an account through the old user API and returns its sign-in token.
     */
    public static String register(String account, String password) throws IOException {
        post("/user/user", "method", "register_code", "account", account);
        JsonObject answer = post("/user/user", "method", "register", "account", account,
                "password", password, "code", server.lastCode(account));
        return answer.get("access_token").getAsString();
    }

    /**
     * Adds a camera to the account whose token is given.
     */
    public static void addDevice(String token, String eseeid, String nickname) throws IOException {
        addDevice(token, eseeid, nickname, 1, "");
    }

    /** A camera with the channel count and capability list (JSON, as "[24]") its cloud record carries. */
    public static void addDevice(String token, String eseeid, String nickname, int channels, String capabilities)
            throws IOException {
        post("/device/device", "method", "add_v2", "access_token", token, "eseeid", eseeid,
                "device_nick", nickname, "device_user", "admin", "device_password", "", "ch_count",
                String.valueOf(channels), "capabilities", capabilities);
    }

    public static JsonObject post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        }
    }

    /**
     * The request MyApplication makes at the app's start, which under the tests ran before the
     * stand-in was up: it asks the server what it sells (CloudConfigManager, from 0). The server
     * answers customInfo (the app's CustomInfo as JSON), or its own answer when that is null.
     */
    public static void appStart(String customInfo) {
        if (customInfo != null) {
            server.setConfig("custom_info", customInfo);
        }
        // That start's request may also have reached the stand-in; then refreshIfStale would skip.
        HabitCache.setCustomTime(0);
        CloudConfigManager.getInstance().refreshIfStale(0);
        await(() -> HabitCache.getCustomTime() != 0);
    }

    /**
     * Runs the main looper until the condition holds; the app's requests answer on other threads, slowly
     * on a loaded machine (20 s at most).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
