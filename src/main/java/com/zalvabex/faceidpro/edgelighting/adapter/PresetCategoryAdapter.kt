package com.zalvabex.faceidpro.edgelighting.adapter

import com.zalvabex.faceidpro.model.MagicalLiveWallpaper
import com.zalvabex.faceidpro.model.Wallpaper

/**
 * The tabs of the preset categories; a tap hands the category's presets to the listener.
 */
class PresetCategoryAdapter(
    private val listener: PresetCategoryAdapterListener
) : CategoryTabAdapter<MagicalLiveWallpaper>({ it.name }) {

    interface PresetCategoryAdapterListener {
        fun onPresetCategoryClicked(wallpapers: List<Wallpaper>, position: Int)
    }

    override fun onCategoryClicked(category: MagicalLiveWallpaper, position: Int) =
        listener.onPresetCategoryClicked(category.wallpapers, position)
}
