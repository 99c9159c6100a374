package com.dalvafen.bussiness.device.option.base;

import android.os.Handler;
import android.os.Looper;

import com.dalvafen.bussiness.device.option.OptionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the option builders and editors share: one request sent to the device and its answer.
 * The request is the JSON text {"Version","Method","IPCam","Authorization","requestID"}; the
 * answer echoes requestID and carries "Result" (0 done) and the IPCam tree. The callback gets the
 * result: stage 0 answered (result 0), 1 the device refused (its Result), 2 no answer in time (-1),
 * 3 the request could not be sent (the connector's code).
 */
abstract class OptionRequest {

    static final int STAGE_DONE = 0;
    static final int STAGE_REFUSED = 1;
    static final int STAGE_TIMEOUT = 2;
    static final int STAGE_SEND_FAILED = 3;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final BaseOptionProvider owner;
    protected final int requestId = NEXT_ID.getAndIncrement();

    protected OptionCallback callback;
    protected boolean sync;
    protected boolean auth;
    protected boolean perChannel;
    protected int targetChannel = -1;
    protected int timeout = 10000;
    protected boolean committed;
    protected boolean finished;
    /** Stop listening once the request is done (the default). */
    protected boolean autoClose = true;
    /** Wait for the device's answer; when false the request is done once it is sent. */
    protected boolean waitAnswer = true;
    /** Read the changed sections again once the device has taken a change. */
    protected boolean refreshAfter;
    /** Let a request that is done be sent again by commit. */
    protected boolean force;
    /** Answer from the options already read when they hold every section asked for. */
    protected boolean useCache;
    protected String version = "1.0.0";

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!finished) {
                finish(STAGE_TIMEOUT, -1);
            }
        }
    };

    OptionRequest(BaseOptionProvider owner) {
        this.owner = owner;
    }

    /**
     * Sends the request text to the channel; 0 when sent, else the connector's code.
     */
    protected abstract int request(String name, int channel);

    /**
     * Stops listening for answers.
     */
    protected abstract void detach();

    abstract String method();

    abstract JSONObject content();

    int channelToSend() {
        if (targetChannel >= 0) {
            return targetChannel;
        }
        return perChannel ? owner.channel : 0;
    }

    String buildText() throws JSONException {
        JSONObject text = new JSONObject()
                .put("Version", version)
                .put("Method", method())
                .put("IPCam", content())
                .put("requestID", requestId);
        if (auth && owner.deviceInstance != null) {
            String user = owner.deviceInstance.getAddress();
            String password = owner.deviceInstance.getUsername(true);
            text.put("Authorization", new JSONObject()
                    .put("Verify", "")
                    .put("username", user == null ? "" : user)
                    .put("password", password == null ? "" : password));
        }
        return text.toString();
    }

    /**
     * Lets the request be sent again once it is done; what it holds stays. A request still
     * waiting for its answer is left alone.
     */
    void restart() {
        if (!committed || finished) {
            committed = false;
            finished = false;
        }
    }

    int send() {
        if (force && finished) {
            restart();
        }
        if (committed) {
            return -5006;
        }
        if (finished) {
            return -5007;
        }
        committed = true;
        int result;
        try {
            result = request(buildText(), channelToSend());
        } catch (JSONException e) {
            result = -1;
        }
        if (result != 0) {
            // Answered after commit returns, as the SDK answers a send that fails.
            final int code = result;
            MAIN.post(() -> finish(STAGE_SEND_FAILED, code));
        } else if (!waitAnswer) {
            onAnswer(null);
            finish(STAGE_DONE, 0);
        } else if (timeout > 0) {
            MAIN.postDelayed(timeoutTask, timeout);
        }
        return result;
    }

    /**
     * Takes an answer from the device; answers to other requests are left alone. Returns true
     * when it was this request's answer.
     */
    boolean takeAnswer(JSONObject answer) {
        if (finished || answer == null || answer.optInt("requestID", -1) != requestId) {
            return false;
        }
        int result = answer.optInt("Result", 0);
        if (result != 0) {
            finish(STAGE_REFUSED, result);
            return true;
        }
        onAnswer(answer.optJSONObject("IPCam"));
        finish(STAGE_DONE, 0);
        return true;
    }

    abstract void onAnswer(JSONObject ipcam);

    protected void notifyStage(int stage, int code) {
        finish(stage, code);
    }

    private void finish(final int stage, final int code) {
        if (finished) {
            return;
        }
        finished = true;
        MAIN.removeCallbacks(timeoutTask);
        if (autoClose) {
            detach();
        }
        final OptionCallback target = callback;
        if (target == null) {
            return;
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                target.onResult(owner.deviceInstance, stage == STAGE_DONE ? 0 : code, stage, 0);
            }
        };
        if (sync || Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            MAIN.post(deliver);
        }
    }

    void close() {
        if (!finished) {
            finished = true;
            MAIN.removeCallbacks(timeoutTask);
            detach();
        }
    }
}
