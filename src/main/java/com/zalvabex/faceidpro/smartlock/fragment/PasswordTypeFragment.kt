package com.zalvabex.faceidpro.smartlock.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.NavAppLockDirections
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * Picks the kind of app lock password, then opens its screen to set it up (or, after the old
 * password was verified, to change it).
 */
class PasswordTypeFragment : Fragment(R.layout.fragment_password_type) {

    private val isChangePassword: Boolean
        get() = arguments?.getBoolean(ARG_IS_CHANGE_PASSWORD) ?: false

    private val isFromAppLockSwitch: Boolean
        get() = arguments?.getBoolean(ARG_IS_FROM_APP_LOCK_SWITCH) ?: false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        registerListeners(view)
    }

    private fun initializeViews(view: View) {
        (activity as? MainActivity)?.setupToolbar(false, getString(R.string.appLock_appLockType))
        ViewCompat.requireViewById<TextView>(view, R.id.txtCurrentLockType).text =
            AppDataManager.getAppLockPasswordType().getName(requireContext(), false)
    }

    private fun registerListeners(view: View) {
        ViewCompat.requireViewById<View>(view, R.id.btnLockTypePattern).setOnClickListener {
            val nav = findNavController()
            // The picker is replaced, so back from the password screen returns past it.
            nav.popBackStack()
            PasswordPatternFragment.open(nav, isChangePassword, PasswordAction.SETUP, isFromAppLockSwitch)
        }
        ViewCompat.requireViewById<View>(view, R.id.btnLockTypePasscode).setOnClickListener {
            val nav = findNavController()
            nav.popBackStack()
            PasswordPasscodeFragment.open(nav, isChangePassword, PasswordAction.SETUP, isFromAppLockSwitch)
        }
    }

    companion object {
        internal const val ARG_IS_CHANGE_PASSWORD = "isChangePassword"
        internal const val ARG_IS_FROM_APP_LOCK_SWITCH = "isFromAppLockSwitch"
        internal const val ARG_ACTION = "action"

        /**
         * isChangePassword: the old password was verified and is being replaced.
         * isFromAppLockSwitch: opened from the app lock switch because no password was set; it is
         * passed on to the password screen.
         */
        fun open(nav: NavController, isChangePassword: Boolean, isFromAppLockSwitch: Boolean) {
            val bundle = bundleOf(
                ARG_IS_CHANGE_PASSWORD to isChangePassword,
                ARG_IS_FROM_APP_LOCK_SWITCH to isFromAppLockSwitch
            )
            nav.navigate(NavAppLockDirections.actPasswordTypeFragment().actionId, bundle)
        }
    }
}
