package com.zalvabex.faceidpro.extension

import android.os.SystemClock
import android.view.View
import android.widget.SeekBar

private const val SINGLE_CLICK_INTERVAL_MS = 500L

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Every progress change reaches the listener, whether it comes from the user or from code.
 */
fun SeekBar.setOnProgressChanged(listener: (SeekBar, Int, Boolean) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            listener(seekBar, progress, fromUser)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    })
}

/**
 * Clicks that come within 500 ms of the last handled one are ignored.
 */
fun View.setOnSingleClickListener(action: () -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        if (last != null && now - last < SINGLE_CLICK_INTERVAL_MS) return@setOnClickListener
        lastClickTime = now
        action()
    }
}
