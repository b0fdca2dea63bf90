/* Stand-in for the Google Mobile Ads SDK, under the names the app calls: no ad network is reachable here. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.u_2;

import java.util.Collections;
import java.util.List;

/** Native ad: the plain test ad a filling load gives, texts only (its one image has no picture). */
public class j_2 {
    public String d() {
        return "Test headline";
    }

    public String b() {
        return "Test body";
    }

    public String c() {
        return "Install";
    }

    public String a() {
        return "Test advertiser";
    }

    public String g() {
        return "Free";
    }

    public String i() {
        return "Google Play";
    }

    public Double h() {
        return 4.0;
    }

    public b_2.b_3 e() {
        return null;
    }

    public List<b_2.b_3> f() {
        return Collections.singletonList(new b_2.b_3(null));
    }

    public u_2 j() {
        return new u_2();
    }

    public interface a_2 {
        void x(j_2 nativeAd);
    }
}
