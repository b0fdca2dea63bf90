/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.v_2;

/** Native ad options. */
public class c_2 {
    public static class a_2 {
        public a_2 f(v_2 videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
