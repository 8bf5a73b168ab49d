package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class BottomRadiusSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Doubles progress exactly in integer math: 37 gives 74 and 100 gives 200. The border
        // broadcast goes out after both updates.
        val p = progress * 200 / 100

        (activity as MainActivity).changeBottomRadius(p)
        fragment.viewModel.edgeBottomRadius = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
