/*
 * Keeps one lazily created, process-wide registry holding a weak-keyed listener map, whose entries
 * can vanish once their keys are not strongly referenced elsewhere.
 */
package com.galrelia.sdk;

import java.util.WeakHashMap;

public final class InstanceRegistry {
    public static InstanceRegistry instance;
    public final WeakHashMap listeners = new WeakHashMap<>();

    public static InstanceRegistry getInstance() {
        if (instance == null) {
            synchronized (InstanceRegistry.class) {
                if (instance == null) {
                    instance = new InstanceRegistry();
                }
            }
        }
        return instance;
    }
}
