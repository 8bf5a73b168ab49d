package com.zalvabex.faceidpro.edgelighting.subscription

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.base.BaseActivity

/**
 * Base of SubscriptionActivity; its view models come from AppViewModelFactory.
 */
abstract class Hilt_SubscriptionActivity<VB : ViewBinding, VM : ViewModel>(
    inflate: (LayoutInflater) -> VB
) : BaseActivity<VB, VM>(inflate)
