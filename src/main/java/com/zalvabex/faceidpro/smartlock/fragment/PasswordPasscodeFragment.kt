/*
 * Shows a numeric PIN pad for the app lock and hands each finished PIN to onCodeComplete from
 * AppLockPasswordFragment, along with this screen's messages for an invalid, a mismatched and an
 * accepted passcode. updateHint picks the hint from the shared action and firstCode state:
 * verifying, entering the first passcode, or re-entering it to confirm.
 */
package com.zalvabex.faceidpro.smartlock.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import com.andrognito.pinlockview.IndicatorDots
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.NavAppLockDirections
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.constant.PasswordType

/**
 * The app lock passcode screen.
 */
class PasswordPasscodeFragment : AppLockPasswordFragment(R.layout.fragment_password_passcode, PasswordType.PASSCODE) {

    private lateinit var txtPasscodeHint: TextView
    private lateinit var viewPinLock: PinLockView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.passcode_title))
        // requireViewById throws if the layout lacks the id, so a missing view fails here instead
        // of later.
        txtPasscodeHint = ViewCompat.requireViewById(view, R.id.txtPasscodeHint)
        viewPinLock = ViewCompat.requireViewById(view, R.id.viewPinLock)
        // Links the dot row to this pad so that it shows how many digits have been typed.
        viewPinLock.attachIndicatorDots(ViewCompat.requireViewById<IndicatorDots>(view, R.id.indicatorPinLock))
        updateHint()
        viewPinLock.setPinLockListener(object : PinLockListener {
            override fun onComplete(pin: String) {
                // The pad is emptied before the code is handled, so it is ready again whatever the
                // result.
                viewPinLock.resetPinLockView()
                onCodeComplete(pin, R.string.passcode_notify_invalidPasscode, R.string.passcode_notify_doNotMatch, R.string.passcode_notify_success)
            }

            override fun onEmpty() {
            }

            override fun onPinChange(pinLength: Int, intermediatePin: String) {
            }
        })
    }

    override fun updateHint() {
        txtPasscodeHint.setText(
            when {
                action == PasswordAction.VERIFY -> R.string.passcode_hint_verifyPasscode
                firstCode == null -> R.string.passcode_hint_enterPasscode
                else -> R.string.passcode_hint_reenterPasscode
            }
        )
    }

    /**
     * Nothing to clear, because onComplete already resets the pad.
     */
    override fun clearInput() {}

    companion object {
        /**
         * Passes this screen's navigation action id, with the flags, to the five-argument open.
         */
        fun open(nav: NavController, isChangePassword: Boolean, action: PasswordAction, isFromAppLockSwitch: Boolean) =
            open(nav, NavAppLockDirections.actPasswordPasscodeFragment().actionId, isChangePassword, action, isFromAppLockSwitch)
    }
}
