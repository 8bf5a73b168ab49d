/*
 * Shows a pattern grid for the app lock. Patterns under MIN_DOTS dots are rejected; longer ones
 * become strings through PatternLockUtils and go to onCodeComplete from AppLockPasswordFragment
 * with this screen's messages. Unlike the passcode pad, the drawn pattern is not reset when it is
 * completed: clearInput and showWrong let the shared flow wipe it or mark it red. updateHint
 * chooses between the verify, first draw and redraw hints from action and firstCode.
 */
package com.zalvabex.faceidpro.smartlock.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.NavAppLockDirections
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.constant.PasswordType

/**
 * The app lock pattern screen.
 */
class PasswordPatternFragment : AppLockPasswordFragment(R.layout.fragment_password_pattern, PasswordType.PATTERN) {

    private lateinit var txtPatternHint: TextView
    private lateinit var viewPatternLock: PatternLockView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.pattern_title))
        txtPatternHint = ViewCompat.requireViewById(view, R.id.txtPatternHint)
        viewPatternLock = ViewCompat.requireViewById(view, R.id.viewPatternLock)
        updateHint()
        viewPatternLock.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {
            }

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
            }

            override fun onComplete(pattern: List<PatternLockView.Dot>) {
                // A 3-dot pattern stops here with a warning and never reaches onCodeComplete; a
                // 4-dot pattern passes.
                if (pattern.size < MIN_DOTS) {
                    showWrong(R.string.pattern_notify_atLeast4Dots)
                    return
                }
                // patternToString encodes each dot's position using the view's grid size, so
                // drawing the same pattern again gives the same string to compare or store.
                onCodeComplete(
                    PatternLockUtils.patternToString(viewPatternLock, pattern),
                    R.string.pattern_notify_invalidPattern, R.string.pattern_notify_doNotMatch, R.string.pattern_notify_success
                )
            }

            override fun onCleared() {
            }
        })
    }

    override fun updateHint() {
        txtPatternHint.setText(
            when {
                action == PasswordAction.VERIFY -> R.string.pattern_hint_verifyPattern
                firstCode == null -> R.string.pattern_hint_drawPattern
                else -> R.string.pattern_hint_redrawPattern
            }
        )
    }

    /**
     * Lets the shared flow wipe the drawn grid.
     */
    override fun clearInput() = viewPatternLock.clearPattern()

    /**
     * The pattern stays drawn in red until the next touch clears it.
     */
    override fun showWrong(messageResId: Int) {
        viewPatternLock.setViewMode(PatternLockView.PatternViewMode.WRONG)
        showToast(messageResId)
    }

    companion object {
        /**
         * Patterns with fewer dots are rejected in onComplete.
         */
        private const val MIN_DOTS = 4

        fun open(nav: NavController, isChangePassword: Boolean, action: PasswordAction, isFromAppLockSwitch: Boolean) =
            open(nav, NavAppLockDirections.actPasswordPatternFragment().actionId, isChangePassword, action, isFromAppLockSwitch)
    }
}
