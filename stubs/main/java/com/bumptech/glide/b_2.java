/* Stand-in for the Glide image loader, under the names the app calls: a small real loader. */
package com.bumptech.glide;

import android.content.Context;

/** Entry point: t(context).j() starts a request for a picture. */
public class b_2 {
    /**
     * The context is ignored; Glide ties requests to its lifecycle.
     */
    public static b_2 t(Context context) {
        return new b_2();
    }

    public i_2 j() {
        return new i_2();
    }
}
