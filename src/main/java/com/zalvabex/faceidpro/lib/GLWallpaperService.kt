package com.zalvabex.faceidpro.lib

import android.service.wallpaper.WallpaperService

/**
 * The magical live wallpaper, which this app version does not have: its engine draws nothing.
 * The app only asks whether it is running.
 */
class GLWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = object : Engine() {}
}
