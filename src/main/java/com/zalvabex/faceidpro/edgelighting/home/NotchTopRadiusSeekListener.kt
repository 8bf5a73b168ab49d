/*
 * Maps notch-top-radius seek-bar progress to a radius, applies it to the activity, records it in
 * the fragment's view model and broadcasts CHANGE_NOTCH.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class NotchTopRadiusSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress is a percentage of MAX_NOTCH_TOP_RADIUS: 0 gives 0 and 100 gives the full
        // maximum.
        val notchTopRadius = progress * Constant.MAX_NOTCH_TOP_RADIUS / 100

        activity.changeNotchTopRadius(notchTopRadius)
        fragment.viewModel.edgeNotchTopRadius = notchTopRadius

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
    }
}
