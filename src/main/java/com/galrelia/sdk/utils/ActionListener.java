package com.galrelia.sdk.utils;

/**
 * 事件监听器（包含返回值）
 */
public interface ActionListener<T, R> {

    /**
     * 动作响应的回调
     *
     * @param value 通知响应的事件参数
     * @param res   通知响应后的返回值
     */
    void onResult(T value, R res);
}
