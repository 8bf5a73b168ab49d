package android.app.wallpaper;

/** Robolectric 4.18's WallpaperManager shadow names this API 36 class; SDK 35 lacks it. Test stand-in only. */
public final class WallpaperDescription {
}
