/*
 * Function value that sets the enable wallpaper switch in the given binding to unchecked.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.databinding.FragmentAdgeLightingBinding

internal class UncheckWallpaperSwitch(private val binding: FragmentAdgeLightingBinding) : () -> Unit {
    override fun invoke() = binding.swEnableWallpaper.setChecked(false)
}
