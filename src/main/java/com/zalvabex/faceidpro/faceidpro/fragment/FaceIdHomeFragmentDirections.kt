/*
 * Builds the navigation actions that open the passcode and pattern screens, each carrying the
 * isChangePassword flag, false by default. ScreenLockPasswordFragment reads that flag to decide
 * between checking a stored password and setting a new one.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.zalvabex.faceidpro.R

/**
 * The private constructor means actions are reached only through the companion.
 */
class FaceIdHomeFragmentDirections private constructor() {

    /**
     * An action carrying the Boolean argument "isChangePassword".
     */
    private data class ActionWithChangePassword(
        override val actionId: Int,
        val isChangePassword: Boolean = false
    ) : NavDirections {
        /**
         * A fresh Bundle is built from the current flag on every read.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putBoolean("isChangePassword", isChangePassword)
            }
    }

    companion object {
        fun actPasscodeScreenOpen(isChangePassword: Boolean = false): NavDirections =
            ActionWithChangePassword(R.id.actPasscodeScreenOpen, isChangePassword)

        fun actPatternScreenOpen(isChangePassword: Boolean = false): NavDirections =
            ActionWithChangePassword(R.id.actPatternScreenOpen, isChangePassword)
    }
}
