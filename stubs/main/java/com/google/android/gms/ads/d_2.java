/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j_2;

/** Native ad loader, built by {@link a_2}. */
public class d_2 {
    private final a_2 builder;

    private d_2(a_2 builder) {
        this.builder = builder;
    }

    /**
     * The answer comes within this call, where the SDK answers after a network round trip; the
     * options given to g are ignored.
     */
    public void a(e_2 request) {
        if (e_2.fill) {
            builder.nativeAdListener.x(new j_2());
        } else {
            builder.adListener.G(e_2.NO_FILL);
        }
    }

    public static class a_2 {
        private j_2.a_2 nativeAdListener;
        private c_2 adListener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 e(j_2.a_2 nativeAdListener) {
            this.nativeAdListener = nativeAdListener;
            return this;
        }

        public a_2 f(c_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public a_2 g(com.google.android.gms.ads.formats.c_2 options) {
            return this;
        }

        public d_2 a() {
            return new d_2(this);
        }
    }
}
