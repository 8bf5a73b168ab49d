/*
 * Clears the active magical live wallpaper id before asking the fragment to preview the wallpaper.
 */
package com.zalvabex.faceidpro.edgelighting.home

internal class ResetAndPreviewWallpaper(private val fragment: EdgeLightingFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.clearActiveMagicalLiveWallpaperId()
        fragment.previewWallpaper()
    }
}
