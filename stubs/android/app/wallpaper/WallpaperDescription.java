package android.app.wallpaper;

/**
 * Stand-in, for Robolectric only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in a method, and the Android 15 classes that the tests run on lack it, so WallpaperManager
 * could not load. Nothing uses it.
 */
public final class WallpaperDescription {
}
