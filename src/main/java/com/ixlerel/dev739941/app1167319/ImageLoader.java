/*
 * Loads asset bitmaps for image views through one app-wide loader. load answers from an LRU memory
 * cache, or decodes on the shared AsyncTask pool and posts the result to the main thread. Views
 * are matched to results by their tag: the caller sets the tag to the path before calling load,
 * and the callback clears it once it fills the view.
 */
package com.ixlerel.dev739941.app1167319;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes asset photos off the main thread and keeps them in a memory cache. One loader serves
 * the whole app.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is an eighth of the heap limit in bytes, and sizeOf counts bitmap bytes to match.
     * With a 64 MB limit, about 8 MB of bitmaps stay cached before the least recently used ones
     * are dropped.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {

        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {

        // Only the application context is kept, so the shared loader holds no activity.
        Context app = context.getApplicationContext();

        if (instance == null) {
            instance = new ImageLoader(app);
        }

        return instance;
    }

    /**
     * Returns the cached drawable at once. Otherwise returns null, and sets the decoded drawable
     * on the request's view later, if that view is still tagged with the path.
     */
    public BitmapDrawable load(final String path, final ImageLoadRequest request) {

        BitmapDrawable cached = cache.get(path);

        if (cached != null) {
            return cached;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {

                final BitmapDrawable drawable = decode(path);

                // An asset that fails to open or decode posts nothing, so the view keeps its tag
                // and its current image.
                if (drawable == null) {
                    return;
                }

                cache.put(path, drawable);

                // Views may only be changed on the main thread, hence the post.
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        // A recycled view carries the tag of its newer path, so a late result for
                        // the old path is dropped here.
                        if (request.path.equals(request.imageView.getTag())) {
                            request.imageView.setImageDrawable(drawable);
                            request.imageView.setTag(null);
                        }
                    }
                });
            }
        });

        return null;
    }

    private BitmapDrawable decode(String path) {

        Resources resources = context.getResources();

        // try-with-resources closes the asset stream on both the success and the error path.
        try (InputStream in = resources.getAssets().open(path)) {

            Bitmap bitmap = BitmapFactory.decodeStream(in);

            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);

        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }
    }
}
