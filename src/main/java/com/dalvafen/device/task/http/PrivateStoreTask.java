/*
 * Fetches the private storage info for one device by eseeId, optionally forcing a refresh. It
 * stores the info on the setup info and then completes with that setup info. prepare reads the
 * parameters, onStart sends the single request, and onStop cancels it by id. After a successful
 * reply, setupInfo always holds a PrivateStoreInfo whose IP list is non-null, built empty when the
 * server sent none.
 */
package com.dalvafen.device.task.http;

import android.content.Context;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.DeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.IOException;
import java.util.ArrayList;

public class PrivateStoreTask extends DeviceTask {

    /**
     * Id of the in-flight fetch, 0 when none; it is cleared as soon as a reply arrives.
     */
    private long requestId;
    private String eseeId;
    private DeviceSetupInfo setupInfo;
    private boolean forceRefresh;

    public PrivateStoreTask(Context context, DeviceSetupTag setupTag, int timeout) {
        super(context, setupTag, timeout);
    }

    private void requestPrivateInfo() {
        requestId = ApiManager.peekInstance().getDeviceApi()
                .fetchPrivateStore(eseeId, forceRefresh, PrivateStoreInfo.class, new ResultHandler<Integer, PrivateStoreInfo>() {

                    @Override
                    public void onResultBack(Integer state, PrivateStoreInfo base,
                                             IOException exception) {
                        requestId = 0;

                        if (!mIsRunning) {
                            return;
                        }

                        // Codes 1 and 2 both succeed. A missing body or IP list is replaced with
                        // an empty one, so the stored info's IP list is never null after success.
                        if (state == 1 || state == 2) {
                            if (base == null || base.getIpList() == null) {
                                if (base == null) {
                                    base = new PrivateStoreInfo();
                                }

                                if (base.getIpList() == null) {
                                    base.setIpList(new ArrayList<>());
                                }

                                setupInfo.setPrivateInfo(base);

                            } else {
                                setupInfo.setPrivateInfo(base);
                            }

                            requestComplete(setupInfo, true);

                        } else if (state == -1) {
                            // -1 goes to requestTimeoutNow with false as its second argument,
                            // where DeviceAddTask and DeviceShareTask pass true.
                            if (exception != null) {
                                requestTimeoutNow(exception, false);
                            } else {
                                requestTimeoutNow(base, false);
                            }

                        } else {
                            // Any other code ends as an error carrying the reply body, which may
                            // be null.
                            requestError(base);
                        }
                    }
                });
    }

    @Override
    protected boolean prepare(Object... params) {
        // Expects eseeId, setupInfo and, when given, forceRefresh in that order (its callers pass the
        // first two); a wrong type is only logged, and the task refuses to start only when setupInfo
        // stayed null.
        if (params != null) {
            try {
                eseeId = (String) params[0];
                setupInfo = (DeviceSetupInfo) params[1];
                // forceRefresh is false when only two params are given. A non-boolean third param
                // is logged, and forceRefresh keeps its previous value.
                forceRefresh = params.length > 2 && (boolean) params[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (setupInfo == null) {
            return false;
        }

        return true;
    }

    @Override
    protected void onStart() {
        requestPrivateInfo();
    }

    @Override
    protected void onStop() {
        if (requestId != 0) {
            JAHttpManager.getInstance().cancelCall(requestId);
            requestId = 0;
        }
    }
}
