// Stand-in for the Appodeal ad SDK: no ad is loaded unless `loaded` is set, and none is ever shown;
// the SDK's calls to the listener are made by hand.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
    public static final int INTERSTITIAL = 3;

    public static InterstitialCallbacks interstitialCallbacks;
    public static boolean loaded;

    public static boolean isLoaded(int adTypes) {
        return loaded;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
