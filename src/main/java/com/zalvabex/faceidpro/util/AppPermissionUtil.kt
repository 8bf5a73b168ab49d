package com.zalvabex.faceidpro.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.Fragment

object AppPermissionUtil {
    const val REQUEST_CODE_OVERLAY = 1001
    const val REQUEST_CODE_USAGE_STATS = 1002

    /**
     * Reading images needs READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE before, and
     * also WRITE_EXTERNAL_STORAGE up to Android 9.
     */
    val STORAGE_PERMISSIONS: Array<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun isOverlayPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * The answer comes back to the fragment's onActivityResult with REQUEST_CODE_OVERLAY.
     */
    @Suppress("DEPRECATION")
    fun requestOverlayPermission(fragment: Fragment) {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${fragment.requireContext().packageName}")
        )
        fragment.startActivityForResult(intent, REQUEST_CODE_OVERLAY)
    }

    /**
     * The answer comes back to the fragment's onActivityResult with REQUEST_CODE_USAGE_STATS.
     */
    @Suppress("DEPRECATION")
    fun requestPermissionUsageStats(fragment: Fragment) {
        fragment.startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_CODE_USAGE_STATS)
    }
}
