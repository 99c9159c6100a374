/*
 * Routes device, group, store, thumbnail and log calls either to the network implementation
 * inherited from DeviceApi or to BusHelper bus messages, mostly chosen by the static
 * HttpApiBase.sSuppressMessages flag. When the flag is clear, the list fetches wrap the caller's
 * handler: a success (1) is written with a code 15 post, and a failure (-1) is answered by a code
 * 14 read, both under the same per-list store key. When the flag is set, most calls become bus
 * requests whose string replies are parsed by HttpApiBase.notifyParsed with the caller's Type.
 * Long-returning methods return 0 whenever they do not return the superclass's value.
 */
package com.dalvafen.http.api.device;

import android.util.Log;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.http.api.base.HttpApiBase;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.ThumbListInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;

public class LocalDeviceController extends DeviceApi {

    @Override
    public <T extends BaseInfo> long fetchPublicShareList(int start, int count, String language, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // There is no suppression check here, so the request always goes to the superclass, and
        // DemoListCallback adds the store key 1 fallback and write-back around the caller's
        // handler.
        return super.fetchPublicShareList(start, count, language, type, new DemoListCallback(this, type, resultHandler));
    }

    @Override
    public <T extends BaseInfo> long fetchDeviceList(final String token, final String extra, final int isShare, boolean useCache, boolean cacheOnly, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // One callback serves both the cache-only read and the failure fallback, parsing the
        // stored string with the caller's Type before it reaches resultHandler.
        BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        };
        // Checked before cacheOnly, so when suppressed even a cache-only call goes out as request
        // code 3 instead of reading the store.
        if (!HttpApiBase.sSuppressMessages) {
            // With cacheOnly set, the superclass is skipped and the cached copy for this token is
            // read straight away with store key 0.
            if (cacheOnly) {
                BusHelper.request(14, callback, token, 0);
            } else {
                // On this path the superclass's return value is passed back; only the bus paths
                // fall through to return 0.
                return super.fetchDeviceList(token, extra, isShare, useCache, cacheOnly, type, new ResultHandler<Integer, T>() {
                    @Override
                    public void onResultBack(Integer integer, T t, IOException e) {
                        // The cache is only involved when useCache is true. Without it, both
                        // success and failure pass through to the caller unchanged.
                        if (integer == -1 && useCache) {
                            // After a failure the caller never sees the -1 itself; it gets
                            // whatever the key 0 store read delivers through callback.
                            Log.d("LocalDeviceController", "getDeviceList onFailure: get from local");
                            BusHelper.request(14, callback, token, 0);
                        } else if (integer == 1 && useCache) {
                            Log.d("LocalDeviceController", "getDeviceList onSuccess: write to local");
                            // Only non-null results are written, as their toString() text; the
                            // caller is notified either way.
                            if (t != null) {
                                BusHelper.post(15, token, 0, t.toString());
                            }
                            resultHandler.onResultBack(integer, t, e);
                        } else {
                            resultHandler.onResultBack(integer, t, e);
                        }
                    }
                });
            }
        } else {
            // When suppressed, every argument goes out in one request code 3 message and the cache
            // handling above does not apply.
            BusHelper.request(3, callback, token, extra, isShare, useCache, cacheOnly);
        }
        return 0;
    }

    /**
     * Same flow as fetchDeviceList, but it uses store key 4, so the two results are cached
     * separately for the same token.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceListV3(final String token, final String extra, final int isShare, boolean useCache, boolean cacheOnly, final Type type, final ResultHandler<Integer, T> resultHandler) {
        BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        };
        if (!HttpApiBase.sSuppressMessages) {
            if (cacheOnly) {
                // Cache-only read under key 4, where fetchDeviceList uses key 0 for the same
                // token.
                BusHelper.request(14, callback, token, 4);
            } else {
                return super.fetchDeviceListV3(token, extra, isShare, useCache, cacheOnly, type, new ResultHandler<Integer, T>() {
                    @Override
                    public void onResultBack(Integer integer, T t, IOException e) {
                        // Same fallback and write-back as fetchDeviceList, under key 4 and without
                        // log lines.
                        if (integer == -1 && useCache) {
                            BusHelper.request(14, callback, token, 4);
                        } else if (integer == 1 && useCache) {
                            if (t != null) {
                                BusHelper.post(15, token, 4, t.toString());
                            }
                            resultHandler.onResultBack(integer, t, e);
                        } else {
                            resultHandler.onResultBack(integer, t, e);
                        }
                    }
                });
            }
        } else {
            // The suppressed path sends the same request code 3 with the same arguments as
            // fetchDeviceList, so the bus message does not differ between the two methods.
            BusHelper.request(3, callback, token, extra, isShare, useCache, cacheOnly);
        }
        return 0;
    }

    /**
     * Follows the fetchDeviceList pattern with groupID as the key and store key 3; force plays the
     * part of cacheOnly and useGroupID the part of useCache.
     */
    @Override
    public <T extends BaseInfo> long fetchGroupList(final String groupID, boolean useGroupID, boolean force, final Type type, final ResultHandler<Integer, T> resultHandler) {
        BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        };
        if (!HttpApiBase.sSuppressMessages) {
            // With force set the network is skipped and the stored copy for groupID is read at
            // once.
            if (force) {
                BusHelper.request(14, callback, groupID, 3);
            } else {
                return super.fetchGroupList(groupID, useGroupID, force, type, new ResultHandler<Integer, T>() {
                    @Override
                    public void onResultBack(Integer integer, T t, IOException e) {
                        // Without useGroupID, failures and successes both go straight to the
                        // caller and the store is untouched.
                        if (integer == -1 && useGroupID) {
                            Log.d("LocalDeviceController", "getGroupList onFailure: get from local");
                            BusHelper.request(14, callback, groupID, 3);
                        } else if (integer == 1 && useGroupID) {
                            Log.d("LocalDeviceController", "getGroupList onSuccess: write to local");
                            if (t != null) {
                                BusHelper.post(15, groupID, 3, t.toString());
                            }
                            resultHandler.onResultBack(integer, t, e);
                        } else {
                            resultHandler.onResultBack(integer, t, e);
                        }
                    }
                });
            }
        } else {
            // Suppressed: request code 12 carries groupID and both flags.
            BusHelper.request(12, callback, groupID, useGroupID, force);
        }
        return 0;
    }

    /**
     * Always a bus request (code 20) whatever sSuppressMessages holds; the reply is parsed with
     * the caller's Type.
     */
    @Override
    public <T extends BaseInfo> void loadTempDevices(String token, String tempId, final Type type, final ResultHandler<Integer, T> resultHandler) {
        BusHelper.request(20, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, tempId);
    }

    /**
     * Unlike the other list fetches, caching here depends on no flag: every success is written
     * under store key 2 and every failure falls back to the stored copy, while force reads the
     * store without a network call.
     */
    @Override
    public <T extends BaseInfo> long fetchPrivateStore(final String account, boolean force, final Type type, final ResultHandler<Integer, T> resultHandler) {
        BusCallback callback = new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        };
        // When suppressed, force does not go to the store; it travels as an argument of request
        // code 8 instead.
        if (!HttpApiBase.sSuppressMessages) {
            if (force) {
                BusHelper.request(14, callback, account, 2);
            } else {
                return super.fetchPrivateStore(account, force, type, new ResultHandler<Integer, T>() {
                    @Override
                    public void onResultBack(Integer integer, T t, IOException e) {
                        if (integer == 1) {
                            // An empty response is replaced by the default store content before caching
                            String result = t == null || t.toString().equals("") || t.toString().equals("{}") ?
                                    DatabaseRequests.emptyPrivateStoreJson() : t.toString();
                            // The text written and the text delivered are the same string, so a
                            // null t or a "{}" body is both stored and handed back as
                            // emptyPrivateStoreJson().
                            BusHelper.post(15, account, 2, result);
                            // The caller does not get t directly; the final string is parsed again
                            // as an HTTP 200 response with the caller's Type.
                            HttpApiBase.handleResponse(false, HttpURLConnection.HTTP_OK, result, type, resultHandler);
                        } else if (integer == -1) {
                            // The -1 is not passed on; the caller hears only the outcome of the
                            // key 2 read.
                            BusHelper.request(14, callback, account, 2);
                        } else {
                            resultHandler.onResultBack(integer, t, e);
                        }
                    }
                });
            }
        } else {
            // Suppressed: request code 8 with account and force.
            BusHelper.request(8, callback, account, force);
        }
        return 0;
    }

    /**
     * Pure gate: when suppressed nothing is sent, resultHandler gets no callback and 0 is
     * returned. addCameraToGroup, removeCameraFromGroup and the three message list fetches below
     * work the same way.
     */
    @Override
    public <T extends BaseInfo> long fetchPushNodes(String[] eseeIds, String macToken, Type type, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.fetchPushNodes(eseeIds, macToken, type, resultHandler);
        }
        return 0;
    }

    /**
     * The flag works the other way here: when not suppressed the data comes from bus request code
     * 4, and when suppressed the caller is told of failure at once with state -1 and a null body.
     */
    @Override
    public <T extends BaseInfo> long fetchDeviceExtra(String deviceID, String appID, final Type type, final ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            BusHelper.request(4, new BusCallback() {
                @Override
                public void onDataAvailable(int state, String result, IOException e) {
                    HttpApiBase.notifyParsed(state, result, type, resultHandler);
                }
            }, deviceID, appID);
        } else {
            HttpApiBase.notifyParsed(-1, null, type, resultHandler);
        }
        return 0;
    }

    /**
     * Always a bus request (code 16) keyed by uniqueKey and channel, regardless of the flag.
     */
    @Override
    public <T extends BaseInfo> void loadThumbList(String uniqueKey, int channel, final Type type, final ResultHandler<Integer, T> resultHandler) {
        BusHelper.request(16, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, uniqueKey, channel);
    }

    /**
     * Network write through the superclass when not suppressed; otherwise the same fields go out
     * as bus request code 6 and the reply is parsed for the caller.
     */
    @Override
    public <T extends BaseInfo> long updateCameraInfo(String token, int cameraId, String name, String remark, final Type type, final ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.updateCameraInfo(token, cameraId, name, remark, type, resultHandler);
        }
        BusHelper.request(6, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, cameraId, name, remark);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long updateDeviceInfo(String token, long deviceId, String tutkId, String deviceUser, String devicePassword, String deviceNick, int deviceType, int channelCount, String serialId, boolean localOnly, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // The localOnly flag forces the bus path even when messages are not suppressed.
        if (!HttpApiBase.sSuppressMessages && !localOnly) {
            return super.updateDeviceInfo(token, deviceId, tutkId, deviceUser, devicePassword, deviceNick, deviceType, channelCount, serialId, localOnly, type, resultHandler);
        }
        // localOnly chooses this path but is not part of the code 5 request, which carries only
        // the device fields.
        BusHelper.request(5, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, deviceId, tutkId, deviceUser, devicePassword, deviceNick, deviceType, channelCount, serialId);
        return 0;
    }

    /**
     * The suppressed path sends request code 11 with token, group id, name, remark and camera
     * list.
     */
    @Override
    public <T extends BaseInfo> long updateGroup(String token, String groupId, String name, String remark, String cameraList, final Type type, final ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.updateGroup(token, groupId, name, remark, cameraList, type, resultHandler);
        }
        BusHelper.request(11, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, groupId, name, remark, cameraList);
        return 0;
    }

    @Override
    public <T extends BaseInfo> void reportDeviceVoid(final ResultHandler<Integer, T> resultHandler) {
        // Always a bus request (code 35) with no arguments.
        BusHelper.request(35, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                // No Type is passed to this method, so notifyParsed gets null for it.
                HttpApiBase.notifyParsed(state, result, null, resultHandler);
            }
        });
    }

    @Override
    public <T extends BaseInfo> void loadOssLogs(final Type type, final ResultHandler<Integer, T> resultHandler) {
        // Always bus request code 23, regardless of the flag.
        BusHelper.request(23, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        });
    }

    @Override
    public <T extends BaseInfo> void deleteLog(int requestCode, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // One-way post (code 24); type and resultHandler are not used, so the caller gets no
        // result.
        BusHelper.post(24, requestCode);
    }

    @Override
    public void saveGlobalDevice(String connectKey, String serialId, String deviceType, String firmwareVersion, int channelCount, String connectNode) {
        // One-way post (code 32); the trailing null is sent as a seventh argument after
        // connectNode.
        BusHelper.post(32, connectKey, serialId, deviceType, firmwareVersion, channelCount, connectNode, null);
    }

    @Override
    public <T extends BaseInfo> void saveLog(int requestCode, String requestTopic, String requestApi, String jsonResp, int sendLimit, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // One-way post (code 22) of the log fields; type and resultHandler are ignored.
        BusHelper.post(22, requestCode, requestTopic, requestApi, jsonResp, sendLimit);
    }

    @Override
    public <T extends BaseInfo> long userAddDevice(String token, String deviceId, String tutkId, String deviceUser, String devicePassword, String deviceNick, int deviceType, int channel, String detail, String serialId, boolean isForeignDev, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // Not suppressed: network add through the superclass with isForeignDev included. The
        // suppressed path below drops isForeignDev, since addDevice has no parameter for it.
        if (!HttpApiBase.sSuppressMessages) {
            return super.userAddDevice(token, deviceId, tutkId, deviceUser, devicePassword, deviceNick, deviceType, channel, detail, serialId, isForeignDev, type, resultHandler);
        }
        // When suppressed, this defers to addDevice with realType 0, null caps and
        // tempId, and isTemp false. Because sSuppressMessages is set, that call also takes
        // the bus path.
        return addDevice(token, deviceId, tutkId, deviceUser, devicePassword, deviceNick, deviceType, channel, detail, serialId, 0, null, false, null, type, resultHandler);
    }

    @Override
    public <T extends BaseInfo> long savePrivateStore(String token, String data, final Type type, final ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.savePrivateStore(token, data, type, resultHandler);
        }
        // Suppressed: request code 7 with token and the raw data string, reply parsed with the
        // caller's Type.
        BusHelper.request(7, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, data);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long addDevice(String token, String deviceId, String tutkId, String deviceUser, String devicePassword, String deviceNick, int deviceType, int channel, String detail, String serialId, int realType, String caps, boolean isTemp, String tempId, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // isTemp forces the bus path, as localOnly does in deleteDevice, so temporary devices
        // never reach the superclass from here.
        if (!HttpApiBase.sSuppressMessages && !isTemp) {
            return super.addDevice(token, deviceId, tutkId, deviceUser, devicePassword, deviceNick, deviceType, channel, detail, serialId, realType, caps, isTemp, tempId, type, resultHandler);
        }
        // Request code 0 carries every argument, isTemp and tempId included.
        BusHelper.request(0, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, deviceId, tutkId, deviceUser, devicePassword, deviceNick, deviceType, channel, detail, serialId, realType, caps, isTemp, tempId);
        return 0;
    }

    @Override
    public <T extends BaseInfo> void updateMessageCount(String uniqueKey, String messageCode, int messageCount, boolean isCover, Type type, ResultHandler<Integer, T> resultHandler) {
        // One-way post (code 21); type and resultHandler are ignored.
        BusHelper.post(21, uniqueKey, messageCode, messageCount, isCover);
    }

    @Override
    public <T extends BaseInfo> long createGroup(String token, String name, String remark, String cameraList, final Type type, final ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.createGroup(token, name, remark, cameraList, type, resultHandler);
        }
        // Suppressed: request code 9 with token, name, remark and camera list.
        BusHelper.request(9, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, name, remark, cameraList);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long addCameraToGroup(String token, String groupId, String cameraId, Type type, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.addCameraToGroup(token, groupId, cameraId, type, resultHandler);
        }
        // Suppressed: no request is sent and resultHandler is never called.
        return 0;
    }

    @Override
    public <T extends BaseInfo> void saveThumb(String uniqueKey, int channel, String filePath, long updateTime, boolean isPanoramaPreload, int sourceWidth, int sourceHeight, Type type, ResultHandler<Integer, T> resultHandler) {
        // One-way post; type and resultHandler are ignored.
        BusHelper.post(17, uniqueKey, channel, filePath, updateTime, isPanoramaPreload, sourceWidth, sourceHeight);
    }

    @Override
    public <T extends BaseInfo> void reportThumbList(final ThumbListInfo message, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // Always bus request code 18, with the ThumbListInfo object itself as the argument.
        BusHelper.request(18, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, message);
    }

    @Override
    public <T extends BaseInfo> long deleteDevice(String token, long deviceId, boolean localOnly, final Type type, final ResultHandler<Integer, T> resultHandler) {
        // The localOnly flag forces the bus path even when messages are not suppressed.
        if (!HttpApiBase.sSuppressMessages && !localOnly) {
            return super.deleteDevice(token, deviceId, localOnly, type, resultHandler);
        }
        // Request code 2 carries only token and deviceId; localOnly picks the path but is not
        // forwarded.
        BusHelper.request(2, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, deviceId);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long deleteGroup(String token, String groupId, Type type, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.deleteGroup(token, groupId, type, resultHandler);
        }
        // Suppressed: request code 10 with token and groupId.
        BusHelper.request(10, new BusCallback() {
            @Override
            public void onDataAvailable(int state, String result, IOException e) {
                HttpApiBase.notifyParsed(state, result, type, resultHandler);
            }
        }, token, groupId);
        return 0;
    }

    @Override
    public <T extends BaseInfo> long removeCameraFromGroup(String token, String groupId, String cameraId, Type resultType, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.removeCameraFromGroup(token, groupId, cameraId, resultType, resultHandler);
        }
        // Suppressed: no request is sent and resultHandler is never called.
        return 0;
    }

    @Override
    public <T extends BaseInfo> long fetchNewMessageList(String accessToken, String eseeId, int start, int count, String time, Type typeToken, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.fetchNewMessageList(accessToken, eseeId, start, count, time, typeToken, resultHandler);
        }
        // Suppressed: no request is sent and resultHandler is never called.
        return 0;
    }

    @Override
    public <T extends BaseInfo> long fetchMessageNewList(String host, String eseeId, String macToken, int start, int count, String time, String type, int startTime, int endTime, Type classType, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.fetchMessageNewList(host, eseeId, macToken, start, count, time, type, startTime, endTime, classType, resultHandler);
        }
        // Suppressed: no request is sent and resultHandler is never called.
        return 0;
    }

    @Override
    public <T extends BaseInfo> long fetchWarningMessageList(String host, String eseeId, String type, String[] warningTypes, int startTime, int endTime, int pageTime, List<Integer> channelList, Type classType, ResultHandler<Integer, T> resultHandler) {
        if (!HttpApiBase.sSuppressMessages) {
            return super.fetchWarningMessageList(host, eseeId, type, warningTypes, startTime, endTime, pageTime, channelList, classType, resultHandler);
        }
        // Suppressed: no request is sent and resultHandler is never called.
        return 0;
    }
}
