/*
 * Robolectric tests of the device-id lookup. startAndInit installs a fake vendor package, answers
 * the bind to its service with a stub that returns the given id, runs SdkInitializer.start and
 * then init, and returns what init's callback received once the main looper has drained. A usable
 * id reaches onError(String) and is then returned by DeviceUtils.getDeviceUid. An id of zeros
 * reaches onError(Exception), which is recorded as "error".
 */
package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAsksTheDevicesOaidServiceAndInitHandsOnTheId() {
        // The list holds exactly one entry: the id handed to onError(String).
        assertEquals("[5a0b9c8d-oaid]", startAndInit("5a0b9c8d-oaid"));
        assertEquals("5a0b9c8d-oaid", DeviceUtils.getDeviceUid(app));
    }

    @Test
    public void aWithheldIdOfZerosIsRefused() {
        assertEquals("[error]", startAndInit("00000000-0000"));
    }

    private String startAndInit(String id) {
        // oaid is static and outlives each test, so it is cleared before every run.
        SdkInitializer.oaid = null;
        // The vendor's OAID service app and its service class have hidden (blank) names: the test installs that app
        // and answers the bind with its service.
        String blank = StringDecoder.decode(new byte[]{}, new byte[]{});
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = blank;
        shadowOf(app.getPackageManager()).installPackage(vendor);
        // Robolectric maps the component built from the installed package to this stub, so the
        // SDK's bindService gets it as the service binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(blank, blank), new IOaidService.Stub() {
            {
                // attachInterface registers the stub under that descriptor, so a
                // queryLocalInterface with the same descriptor returns the stub itself rather than
                // a proxy.
                attachInterface(this, blank);
            }

            public IBinder asBinder() {
                return this;
            }

            public String getOAID() {
                return id;
            }

            public boolean isLimitEnabled() {
                return true;
            }
        });

        // as the SDK's start does: init right after start, before the service has answered
        SdkInitializer.start(app);
        List<String> results = new ArrayList<>();
        SdkInitializer.init(app, new ErrorCallback() {
            public void onError(@NonNull Exception exception) {
                results.add("error");
            }

            public void onError(@NonNull String value) {
                results.add(value);
            }
        });
        // Nothing has been delivered yet, because the bind's answer is posted to the main looper;
        // idle() runs it, and only then does init's callback fire.
        assertEquals("[]", results.toString());
        shadowOf(Looper.getMainLooper()).idle();
        return results.toString();
    }
}
