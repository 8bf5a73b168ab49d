/*
 * Maps notch-width seek-bar progress to a width floored at MIN_NOTCH_WIDTH, applies it to the
 * activity, records it in the fragment's view model and sends CHANGE_NOTCH_WIDTH with the width.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class NotchWidthSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        var notchWidth = progress * Constant.MAX_NOTCH_WIDTH / 100
        // Low progress, including 0, is raised to MIN_NOTCH_WIDTH, so the activity, view model and
        // broadcast all get at least that width.
        if (notchWidth <= Constant.MIN_NOTCH_WIDTH) notchWidth = Constant.MIN_NOTCH_WIDTH

        activity.changeNotchWidth(notchWidth)
        fragment.viewModel.edgeNotchWidth = notchWidth

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH_WIDTH, notchWidth)
    }
}
