package com.dalvafen.modulelogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The cloud stand-in for the shell's tests: started before the application is created, so every
 * request the app makes goes to it, and the test's own calls that set up accounts and devices.
 */
public final class TestCloud {

    public static CloudStubServer server;

    private TestCloud() {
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
        post("/device/device", "method", "add_v2", "access_token", token, "eseeid", eseeid,
                "device_nick", nickname, "device_user", "admin", "device_password", "", "ch_count", "1");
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
