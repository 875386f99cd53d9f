package com.fenterex;

// What the second floating ball reports: the player dismissed it, or it went away.
public interface ShowCallback {
    void onCancel(FloatingBallView2 view);

    void destroy();
}
