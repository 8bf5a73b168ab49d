package com.zalvabex.faceidpro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.manager.AdMobManager

/**
 * A fragment whose view model comes from createViewModel() on first use.
 */
abstract class ViewModelBaseFragment<VB : ViewBinding, VM : ViewModel>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseLocalFilePickupAndPermissionFragment(), View.OnClickListener {

    val viewModel: VM by lazy { createViewModel() }

    lateinit var binding: VB
        private set

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        initializeComponents()
        registerListeners()
        initializeData()
    }

    abstract fun createViewModel(): VM

    abstract fun initializeViews()

    abstract fun initializeComponents()

    abstract fun registerListeners()

    abstract fun initializeData()

    abstract override fun onClick(view: View)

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

    fun initializeBannerAd(container: ViewGroup) {
        addBannerAd(container)
    }
}
