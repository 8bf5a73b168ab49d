/*
 * Launches TurnOffWallpaperTask in the fragment's lifecycleScope, so the task is cancelled when
 * that lifecycle is destroyed.
 */
package com.zalvabex.faceidpro.edgelighting.home

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class TurnOffWallpaperAction(private val fragment: EdgeLightingFragment) : () -> Unit {

    override fun invoke() {
        fragment.lifecycleScope.launch { TurnOffWallpaperTask(fragment).run() }
    }
}
