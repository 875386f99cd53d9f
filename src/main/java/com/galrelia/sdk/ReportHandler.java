/*
 * Handles two message codes on the given looper. Code 1 copies three strings from the message's
 * data bundle into a Properties set, stores it under a time-based name when one chosen key holds a
 * non-empty value, then sends crash reports; code 2 only sends crash reports. Other codes are
 * ignored, and for both, msg.obj must be a Context.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvinix.sdk.XpJni;

import java.util.Properties;

public final class ReportHandler extends Handler {

    public ReportHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Context context = (Context) msg.obj;
                Properties props = new Properties();
                // The keys come from XpJni; the first value falls back to another XpJni string,
                // the other two to an empty string.
                String value1 = msg.getData().getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String value2 = msg.getData().getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
                String value3 = msg.getData().getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
                props.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), value1);
                props.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), value2);
                props.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), value3);
                String property = props.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (property != null && property.length() > 0) {
                    try {
                        // Storage failures are swallowed so the crash reports below are still
                        // sent.
                        PropertiesStore.storeProperties(context, System.currentTimeMillis() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), props, true);
                    } catch (Exception e) {
                    }
                }
                CrashHandler.sendCrashReports(context);
                break;

            case 2:
                CrashHandler.sendCrashReports((Context) msg.obj);
                break;
        }
    }
}
