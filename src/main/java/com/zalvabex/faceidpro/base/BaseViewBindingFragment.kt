/*
 * Base for fragments that inflate a view binding in onCreateView and run four setup hooks in
 * onViewCreated; subclasses must handle clicks in onClick. Its view models come from
 * AppViewModelFactory, and it inherits the back-press hook of
 * BaseLocalFilePickupAndPermissionFragment.
 */
package com.zalvabex.faceidpro.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * A fragment with a binding and no view model of its own. It is the click listener of the views
 * it hands itself to.
 */
abstract class BaseViewBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseLocalFilePickupAndPermissionFragment(), View.OnClickListener {

    lateinit var binding: VB
        private set

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, because the fragment returns the root and the container adds
        // it.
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

    abstract fun initializeViews()

    abstract fun initializeComponents()

    abstract fun registerListeners()

    abstract fun initializeData()

    abstract override fun onClick(view: View)

    /**
     * Adds nothing while ads are off, as addBannerAd returns early.
     */
    fun initializeBannerAd(container: ViewGroup) {
        addBannerAd(container)
    }
}
