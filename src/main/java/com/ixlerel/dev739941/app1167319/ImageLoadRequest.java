/*
 * Pairs a target view with its asset path, so the loader's callback can check that the view still
 * wants that photo.
 */
package com.ixlerel.dev739941.app1167319;

import android.widget.ImageView;

/* The view that waits for the bitmap of an asset path. */
public class ImageLoadRequest {

    final ImageView imageView;
    final String path;

    public ImageLoadRequest(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }
}
