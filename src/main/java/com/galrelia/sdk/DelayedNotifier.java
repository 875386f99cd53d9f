/*
 * Posts message 11 to the owner's worker handler only while the owner reports running, checking
 * under the owner's shared lock.
 */
package com.galrelia.sdk;

/**
 * 通知器，运行中时向工作线程的 Handler 发送消息
 */
public final class DelayedNotifier {
	public final WorkerThreadController owner;
	
	public DelayedNotifier(WorkerThreadController owner) {
		this.owner = owner;
	}
	
	public final void notifyHandler() {
		synchronized (owner.lock) {
			if (owner.running) {
				owner.handler.obtainMessage(11).sendToTarget();
			}
		}
	}
}
