package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;

/**
 * The device id (OAID) behind the SDK start. start asks the device's OAID provider for it at most every 48 hours
 * (InputCallback keeps what it finds) and takes the kept one in between; init hands the id to the callback, or the
 * reason there is none, once start has answered (at once if the id is known).
 */
public final class SdkInitializer {
    static volatile String oaid;
    // whether start has answered since it began, and init's callback while it hasn't
    private static volatile boolean answered;
    private static ErrorCallback waiting;

    public static void init(Context context, ErrorCallback callback) {
        synchronized (SdkInitializer.class) {
            if (!answered && TextUtils.isEmpty(oaid)) {
                waiting = callback;
                return;
            }
        }
        String id = oaid;
        if (TextUtils.isEmpty(id)) {
            callback.onError(new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            callback.onError(id);
        }
    }

    // start's answer, the id in oaid or none: the callback init left waiting gets it
    static void answer() {
        ErrorCallback callback;
        synchronized (SdkInitializer.class) {
            answered = true;
            callback = waiting;
            waiting = null;
        }
        if (callback != null) {
            init(null, callback);
        }
    }

    public static void start(Context context) {
        answered = false;
        if (!PrefsStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            oaid = DeviceUtils.getDeviceUid(context);
            answer();
            return;
        }
        // the first provider this device has, the ones tied to a vendor's class, provider or app before the
        // system-property and Android 10 ones
        ResultCallback[] providers = {new ReflectiveCallback(context), new CursorIdFetcher(context),
                new OaidServiceClient(context), new OaidIntentSupplier(context), new OaidProvider(context),
                new PackageSignatureClient(context), new ProviderStringFetcher(context), new BundleIdFetcher(context)};
        for (ResultCallback provider : providers) {
            if (provider.isReady()) {
                provider.setListener(new InputCallback(context));
                return;
            }
        }
        answer();
    }
}
