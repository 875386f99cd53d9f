package com.galrelia.sdk;

import java.util.ArrayList;

public class ListenerRegistry implements ResultCallback3 {
    public final ArrayList listeners = new ArrayList();
    public final ScanController owner;

    public ListenerRegistry(ScanController owner) {
        this.owner = owner;
    }

    public BinarizedImage wrap(ImageSource source) {
        return new BinarizedImage(new BinarizerContext(source));
    }

    @Override
    public final void onResult(Vertex vertex) {
        this.listeners.add(vertex);
    }
}
