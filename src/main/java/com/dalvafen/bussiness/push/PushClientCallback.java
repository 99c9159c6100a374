/*
 * Callback given to PushClient.register, called with the client once its registration completes.
 */
package com.dalvafen.bussiness.push;

public interface PushClientCallback {
    /**
     * 当Client注册完毕时会触发该回调
     */
    void onRegistered(PushClient client);
}
