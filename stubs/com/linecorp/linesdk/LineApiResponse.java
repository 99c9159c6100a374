// Stand-in for com.linecorp.linesdk.LineApiResponse of the LINE SDK (not served): the answer of a
// LINE API call, with its data only when it succeeded.
package com.linecorp.linesdk;

import java.util.NoSuchElementException;

public class LineApiResponse<R> {
    private final R responseData;
    private final String errorMessage;

    private LineApiResponse(R responseData, String errorMessage) {
        this.responseData = responseData;
        this.errorMessage = errorMessage;
    }

    public static <T> LineApiResponse<T> createAsError(String errorMessage) {
        return new LineApiResponse<>(null, errorMessage);
    }

    public boolean isSuccess() {
        return errorMessage == null;
    }

    public R getResponseData() {
        if (responseData == null) {
            throw new NoSuchElementException("response data is null: " + errorMessage);
        }
        return responseData;
    }
}
