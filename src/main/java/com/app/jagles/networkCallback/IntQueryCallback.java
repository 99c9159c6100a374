package com.app.jagles.networkCallback;

/**
 * Query callback interface; the meaning of the int result depends on the method that implements
 * it.
 */
public interface IntQueryCallback {
    /**
     * 带多个数值参数的查询回调公共方法
     * @param param0 参数1
     * @param param1 参数2
     * @param param2 参数3
     * @param param3 参数4
     * @param param4 参数5
     * @return 返回值由具体回调的方法进行定义
     */
    public int onQuery(int param0, int param1, long param2, int param3, long param4);
}
