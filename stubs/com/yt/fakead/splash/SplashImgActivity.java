package com.yt.fakead.splash;

import android.content.Context;

/**
 * Stand-in for the ad splash module (an ad service, not rebuilt here): setHonorSplash only records
 * the flag, in the app's "splash" preferences under "honorSplash".
 */
public class SplashImgActivity {
    public static void setHonorSplash(Context context, boolean honorSplash) {
        context.getSharedPreferences("splash", Context.MODE_PRIVATE).edit()
                .putBoolean("honorSplash", honorSplash).apply();
    }
}
