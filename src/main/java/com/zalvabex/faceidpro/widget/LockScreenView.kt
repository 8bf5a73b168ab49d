package com.zalvabex.faceidpro.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.zalvabex.faceidpro.R

/**
 * The lock screen shown over everything by AppService while the screen lock is on.
 */
class LockScreenView(context: Context) : FrameLayout(context) {

    val lockScreenLifecycleOwner = LockScreenLifecycleOwner()

    private var onScreenUnLockListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lock_screen, this, true)
    }

    /**
     * Starts the Face ID camera; the lock screen content fills this in.
     */
    fun startCamera() {
    }

    /**
     * [l] runs once the user has unlocked the screen.
     */
    fun setOnScreenUnLockListener(l: () -> Unit) {
        onScreenUnLockListener = l
    }
}
