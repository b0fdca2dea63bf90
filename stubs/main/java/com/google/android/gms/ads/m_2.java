/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Interstitial ad: showing one displays nothing and reports its close at once. */
public class m_2 {
    private c_2 listener;
    private boolean loaded;

    public m_2(Context context) {
    }

    public void g(String adUnitId) {
    }

    public void e(c_2 listener) {
        this.listener = listener;
    }

    public void d(e_2 request) {
        // When a test sets fill, no callback runs, though the SDK reports a successful load to its
        // listener.
        loaded = e_2.fill;
        if (!loaded) {
            listener.G(e_2.NO_FILL);
        }
    }

    public boolean b() {
        return loaded;
    }

    public boolean c() {
        return false;
    }

    public void j() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "AdMob interstitial shown");
            listener.D();
        }
    }
}
