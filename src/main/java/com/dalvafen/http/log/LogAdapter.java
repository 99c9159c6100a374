/*
 * Sends accepted log entries to SLS through AliLogClient, doing all of the work in order on one
 * HandlerThread. dispatch queues an upload message; sendLog tries a direct post, and if that fails
 * it stores the entry through the device API's saveLog. When the client becomes ready, through the
 * listener or the first success after a failure, a fetch message loads the stored logs. Those
 * older than seven days are deleted, and the rest are queued again and deleted after a successful
 * post. The ready flag tracks whether the last attempt worked, so the stored backlog is fetched
 * once each time sending starts working again.
 */
package com.dalvafen.http.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.dalvafen.bussiness.log.LogEntry;
import com.dalvafen.bussiness.log.LogHandler;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.message.OSSLogInfo;
import com.dalvafen.http.pojo.message.OSSLogListInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link LogAdapter}
 */
public class LogAdapter implements LogHandler {
    /**
     * Created together with the adapter; its constructor restores any saved token.
     */
    private final AliLogClient client = new AliLogClient();
    /**
     * Bound to the worker thread's looper, so every message runs there one after another.
     */
    private final Handler handler;
    private final HandlerThread thread = new HandlerThread("log-adapter");

    private static LogAdapter instance;
    /**
     * Set true by the listener or by a first successful post, and false by any failed direct send;
     * only a change from false to true in sendLog starts a fetch.
     */
    private boolean ready = false;
    /**
     * Cleared when the app leaves; from then on no entry is taken.
     */
    private volatile boolean enabled = true;

    /**
     * Message codes that handleMessage uses to tell the three kinds of work apart.
     */
    private static final int MESSAGE_FETCH = 0x14D;
    private static final int MESSAGE_UPLOAD = 0x1BC;
    private static final int MESSAGE_UPLOAD_OSS = 0x22B;

    private LogAdapter() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            /**
             * One entry that can't be handled (for example while the app's ApiManager or
             * JAHttpManager is not there, before the start or after it is torn down) is dropped; it
             * must not end this thread, which every later log goes through.
             */
            @Override
            public void dispatchMessage(@NonNull Message msg) {
                try {
                    super.dispatchMessage(msg);
                } catch (RuntimeException e) {
                    android.util.Log.w("LogAdapter", "log message " + msg.what + " dropped", e);
                }
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == MESSAGE_FETCH) {
                    // The result callback runs wherever the device API calls it; enqueueLog sends
                    // each kept entry back to the worker thread.
                    ApiManager.peekInstance().getDeviceApi()
                            .loadOssLogs(OSSLogListInfo.class, new ResultHandler<Integer, OSSLogListInfo>() {
                                @Override
                                public void onResultBack(Integer code, OSSLogListInfo result, IOException e) {
                                    // Nothing is done unless the code is 1 and at least one stored
                                    // log came back.
                                    if (code == 1 && result.getCount() > 0) {
                                        List<OSSLogInfo> list = result.getList();
                                        // Stored timestamps are in epoch seconds, so the limit is
                                        // 604800 s; a log saved 700000 s ago is deleted, and one
                                        // saved 600000 s ago is uploaded.
                                        int now = (int) (System.currentTimeMillis() / 1000);
                                        for (OSSLogInfo info : list) {
                                            // log 存在七天，此处判断当前时间与log时间相差多少，大于7天，直接删除即可
                                            if (now - info.getTimestamp() > 7 * 24 * 60 * 60) {
                                                ApiManager.peekInstance().getDeviceApi().deleteLog(info.getTag(), null, null);
                                            } else {
                                                enqueueLog(info);
                                            }
                                        }
                                    }


                                }
                            });
                } else if (msg.what == MESSAGE_UPLOAD) {
                    sendLog((LogEntry) msg.obj);
                } else if (msg.what == MESSAGE_UPLOAD_OSS) {
                    uploadOssLog((OSSLogInfo) msg.obj);
                }
            }
        };
        // onReady runs on the OkHttp callback thread, so it only posts a fetch message and leaves
        // the loading to the worker thread.
        client.setListener(new AliLogClient.ReadyListener() {
            @Override
            public void onReady() {
                ready = true;
                handler.sendEmptyMessage(MESSAGE_FETCH);
            }
        });
    }

    private void enqueueLog(OSSLogInfo info) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_UPLOAD_OSS;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    /**
     * 将json数据转化成log对象
     */
    private Log jsonToLog(String json) {

        Log log = new Log();

        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                log.PutContent(key, object.get(key) + "");
            }
        } catch (JSONException e) {
        }

        return log;
    }

    /**
     * Values are turned into text by concatenation, so a null value is sent as "null".
     */
    private Log mapToLog(Map<String, Object> map) {

        Log log = new Log();

        for (String key : map.keySet()) {
            log.PutContent(key, "" + map.get(key));
        }

        return log;
    }

    /**
     * Double-checked locking: the first caller creates the adapter, and with it the worker thread
     * and the client.
     */
    public static LogAdapter getInstance() {
        if (instance == null) {
            synchronized (LogAdapter.class) {
                if (instance == null) {
                    instance = new LogAdapter();
                }
            }
        }

        return instance;
    }

    /**
     * Runs on the worker thread; isReady may start a token fetch, in which case this entry is
     * saved instead of posted.
     */
    private void sendLog(LogEntry entry) {
        boolean success = false;


        if (client.isReady()) {
            success = postAliLog(entry);

            if (success) {
                // Only the change from not ready to ready starts a fetch, so a series of successes
                // loads the backlog once.
                if (!ready) {
                    ready = true;
                    handler.sendEmptyMessage(MESSAGE_FETCH);
                }
            } else {
                ready = false;
            }
        } else {
            ready = false;
        }


        // Failed entries are saved with the current epoch seconds, so a later fetch picks them up
        // and the seven-day limit applies to them.
        if (!success) {
            String content = entry.getJson();
            int tag = entry.getTag();

            ApiManager.peekInstance().getDeviceApi()
                    .saveLog(tag, entry.getTopic(), entry.getSource(), content,
                            (int) (System.currentTimeMillis() / 1000), null, null);
        }
    }

    /**
     * A stored log is deleted only after its post succeeds; otherwise it stays for the next fetch.
     * A failure here leaves ready unchanged.
     */
    private void uploadOssLog(OSSLogInfo info) {
        boolean success = false;
        if (client.isReady()) {
            success = postOssLog(info);
        }

        if (success) {
            ApiManager.peekInstance().getDeviceApi().deleteLog(info.getTag(), null, null);
        }
    }

    private boolean postOssLog(OSSLogInfo info) {
        Log log = jsonToLog(info.getContent());
        // The stored topic and module become the group's topic and source, and the saved JSON
        // content becomes its single Log.
        LogGroup group = new LogGroup(info.getTopic(), info.getModule());
        group.PutLog(log);

        return postGroup(group);
    }


    private boolean postAliLog(LogEntry entry) {

        Log log = null;
        // Each entry is posted as a group holding exactly one Log.
        LogGroup group = new LogGroup(entry.getTopic(), entry.getSource());

        log = mapToLog(entry.getContent());

        group.PutLog(log);

        return postGroup(group);
    }

    private boolean postGroup(LogGroup group) {
        boolean success = false;

        // A null result means the client was not ready or the post threw a LogException; both
        // count as failure.
        final com.aliyun.sls.android.sdk.core.Result result = client.postLog(group);
        if (result != null) {
            success = result.getStatusCode() == 200;//getStatusCode是阿里的状态码，回调是oss的状态码
        }

        return success;
    }

    /**
     * 上传阿里日志
     */
    @Override
    public final void dispatch(LogEntry entry) {
        Message msg = Message.obtain();
        msg.what = MESSAGE_UPLOAD;
        msg.obj = entry;
        handler.sendMessage(msg);
    }

    /**
     * 是否符合上传阿里的规则
     */
    @Override
    public boolean accepts(LogEntry entry) {
        // The string literal is what equals is called on, so a null platform gives false.
        return enabled && "ALL".equals(entry.getAcceptPlatform())
                || enabled && "ONLY_ALI".equals(entry.getAcceptPlatform());
    }

    /**
     * The field is volatile, so accepts on other threads sees the change; entries already queued
     * are still sent.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Setting false means the next successful direct send fetches the stored backlog again.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

}
