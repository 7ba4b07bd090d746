/*
 * Contract for reporting a user sign-in with an account source and ID, and a sign-off.
 */
package com.dalnotra.easyuse.analytics.profile;

public interface ProfileTracker {
    void onProfileSignIn(String provider, String ID);
    void onProfileSignOff();
}
