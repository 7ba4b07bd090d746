/*
 * Thin static wrapper around Tencent Bugly crash reporting and its Beta upgrade checks.
 */
package com.dalnotra.easyuse.crash;

import android.content.Context;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

/**
 * the tencent bugly provider
 */
public final class CrashReporter {
    private CrashReporter(){
    }

    /**
     * The channel is handed to Bugly before init runs, and debug is passed straight to Bugly.init.
     */
    public static void init(Context context,String appId,String channel,boolean debug){
        // 设置渠道
        Bugly.setAppChannel(context, channel);
        // 初始化SDK
        Bugly.init(context,appId,debug);
    }

    public static void checkForUpdate(boolean isManual, boolean isSilence){
        Beta.checkUpgrade(isManual,isSilence);
    }
}
