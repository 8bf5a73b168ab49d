package com.zalvabex.faceidpro.edgelighting.background_image_observe

/**
 * Told which background image is selected now; null when none is.
 */
interface BackgroundImageObserve {
    fun update(selectedImagePath: String?)
}
