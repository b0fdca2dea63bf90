/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads;

/** Video options. */
public class v_2 {
    public static class a_2 {
        public v_2 a() {
            return new v_2();
        }
    }
}
