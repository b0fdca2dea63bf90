/* Stand-in for the Glide image loader, under the names the app calls: a small real loader. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A picture request: x0 sets the URL, k centre-crops, U sets the placeholder, u0 shows the
 * placeholder, then loads the URL on a background thread and sets the picture on the view's thread.
 */
public class i_2 {
    private String url;
    private boolean centerCrop;
    private int placeholder;

    public i_2 x0(String url) {
        this.url = url;
        return this;
    }

    public i_2 k() {
        centerCrop = true;
        return this;
    }

    public i_2 U(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    /**
     * Each call downloads afresh on a new thread, without Glide's caching, its resizing to the
     * view, or its cancelling of an earlier load into the same view.
     */
    public void u0(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final String source = url;
        new Thread(() -> {
            try (InputStream in = new URL(source).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                Log.w("i_2", "Could not load " + source + ": " + e);
            }
        }).start();
    }
}
