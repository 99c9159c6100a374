package com.dalvafen.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.AppInfoUtil;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.log.collector.P2pLogCollector;
import com.dalvafen.http.pojo.message.OSSLogListInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Log upload: a log the P2P library writes to a file is taken up and sent to the log service; a
 * log the service has not taken is kept in the local database for a later try.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
        ApiManager.peekInstance().getDeviceApi().getOssLogList(OSSLogListInfo.class, logs);
        return logs.await().result;
    }

    @Test
    public void aP2pLogFileIsTakenUpAndKeptUntilTheLogServiceTakesIt() throws Exception {
        P2pLogCollector log = new P2pLogCollector();
        log.setFilePath(write("{\"event\":\"connect\",\"uid\":\"E4000001\",\"appv\":\"x\"}").getPath());
        assertTrue(log.upload());

        // The log reaches the log service, or, while the service does not take it, waits in the
        // local database for the next try.
        OSSLogListInfo stored = null;
        boolean posted = false;
        for (int i = 0; i < 100 && !posted && (stored == null || stored.getCount() == 0); i++) {
            Thread.sleep(100);
            posted = CloudTestSupport.server.getLogs().toString().contains("E4000001");
            stored = storedLogs();
        }
        if (!posted) {
            assertEquals(1, stored.getCount());
            assertEquals("P2P", stored.getList().get(0).getModule());
            assertTrue(stored.getList().get(0).getContent().contains("E4000001"));
        }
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
