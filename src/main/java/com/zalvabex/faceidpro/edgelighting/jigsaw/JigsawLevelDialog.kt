/*
 * Shows a transparent-background dialog with close, easy, medium and hard buttons, and reports the
 * chosen LevelType to a callback supplied by the caller. The companion's show creates the dialog,
 * stores the callback, then shows it. Each level button passes its LevelType to that callback and
 * then dismisses, while close only dismisses.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import android.view.View
import androidx.fragment.app.FragmentManager
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseDialogBinding
import com.zalvabex.faceidpro.constant.LevelType
import com.zalvabex.faceidpro.databinding.DialogJigsawLevelBinding

/**
 * Dialog để chọn level cho Jigsaw puzzle
 */
class JigsawLevelDialog : BaseDialogBinding<DialogJigsawLevelBinding>(
    DialogJigsawLevelBinding::inflate
) {
    
    /**
     * Stays null unless the companion's show sets it, and in that case a level click only
     * dismisses the dialog.
     */
    private var onLevelSelected: ((LevelType) -> Unit)? = null
    
    companion object {
        fun show(
            fragmentManager: FragmentManager,
            onLevelSelected: (LevelType) -> Unit
        ) {
            JigsawLevelDialog().apply {
                this.onLevelSelected = onLevelSelected
            }.show(fragmentManager)
        }
    }

    override fun initializeComponents() {

    }

    override fun initializeViews() {

    }

    override fun registerListeners() {
        binding.btnClose.setOnClick()
        binding.btnEasy.setOnClick()
        binding.btnMedium.setOnClick()
        binding.btnHard.setOnClick()
    }

    override fun initializeData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClose -> dismiss()
            R.id.btnEasy -> invokeOnLevelSelected(LevelType.EASY)
            R.id.btnMedium -> invokeOnLevelSelected(LevelType.MEDIUM)
            R.id.btnHard -> invokeOnLevelSelected(LevelType.HARD)
        }
    }

    /**
     * The callback runs before dismiss is requested, and a null callback is skipped.
     */
    private fun invokeOnLevelSelected(level: LevelType) {
        onLevelSelected?.invoke(level)

        dismiss()
    }

    /**
     * True is returned for every instance, so the dialog always asks for a transparent background.
     */
    override fun isTransparentBackground(): Boolean {
        return true
    }
}
