package com.zalvabex.faceidpro.edgelighting.home

import androidx.fragment.app.Fragment

// Supplies the fragment itself as the owner for the viewModels() delegate
class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call.
     */
    override fun invoke(): Fragment = fragment
}
