/*
 * Checks usage access for this app: the app-op mode for the caller's uid and package must be
 * MODE_ALLOWED. isNoOption tells whether any settings activity can grant that access.
 */
package com.zalvabex.faceidpro.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings

object AppLockUtil {

    fun isAllowedUsageStats(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From Android 10 the non-deprecated unsafeCheckOpNoThrow is used; both variants return a
        // mode instead of throwing.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        }
        // MODE_DEFAULT, like MODE_IGNORED, counts as not allowed here.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /**
     * True when no settings screen can grant usage access on this device.
     */
    fun isNoOption(context: Context): Boolean =
        context.packageManager.queryIntentActivities(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
            PackageManager.MATCH_DEFAULT_ONLY
        ).isEmpty()
}
