/*
 * Builds the navigation action from the home screen to the help screen; the class itself cannot be
 * instantiated.
 */
package com.zalvabex.faceidpro.edgelighting.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zalvabex.faceidpro.R

class EdgeLightingFragmentDirections private constructor() {
    companion object {
        fun homeFragmentToHelpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.homeFragment_to_helpFragment)
    }
}
