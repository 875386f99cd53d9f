/*
 * Callback that hands a caller a result key and its value.
 */
package com.fenterex.lib.utils;

import androidx.annotation.Keep;

/**
 * 回调函数，该接口定义了不同类型的数据回传的接口
 */
@Keep
public interface ActionListener<T, R> {

    void onResult(T what, R value);
}
