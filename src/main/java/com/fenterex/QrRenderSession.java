package com.fenterex;

// The one QR drawing session of the process; the login QR page opens it, the scan result page looks it up.
public final class QrRenderSession {
    private static QrRenderSession instance;

    public static synchronized QrRenderSession create() {
        if (instance == null) {
            instance = new QrRenderSession();
        }
        return instance;
    }

    public static QrRenderSession getInstance() {
        return create();
    }
}
