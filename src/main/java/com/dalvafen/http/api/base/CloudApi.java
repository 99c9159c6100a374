/*
 * Declares cloud-side requests as abstract methods for a subclass to implement; the class holds no
 * state and fixes no order of calls. All but one share one shape: a generic T bounded by BaseInfo,
 * a java.lang.reflect.Type and a ResultHandler keyed by Integer, the same pair that
 * HttpApiBase.enqueue and handleResponse take, plus a long return. The exception is buildStsUrl,
 * which takes an Android Context and returns a String at once, with no handler. Each
 * implementation decides how its arguments become a request.
 */
package com.dalvafen.http.api.base;

import android.content.Context;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.lang.reflect.Type;

public abstract class CloudApi extends HttpApiBase {

    /**
     * The caller chooses T, so the Type passed here and the T the handler expects must agree;
     * nothing in this declaration checks that they do.
     */
    public abstract <T extends BaseInfo>
    long fetchSimple(String account, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchSingle(String deviceId, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchAll(Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long createFreeOrder(String id, String type, int value,
                            Type t, ResultHandler<Integer, T> handler);

    /**
     * start_time and end_time are plain Strings, so their format and order are left to the
     * implementation and the caller.
     */
    public abstract <T extends BaseInfo>
    long fetchIndexedPair(String ca, String name, String start_time, String end_time,
                   Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchTyped(String id, int type, String sn, Type t,
                    ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long getCloudGoodsList(String name, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchCodedQuad(int type, String name, String value, String account, int code,
                    Type t, ResultHandler<Integer, T> handler);

    /**
     * start and count are ints with no range stated, so the signature does not rule out a zero or
     * negative count.
     */
    public abstract <T extends BaseInfo>
    long fetchList(String id, int start, int count, String filter,
                       Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchRange(String active, int dialog, int status, String types, Type arg,
                    ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchPage(String mode, int block_length, int block_size, String start_time, Type type,
                   ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchPair(String mode, String start_time, Type arg,
                   ResultHandler<Integer, T> handler);

    /**
     * Unlike every other member here, this takes no Type or handler and gives its value straight
     * back to the caller instead of through a ResultHandler.
     */
    public abstract String buildStsUrl(Context context, StsChannelInfo stsChannelInfo, String resource);

    public abstract <T extends BaseInfo>
    long fetchByTwo(String type, String data, Type arg,
                    ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchTriplet(String device, String id, String type,
                      Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchFour(String id, String device, String deviceModel, String eventTime, Type type,
                   ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchByCode(int id, int type, Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchByKey(String id, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long getAdExposureRatio(String mode, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchPairAlt(String mode, String type, Type arg,
                      ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchIndexed(final String id, String key, int type, Type t,
                          ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchCounted(String id, int type, Type t,
                      ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchPairOther(String id, String type, Type arg,
                        ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchBySingle(String key, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchByPair(String deviceName, String device, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchPairThird(String type, String deviceId, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchTriple(String id, String time, String token, Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchRangePair(String active, String preview, int device, int status,
                        Type type, ResultHandler<Integer, T> handler);

    /**
     * Here and in fetchQuadAlt, a handler or Type parameter is declared final; on an abstract
     * method that modifier binds no implementation and does not change the signature.
     */
    public abstract <T extends BaseInfo>
    long fetchQuad(String time, String type, String id, String payload, int hash,
                   Type t, final ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchQuadAlt(String id, String key, String start_time, String end_time,
                      int type, final Type t, ResultHandler<Integer, T> handler);

    /**
     * api_version and is_system are passed alongside the usual Type and handler; is_system is the
     * only boolean parameter declared in this class.
     */
    public abstract <T extends BaseInfo>
    long fetchFlagged(String id, String type, String api_version, boolean is_system,
                      Type arg, ResultHandler<Integer, T> handler);

    // The same operations under the names their callers use.

}
