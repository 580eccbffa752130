/*
 * Checks the running Android release for the two system wallpaper routes, and opens the system
 * picker.
 */
package com.ixlerel.dev739941.app1167319;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /**
     * Android 2.0 brought WallpaperManager, and with it the crop-and-set activity that takes a
     * photo through the "Set as" ACTION_ATTACH_DATA intent.
     */
    public static boolean isSetAsSupported() {
        // ECLAIR is API level 5, so a device reporting 4 (DONUT) gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * From Android 2.1 on, the system ships a wallpaper picker, live wallpapers included, that
     * answers ACTION_SET_WALLPAPER.
     */
    public static boolean hasWallpaperPicker() {
        // ECLAIR_MR1 is API level 7, so at level 5 "Set as" is available but this returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * startActivity throws ActivityNotFoundException when no activity answers the intent.
     */
    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
