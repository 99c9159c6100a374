package com.dalvafen.http.http.response;

/**
 * Result callback of a request, under the name its callers use; see {@link ResultHandler}.
 */
public abstract class ResultCallback<Status, Result> extends ResultHandler<Status, Result> {
}
