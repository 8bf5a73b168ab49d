/*
 * Calls turnOffWallpaper on the fragment's activity, pauses, then passes the chosen EdgeColor to
 * handleChooseColor.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.extension.turnOffWallpaper
import com.zalvabex.faceidpro.model.EdgeColor
import kotlinx.coroutines.delay

internal class HandleChooseColorJob(
    private val fragment: EdgeLightingFragment,
    private val edgeColor: EdgeColor
) {
    suspend fun run() {
        fragment.mActivity.turnOffWallpaper()
        // Same 150 ms gap as the background image job.
        delay(150L)
        fragment.handleChooseColor(edgeColor)
    }
}
