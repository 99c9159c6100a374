package com.dalvafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.ApiRequester;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up: the code the server sends, its check, and the account it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static final String ACCOUNT = "ann@example.com";

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.start();
    }

    @After
    public void tearDown() {
        CloudTestSupport.stop();
    }

    @Test
    public void signingUpWithTheSentCodeOpensTheAccountAndKeepsItsToken() throws Exception {
        ApiRequester users = ApiManager.peekInstance().getUserApi();

        CloudTestSupport.Answer<LoginUserInfo> sent = new CloudTestSupport.Answer<>();
        users.registerWithVerifyCode(ACCOUNT, "", 1, LoginUserInfo.class, sent);
        assertEquals(1, (int) sent.await().state);
        String code = CloudTestSupport.server.lastCode(ACCOUNT);

        CloudTestSupport.Answer<LoginUserInfo> checked = new CloudTestSupport.Answer<>();
        users.requestRegisterCode(ACCOUNT, code, 1, LoginUserInfo.class, checked);
        assertEquals(1, (int) checked.await().state);

        CloudTestSupport.Answer<LoginUserInfo> registered = new CloudTestSupport.Answer<>();
        users.register(ACCOUNT, "secret-1", code, LoginUserInfo.class, registered);
        assertEquals(1, (int) registered.await().state);
        String token = registered.result.getAccess_token();
        assertNotNull(token);
        assertTrue(ApiManager.peekInstance().isLoggedIn());

        CloudTestSupport.Answer<LoginUserInfo> info = new CloudTestSupport.Answer<>();
        users.getUserInfo(token, LoginUserInfo.class, info);
        assertEquals(1, (int) info.await().state);
        assertEquals(ACCOUNT, info.result.getEmail());
    }

    @Test
    public void aWrongCodeAndATakenAccountAreRefused() throws Exception {
        ApiRequester users = ApiManager.peekInstance().getUserApi();
        CloudTestSupport.Answer<LoginUserInfo> sent = new CloudTestSupport.Answer<>();
        users.registerWithVerifyCode(ACCOUNT, "", 1, LoginUserInfo.class, sent);
        sent.await();
        String code = CloudTestSupport.server.lastCode(ACCOUNT);

        CloudTestSupport.Answer<LoginUserInfo> wrong = new CloudTestSupport.Answer<>();
        users.register(ACCOUNT, "secret-1", code.equals("000000") ? "111111" : "000000", LoginUserInfo.class, wrong);
        assertEquals(-2, (int) wrong.await().state);
        assertEquals(3217, wrong.result.getError());
        assertFalse(ApiManager.peekInstance().isLoggedIn());

        CloudTestSupport.Answer<LoginUserInfo> registered = new CloudTestSupport.Answer<>();
        users.register(ACCOUNT, "secret-1", code, LoginUserInfo.class, registered);
        assertEquals(1, (int) registered.await().state);

        CloudTestSupport.Answer<LoginUserInfo> again = new CloudTestSupport.Answer<>();
        users.registerWithVerifyCode(ACCOUNT, "", 1, LoginUserInfo.class, again);
        assertEquals(-2, (int) again.await().state);
        assertEquals(3207, again.result.getError());
    }
}
