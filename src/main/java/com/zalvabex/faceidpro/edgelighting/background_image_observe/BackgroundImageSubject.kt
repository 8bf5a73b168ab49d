package com.zalvabex.faceidpro.edgelighting.background_image_observe

/**
 * Passes the selected background image on to the attached observers.
 */
class BackgroundImageSubject {
    private val observers = mutableListOf<BackgroundImageObserve>()

    fun attach(observer: BackgroundImageObserve) {
        if (observer !in observers) observers.add(observer)
    }

    fun notifyChanged(selectedImagePath: String?) {
        observers.toList().forEach { it.update(selectedImagePath) }
    }
}
