package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class NotchBottomRadiusSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Integer math leaves progress unchanged: 70 gives 70. The same value reaches the
        // activity, the view model and the notch broadcast.
        val p = progress * 100 / 100

        (activity as MainActivity).changeNotchBottomRadius(p)
        fragment.viewModel.edgeNotchBottomRadius = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
    }
}
