/*
 * Turns speed seek-bar progress into a float speed, applies it to the activity, stores it in the
 * fragment's view model and broadcasts CHANGE_BORDER.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class SpeedSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Float division keeps fractions, so progress 25 yields a quarter of MAX_SPEED.
        val speed = progress * Constant.MAX_SPEED / 100f

        activity.changeSpeed(speed)
        fragment.viewModel.edgeSpeed = speed

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
