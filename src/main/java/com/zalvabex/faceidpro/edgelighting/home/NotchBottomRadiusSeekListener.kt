/*
 * Maps notch-bottom-radius seek-bar progress to a radius, applies it to the activity, records it
 * in the fragment's view model and broadcasts CHANGE_NOTCH.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class NotchBottomRadiusSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // With Int operands, multiplying before dividing by 100 keeps precision; progress 50 gives
        // half of MAX_NOTCH_BOTTOM_RADIUS, rounded down.
        val notchBottomRadius = progress * Constant.MAX_NOTCH_BOTTOM_RADIUS / 100

        activity.changeNotchBottomRadius(notchBottomRadius)
        fragment.viewModel.edgeNotchBottomRadius = notchBottomRadius

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
    }
}
