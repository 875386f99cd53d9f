/*
 * onResult adds each reported Vertex to the target registry's listeners and does nothing while
 * target is null.
 */
package com.galrelia.sdk;

public final class CallbackRegistrar implements ResultCallback3 {
    public ListenerRegistry target;

    @Override
    final public void onResult(Vertex resultPoint) {
        ListenerRegistry listenerRegistry = target;
        if (listenerRegistry != null) {
            listenerRegistry.listeners.add(resultPoint);
        }
    }
}
