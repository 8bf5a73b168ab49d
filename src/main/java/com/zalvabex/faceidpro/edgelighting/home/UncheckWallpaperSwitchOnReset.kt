/*
 * Does the same as UncheckWallpaperSwitch: invoking it sets swEnableWallpaper in the binding to
 * unchecked.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.databinding.FragmentAdgeLightingBinding

internal class UncheckWallpaperSwitchOnReset(private val binding: FragmentAdgeLightingBinding) : () -> Unit {
    override fun invoke() = binding.swEnableWallpaper.setChecked(false)
}
