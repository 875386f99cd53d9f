package com.galrelia.sdk;

/**
 * 异步回调接口。
 */
public interface ResultCallback {

    /**
     * 成功时回调结果。
     *
     * @param key 结果字符串
     */
    void onResult(String key);

    /**
     * 发生错误时回调。
     *
     * @param exception 异常信息
     */
    void onError(Exception exception);
}
