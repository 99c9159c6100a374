package com.bradelor.moduleperson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.commonutils.utils.FileUtils;
import com.dalvafen.http.HttpInitializer;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.modulelogin.event.LoginEventBus;

import com.dalvafen.cloudstub.CloudStubServer;
import com.dalvafen.http.api.ApiUrls;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The cloud stand-in for these tests: started before the application is created, so the app's
 * requests go to it; plus the test's own calls that set up an account.
 */
public final class PersonCloud {

    public static CloudStubServer server;

    private PersonCloud() {
    }

    public static void start() throws IOException {
        server = new CloudStubServer().start(0);
        System.setProperty(ApiUrls.SERVER_PROPERTY, server.getUrl());
    }

    public static void stop() {
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Sets up the parts of the application this module stands on, in MyApplication's order (the
     * configuration, the stores, the activity stack, then the network side pointed at the cloud
     * stand-in). Each test has a new application, so the process-wide instances are made anew.
     */
    public static Application startApp() throws Exception {
        Application app = (Application) InstrumentationRegistry.getInstrumentation().getTargetContext().getApplicationContext();
        // ButterKnife lets one click through per main-looper turn; a turn left over from the last
        // test would block this test's clicks.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // Screens of earlier tests are never destroyed, so they would still listen on the bus: a
        // code request of this test would be answered by each of them too, with a code of its own.
        clear(LoginEventBus.class, "instance");
        CommonModule.init(app);
        UserCache.init(app);
        HabitCache.init(app);
        PreferenceStore.init(app);
        AppManager.init(app);
        FileUtils.init(app);
        // The application's own start requests went out through the previous HTTP manager and may
        // still be answering; one whose answer sends a second request (the configuration list after
        // its nonce) finds a manager only if it is replaced by the new one, not dropped first.
        set(JAHttpManager.class, "instance", new JAHttpManager(app));
        clear(ApiManager.class, "instance");
        HttpInitializer.init(app);
        return app;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        set(type, field, null);
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Registers an account and returns its sign-in token.
     */
    public static String register(String account, String password) throws IOException {
        post("/user/user", "method", "register_code", "account", account);
        JsonObject answer = post("/user/user", "method", "register", "account", account,
                "password", password, "code", server.lastCode(account));
        return answer.get("access_token").getAsString();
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
     * Clicks the view the way a tap does, and lets the main looper run what the click posted.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; the app's requests answer on other threads.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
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
