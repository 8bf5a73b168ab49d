package com.zalvabex.faceidpro.faceidpro.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseViewBindingFragment
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.extension.showToast
import com.zalvabex.faceidpro.manager.AppDataManager

/**
 * The screen lock's passcode and pattern screens. With a stored password (and not opened to change
 * it) the entry is checked and reported to MainActivity.resultFragment; otherwise a new password is
 * entered twice, then saved with its mode.
 */
abstract class ScreenLockPasswordFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    private val mode: PasswordMode,
    @StringRes private val doNotMatchResId: Int,
    @StringRes private val successResId: Int
) : BaseViewBindingFragment<VB>(inflate) {

    /**
     * The first entry of a new password, waiting for its confirmation.
     */
    protected var firstEntry: String? = null
        private set

    protected val isVerify: Boolean by lazy {
        AppDataManager.password != null && arguments?.getBoolean("isChangePassword") != true
    }

    abstract fun updateHint()

    abstract fun showError(@StringRes messageResId: Int)

    protected fun initializeToolbar(toolbar: Toolbar) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
    }

    protected fun onEntered(value: String) {
        if (isVerify) verify(value) else setup(value)
    }

    /**
     * Right or wrong, the result goes to the waiting fragment (named by this class) and the screen
     * closes.
     */
    private fun verify(value: String) {
        val isSuccess = AppDataManager.passwordMode == mode && AppDataManager.password == value
        (activity as MainActivity).resultFragment?.onFragmentResult(javaClass.simpleName, isSuccess, null)
        findNavController().popBackStack()
    }

    /**
     * The second entry must match the first; a mismatch starts over. Saving returns home.
     */
    private fun setup(value: String) {
        val first = firstEntry
        when {
            first == null -> firstEntry = value
            first != value -> {
                firstEntry = null
                showError(doNotMatchResId)
            }
            else -> {
                AppDataManager.password = value
                AppDataManager.passwordMode = mode
                showToast(successResId)
                findNavController().popBackStack(R.id.faceIdHomeFragment, false)
                return
            }
        }
        updateHint()
    }

    override fun initializeComponents() {}

    override fun initializeData() {}
}
