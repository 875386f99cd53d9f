// Stand-in for the Play Install Referrer's ReferrerDetails (served only as an AAR): the referrer the app was installed with.
package com.android.installreferrer.api;

public final class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
