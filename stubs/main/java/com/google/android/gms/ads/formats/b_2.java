/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class b_2 {
    /** An image of a native ad. */
    public static class b_3 {
        private final Drawable drawable;

        public b_3(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }
}
