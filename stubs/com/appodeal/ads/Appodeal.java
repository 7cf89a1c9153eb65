// Stand-in for the Appodeal ad SDK: no ad is ever loaded, so nothing is shown and the screens go on
// without one.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 3;

    public static InterstitialCallbacks interstitialCallbacks;

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
