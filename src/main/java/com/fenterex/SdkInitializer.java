package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;

/**
 * The device id (OAID) behind the SDK start. start asks the device's OAID provider for it at most every 48 hours
 * (InputCallback keeps what it finds) and takes the kept one in between; init hands the id to the callback, or the
 * reason there is none.
 */
public final class SdkInitializer {
    static volatile String oaid;

    public static void init(Context context, ErrorCallback callback) {
        String id = oaid;
        if (TextUtils.isEmpty(id)) {
            callback.onError(new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            callback.onError(id);
        }
    }

    public static void start(Context context) {
        if (!PrefsStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            oaid = DeviceUtils.getDeviceUid(context);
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
    }
}
