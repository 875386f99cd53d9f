/*
 * Finishes SDK startup for a GameCore by choosing a platform. On success it asks the core for one,
 * and on failure it uses CorePlatform directly. Both paths then initialize the chosen platform and
 * release the core's worker thread.
 */
package com.fenterex.lib.core;

import static com.decoder.StringDecoder.decode;

import com.fenterex.GameSession;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.utils.Logger;

final class PlatformInitCallback implements GameSession.Listener {
	final GameCore core;

	PlatformInitCallback(GameCore core) {
		this.core = core;
	}

	@Override
	public final void onSuccess() {
		Logger.i(decode(new byte[]{}, new byte[]{}));
		// The next line casts the result to BasePlatform, so getPlatform has to return a
		// BasePlatform subclass here.
		GameCore.sdkapi = core.getPlatform(GameCore.getAppContext(core), GameSession.gameData, CoreData.getInstance().getListener());
		((BasePlatform) GameCore.sdkapi).initPlatform(GameCore.getAppContext(core));
		core.workerThread.release();
	}

	@Override
	public final void onFailure() {
		Logger.i(decode(new byte[]{}, new byte[]{}));
		GameCore.sdkapi = new CorePlatform(GameCore.getAppContext(core), GameSession.gameData, CoreData.getInstance().getListener());
		((BasePlatform) GameCore.sdkapi).initPlatform(GameCore.getAppContext(core));
		core.workerThread.release();
	}
}
