package com.dalvafen.http.api.base;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Abstract request surface that subclasses implement on top of HttpApiBase; every method only
 * declares a call, so all behaviour comes from the implementing class.
 */
public abstract class ApiRequester extends HttpApiBase{

    /**
     * Each request returns a long, presumably an id for the issued call; the result arrives later
     * through the handler, keyed by Integer and typed as T.
     */
    public abstract <T extends BaseInfo> long requestIntItem(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    /**
     * Many methods share an identical signature and differ only by suffix (Alt, Batch, Sync,
     * Queued, Retry, and others), so overload resolution never picks between them; the caller
     * chooses the behaviour by name alone.
     */
    public abstract <T extends BaseInfo> long requestIntItemAlt(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntItemBatch(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    /**
     * Parameter order differs between methods with the same kinds of arguments (compare
     * requestFlagTripleItem and requestTripleFlagItem, or requestPairFlagItem and
     * requestFlagPairItem); because arguments are positional and several share a type, swapping
     * two Strings or two booleans still compiles, so match the exact signature when calling or
     * overriding.
     */
    public abstract <T extends BaseInfo> long requestFlaggedIntItem(String arg, boolean arg2, String arg3, int arg4, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestFlagTypedItem(boolean arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTypeOnly( Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItem(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemAlt(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemBatch(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemSync(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntItemPaged(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemLegacy(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntItemLimited(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItem(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemCached(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestQuadItem(String arg, String arg2, String arg3, String arg4, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemAlt(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleItemAlt(String arg, String arg2, String arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleItem(String arg, String arg2, String arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestFlagPairItem(String arg, boolean arg2, boolean arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleFlagItem(String arg, String arg2, String arg3, boolean arg4, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestFlagTripleItem(String arg, boolean arg2, String arg3, String arg4, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestFlagItem(String arg, boolean arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairIntItem(String arg, String arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairIntItemAlt(String arg, String arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemRemote(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairIntItemBatch(String arg, String arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleItemBatch(String arg, String arg2, String arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairIntItemSync(String arg, String arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemSync(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleIntItem(String arg, String arg2, String arg3, int arg4, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemRefresh(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairIntItemRefresh(String arg, String arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestFlagItemRefresh(String arg, boolean arg2, Type type, ResultHandler<Integer,T> handler);
    /**
     * Two int parameters of the same type follow the String, so transposing them is not caught by
     * the compiler.
     */
    public abstract <T extends BaseInfo> long requestIntPairItem(String arg, int arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntPairItemAlt(String arg, int arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    /**
     * Unlike most declarations, this one takes no Type and no ResultHandler, so the caller gets
     * back only the long and never a typed result; T is declared but appears in no parameter, so
     * it cannot be inferred from the arguments.
     */
    public abstract <T extends BaseInfo> long requestFlagTripleIntNotify(boolean arg, String arg2, String arg3, int arg4);
    public abstract <T extends BaseInfo> long requestStringItemQueued(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleItemQueued(String arg, String arg2, String arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairIntItemQueued(String arg, String arg2, int arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntItemQueued(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemQueued(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntItemRetry(String arg, int arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestIntStringItem(String arg, int arg2, String arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemRetry(String arg, Type type, ResultHandler<Integer,T> handler);
    /**
     * Like requestFlagTripleIntNotify, this has no handler or Type, so no typed result reaches the
     * caller; T is unconstrained by the arguments here too.
     */
    public abstract <T extends BaseInfo> long notifyFlagPair(boolean arg, String arg2, String arg3);
    public abstract <T extends BaseInfo> long requestPairItemRetry(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    /**
     * The only declaration taking a List; the caller owns the list and passes it by reference, so
     * changes made after the call may or may not be seen depending on the implementation.
     */
    public abstract <T extends BaseInfo> long requestIdListItem(String arg, List<Integer> args, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemBulk(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemBulk(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairFlagItem(String arg, String arg2, boolean arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemPending(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemPending(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemOpen(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemOpen(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestTripleItemOpen(String arg, String arg2, String arg3, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemClosed(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestPairItemClosed(String arg, String arg2, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemDone(String arg, Type type, ResultHandler<Integer,T> handler);
    public abstract <T extends BaseInfo> long requestStringItemFinal(String arg, Type type, ResultHandler<Integer,T> handler);
}
