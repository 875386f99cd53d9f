/*
 * create returns the shared INSTANCE, whose stack trace is emptied once at class load, unless
 * SilentException.debug is set, when each call builds a fresh one.
 */
package com.galrelia.sdk;

/**
 * 无堆栈的异常，共享实例使用空堆栈帧
 */
public final class StacklessException extends SilentException {
	public static final StacklessException INSTANCE = new StacklessException();
	
	static {
		INSTANCE.setStackTrace(SilentException.EMPTY_STACK);
	}
	
	public StacklessException() {
		super();
	}
	
	public StacklessException(SdkException2 cause) {
		super(cause);
	}

	public static StacklessException create() {
		if (SilentException.debug) {
			return new StacklessException();
		} else {
			return INSTANCE;
		}
	}
}
