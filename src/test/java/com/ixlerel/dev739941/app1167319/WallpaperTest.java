/*
 * Runs every wallpaper test twice, once per screen, acting on photo 1 each time. The tests cover
 * the permission request and its rationale dialog, the copy into the pictures folder with its
 * MediaStore row and "Set as" chooser, a failed copy, the wallpaper picker fallback, and direct
 * writes to WallpaperManager when neither route is available. Older releases are acted out by
 * overwriting Build.VERSION.SDK_INT for one call. checkActivities enforces activity resolution, so
 * missing handlers count.
 */
package com.ixlerel.dev739941.app1167319;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J7 from both screens, each acting on photo 1: the index by long-press, the viewer by its menu and long-press. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // Each row becomes one run; its string is passed to the constructor and also labels the
        // run through name.
        return Arrays.asList(new Object[][] {{"index"}, {"viewer"}});
    }

    private final boolean viewer;
    private Activity screen;

    public WallpaperTest(String screen) {
        viewer = screen.equals("viewer");
    }

    /** Acts as on an older Android release, as Build reports it. */
    private void setAsWallpaperOnRelease(int sdk) {
        int current = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field set through reflection; the finally block restores it so
        // that later calls and tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            setAsWallpaper(false);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", current);
        }
    }

    private void open() throws Exception {
        // The viewer opens on position 1 and the index shows that photo as its second cell, so
        // both runs act on the same photo.
        screen = viewer ? ViewerScreenTest.open(new Intent().putExtra("index_position", 1)).get() : Gallery.launch();
    }

    private void setAsWallpaper(boolean longPress) {
        // longPress matters only for the viewer; the index has just its long-press route.
        if (viewer && longPress) {
            Gallery.longPressAndChoose(ViewerScreenTest.page((Photogallery_1612401428_c7f3ff5967_Content) screen, 1).findViewById(R.id.photo), "Set as wallpaper");
        } else if (viewer) {
            shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        } else {
            RecyclerView recycler = screen.findViewById(R.id.recycler);
            Gallery.longPressAndChoose(recycler.findViewHolderForAdapterPosition(1).itemView, "Set as wallpaper");
        }
    }

    private void grant() {
        shadowOf(screen.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    /** The photo is copied under the given name, gets a MediaStore row, and the "Set as" chooser starts with that row. */
    private void assertSetAsChooser(String copyName) throws Exception {
        // The copy lands in the app's folder under the public Pictures directory, named by the
        // caller.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Funny Face Wallpaper/" + copyName);
        assertArrayEquals(Gallery.assetBytes(screen, 1), Files.readAllBytes(copy.toPath()));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        try (Cursor row = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[] {copy.getAbsolutePath()}, null)) {
            row.moveToFirst();
            // The ATTACH_DATA URI ends in the MediaStore row id for the copied file's path, so the
            // receiving app opens that row.
            assertEquals(ContentUris.parseId(attach.getData()), row.getLong(row.getColumnIndex("_id")));
        }
        // Every cursor the app opened on the MediaStore provider must be closed afterwards.
        for (Cursor cursor : Gallery.mediaStore.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void setAsWallpaper() throws Exception {
        open();
        setAsWallpaper(false);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        // Drains whatever has been started so far, so the following checks see only activities
        // started after the permission answers.
        shadowOf(screen).getNextStartedActivity();

        // A denied answer for request code 2 starts nothing.
        screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());

        grant();
        screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PERMISSION_GRANTED});
        assertSetAsChooser("wallpaper.jpg");

        // The permission is already held now, so no request comes first; with wallpaper.jpg taken,
        // the second copy is named wallpaper1.jpg.
        setAsWallpaper(true);
        assertSetAsChooser("wallpaper1.jpg");
    }

    /** A copy that can't be written is told to the user, and nothing is offered. */
    @Test
    public void failedCopyToasts() throws Exception {
        open();
        grant();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Funny Face Wallpaper");
        folder.getParentFile().mkdirs();
        // A plain file where the folder belongs stops the folder from being made, so the copy
        // fails.
        assertTrue(folder.createNewFile());
        setAsWallpaper(false);
        assertEquals("Could not set the wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogAsksForPermission() throws Exception {
        open();
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        setAsWallpaper(false);
        // With the rationale flag set, a dialog comes first and no permission request is made yet.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work that the button click queued, before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoTakerOpensWallpaperPicker() throws Exception {
        open();
        grant();
        // With checks on, a started intent needs an activity that resolves it. Only the picker is
        // registered, so "Set as" finds no taker and the picker intent starts instead.
        shadowOf(screen.getApplication()).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "system";
        picker.activityInfo.name = "Picker";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        setAsWallpaper(false);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /** The photo's own bitmap became the wallpaper. */
    private void assertWallpaperIsPhoto() throws Exception {
        Gallery.assertBitmapOf(Gallery.assetBytes(screen, 1), shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** With neither a taker for "Set as" nor a picker, the photo is written to WallpaperManager; only the change started here toasts. */
    @Test
    public void withNoPickerWritesStreamAndToastsOnce() throws Exception {
        open();
        grant();
        // A wallpaper change that the app did not start shows no toast.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(screen.getApplication()).checkActivities(true);
        // ECLAIR is API 5: "Set as" is supported but finds no taker, and the picker needs API 7,
        // so the photo is written to WallpaperManager.
        setAsWallpaperOnRelease(Build.VERSION_CODES.ECLAIR);
        assertWallpaperIsPhoto();

        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts after one write give a single toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    /** Releases without "Set as" get the photo written straight to WallpaperManager. */
    @Test
    public void oldReleaseWritesStreamDirectly() throws Exception {
        open();
        grant();
        // DONUT is API 4, below "Set as", so the photo is written with no activity started, even
        // without activity checks.
        setAsWallpaperOnRelease(Build.VERSION_CODES.DONUT);
        assertWallpaperIsPhoto();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
