/*
 * Turns HTTP replies into BaseInfo results for the request classes built on it. enqueue and
 * enqueueRequest hand a request to JAHttpManager with a callback: a transport failure goes to
 * notifyFailure with state -1, while a reply goes to handleResponse, which parses the body through
 * parseResponse, picks a state and delivers both through notifyResult. Two static settings shared
 * by every caller steer this path: a Handler that receives error codes as empty messages, and a
 * flag that suppresses those messages.
 */
package com.dalvafen.http.api.base;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.RequestBuilder;
import com.dalvafen.http.http.response.ResponseCallback;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.utils.JsonParserHolder;
import com.bravora.commonutils.utils.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpApiBase {

    protected static boolean sSuppressMessages = false;
    private static Handler sMessageHandler;

    public static final <T extends BaseInfo> long enqueue(
            RequestBuilder requestBuilder,
            final java.lang.reflect.Type type,
            final com.dalvafen.http.http.response.ResultHandler<Integer, T> handler) {
        // Always uses the COMMON client tag; enqueueRequest lets a caller pick another.
        return enqueueRequest(JAHttpManager.ClientTag.COMMON, requestBuilder.build(), type, handler);
    }

    protected static final <T extends BaseInfo> long enqueueRequest(
            JAHttpManager.ClientTag tag,
            Request request,
            final java.lang.reflect.Type type,
            final com.dalvafen.http.http.response.ResultHandler<Integer, T> handler) {
        return JAHttpManager.getInstance().enqueue(tag, request, new ResponseCallback<String>() {
            @Override
            public void onFailure(Call call, IOException e) {
                // handleResponse also gives -1 for an unparseable body, so only the non-null
                // IOException marks a transport failure.
                notifyFailure(-1, e, handler);
            }

            @Override
            public void onSuccess(Call call, int code, String result) {
                handleResponse(false, code, result, type, handler);
            }
        });
    }

    public static <T extends BaseInfo> int handleResponse(boolean isCache, int code, String result,
                                                          Type type, ResultHandler<Integer, T> handler) {
        // States are 2 for a cached body, 1 for a live one, -2 for a parsed body carrying an
        // error, and -1 when nothing parsed. For example, code 200 with error and errcode both 0
        // stays at 1, while code 503 with the same body becomes -2. The parsed object is still
        // delivered at -2.
        int state = isCache ? 2 : 1;
        T baseInfo = null;
        //解析JSON数据
        baseInfo = parseResponse(result, type);
        if (baseInfo != null) {
            if (code < 500 && (baseInfo.getError() == 0)
                    && (baseInfo.getErrcode() == 0)) {
                if (code == 200 && result != null && result.contains("")) {
                    if (!sSuppressMessages && sMessageHandler != null) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String error = obj.optString("");
                            // 305 and 302 are values of a body field, not HTTP codes; a match
                            // sends that number as an empty message and downgrades a
                            // successful-looking reply to -2. With suppression on, this block is
                            // skipped and the state stays at 1 or 2.
                            if ("305".equals(error) || "302".equals(error)) {
                                sMessageHandler.sendEmptyMessage(Integer.parseInt(error));
                                state = -2;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Only a positive error is sent as a message; a nonzero errcode, or a code of 500
                // or more with error 0, gives -2 silently. Suppression skips the message but not
                // the -2.
                if (!sSuppressMessages && sMessageHandler != null && baseInfo.getError() > 0) {
                    sMessageHandler.sendEmptyMessage(baseInfo.getError());
                }
                state = -2;
            }
        } else {
            state = -1;
        }
        notifyResult(state, baseInfo, null, handler);
        return state;
    }

    private static <T extends BaseInfo> T parseResponse(String result, Type type) {
        if (type == null) {
            type = BaseInfo.class;
        }
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        T baseInfo = null;
        try {
            baseInfo = JsonUtils.getGson().fromJson(result, type);
        } catch (JsonSyntaxException e) {
            try {
                // Other JSON (the log store's array) is kept as the text of an empty object.
                JsonParserHolder.getParser().parse(result);
                baseInfo = JsonUtils.getGson().fromJson("{}", type);
            } catch (JsonSyntaxException notJson) {
                // Not JSON (a portal's or proxy's page): no result, a failure as an empty body is.
                baseInfo = null;
            }
        }
        if (baseInfo != null) {
            // Stores the raw text on the object, including the original text when the object came
            // from the empty-object fallback.
            baseInfo.setResult(result);
        }
        return baseInfo;
    }

    public static <T extends BaseInfo> void notifyResult(
            int state,
            T baseInfo,
            IOException e,
            ResultHandler<Integer, T> handler) {
        if (handler != null) {
            try {
                // If the handler throws, it is called once more with a null result and a null
                // exception; an exception from that second call is not caught here.
                handler.onResultBack(state, baseInfo, e);
            } catch (Exception ex) {
                ex.printStackTrace();
                handler.onResultBack(state, null, null);
            }
        }
    }

    public static <T extends BaseInfo> void notifyFailure(
            int state,
            IOException e,
            ResultHandler<Integer, T> handler) {
        notifyResult(state, null, e, handler);
    }

    public static <T extends BaseInfo> void notifyParsed(
            int code,
            String result,
            Type type,
            ResultHandler<Integer, T> handler) {
        // Passes code straight through as the state, with no error-field checks and no message
        // sends, unlike handleResponse.
        notifyResult(code, parseResponse(result, type), null, handler);
    }

    /**
     * 设置{@link Handler}，该处理器负责接收错误码信息
     */
    public static void setMessageHandler(Handler handler) {
        sMessageHandler = handler;
    }

    /**
     * 设置是否不处理错误码
     */
    public static void setSuppressMessages(boolean suppressMessages) {
        sSuppressMessages = suppressMessages;
    }
}
