package com.dalvafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.base.DeviceApi;
import com.dalvafen.http.pojo.device.AddDeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account's device list: fetched from the server, cached in the local database, and read from
 * the cache when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private DeviceApi devices;
    private String token;

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.start();
        String account = "cam@example.com";
        CloudTestSupport.Answer<LoginUserInfo> sent = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getUserApi().registerWithVerifyCode(account, "", 1, LoginUserInfo.class, sent);
        sent.await();
        CloudTestSupport.Answer<LoginUserInfo> registered = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getUserApi().register(account, "pw-123", CloudTestSupport.server.lastCode(account),
                LoginUserInfo.class, registered);
        token = registered.await().result.getAccess_token();
        devices = ApiManager.peekInstance().getDeviceApi();
        CloudTestSupport.Answer<AddDeviceInfo> added = new CloudTestSupport.Answer<>();
        devices.userAddDevice(token, "E1000001", null, "admin", "", "Porch", 0, 1, null, null, false,
                AddDeviceInfo.class, added);
        assertEquals("200", added.await().result.getAck());
    }

    @After
    public void tearDown() {
        CloudTestSupport.stop();
    }

    @Test
    public void theListIsFetchedCachedAndReadBackWhenOffline() throws Exception {
        CloudTestSupport.Answer<DeviceListInfo> online = new CloudTestSupport.Answer<>();
        devices.fetchDeviceList(token, "", 1, true, false, DeviceListInfo.class, online);
        assertEquals(1, (int) online.await().state);
        assertEquals(1, online.result.getCount());
        assertEquals("Porch", online.result.getList().get(0).getNickname());
        CloudTestSupport.awaitDatabase();

        CloudTestSupport.server.stop();
        CloudTestSupport.Answer<DeviceListInfo> offline = new CloudTestSupport.Answer<>();
        devices.fetchDeviceList(token, "", 1, true, false, DeviceListInfo.class, offline);
        assertEquals(1, (int) offline.await().state);
        assertEquals("E1000001", offline.result.getList().get(0).getEseeid());
    }

    @Test
    public void anExpiredTokenIsRefusedAndNothingIsCached() throws Exception {
        CloudTestSupport.server.setTokenLifetime(-1);
        CloudTestSupport.Answer<LoginUserInfo> login = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getUserApi().login("cam@example.com", "pw-123", LoginUserInfo.class, login);
        String expired = login.await().result.getAccess_token();

        CloudTestSupport.Answer<DeviceListInfo> refused = new CloudTestSupport.Answer<>();
        devices.fetchDeviceList(expired, "", 1, true, false, DeviceListInfo.class, refused);
        assertEquals(-2, (int) refused.await().state);
        assertEquals(3003, refused.result.getError());
        CloudTestSupport.awaitDatabase();

        CloudTestSupport.server.stop();
        CloudTestSupport.Answer<DeviceListInfo> offline = new CloudTestSupport.Answer<>();
        devices.fetchDeviceList(expired, "", 1, true, false, DeviceListInfo.class, offline);
        assertEquals(-1, (int) offline.await().state);
        assertNull(offline.result);
    }
}
