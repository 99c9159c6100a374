/*
 * Generic callback that gets either a transport failure or a response code with a parsed value.
 */
package com.dalvafen.http.http.response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Documentation: ResponseCallback
 * <p>
 * 回应任务回调
 */
public interface ResponseCallback<T> {

    void onFailure(Call call, IOException e);

    void onSuccess(Call call, int code, T bean);

}
