/*
 * Names each new thread with a fixed prefix plus a counter, starting with 1 for the first thread,
 * then 2, and so on.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory
        implements ThreadFactory {

    public final AtomicInteger threadCounter = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable paramRunnable) {
        return new Thread(paramRunnable,
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + this.threadCounter.incrementAndGet());
    }
}
