package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class BorderSizeSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Scales by 0.6 in float math with no rounding: progress 50 gives 30.0 and progress 100
        // gives 60.0.
        val p = progress * 60f / 100f

        (activity as MainActivity).changeBorderSize(p)
        fragment.viewModel.edgeBorderSize = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
