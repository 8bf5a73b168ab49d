package com.zalvabex.faceidpro.smartlock.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import com.andrognito.patternlockview.utils.PatternLockUtils
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.NavAppLockDirections
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.constant.PasswordType
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * The app lock pattern screen. VERIFY checks the drawn pattern against the saved one and then
 * opens the type picker to change it; SETUP and CHANGE ask for a new pattern twice and save it.
 */
class PasswordPatternFragment : Fragment(R.layout.fragment_password_pattern) {

    private lateinit var txtPatternHint: TextView
    private lateinit var viewPatternLock: PatternLockView

    /**
     * The first drawing of a new pattern, waiting for its confirmation.
     */
    private var firstPattern: String? = null

    private val action: PasswordAction
        get() = arguments?.getString(PasswordTypeFragment.ARG_ACTION)
            ?.let { name -> PasswordAction.entries.firstOrNull { it.name == name } }
            ?: PasswordAction.SETUP

    private val isFromAppLockSwitch: Boolean
        get() = arguments?.getBoolean(PasswordTypeFragment.ARG_IS_FROM_APP_LOCK_SWITCH) ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        registerListeners()
    }

    private fun initializeViews(view: View) {
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.pattern_title))
        txtPatternHint = ViewCompat.requireViewById(view, R.id.txtPatternHint)
        viewPatternLock = ViewCompat.requireViewById(view, R.id.viewPatternLock)
        updateHint()
    }

    private fun registerListeners() {
        viewPatternLock.addPatternLockListener(object : PatternLockViewListener {
            override fun onStarted() {
            }

            override fun onProgress(progressPattern: List<PatternLockView.Dot>) {
            }

            override fun onComplete(pattern: List<PatternLockView.Dot>) {
                onPatternComplete(pattern)
            }

            override fun onCleared() {
            }
        })
    }

    private fun updateHint() {
        txtPatternHint.setText(
            when {
                action == PasswordAction.VERIFY -> R.string.pattern_hint_verifyPattern
                firstPattern == null -> R.string.pattern_hint_drawPattern
                else -> R.string.pattern_hint_redrawPattern
            }
        )
    }

    private fun onPatternComplete(pattern: List<PatternLockView.Dot>) {
        if (pattern.size < MIN_DOTS) {
            showWrong(R.string.pattern_notify_atLeast4Dots)
            return
        }
        val value = PatternLockUtils.patternToString(viewPatternLock, pattern)
        if (action == PasswordAction.VERIFY) {
            verify(value)
        } else {
            setup(value)
        }
    }

    /**
     * A saved pattern that matches leads to the type picker in change mode.
     */
    private fun verify(value: String) {
        val matches = AppDataManager.getAppLockPasswordType() == PasswordType.PATTERN &&
                AppDataManager.appLockPassword == value
        if (!matches) {
            showWrong(R.string.pattern_notify_invalidPattern)
            return
        }
        viewPatternLock.clearPattern()
        val nav = findNavController()
        nav.popBackStack()
        PasswordTypeFragment.open(nav, true, isFromAppLockSwitch)
    }

    /**
     * The first drawing is kept; the second must match it. A mismatch starts over.
     */
    private fun setup(value: String) {
        val first = firstPattern
        if (first == null) {
            firstPattern = value
            viewPatternLock.clearPattern()
            updateHint()
            return
        }
        if (first != value) {
            firstPattern = null
            updateHint()
            showWrong(R.string.pattern_notify_doNotMatch)
            return
        }
        AppDataManager.appLockPassword = value
        AppDataManager.setAppLockPasswordType(PasswordType.PATTERN)
        Toast.makeText(requireContext(), R.string.pattern_notify_success, Toast.LENGTH_SHORT).show()
        val nav = findNavController()
        // Back to the app lock screen, or one step back when it is not on the stack.
        if (!nav.popBackStack(R.id.appLockFragment, false)) {
            nav.popBackStack()
        }
    }

    /**
     * The pattern stays drawn in red until the next touch clears it.
     */
    private fun showWrong(messageResId: Int) {
        viewPatternLock.setViewMode(PatternLockView.PatternViewMode.WRONG)
        Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val MIN_DOTS = 4

        /**
         * isChangePassword and isFromAppLockSwitch are those of PasswordTypeFragment.open; action says
         * whether the saved pattern is checked (VERIFY) or a new one is set (SETUP, CHANGE).
         */
        fun open(
            nav: NavController,
            isChangePassword: Boolean,
            action: PasswordAction,
            isFromAppLockSwitch: Boolean
        ) {
            val bundle = bundleOf(
                PasswordTypeFragment.ARG_IS_CHANGE_PASSWORD to isChangePassword,
                PasswordTypeFragment.ARG_ACTION to action.name,
                PasswordTypeFragment.ARG_IS_FROM_APP_LOCK_SWITCH to isFromAppLockSwitch
            )
            nav.navigate(NavAppLockDirections.actPasswordPatternFragment().actionId, bundle)
        }
    }
}
