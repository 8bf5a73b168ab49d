package com.zalvabex.faceidpro.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.zalvabex.faceidpro.BuildConfig

object IntentUtil {
    private const val DEVELOPER_ID = "Zalvabex"

    /**
     * The app's store page in the Play Store app, or in the browser when there is no store app.
     */
    fun openAppPlayStore(activity: Activity) {
        openWithFallback(activity, "market://details?id=${BuildConfig.APPLICATION_ID}", Constant.GOOGLE_URL)
    }

    /**
     * The developer's page, in the Play Store app or in the browser.
     */
    fun openStore(activity: Activity) {
        openWithFallback(
            activity,
            "market://dev?id=$DEVELOPER_ID",
            "https://play.google.com/store/apps/dev?id=$DEVELOPER_ID"
        )
    }

    private fun openWithFallback(activity: Activity, url: String, fallbackUrl: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
