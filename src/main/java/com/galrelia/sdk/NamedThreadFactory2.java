/*
 * Creates threads whose names join a fixed string from XpJni.oOoOo00Oo0Oo with a counter: the
 * first thread gets 1, the next 2.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 按序号命名线程的线程工厂
 *
 */
public final class NamedThreadFactory2 implements ThreadFactory {
    /**
     * Being atomic, the counter gives each thread a distinct number even when threads are
     * requested concurrently.
     */
    public final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable target) {
        return new Thread(
                target,
                XpJni.oOoOo00Oo0Oo(
                        new byte[] {},
                        new byte[] {}
                ) + counter.getAndIncrement()
        );
    }
}
