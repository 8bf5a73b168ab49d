package com.zalvabex.faceidpro.faceidpro.fragment

import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.App

/**
 * Saves the chosen bundled wallpaper as the lock screen background and leaves the wallpaper
 * screen.
 */
class WallpaperSelectAction(
    private val wallpaperResourceId: Int,
    private val fragment: WallpaperFragment
) : () -> Unit {
    override fun invoke() {
        App.instance.storage.setInt("lock_screen_wallpaper", wallpaperResourceId)
        // The fragment may be gone when the dialog outlived it.
        if (fragment.isAdded) {
            fragment.findNavController().popBackStack()
        }
    }
}
