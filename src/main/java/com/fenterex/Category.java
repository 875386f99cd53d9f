package com.fenterex;

/**
 * The shape a Data Matrix symbol is to have.
 */
public enum Category {
    FORCE_NONE,
    FORCE_SQUARE,
    FORCE_RECTANGLE
}
