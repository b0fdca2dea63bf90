/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads;

/** Ad listener: D when an ad is closed, G when a load fails; the others are not reported here. */
public abstract class c_2 {
    public void D() {
    }

    public void M() {
    }

    public void Q() {
    }

    public void G(n_2 loadAdError) {
    }

    public void X() {
    }
}
