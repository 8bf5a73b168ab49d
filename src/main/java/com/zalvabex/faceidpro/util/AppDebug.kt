/*
 * Wraps Log.d under one tag; a null message is logged as the text "null".
 */
package com.zalvabex.faceidpro.util

import android.util.Log
import com.zalvabex.faceidpro.BuildConfig

object AppDebug {
    private const val TAG = "AppDebug"

    /**
     * Logs only in debug builds.
     */
    fun d(message: String?) {
        if (BuildConfig.DEBUG) Log.d(TAG, message.toString())
    }
}
