package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class NotchBottomFullnessSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Triples progress in integer math: 33 gives 99 and 100 gives 300. The notch broadcast
        // follows the activity and view model updates.
        val p = progress * 300 / 100

        (activity as MainActivity).changeBottomFullness(p)
        fragment.viewModel.edgeNotchBottomFullness = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
    }
}
