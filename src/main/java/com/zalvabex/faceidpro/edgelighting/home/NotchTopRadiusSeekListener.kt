package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction

internal class NotchTopRadiusSeekListener(
    private val activity: FragmentActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Integer math leaves progress unchanged: 45 gives 45. The value goes to the activity,
        // then the view model, then the broadcast.
        val p = progress * 100 / 100

        (activity as MainActivity).changeNotchTopRadius(p)
        fragment.viewModel.edgeNotchTopRadius = p

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_NOTCH)
    }
}
