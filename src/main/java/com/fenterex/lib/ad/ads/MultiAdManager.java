/*
 * Loads ad-network implementations by class name, keeps those that initialized successfully, and
 * shows a reward video from one of them chosen at random. addSupportedAdType fills adClassNames.
 * initAds looks up each bean's network key there, instantiates the class reflectively and calls
 * its init. The init result goes to handleInitResult, which adds the instance to adConfigs and
 * preloads it when the context is an Activity. showRewardVideo2 and hasAds read adConfigs, and
 * onDestroy calls onDestroy on every instance in it.
 */
package com.fenterex.lib.ad.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.AsyncExecutors;
import com.fenterex.ClickThrottle;
import com.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MultiAdManager implements IAdManager {
    /**
     * Filled only by successful init callbacks. Keys are the live provider instances and values
     * are the beans they were initialized with.
     */
    public final HashMap<AdInterface, AdIdConfigBean> adConfigs = new HashMap<>();
    /**
     * Maps a network key to a fully qualified class name; putting the same key again replaces the
     * class.
     */
    public final HashMap<String, String> adClassNames = new HashMap<>();
    private final Random random = new Random();

    private static final class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization guarantees a single construction.
         */
        static final MultiAdManager instance = new MultiAdManager(0);
    }

    private MultiAdManager() {
    }

    MultiAdManager(int i) {
        this();
    }

    @Keep
    public static IAdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A failed init is not recorded anywhere except through the callback, which receives message
     * unchanged. The callback is posted to the main-thread executor, so onInit runs there
     * whichever thread init reported from.
     */
    private void handleInitResult(AdInterface adInterface, AdIdConfigBean adIdConfigBean, Context context, Object[] args, InitCallback initCallback, boolean success, String message) {
        if (success) {
            this.adConfigs.put(adInterface, adIdConfigBean);
            if (context instanceof Activity) {
                adInterface.preload((Activity) context, adIdConfigBean, args);
            }
        }
        if (initCallback != null) {
            AsyncExecutors.getMainThreadExecutor().execute(() -> initCallback.onInit(success, message));
        }
    }

    @Override
    @Keep
    public void addSupportedAdType(String adv, @NonNull String className) {
        this.adClassNames.put(adv, className);
    }

    @Override
    public final boolean hasAds() {
        // The random pick is never null when the map has entries, so this returns true exactly
        // when at least one provider has initialized successfully.
        Map.Entry<AdInterface, AdIdConfigBean> entry = this.adConfigs.isEmpty() ? null : (Map.Entry) new ArrayList(this.adConfigs.entrySet()).get(this.random.nextInt(this.adConfigs.size()));
        return entry != null;
    }

    @Override
    public final void initAds(@NonNull final Context context, @NonNull ArrayList<AdIdConfigBean> arrayList, final Object... args) {
        // Beans whose network key has no registered class are skipped. A class that is missing or
        // cannot be instantiated is also skipped, and later beans still proceed.
        for (final AdIdConfigBean adIdConfigBean : arrayList) {
            String adv = adIdConfigBean.getAdv();
            String className = this.adClassNames.get(adv);
            if (className != null) {
                try {
                    // A class that loads but is not an AdInterface throws ClassCastException,
                    // which is not caught here and ends the loop.
                    final AdInterface adInterface = (AdInterface) Class.forName(className).newInstance();
                    adInterface.init(context, adIdConfigBean, new InitCallback() {
                        @Override
                        public final void onInit(boolean success, String message) {
                            // Passing null means no InitCallback is posted for these inits;
                            // success shows only as an entry in adConfigs.
                            MultiAdManager.this.handleInitResult(adInterface, adIdConfigBean, context, args, null, success, message);
                        }
                    }, args);
                } catch (NoClassDefFoundError | ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Instances remain in adConfigs after this, so hasAds and showRewardVideo2 still see them.
        for (AdInterface adInterface : this.adConfigs.keySet()) {
            adInterface.onDestroy();
        }
    }

    @Override
    public final void showRewardVideo2(@NonNull Activity activity, @Nullable MultiAdCallback multiAdCallback) {
        // When ClickThrottle refuses this key with the 1500 argument, the call ends with
        // onLoadError(5, -10086, ...) and no ad is shown.
        if (!ClickThrottle.allow(StringDecoder.decode(new byte[]{}, new byte[]{}), 1500)) {
            if (multiAdCallback != null) {
                multiAdCallback.onLoadError(5, -10086, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        // Picks one of the initialized ad providers at random.
        Map.Entry<AdInterface, AdIdConfigBean> entry = this.adConfigs.isEmpty() ? null : (Map.Entry) new ArrayList(this.adConfigs.entrySet()).get(this.random.nextInt(this.adConfigs.size()));
        if (entry != null) {
            // Only the picked provider is tried; a null or empty reward id fails the call even if
            // another provider has one. Example: with two providers and only one id, roughly half
            // of the calls fail.
            String rewardPostId = ((AdIdConfigBean) entry.getValue()).getRewardPostId();
            if (rewardPostId != null && !rewardPostId.isEmpty()) {
                ((AdInterface) entry.getKey()).showRewardVideo(activity, rewardPostId, multiAdCallback);
                return;
            }
            if (multiAdCallback != null) {
                multiAdCallback.onLoadError(5, -10086, StringDecoder.decode(new byte[]{}, new byte[]{21, 15}));
            }
        } else if (multiAdCallback != null) {
            multiAdCallback.onLoadError(5, -10086, StringDecoder.decode(new byte[]{}, new byte[]{70, 81}));
        }
    }
}
