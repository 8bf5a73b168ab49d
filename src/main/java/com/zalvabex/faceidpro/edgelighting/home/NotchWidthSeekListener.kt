package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class NotchWidthSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Triples progress, then raises anything at or below 40 to 40. Progress 10 gives 30, which
        // becomes 40. Progress 20 gives 60.
        var p = progress * 300 / 100
        if (p <= 40) p = 40

        (activity as MainActivity).changeNotchWidth(p)
        fragment.viewModel.edgeNotchWidth = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH_WIDTH, p)
    }
}
