package com.dalvafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.AppInfoUtil;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.api.ApiUrls;
import com.dalvafen.http.log.collector.P2pLogCollector;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log upload: a log the P2P library writes to a file is taken up and sent to the log service (the
 * stand-in); while the service's token is not there the log is kept in the local database and sent
 * when it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Before
    public void setUp() throws Exception {
        CloudTestSupport.start();
        // The stores the application opens when it is attached (initStorage), before any log is made.
        UserCache.init(RuntimeEnvironment.getApplication());
        HabitCache.init(RuntimeEnvironment.getApplication());
        AppInfoUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        CloudTestSupport.stop();
    }

    private static File write(String text) throws Exception {
        File file = File.createTempFile("p2p", ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private static OSSLogListInfo storedLogs() throws Exception {
        CloudTestSupport.Answer<OSSLogListInfo> logs = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getDeviceApi().loadOssLogs(OSSLogListInfo.class, logs);
        return logs.await().result;
    }

    @Test
    public void aP2pLogFileIsTakenUpSentToTheLogServiceAndFoundByTheDeviceLogQuery() throws Exception {
        P2pLogCollector log = new P2pLogCollector();
        log.setFilePath(write("{\"event\":\"connect\",\"device\":\"E4000001\",\"appv\":\"x\"}").getPath());
        assertTrue(log.upload());

        // Until the log service's token has come the log waits in the local database; then it is
        // sent to the log service (the stand-in) and deleted there.
        Map<String, String> posted = null;
        for (int i = 0; i < 200 && posted == null; i++) {
            Thread.sleep(100);
            for (Map<String, String> entry : CloudTestSupport.server.getLogs()) {
                if ("E4000001".equals(entry.get("device"))) {
                    posted = entry;
                }
            }
        }
        assertNotNull("the log never reached the log service", posted);
        assertEquals("P2P", posted.get("__source__"));
        assertEquals("connect", posted.get("event"));
        OSSLogListInfo stored = storedLogs();
        for (int i = 0; i < 200 && stored != null && stored.getCount() > 0; i++) {
            Thread.sleep(100);
            stored = storedLogs();
        }
        assertTrue(stored == null || stored.getCount() == 0);

        // The device-log query names its own log host; the server setting sends it to the stand-in.
        CloudTestSupport.Answer<BaseInfo> found = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getDeviceApi().fetchBatIpcLogs("E4000001", BaseInfo.class, found);
        assertEquals(Integer.valueOf(1), found.await().state);
        assertTrue(found.result.toString().contains("E4000001"));
    }

    @Test
    public void withoutTheServerSettingNoRequestLeaves() throws Exception {
        System.clearProperty(ApiUrls.SERVER_PROPERTY);
        CloudTestSupport.Answer<BaseInfo> answer = new CloudTestSupport.Answer<>();
        ApiManager.peekInstance().getDeviceApi().fetchBatIpcLogs("E4000001", BaseInfo.class, answer);
        assertEquals(Integer.valueOf(-1), answer.await().state);
        assertTrue(answer.error.getMessage().contains(ApiUrls.SERVER_PROPERTY));
    }

    @Test
    public void aFileThatIsNotALogIsNotSent() throws Exception {
        P2pLogCollector log = new P2pLogCollector();
        log.setFilePath(write("not json").getPath());
        assertFalse(log.upload());
        CloudTestSupport.awaitDatabase();
        assertEquals(null, storedLogs());
    }
}
