/*
 * Pattern variant of ScreenLockPasswordFragment. A finished drawing of four or more dots is turned
 * into a string by PatternLockUtils and passed to onEntered. Errors mark the drawing as wrong and
 * show a toast.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.view.View
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.databinding.FragmentPatternBinding
import com.zalvabex.faceidpro.extension.showToastError

class PatternFragment : ScreenLockPasswordFragment<FragmentPatternBinding>(
    FragmentPatternBinding::inflate,
    PasswordMode.PATTERN,
    R.string.pattern_notify_doNotMatch,
    R.string.pattern_notify_success
) {

    override fun initializeViews() {
        initializeToolbar(binding.toolbar)
        updateHint()
        initializeBannerAd(binding.lytBannerAd)
    }

    override fun registerListeners() {
        binding.viewPatternLock.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {}

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {}

            /**
             * Patterns of fewer than 4 dots are refused; a first entry is cleared for the second.
             */
            override fun onComplete(pattern: List<PatternLockView.Dot>) {
                // For example, a three-dot drawing is refused before it reaches onEntered, and
                // firstEntry is left as it was.
                if (pattern.size < 4) {
                    showError(R.string.pattern_notify_atLeast4Dots)
                    return
                }
                // The check follows onEntered because setup sets firstEntry, so only a stored
                // first drawing clears the view for the redraw. After a mismatch firstEntry is
                // null again and showError has marked the pattern, so it stays visible. In verify
                // mode the screen is closed.
                onEntered(PatternLockUtils.patternToString(binding.viewPatternLock, pattern))
                if (firstEntry != null) binding.viewPatternLock.clearPattern()
            }

            override fun onCleared() {}
        })
    }

    override fun updateHint() {
        binding.txtPatternHint.setText(
            when {
                // Verify takes precedence. Otherwise draw or redraw depends on a pending first
                // entry.
                isVerify -> R.string.pattern_hint_verifyPattern
                firstEntry == null -> R.string.pattern_hint_drawPattern
                else -> R.string.pattern_hint_redrawPattern
            }
        )
    }

    /**
     * The pattern stays drawn in red until the next touch clears it.
     */
    override fun showError(messageResId: Int) {
        binding.viewPatternLock.setViewMode(PatternLockView.PatternViewMode.WRONG)
        showToastError(messageResId)
    }

    override fun onClick(view: View) {}
}
