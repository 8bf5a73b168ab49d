/*
 * Calls turnOffWallpaper on the activity, removes the saved preset, then previews the wallpaper,
 * in that order, when invoked.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.extension.turnOffWallpaper

internal class TurnOffAndPreviewAction(private val fragment: EdgeLightingFragment) : () -> Unit {
    override fun invoke() {
        fragment.mActivity.turnOffWallpaper()
        fragment.removeSavedPreset()
        fragment.previewWallpaper()
    }
}
