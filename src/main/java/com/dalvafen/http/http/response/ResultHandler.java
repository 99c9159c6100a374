package com.dalvafen.http.http.response;

import java.io.IOException;

/**
 * Documentation: 操作结果处理 泛型暂时就用2个即可
 * <p>
 * 其中code会使用Int
 */
public abstract class ResultHandler<Status, Result> {

    /**
     * 结果返回，返回码、结果、异常
     *
     * @param code
     * @param result
     * @param e      只有错误时会返回
     */
    public abstract void onResultBack(Status code, Result result, IOException e);
}
