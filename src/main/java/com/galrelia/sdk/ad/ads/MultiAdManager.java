/*
 * Routes ad requests across several ad platforms. addSupportedAdType registers adapter class names
 * first. initAds then fills the type mapping, creates each adapter by reflection and registers the
 * ones whose init succeeds. showAd and isAdAvailable work from that registry, picking one
 * registered adapter at random.
 */
package com.galrelia.sdk.ad.ads;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;

import com.galrelia.sdk.ThreadPools;
import com.galrelia.sdk.ThrottleUtil;
import com.galrelia.sdk.AdEventForwarder;
import com.welvinix.sdk.XpJni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 多平台广告类
 */
public class MultiAdManager implements IAdManager {

	/**
	 * Maps a caller's type id to an AdConfig$AdType value. It is filled by initAds and is static,
	 * so every instance shares it.
	 */
	public static final SparseIntArray adTypeIds = new SparseIntArray();
	/**
	 * Holds only adapters whose init reported success, paired with the config they were started
	 * with.
	 */
	public final HashMap<AdInterface, AdIdConfigBean> loadedAds = new HashMap<>();

	/**
	 * Maps a platform key to an adapter class name. It must be filled before initAds, which skips
	 * any config whose key has no entry here.
	 */
	public final HashMap<String, String> adapterClasses = new HashMap<>();

	private final Random random = new Random();

	public static IAdManager getInstance() {
		return AdManagerHolder.INSTANCE;
	}

	/**
	 * The constructor is package-private, so outside code reaches the manager through getInstance.
	 */
	MultiAdManager() {
	}


	@Override
	public void addSupportedAdType(String advId, String clsName) {
		adapterClasses.put(advId, clsName);
	}

	@Override
	public final void showAd(Activity activity, int type, AdEventForwarder callback) {
		// Converts the caller's id through adTypeIds. If initAds mapped key "7" to 3, showAd with
		// 7 is treated as INSERT. An unmapped id becomes -1 and falls to the default branch.
		type = adTypeIds.get(type, -1);
		switch (type) {
			case AdConfig$AdType.INSERT:
				// Requests under this key are throttled to one per 1500 ms window; a rejected
				// request is reported through onLoadError.
				if (ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{},
						new byte[]{}), 1500L)) {
					// Picks one registered adapter at random. If that adapter's insert id is
					// empty, the request fails without trying another adapter.
					Map.Entry<AdInterface, AdIdConfigBean> ad = randomLoadedAd();
					if (ad != null) {
						String id = ad.getValue().getInsertId();
						if (id != null && !id.isEmpty()) {
							ad.getKey().showInsertAd(activity, id, callback);
						} else {
							// The literal 3 here equals AdConfig$AdType.INSERT.
							callback.onLoadError(3, StatusCode.SDK_UNKNOWN_ERROR,
									XpJni.oOoOo00Oo0Oo(new byte[]{},
											new byte[]{}));
						}
					} else {
						callback.onLoadError(3, StatusCode.SDK_UNKNOWN_ERROR,
								XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
					}
				} else {
					callback.onLoadError(AdConfig$AdType.INSERT, StatusCode.SDK_UNKNOWN_ERROR,
							XpJni.oOoOo00Oo0Oo(new byte[]{},
									new byte[]{}));
				}
				break;
			case AdConfig$AdType.REWARD_VIDEO:
				if (ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1500L)) {
					Map.Entry<AdInterface, AdIdConfigBean> ad = randomLoadedAd();
					if (ad != null) {
						String id = ad.getValue().getRewardPostId();
						if (id != null && !id.isEmpty()) {
							ad.getKey().showRewardVideo(activity, id, callback);
						} else {
							callback.onLoadError(AdConfig$AdType.REWARD_VIDEO, StatusCode.SDK_UNKNOWN_ERROR,
									XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
						}
					} else {
						callback.onLoadError(AdConfig$AdType.REWARD_VIDEO, StatusCode.SDK_UNKNOWN_ERROR,
								XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

					}
				} else {
					callback.onLoadError(AdConfig$AdType.REWARD_VIDEO, StatusCode.SDK_UNKNOWN_ERROR,
							XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
				}
				break;
			default:
				// The reported type is the converted value, so an unmapped id is reported as -1.
				callback.onLoadError(type, StatusCode.SDK_UNKNOWN_ERROR, XpJni.oOoOo00Oo0Oo(new byte[]{},
						new byte[]{}));
				break;
		}
	}


	@Override
	public final void initAds(Context context, ArrayList<AdIdConfigBean> configs, JSONObject types, Object... ext) {
		if (types != null) {
			for (Iterator<String> it = types.keys(); it.hasNext(); ) {
				final String key = it.next();
				try {
					// Each JSON key is read as an int and mapped to an integer field of its nested
					// object. An entry with a non-numeric key, a missing object or a missing field
					// is skipped without notice.
					adTypeIds.put(Integer.parseInt(key), types.getJSONObject(key).getInt(XpJni.oOoOo00Oo0Oo(new byte[]{},
							new byte[]{})));
				} catch (Exception ignored) {
				}
			}
		}

		// configs must not be null; the loop dereferences it directly.
		for (AdIdConfigBean ac : configs) {
			String key = ac.getAdv();
			String cls = adapterClasses.get(key);
			if (cls != null) {
				try {
					// Class.newInstance needs an accessible no-argument constructor. Class-loading
					// and instantiation failures listed below skip only this config.
					AdInterface adapter = ((AdInterface) Class.forName(cls).newInstance());
					// On success the adapter is registered, and preload runs only when the context
					// is an Activity.
					adapter.init(context, ac, (success, msg) -> {
						if (success) {
							loadedAds.put(adapter, ac);
							if (context instanceof Activity) {
								adapter.preload((Activity) context, ac, ext);
							}
						}
						InitCallback callback = null;
						if (callback != null) {
							ThreadPools.getInstance().execute(() -> callback.onInit(success, msg));
						}
					}, ext);
				} catch (NoClassDefFoundError | ClassNotFoundException | IllegalAccessException | InstantiationException ignored) {
				}
			}
		}
	}


	/**
	 * Picks an entry uniformly at random: with three adapters, nextInt(3) gives 0, 1 or 2. The
	 * entries are copied to a list on every call because a HashMap has no index access.
	 */
	private Map.Entry<AdInterface, AdIdConfigBean> randomLoadedAd() {
		if (loadedAds.isEmpty()) {
			return null;
		}
		int entry = random.nextInt(loadedAds.size());
		ArrayList<Map.Entry<AdInterface, AdIdConfigBean>> ls = new ArrayList<>(loadedAds.entrySet());
		return ls.get(entry);
	}





	@Override
	public final boolean isAdAvailable(int type) {
		// True only when the type has a mapping and at least one adapter is registered. It does
		// not check the mapped type or the adapter's post ids.
		if (adTypeIds.get(type, -1) == -1) {
			return false;
		}
		Map.Entry<AdInterface, AdIdConfigBean> ad = randomLoadedAd();
		return ad != null;
	}
}
