/*
 * Declares six abstract requests for a subclass to implement. Each is generic in T bounded by
 * BaseInfo, takes a Type and an Integer-keyed ResultHandler, and returns a long.
 */
package com.dalvafen.http.api.base;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.http.response.ResultHandler;

import java.lang.reflect.Type;

public abstract class ServiceApi extends HttpApiBase {

    public abstract <T extends BaseInfo>
    long deleteShare(String accessToken, String shareId, int type, final Type arg, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchShareList(String accessToken, final Type type, final ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long fetchShareQrCode(String accessToken, String eseeId, int sharePermission, int life, Type t, ResultHandler<Integer, T> handler);

    /**
     * Unlike fetchShareQrCode, whose life is an int, this takes life and shareLife as longs.
     */
    public abstract <T extends BaseInfo>
    long fetchNewShareQrCode(String accessToken, String eseeId, int sharePermission, long life, long shareLife, Type t, ResultHandler<Integer, T> handler);

    public abstract <T extends BaseInfo>
    long useShareQrCode(String accessToken, String qr, Type type, ResultHandler<Integer, T> handler);

    /**
     * Takes qr before accessToken, the reverse of useShareQrCode; both are Strings, so arguments
     * left in the other method's order still compile.
     */
    public abstract <T extends BaseInfo>
    long useNewShareQrCode(String qr, String accessToken, Type type, ResultHandler<Integer, T> handler);

    // The same operations under the names their callers use.

}
