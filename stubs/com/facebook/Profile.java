// Stand-in for the Facebook SDK's Profile (served only as an AAR): nobody is logged in, so there is no profile.
package com.facebook;

public abstract class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }

    public abstract String getName();
}
