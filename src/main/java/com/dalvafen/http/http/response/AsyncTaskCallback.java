package com.dalvafen.http.http.response;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Result callback that holds its owner (an activity) weakly and answers on the main thread,
 * split into success, failure and error. Extras put at creation come back with the answer.
 */
public abstract class AsyncTaskCallback<Status, Result extends BaseInfo, O> extends ResultHandler<Status, Result> {

    private final WeakReference<O> owner;
    private final Bundle extras = new Bundle();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AsyncTaskCallback(O object) {
        owner = new WeakReference<>(object);
    }

    public void putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
    }

    @Override
    public void onResultBack(final Status code, final Result result, final IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                O object = owner.get();
                int state = code instanceof Number ? ((Number) code).intValue() : -1;
                // 2 是缓存结果
                boolean cache = state == 2;
                if (e != null) {
                    onError(e, object, extras);
                } else if ((state == 1 || cache) && result != null) {
                    onResultSuccess(code, result.getError(), result.getError_description(), result, cache, object, extras);
                } else {
                    onResultFailed(state, result != null ? result.getError() : -1,
                            result != null ? result.getError_description() : null, cache, object, extras);
                }
            }
        });
    }

    protected abstract void onProgressIfNeed(long current, long total, O object, Bundle bundle);

    protected abstract void onProcess(long current, long total, O object, Bundle bundle);

    protected abstract void onResultSuccess(Status code, int status, String message, Result info, boolean cache, O object, Bundle bundle);

    protected abstract void onResultFailed(int code, int status, String message, boolean cache, O object, Bundle bundle);

    protected abstract void onError(IOException exception, O object, Bundle bundle);
}
