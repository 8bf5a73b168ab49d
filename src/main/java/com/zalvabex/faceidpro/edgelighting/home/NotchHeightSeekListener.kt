package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class NotchHeightSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Integer division truncates: 33 * 160 = 5280, and 5280 / 100 gives 52. Progress 100 gives
        // 160. The value also rides on the broadcast.
        val p = progress * 160 / 100

        (activity as MainActivity).changeNotchHeight(p)
        fragment.viewModel.edgeNotchHeight = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH_HEIGHT, p)
    }
}
