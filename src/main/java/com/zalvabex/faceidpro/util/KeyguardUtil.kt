/*
 * Holds one KeyguardLock in process-wide state, so a disable can later be undone on the same lock.
 * enableKeyguard does nothing until disableKeyguard has created that lock.
 */
package com.zalvabex.faceidpro.util

import android.app.KeyguardManager
import android.content.Context

@Suppress("DEPRECATION")
object KeyguardUtil {
    private var keyguardLock: KeyguardManager.KeyguardLock? = null

    /**
     * Keeps the system keyguard away until enableKeyguard. Needs DISABLE_KEYGUARD; without it
     * nothing changes.
     */
    fun disableKeyguard(context: Context) {
        // Created on first use, tagged with the package name, then reused.
        val lock = keyguardLock ?: (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
            .newKeyguardLock(context.packageName)
            .also { keyguardLock = it }
        try {
            lock.disableKeyguard()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    fun enableKeyguard(@Suppress("UNUSED_PARAMETER") context: Context) {
        try {
            keyguardLock?.reenableKeyguard()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
