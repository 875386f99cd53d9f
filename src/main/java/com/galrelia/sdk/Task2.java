/*
 * Abstract task with a transform step and a consume step; dispatch only forwards to consume.
 */
package com.galrelia.sdk;

/**
 * 后台任务：transform 在工作线程执行，consume 在主线程接收结果（经 ResultDispatchTask 分发）
 */
public abstract class Task2 {

    public abstract Object transform(Object input);

    public abstract void consume(Object result);

    public final void dispatch(Object result) {
        consume(result);
    }
}
