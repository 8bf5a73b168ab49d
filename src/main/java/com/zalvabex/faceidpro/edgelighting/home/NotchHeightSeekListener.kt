/*
 * Maps notch-height seek-bar progress to a height, applies it to the activity, records it in the
 * fragment's view model and broadcasts CHANGE_NOTCH_HEIGHT.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class NotchHeightSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val notchHeight = progress * Constant.MAX_NOTCH_HEIGHT / 100

        activity.changeNotchHeight(notchHeight)
        fragment.viewModel.edgeNotchHeight = notchHeight

        // Unlike the other slider listeners, the new height is passed to notifyEdgeChanged along
        // with the action.
        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH_HEIGHT, notchHeight)
    }
}
