/*
 * Adapts FragmentAdgeLightingBinding.inflate to a function value taking an inflater, optional
 * parent and attach flag, so it can be passed wherever such an inflating function is expected.
 */
package com.zalvabex.faceidpro.edgelighting.home

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvabex.faceidpro.databinding.FragmentAdgeLightingBinding

@Suppress("UNUSED")
internal object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAdgeLightingBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentAdgeLightingBinding {
        return FragmentAdgeLightingBinding.inflate(inflater, container, attachToRoot)
    }
}
