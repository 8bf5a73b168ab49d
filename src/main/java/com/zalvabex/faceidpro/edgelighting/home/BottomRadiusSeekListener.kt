/*
 * Turns seek-bar progress into a bottom radius, applies it to the activity, stores it in the
 * fragment's view model and broadcasts CHANGE_BORDER.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class BottomRadiusSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress is a percentage of MAX_BOTTOM_RADIUS; with Int operands the result rounds down,
        // so progress 33 with a max of 10 gives 330 / 100 = 3.
        val bottomRadius = progress * Constant.MAX_BOTTOM_RADIUS / 100

        activity.changeBottomRadius(bottomRadius)
        fragment.viewModel.edgeBottomRadius = bottomRadius

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
