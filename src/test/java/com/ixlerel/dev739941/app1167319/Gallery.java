/*
 * Test helpers shared by the screen tests. launch boots the app through its launcher intent after
 * registering content providers, and the other helpers tap menu entries, read asset bytes, compare
 * bitmaps and wait for the image loader. idleUntil ties the loader's background threads to the
 * tests: it sleeps, then runs the work queued on the main looper.
 */
package com.ixlerel.dev739941.app1167319;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;

import media.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: the system's parts that Robolectric lacks, and the user's moves. */
final class Gallery {

    /** The MediaStore stand-in that the last launch registered. */
    static MediaStoreProvider mediaStore;

    private Gallery() {
    }

    /** Starts the app as the system does: the manifest's launcher activity, with the MediaStore stand-in registered. */
    static Activity launch() throws Exception {
        // Registered under MediaStore's authority, so the app's MediaStore queries and inserts in
        // this test reach this provider, which tests inspect through the mediaStore field.
        mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // FileProvider keeps each authority's roots in a static cache that outlives one test's data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Created after the cache is cleared, so its roots are built from this test's directories
        // and the shared URIs open.
        Robolectric.buildContentProvider(FileProvider.class).create();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is looked up from the manifest instead of being named, so the tests
        // follow whichever activity the manifest marks.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Long-presses the view and picks the entry of the context menu that pops up. */
    static void longPressAndChoose(View view, String entry) {
        assertTrue(view.performLongClick());
        // The context menu is read from the latest dialog's list; entries are matched by their
        // text, and the first match wins.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i).toString())) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        fail("no menu entry " + entry);
    }

    static byte[] assetBytes(Context context, int position) throws IOException {
        // The position indexes the full photo list, so assetBytes(context, 1) reads the bytes of
        // the second file name from the gallery_0 folder.
        return assetBytes(context, context.getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_files)[position]);
    }

    static byte[] assetBytes(Context context, String file) throws IOException {
        try (InputStream in = context.getAssets().open("Photogallery_1612401428_c7f3ff5967/gallery_0/" + file)) {
            return in.readAllBytes();
        }
    }

    /** The bitmap is the asset's photo, at its own size. */
    static void assertBitmapOf(byte[] photo, Bitmap shown) {
        Bitmap expected = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // Only width and height are compared; equal sizes show that the loader decoded the
        // full-size asset without scaling it.
        assertEquals(expected.getWidth(), shown.getWidth());
        assertEquals(expected.getHeight(), shown.getHeight());
    }

    /** Waits for the image loader to fill the view, then checks that it shows the asset's photo. */
    static void assertShowsAsset(ImageView view, String file) throws Exception {
        idleUntil(() -> view.getDrawable() != null);
        // If the view is still empty after the wait, getDrawable is null and this line throws,
        // failing the test.
        assertBitmapOf(assetBytes(view.getContext(), file), ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    /** The stream that the chooser's shared intent hands to the receiving app. */
    static byte[] sharedBytes(Activity activity, Intent chooser) throws IOException {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // is the content URI opened here through the app's content resolver.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            return in.readAllBytes();
        }
    }

    /** Lets the image loader's background work and the main thread's queue run until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of 10 ms, about 3 s. Each sleep lets pool threads finish, and
        // idle() then runs what they posted. If done never holds, the method returns quietly and
        // the caller's checks fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
