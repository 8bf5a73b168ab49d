package com.zalvabex.faceidpro.base

import androidx.fragment.app.Fragment

/**
 * MainActivity hands the back press to these fragments first.
 */
abstract class BaseLocalFilePickupAndPermissionFragment : Fragment() {

    /**
     * True when the fragment consumed the back press.
     */
    open fun onBackPressed(): Boolean = false
}
