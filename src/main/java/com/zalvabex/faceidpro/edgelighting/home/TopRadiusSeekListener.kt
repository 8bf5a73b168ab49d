package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class TopRadiusSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Exact doubling in integer math: progress 25 gives 50 and 100 gives 200. The activity,
        // then the view model, then the broadcast get it.
        val p = progress * 200 / 100

        (activity as MainActivity).changeTopRadius(p)
        fragment.viewModel.edgeTopRadius = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
