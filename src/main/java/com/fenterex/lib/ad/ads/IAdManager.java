/*
 * Contract for the ad coordinator: register network class names, initialize networks from config
 * beans, check whether any network is ready, show a reward video, and release the networks.
 * InitCallback reports one network's init outcome and is annotated to run on the main thread.
 */
package com.fenterex.lib.ad.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface IAdManager {
    @Keep
    public interface InitCallback {
        @MainThread
        void onInit(boolean success, String message);
    }

    @Keep
    void addSupportedAdType(String adv, @NonNull String className);

    boolean hasAds();

    void initAds(@NonNull Context context, @NonNull ArrayList<AdIdConfigBean> arrayList, Object... args);

    void onDestroy();

    void showRewardVideo2(@NonNull Activity activity, @Nullable MultiAdCallback multiAdCallback);
}
