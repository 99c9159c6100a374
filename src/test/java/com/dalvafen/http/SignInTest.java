package com.dalvafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.api.base.ApiRequester;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in: the token is kept and opens the account's calls; a wrong password and an expired token
 * are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String ACCOUNT = "bob@example.com";

    private ApiRequester users;

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.start();
        users = ApiManager.peekInstance().getUserApi();
        CloudTestSupport.Answer<LoginUserInfo> sent = new CloudTestSupport.Answer<>();
        users.registerWithVerifyCode(ACCOUNT, "", 1, LoginUserInfo.class, sent);
        sent.await();
        CloudTestSupport.Answer<LoginUserInfo> registered = new CloudTestSupport.Answer<>();
        users.register(ACCOUNT, "right-pw", CloudTestSupport.server.lastCode(ACCOUNT), LoginUserInfo.class, registered);
        registered.await();
        ApiManager.peekInstance().setLoggedIn(false);
    }

    @After
    public void tearDown() {
        CloudTestSupport.stop();
    }

    @Test
    public void signingInKeepsTheTokenThatOpensTheAccount() throws Exception {
        CloudTestSupport.Answer<LoginUserInfo> login = new CloudTestSupport.Answer<>();
        users.login(ACCOUNT, "right-pw", LoginUserInfo.class, login);
        assertEquals(1, (int) login.await().state);
        assertNotNull(login.result.getAccess_token());
        assertTrue(ApiManager.peekInstance().isLoggedIn());

        CloudTestSupport.Answer<LoginUserInfo> info = new CloudTestSupport.Answer<>();
        users.getUserInfo(login.result.getAccess_token(), LoginUserInfo.class, info);
        assertEquals(1, (int) info.await().state);
        assertEquals(ACCOUNT, info.result.getEmail());

        ApiManager.peekInstance().setLoggedIn(false);
        assertFalse(ApiManager.peekInstance().isLoggedIn());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheTriesLeft() throws Exception {
        CloudTestSupport.Answer<LoginUserInfo> login = new CloudTestSupport.Answer<>();
        users.login(ACCOUNT, "wrong-pw", LoginUserInfo.class, login);
        assertEquals(-2, (int) login.await().state);
        assertEquals(3208, login.result.getError());
        assertEquals(4, login.result.getTimes());
        assertFalse(ApiManager.peekInstance().isLoggedIn());
    }

    @Test
    public void aPageThatIsNotTheCloudsAnswerIsAFailure() throws Exception {
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", exchange -> {
            byte[] page = "<html><body>Sign in to the Wi-Fi</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        portal.start();
        try {
            System.setProperty(ApiUrls.SERVER_PROPERTY, "http://127.0.0.1:" + portal.getAddress().getPort());
            CloudTestSupport.Answer<LoginUserInfo> login = new CloudTestSupport.Answer<>();
            users.login(ACCOUNT, "right-pw", LoginUserInfo.class, login);
            assertEquals(-1, (int) login.await().state);
            assertFalse(ApiManager.peekInstance().isLoggedIn());
        } finally {
            portal.stop(0);
        }
    }

    @Test
    public void anExpiredTokenIsNotKeptAndIsRefused() throws Exception {
        CloudTestSupport.server.setTokenLifetime(-1);
        CloudTestSupport.Answer<LoginUserInfo> login = new CloudTestSupport.Answer<>();
        users.login(ACCOUNT, "right-pw", LoginUserInfo.class, login);
        assertEquals(1, (int) login.await().state);
        assertFalse(ApiManager.peekInstance().isLoggedIn());

        CloudTestSupport.Answer<LoginUserInfo> info = new CloudTestSupport.Answer<>();
        users.getUserInfo(login.result.getAccess_token(), LoginUserInfo.class, info);
        assertEquals(-2, (int) info.await().state);
        assertEquals(3003, info.result.getError());
    }
}
