/*
 * Delivers one stored payload to the dispatcher's source on whichever thread runs it, for example
 * a handler's thread.
 */
package com.galrelia.sdk;

/**
 * 结果分发处理器
 *
 */
public final class DispatchRunnable implements Runnable {
    public final ResultDispatchTask dispatcher;
    public final Object payload;

    public DispatchRunnable(ResultDispatchTask _dispatcher, Object _payload) {
        this.dispatcher = _dispatcher;
        this.payload = _payload;
    }

    @Override
    public void run() {
        this.dispatcher.source.dispatch(this.payload);
    }
}
