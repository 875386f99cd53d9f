/*
 * Reacts to an initialization error by logging the message when one is given, then posting a fresh
 * SDK initialization to the main-thread executor. That attempt installs a PlatformInitCallback
 * bound to the same GameCore and then calls CoreManager's init.
 */
package com.fenterex.lib.core;

import static com.decoder.StringDecoder.decode;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenterex.AsyncExecutors;
import com.fenterex.CoreManager;
import com.fenterex.ErrorCallback;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.utils.Logger;

final class InitRetryCallback implements ErrorCallback {
	final GameCore core;

	private void initSdk() {
		Logger.i(decode(new byte[]{}, new byte[]{}));
		// The callback is assigned before init is called, so it is in place when this attempt
		// starts.
		CoreManager.getInstance().callback = new PlatformInitCallback(core);
		CoreManager.getInstance().init(CoreData.getInstance().getContext());
	}

	private void scheduleInit() {
		AsyncExecutors.getMainThreadExecutor().execute(this::initSdk);
	}

	InitRetryCallback(GameCore core, Context context) {
		this.core = core;
	}

	@Override
	public final void onError(@NonNull Exception exception) {
		scheduleInit();
	}

	@Override
	public final void onError(@NonNull String message) {
		ActionLogImp.log(message);
		scheduleInit();
	}
}
