/*
 * Tells callers whether to skip setting the wallpaper, by matching Build.MANUFACTURER without
 * regard to case.
 */
package com.ixlerel.dev739941.app1167319;

import android.os.Build;

public final class BuildUtil {

    private BuildUtil() {
    }

    /**
     * Amazon's Fire devices keep their own home screen backgrounds and let no app set the
     * wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
