/*
 * Passcode variant of ScreenLockPasswordFragment. The PIN view fills the indicator dots and, once
 * a full PIN is typed, hands it to onEntered, which verifies it or sets it up. Errors show only as
 * a toast.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.view.View
import com.andrognito.pinlockview.PinLockListener
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.databinding.FragmentPasscodeBinding
import com.zalvabex.faceidpro.extension.showToastError

class PasscodeFragment : ScreenLockPasswordFragment<FragmentPasscodeBinding>(
    FragmentPasscodeBinding::inflate,
    PasswordMode.PASSCODE,
    R.string.passcode_notify_doNotMatch,
    R.string.passcode_notify_success
) {

    override fun initializeViews() {
        initializeToolbar(binding.toolbar)
        binding.viewPinLock.attachIndicatorDots(binding.indicatorPinLock)
        updateHint()
        initializeBannerAd(binding.lytBannerAd)
    }

    override fun registerListeners() {
        binding.viewPinLock.setPinLockListener(object : PinLockListener {
            override fun onComplete(pin: String) {
                // The PIN view is cleared before the entry is handled, so the next entry starts
                // empty whether the screen waits for confirmation or shows a mismatch.
                binding.viewPinLock.resetPinLockView()
                onEntered(pin)
            }

            override fun onEmpty() {}

            override fun onPinChange(pinLength: Int, intermediatePin: String) {}
        })
    }

    override fun updateHint() {
        binding.txtPasscodeHint.setText(
            when {
                // Verify takes precedence. Otherwise the hint depends on whether a first entry
                // awaits confirmation.
                isVerify -> R.string.passcode_hint_verifyPasscode
                firstEntry == null -> R.string.passcode_hint_enterPasscode
                else -> R.string.passcode_hint_reenterPasscode
            }
        )
    }

    override fun showError(messageResId: Int) = showToastError(messageResId)

    override fun onClick(view: View) {}
}
