/* Stand-in for the Facebook Audience Network SDK: no ad network is reachable here. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd {
    /**
     * Context and placement id are ignored, so every placement loads the same way, unlike the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Displays nothing: reports the display and the dismissal at once. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
        ((InterstitialAdListener) listener).onInterstitialDismissed(this);
        return true;
    }
}
