/* Stand-in for the Facebook Audience Network SDK: no ad network is reachable here. */
package com.facebook.ads;

/**
 * Load logic shared by the stand-in ads. Every load fails with an AdError unless a test sets
 * {@link #fill}; then it succeeds with a plain test ad whose texts are below.
 */
public abstract class StandInAd implements Ad {
    /** Set only by tests. */
    public static boolean fill = false;

    protected AdListener listener;
    protected boolean loaded;

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    /**
     * The result comes synchronously, inside this call, where the SDK answers later from the
     * network, so onAdLoaded or onError has already run when loadAd returns.
     */
    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        loaded = fill;
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError("No fill: no ad network is reachable"));
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdBodyText() {
        return "Test ad body";
    }

    public String getAdSocialContext() {
        return "Test social context";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public class LoadAdConfig {
        private AdListener listener;

        public LoadAdConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
