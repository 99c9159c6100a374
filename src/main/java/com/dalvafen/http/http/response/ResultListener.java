package com.dalvafen.http.http.response;

/**
 * Result callback of a request, under the name its callers use; see {@link ResultHandler}.
 */
public abstract class ResultListener<Status, Result> extends ResultHandler<Status, Result> {
}
