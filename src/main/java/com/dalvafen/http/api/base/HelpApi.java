/*
 * Declares nine abstract request methods for a subclass to implement. Each is generic in T bounded
 * by BaseInfo, takes a java.lang.reflect.Type and a ResultHandler keyed by Integer, and returns a
 * long, like HttpApiBase.enqueue.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.pojo.HelpRequestInfo;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.http.response.ResultHandler;

import java.lang.reflect.Type;

public abstract class HelpApi extends HttpApiBase {

    public abstract <T extends BaseInfo>
    long queryPackageList(String token, String uid, Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long request(String method, String appBundle, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long queryDeviceAllow(String uid, Type type, ResultHandler<Integer, T> handler);

    /**
     * kind, access and count are three consecutive ints, so passing them in the wrong order still
     * compiles.
     */
    public abstract <T extends BaseInfo>
    long getIotStsToken(String token, String realBundle, int kind, int access, int count, Type type, ResultHandler<Integer, T> handler);

    /**
     * This is the only member that takes raw bytes; hasAttachment is passed separately from
     * fileContent and fileName, so the signature does not tie them together.
     */
    public abstract <T extends BaseInfo>
    long sendHelpRequest(HelpRequestInfo params, String fileName, boolean hasAttachment, String method, byte[] fileContent, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long querySimCardInfo(String cardId, String uid, String phone, Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long requestPlatformCookie(final String url, String token, String accountType, String username, String name, Type type1, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long getServiceInfo(String token, final int id, String area, Type type, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo> long syncTrialPackageOrder(String uid, String iccid, String orderId, Type type, ResultHandler<Integer, T> handler);

}
