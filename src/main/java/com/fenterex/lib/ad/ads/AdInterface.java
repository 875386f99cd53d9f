/*
 * Contract each ad-network class implements so MultiAdManager can create it reflectively by class
 * name, which needs an accessible no-argument constructor. An instance is registered only if its
 * init reports success through the callback; an init that never calls back leaves it unused. Once
 * registered, the instance is preloaded when the context is an Activity and later asked to show a
 * reward video with the bean's reward id.
 */
package com.fenterex.lib.ad.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@Keep
public interface AdInterface {
    void init(@NonNull Context context, @NonNull AdIdConfigBean adIdConfigBean, @Nullable IAdManager.InitCallback initCallback, Object... args);

    void onDestroy();

    void preload(@NonNull Activity activity, AdIdConfigBean adIdConfigBean, Object... args);

    void showRewardVideo(@NonNull Activity activity, @NonNull String postId, @Nullable MultiAdCallback multiAdCallback);

    void showSplash(@NonNull Activity activity, @NonNull String postId, @Nullable ViewGroup viewGroup, @Nullable MultiAdCallback multiAdCallback, Object... args);
}
