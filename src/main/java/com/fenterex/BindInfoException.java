/*
 * Checked exception for binding errors, created empty, with a message, or wrapping an encoding
 * failure as its cause.
 */
package com.fenterex;

import java.io.UnsupportedEncodingException;

/**
 * 自定义信息异常类
 */
public final class BindInfoException extends Exception {

    /**
     * 创建一个不带信息的异常
     */
    public BindInfoException() {
    }

    /**
     * 创建一个携带详细信息的异常
     *
     * @param detailMessage 返回 getMessage() 信息
     */
    public BindInfoException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据一个异常创建另一个异常
     */
    public BindInfoException(UnsupportedEncodingException throwable) {
        // getMessage then returns the cause's toString.
        super(throwable);
    }
}
