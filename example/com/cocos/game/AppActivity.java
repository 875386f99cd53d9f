/*
 * Registers itself with SdkBridgeFactory on create and on every resume, so the bridge's calls
 * target the activity in front. On each lifecycle callback it asks the factory whether the app's
 * meta-data picks the LS SDK. When it does, each lifecycle step, activity result, new intent and
 * permission result goes to LSCore. Otherwise only the results, new intents and permission results
 * go to VinSdk. The choice is read from the package manager on every callback rather than cached.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenterex.lib.core.LSCore;
import com.galrelia.sdk.core.VinSdk;

/**
 * Example host: the game's Activity, as a Cocos game's AppActivity is. It hands itself to SdkBridgeFactory, whose
 * bridge the game's JavaScript reaches through SdkBridgeStatic, and forwards its lifecycle to the SDK the app's
 * meta-data names, as a game does (the Vin SDK follows activities itself, so it gets only the results and intents).
 */
public class AppActivity extends Activity {

    /**
     * True only when the current activity's sdk_type meta-data is exactly "ls". No registered
     * activity, no meta-data or any other value gives null or a different string, so the check is
     * false and those cases take the Vin branches below.
     */
    private boolean ls() {
        return SdkBridgeFactory.SDK_TYPE_LS.equals(SdkBridgeFactory.getCurrentSdkType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs the factory has no activity, so ls() is false and the bridge has nothing
        // to act on.
        SdkBridgeFactory.setCurrentActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ls()) {
            LSCore.getInstance().onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (ls()) {
            LSCore.getInstance().onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on resume, so the weak reference points back at this activity after
        // another one has been in front.
        SdkBridgeFactory.setCurrentActivity(this);
        if (ls()) {
            LSCore.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ls()) {
            LSCore.getInstance().onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (ls()) {
            LSCore.getInstance().onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // LSCore is told before super.onDestroy, the reverse of the other callbacks, where super
        // runs first.
        if (ls()) {
            LSCore.getInstance().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ls()) {
            LSCore.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            VinSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ls()) {
            LSCore.getInstance().onNewIntent(intent);
        } else {
            VinSdk.getInstance().onNewIntent(this, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ls()) {
            LSCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            VinSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }
}
