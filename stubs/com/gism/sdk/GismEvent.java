// Stand-in for the event type Gism's builders make and GismSDK.onEvent takes (vendor-distributed AAR).
package com.gism.sdk;

public final class GismEvent {
    private final String description;

    GismEvent(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
