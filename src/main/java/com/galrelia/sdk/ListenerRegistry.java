package com.galrelia.sdk;

import java.util.ArrayList;

public class ListenerRegistry implements ResultCallback3 {
    public final ArrayList listeners = new ArrayList();
    public final MultiFormatReader owner;

    public ListenerRegistry(MultiFormatReader owner) {
        this.owner = owner;
    }

    // Decodes one image; null when no code is found. The points found along the way stay in listeners.
    public final CodeResult decode(AbstractImage source) {
        this.listeners.clear();
        try {
            return this.owner.decodeInternal(wrap(source));
        } catch (Exception e) {
            return null;
        } finally {
            this.owner.reset();
        }
    }

    public ImageBinarizer wrap(AbstractImage source) {
        return new ImageBinarizer(new BinarizerContext(source));
    }

    @Override
    public final void onResult(Vertex vertex) {
        this.listeners.add(vertex);
    }
}
