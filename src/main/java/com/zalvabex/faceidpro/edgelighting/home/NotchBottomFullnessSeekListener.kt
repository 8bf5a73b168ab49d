/*
 * Maps notch-bottom-fullness seek-bar progress to a value, applies it to the activity, stores it
 * in the fragment's view model and broadcasts CHANGE_NOTCH.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class NotchBottomFullnessSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Scales progress as a percentage of MAX_NOTCH_BOTTOM_FULLNESS; with Int operands the
        // result rounds down, so progress 1 with a max under 100 becomes 0.
        val notchBottomFullness = progress * Constant.MAX_NOTCH_BOTTOM_FULLNESS / 100

        activity.changeBottomFullness(notchBottomFullness)
        fragment.viewModel.edgeNotchBottomFullness = notchBottomFullness

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
    }
}
