// Stand-in for the Cocos engine's CocosHelper (part of the game engine, not served by any registry).
// There is no engine game thread here: the task runs on the calling thread.
package com.cocos.lib;

public final class CocosHelper {
    private CocosHelper() {
    }

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
