/*
 * Hands out navigation directions to the password type, pattern and passcode screens; each call
 * wraps one action id in a new ActionOnlyNavDirections that carries no arguments.
 */
package com.zalvabex.faceidpro

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Global actions of the navAppLock graph; reached only through the companion.
 */
class NavAppLockDirections private constructor() {
    companion object {
        fun actPasswordTypeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.actPasswordTypeFragment)

        fun actPasswordPatternFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.actPasswordPatternFragment)

        fun actPasswordPasscodeFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.actPasswordPasscodeFragment)
    }
}
