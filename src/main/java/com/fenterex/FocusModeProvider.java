package com.fenterex;

/**
 * The scan camera's settings: which camera (-1: the first back camera) and whether the light sensor switches the
 * torch.
 */
public final class FocusModeProvider {
    public int requestedCameraId = -1;
    public boolean autoTorchEnabled = false;
}
