package com.zalvabex.faceidpro.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding in onCreate, sets it as the content view, then runs initializeViews,
 * initializeComponents, registerListeners and initializeData in that order.
 */
abstract class BaseActivity<VB : ViewBinding, VM : ViewModel>(
    private val inflate: (LayoutInflater) -> VB
) : AppCompatActivity() {

    abstract val viewModel: VM

    lateinit var binding: VB
        private set

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = AppViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preSetContentView()
        binding = inflate(layoutInflater)
        setContentView(binding.root)
        initializeViews()
        initializeComponents()
        registerListeners()
        initializeData()
    }

    /**
     * Runs before the content view is set.
     */
    open fun preSetContentView() {}

    abstract fun initializeViews()

    open fun initializeComponents() {}

    abstract fun registerListeners()

    abstract fun initializeData()
}
