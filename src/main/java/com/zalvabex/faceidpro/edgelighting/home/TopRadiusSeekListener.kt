/*
 * Turns top-radius seek-bar progress into a radius, applies it to the activity, stores it in the
 * fragment's view model and broadcasts CHANGE_BORDER.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class TopRadiusSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress is a percentage of MAX_TOP_RADIUS, so progress 100 gives exactly the maximum.
        val topRadius = progress * Constant.MAX_TOP_RADIUS / 100

        activity.changeTopRadius(topRadius)
        fragment.viewModel.edgeTopRadius = topRadius

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
