// Stand-in for ByteDance's ads conversion SDK, BDConvert (vendor-distributed AAR): accepts init and logs it.
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

public final class BDConvert {
    private static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public static BDConvert getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLog appLog) {
        Log.i("BDConvert", "init");
    }
}
