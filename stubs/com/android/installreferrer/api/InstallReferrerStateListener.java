// Stand-in for the Play Install Referrer's InstallReferrerStateListener (served only as an AAR): the connection callback.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
