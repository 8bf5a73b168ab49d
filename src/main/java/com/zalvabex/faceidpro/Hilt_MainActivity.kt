package com.zalvabex.faceidpro

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.base.BaseActivity

/**
 * Base of MainActivity; its view models come from AppViewModelFactory.
 */
abstract class Hilt_MainActivity<VB : ViewBinding, VM : ViewModel>(
    inflate: (LayoutInflater) -> VB
) : BaseActivity<VB, VM>(inflate)
