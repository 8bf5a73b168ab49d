package com.zalvabex.faceidpro.constant

import android.content.Context
import com.zalvabex.faceidpro.R

/**
 * The kind of password that protects locked apps.
 */
enum class PasswordType {
    NONE,
    PATTERN,
    PASSCODE;

    /**
     * The type's name, or with withSecurityLevel its security level ("No security", ...).
     */
    fun getName(context: Context, withSecurityLevel: Boolean): String {
        val resId = if (withSecurityLevel) {
            when (this) {
                NONE -> R.string.password_noSecurity
                PATTERN -> R.string.password_mediumSecurity
                PASSCODE -> R.string.password_mediumHighSecurity
            }
        } else {
            when (this) {
                NONE -> R.string.password_none
                PATTERN -> R.string.password_pattern
                PASSCODE -> R.string.password_passcode
            }
        }
        return context.getString(resId)
    }
}
