/*
 * Waits 300 ms, then asks the hosting MainActivity to toggle the default wallpaper.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.MainActivity
import kotlinx.coroutines.delay

internal class HideDefaultWallpaperTask(private val fragment: EdgeLightingFragment) {

    suspend fun run() {
        delay(300)

        // requireActivity throws if the fragment is detached by the time the delay ends.
        val activity = fragment.requireActivity()
        if(activity is MainActivity){
            activity.hideShowDefaultWallpaper()
        }
    }
}
