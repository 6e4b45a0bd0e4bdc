/*
 * Stand-in for the host only: Android 16's android.app.wallpaper.WallpaperDescription, which
 * Robolectric 4.18.1's ShadowWallpaperManager names in a method signature. The SDK 35 framework
 * (android-all 15) lacks the class, so WallpaperManager could not be loaded under Robolectric
 * without this empty one. The app never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
