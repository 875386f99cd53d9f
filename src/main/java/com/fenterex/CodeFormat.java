package com.fenterex;

// The code the login page draws.
public enum CodeFormat {
    QR_CODE
}
