/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads;

/** Ad request. Every load of one fails unless a test sets {@link #fill}. */
public class e_2 {
    /** Set only by tests: loads succeed with a plain test ad. */
    public static boolean fill = false;

    static final n_2 NO_FILL = new n_2("No fill: no ad network is reachable");

    public static class a_2 {
        public e_2 d() {
            return new e_2();
        }
    }
}
