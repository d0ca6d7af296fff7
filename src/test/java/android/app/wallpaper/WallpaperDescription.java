package android.app.wallpaper;

/**
 * Host fix for the tests: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its method signatures, and android-all 35 lacks it, so WallpaperManager would not load on our
 * SDK 35 host. Only its name is needed.
 */
public final class WallpaperDescription {
}
