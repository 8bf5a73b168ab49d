package com.zalvabex.faceidpro.widget

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The lifecycle of the lock screen overlay, driven by AppService on the main thread: created when
 * the overlay is added, resumed while the screen is on, back to created when it turns off, and
 * destroyed when the overlay is removed.
 */
class LockScreenLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    fun create() = moveTo(Lifecycle.State.CREATED)

    fun start() = moveTo(Lifecycle.State.RESUMED)

    fun stop() = moveTo(Lifecycle.State.CREATED)

    fun destroy() = moveTo(Lifecycle.State.DESTROYED)

    /**
     * A destroyed owner stays destroyed, and one never created has nothing to destroy.
     */
    private fun moveTo(state: Lifecycle.State) {
        val current = registry.currentState
        if (current == Lifecycle.State.DESTROYED) return
        if (current == Lifecycle.State.INITIALIZED && state == Lifecycle.State.DESTROYED) return
        registry.currentState = state
    }
}
