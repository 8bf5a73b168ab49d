/*
 * Suspends through a fixed sequence on the fragment before checkConfirmSetBackgroundImage receives
 * the image URL.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.extension.turnOffWallpaper
import kotlinx.coroutines.delay

internal class CheckConfirmBackgroundImageJob(
    private val fragment: EdgeLightingFragment,
    private val imageUrl: String
) {
    suspend fun run() {
        fragment.mActivity.turnOffWallpaper()
        fragment.viewModel.clearActiveMagicalLiveWallpaperId()
        // Waits 150 ms after the two resets before confirming.
        delay(150L)
        fragment.checkConfirmSetBackgroundImage(imageUrl)
    }
}
