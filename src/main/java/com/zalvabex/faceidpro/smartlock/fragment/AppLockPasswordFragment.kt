package com.zalvabex.faceidpro.smartlock.fragment

import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.constant.PasswordAction
import com.zalvabex.faceidpro.constant.PasswordType
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * The app lock code screens. VERIFY checks the entered code against the saved one and then opens
 * the type picker to change it; SETUP asks for a new code twice and saves it.
 */
abstract class AppLockPasswordFragment(@LayoutRes layoutId: Int, private val type: PasswordType) : Fragment(layoutId) {

    /**
     * The first entry of a new code, waiting for its confirmation.
     */
    protected var firstCode: String? = null

    protected val action: PasswordAction
        get() = arguments?.getString(PasswordTypeFragment.ARG_ACTION)
            ?.let { name -> PasswordAction.entries.firstOrNull { it.name == name } }
            ?: PasswordAction.SETUP

    private val isFromAppLockSwitch: Boolean
        get() = arguments?.getBoolean(PasswordTypeFragment.ARG_IS_FROM_APP_LOCK_SWITCH) ?: false

    protected abstract fun updateHint()

    protected abstract fun clearInput()

    protected open fun showWrong(@StringRes messageResId: Int) = showToast(messageResId)

    protected fun showToast(@StringRes messageResId: Int) {
        Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT).show()
    }

    protected fun onCodeComplete(code: String, @StringRes invalid: Int, @StringRes doNotMatch: Int, @StringRes success: Int) {
        if (action == PasswordAction.VERIFY) verify(code, invalid) else setup(code, doNotMatch, success)
    }

    /**
     * A saved code that matches leads to the type picker in change mode.
     */
    private fun verify(code: String, @StringRes invalid: Int) {
        if (AppDataManager.getAppLockPasswordType() != type || AppDataManager.appLockPassword != code) {
            showWrong(invalid)
            return
        }
        clearInput()
        val nav = findNavController()
        nav.popBackStack()
        PasswordTypeFragment.open(nav, true, isFromAppLockSwitch)
    }

    /**
     * The first entry is kept; the second must match it. A mismatch starts over.
     */
    private fun setup(code: String, @StringRes doNotMatch: Int, @StringRes success: Int) {
        val first = firstCode
        if (first == null) {
            firstCode = code
            clearInput()
            updateHint()
            return
        }
        if (first != code) {
            firstCode = null
            updateHint()
            showWrong(doNotMatch)
            return
        }
        AppDataManager.appLockPassword = code
        AppDataManager.setAppLockPasswordType(type)
        showToast(success)
        val nav = findNavController()
        // Back to the app lock screen, or one step back when it is not on the stack.
        if (!nav.popBackStack(R.id.appLockFragment, false)) {
            nav.popBackStack()
        }
    }

    companion object {
        /**
         * isChangePassword and isFromAppLockSwitch are those of PasswordTypeFragment.open; action says
         * whether the saved code is checked (VERIFY) or a new one is set (SETUP).
         */
        internal fun open(nav: NavController, actionId: Int, isChangePassword: Boolean, action: PasswordAction, isFromAppLockSwitch: Boolean) {
            val bundle = bundleOf(
                PasswordTypeFragment.ARG_IS_CHANGE_PASSWORD to isChangePassword,
                PasswordTypeFragment.ARG_ACTION to action.name,
                PasswordTypeFragment.ARG_IS_FROM_APP_LOCK_SWITCH to isFromAppLockSwitch
            )
            nav.navigate(actionId, bundle)
        }
    }
}
