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
import com.andrognito.pinlockview.IndicatorDots
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.NavAppLockDirections
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.constant.PasswordType
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * The app lock passcode screen. VERIFY checks the typed passcode against the saved one and then
 * opens the type picker to change it; SETUP and CHANGE ask for a new passcode twice and save it.
 */
class PasswordPasscodeFragment : Fragment(R.layout.fragment_password_passcode) {

    private lateinit var txtPasscodeHint: TextView
    private lateinit var viewPinLock: PinLockView

    /**
     * The first entry of a new passcode, waiting for its confirmation.
     */
    private var firstPasscode: String? = null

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
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.passcode_title))
        txtPasscodeHint = ViewCompat.requireViewById(view, R.id.txtPasscodeHint)
        viewPinLock = ViewCompat.requireViewById(view, R.id.viewPinLock)
        viewPinLock.attachIndicatorDots(ViewCompat.requireViewById<IndicatorDots>(view, R.id.indicatorPinLock))
        updateHint()
    }

    private fun registerListeners() {
        viewPinLock.setPinLockListener(object : PinLockListener {
            override fun onComplete(pin: String) {
                onPasscodeComplete(pin)
            }

            override fun onEmpty() {
            }

            override fun onPinChange(pinLength: Int, intermediatePin: String) {
            }
        })
    }

    private fun updateHint() {
        txtPasscodeHint.setText(
            when {
                action == PasswordAction.VERIFY -> R.string.passcode_hint_verifyPasscode
                firstPasscode == null -> R.string.passcode_hint_enterPasscode
                else -> R.string.passcode_hint_reenterPasscode
            }
        )
    }

    private fun onPasscodeComplete(pin: String) {
        viewPinLock.resetPinLockView()
        if (action == PasswordAction.VERIFY) {
            verify(pin)
        } else {
            setup(pin)
        }
    }

    /**
     * A saved passcode that matches leads to the type picker in change mode.
     */
    private fun verify(pin: String) {
        val matches = AppDataManager.getAppLockPasswordType() == PasswordType.PASSCODE &&
                AppDataManager.appLockPassword == pin
        if (!matches) {
            showToast(R.string.passcode_notify_invalidPasscode)
            return
        }
        val nav = findNavController()
        nav.popBackStack()
        PasswordTypeFragment.open(nav, true, isFromAppLockSwitch)
    }

    /**
     * The first entry is kept; the second must match it. A mismatch starts over.
     */
    private fun setup(pin: String) {
        val first = firstPasscode
        if (first == null) {
            firstPasscode = pin
            updateHint()
            return
        }
        if (first != pin) {
            firstPasscode = null
            updateHint()
            showToast(R.string.passcode_notify_doNotMatch)
            return
        }
        AppDataManager.appLockPassword = pin
        AppDataManager.setAppLockPasswordType(PasswordType.PASSCODE)
        showToast(R.string.passcode_notify_success)
        val nav = findNavController()
        // Back to the app lock screen, or one step back when it is not on the stack.
        if (!nav.popBackStack(R.id.appLockFragment, false)) {
            nav.popBackStack()
        }
    }

    private fun showToast(messageResId: Int) {
        Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * isChangePassword and isFromAppLockSwitch are those of PasswordTypeFragment.open; action says
         * whether the saved passcode is checked (VERIFY) or a new one is set (SETUP, CHANGE).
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
            nav.navigate(NavAppLockDirections.actPasswordPasscodeFragment().actionId, bundle)
        }
    }
}
