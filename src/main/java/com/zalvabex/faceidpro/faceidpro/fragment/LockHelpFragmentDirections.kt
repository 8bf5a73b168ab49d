/*
 * Exposes three navigation actions for the lock help screen, each delegating to the matching
 * action in NavAppLockDirections.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import androidx.navigation.NavDirections
import com.zalvabex.faceidpro.NavAppLockDirections

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class LockHelpFragmentDirections private constructor() {

  companion object {
    fun actPasswordTypeFragment(): NavDirections = NavAppLockDirections.actPasswordTypeFragment()

    fun actPasswordPatternFragment(): NavDirections =
        NavAppLockDirections.actPasswordPatternFragment()

    fun actPasswordPasscodeFragment(): NavDirections =
        NavAppLockDirections.actPasswordPasscodeFragment()
  }
}
