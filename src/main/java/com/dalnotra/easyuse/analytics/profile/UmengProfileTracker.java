/*
 * Reports sign-in and sign-off to Umeng's MobclickAgent.
 */
package com.dalnotra.easyuse.analytics.profile;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class UmengProfileTracker implements ProfileTracker {
    private final static String DEFAULT_PROFILE_ID = "DEFAULT";

    @Override
    public void onProfileSignIn(String provider, String ID) {
        // A null or empty provider is replaced by "DEFAULT"; the ID is passed unchanged.
        MobclickAgent.onProfileSignIn(TextUtils.isEmpty(provider) ? DEFAULT_PROFILE_ID : provider, ID);
    }

    @Override
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
}
