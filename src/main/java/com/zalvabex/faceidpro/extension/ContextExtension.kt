package com.zalvabex.faceidpro.extension

import android.app.Activity
import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.zalvabex.faceidpro.BuildConfig
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.service.AppWallpaperService
import com.zalvabex.faceidpro.service.PresetWallpaperService
import com.zalvabex.faceidpro.util.Constant
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL
import kotlin.math.roundToInt

private const val VIDEO_DIR = "Videos"
private const val CONNECT_TIMEOUT_MS = 15_000
private const val READ_TIMEOUT_MS = 30_000

/**
 * Copies the image behind [url] into filesDir/Images and returns the local path. Blocking: call it
 * off the main thread. A file already copied is reused, and the url itself is returned when it
 * cannot be copied.
 */
fun Context.downloadImageFromUrl(url: String): String = copyToFilesDir(url, Constant.IMAGE_DIR)

/**
 * Same as downloadImageFromUrl, into filesDir/Videos.
 */
fun Context.downloadVideoFromUrl(url: String): String = copyToFilesDir(url, VIDEO_DIR)

/**
 * The file name is the url's last segment, with "%2F" turned into "-", so ImageJigsawAdapter can
 * match a saved path back to its url.
 */
private fun Context.copyToFilesDir(url: String, dirName: String): String {
    val fileName = url.substringBefore('?').substringAfterLast('/').replace("%2F", "-", ignoreCase = true)
    if (fileName.isEmpty()) return url
    val dir = File(filesDir, dirName).apply { mkdirs() }
    val file = File(dir, fileName)
    if (file.exists()) return file.path
    // Written under a temporary name first, so a broken copy is never taken for a finished one.
    val partFile = File(dir, "$fileName.part")
    return try {
        openUrl(url).use { input -> partFile.outputStream().use { input.copyTo(it) } }
        if (!partFile.renameTo(file)) throw IOException("Cannot rename ${partFile.path}")
        file.path
    } catch (e: Exception) {
        e.printStackTrace()
        partFile.delete()
        url
    }
}

private fun Context.openUrl(url: String): InputStream = when {
    url.startsWith(Constant.ASSETS_DIR) -> assets.open(url.removePrefix(Constant.ASSETS_DIR))
    url.startsWith("http://") || url.startsWith("https://") -> URL(url).openConnection().run {
        connectTimeout = CONNECT_TIMEOUT_MS
        readTimeout = READ_TIMEOUT_MS
        getInputStream()
    }
    else -> contentResolver.openInputStream(Uri.parse(url)) ?: throw FileNotFoundException(url)
}

fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

/**
 * The receiver is a drawable id; the result is an android.resource:// uri that image loaders
 * accept as a path.
 */
fun Int.getImageUriFromResource(context: Context): String =
    "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${context.packageName}/$this"

/**
 * Opens the system live wallpaper preview for the edge lighting wallpaper, or for the preset
 * wallpaper when a video path is given. PresetWallpaperService plays the saved preset's videoPath.
 */
fun Context.getPreviewWallpaperIntent(videoPath: String? = null): Intent {
    val serviceClass = if (videoPath == null) AppWallpaperService::class.java else PresetWallpaperService::class.java
    return Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
        WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
        ComponentName(this, serviceClass)
    )
}

fun Context.isScreenLocked(): Boolean =
    (getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

/**
 * From Android O the system lists only this app's own services, which is all that is asked here.
 */
@Suppress("DEPRECATION")
fun Context.isServiceRunning(serviceClass: Class<*>): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.getRunningServices(Int.MAX_VALUE).orEmpty()
        .any { it.service.className == serviceClass.name }
}

/**
 * Opens a mail app addressed to support, with the app version and device in the body. Nothing
 * happens when no mail app is installed.
 */
fun Context.sendCustomerSupportEmail() {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${Constant.SUPPORT_EMAIL}")).apply {
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        putExtra(
            Intent.EXTRA_TEXT,
            "App version: ${BuildConfig.VERSION_NAME}\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}\nAndroid: ${Build.VERSION.RELEASE}\n\n"
        )
        if (this@sendCustomerSupportEmail !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * The display-over-other-apps service is not part of this app version; the broadcast tells its
 * listeners (MainActivity) that the overlay is off.
 */
fun Context.stopDisplayOverOtherAppService() {
    sendBroadcast(Intent(Constant.STOP_OVERLAY))
}

/**
 * Clears the wallpaper only while one of this app's live wallpapers is the active one.
 */
fun Context.turnOffWallpaper() {
    val wallpaperManager = WallpaperManager.getInstance(this)
    if (wallpaperManager.wallpaperInfo?.packageName != packageName) return
    try {
        wallpaperManager.clear()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
