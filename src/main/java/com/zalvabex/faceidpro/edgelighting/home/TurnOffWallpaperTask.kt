/*
 * Turns off the wallpaper, waits 150 ms, then starts the fragment's permission check and image
 * picking.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.extension.turnOffWallpaper
import kotlinx.coroutines.delay

internal class TurnOffWallpaperTask(private val fragment: EdgeLightingFragment) {

    suspend fun run() {
        fragment.mActivity.turnOffWallpaper()
        delay(150)
        fragment.checkPermissionsAndChooseImage()
    }
}
