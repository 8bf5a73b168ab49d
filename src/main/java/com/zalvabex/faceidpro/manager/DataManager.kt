package com.zalvabex.faceidpro.manager

import android.content.Context
import android.content.Intent
import com.zalvabex.faceidpro.model.AppInfo

object DataManager {

    /**
     * Lists the installed apps that have a launcher entry, sorted by label, without this app.
     * An app with several launcher entries is listed once. Call it off the main thread.
     */
    fun getAppInfoList(context: Context): List<AppInfo> {
        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo }
            .filter { it.packageName != context.packageName }
            .distinctBy { it.packageName }
            .map { info ->
                AppInfo(
                    packageName = info.packageName,
                    name = info.applicationInfo.loadLabel(packageManager).toString()
                )
            }
            .sortedBy { it.name.lowercase() }
    }
}
