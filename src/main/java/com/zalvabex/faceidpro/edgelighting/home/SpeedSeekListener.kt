package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class SpeedSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Each step adds 0.1, kept as a float. Progress 50 gives 5.0 and progress 100 gives 10.0.
        val p = progress * 10f / 100f

        (activity as MainActivity).changeSpeed(p)
        fragment.viewModel.edgeSpeed = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
