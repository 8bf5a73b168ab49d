/*
 * Turns border-size seek-bar progress into a float size, applies it to the activity, stores it in
 * the fragment's view model and broadcasts CHANGE_BORDER; fromUser is not checked, so programmatic
 * changes propagate too.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.widget.SeekBar
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant

internal class BorderSizeSeekListener(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment,
) : (SeekBar, Int, Boolean) -> Unit {

    override fun invoke(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Float division keeps fractions, so progress 50 yields half of MAX_BORDER_SIZE.
        val borderSize = progress * Constant.MAX_BORDER_SIZE / 100f

        activity.changeBorderSize(borderSize)
        fragment.viewModel.edgeBorderSize = borderSize

        fragment.notifyEdgeChanged(BroadcastAction.CHANGE_BORDER)
    }
}
