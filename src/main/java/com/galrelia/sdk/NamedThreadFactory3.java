/*
 * Names each new thread with a fixed string plus a counter starting at 1, so the first threads end
 * in 1, 2, 3. AtomicInteger keeps the numbers distinct under concurrent creation.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(1);

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable r) {
        return new Thread(r, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]) + this.counter.getAndIncrement());
    }
}
