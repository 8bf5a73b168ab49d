package com.zalvabex.faceidpro.faceidpro.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zalvabex.faceidpro.base.BaseViewBindingFragment

/**
 * Base of LockHelpFragment.
 */
abstract class Hilt_LockHelpFragment<VB : ViewBinding>(
    inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseViewBindingFragment<VB>(inflate)
