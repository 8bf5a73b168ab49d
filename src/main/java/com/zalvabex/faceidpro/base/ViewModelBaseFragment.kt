package com.zalvabex.faceidpro.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.manager.AdMobManager

/**
 * A fragment whose view model comes from createViewModel() on first use.
 */
abstract class ViewModelBaseFragment<VB : ViewBinding, VM : ViewModel>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseViewBindingFragment<VB>(inflate) {

    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    /**
     * Called with the result of a screen this fragment opened (className names that screen).
     */
    open fun onFragmentResult(className: String, isSuccess: Boolean, data: Any?) {}

    /**
     * Makes this fragment the view's click listener.
     */
    fun setOnClickListener(view: View) {
        view.setOnClickListener(this)
    }

    fun showGlobalInterstitial() {
        AdMobManager.showInterstitialAd(requireActivity())
    }
}
