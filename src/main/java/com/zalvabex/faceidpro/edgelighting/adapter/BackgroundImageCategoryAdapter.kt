package com.zalvabex.faceidpro.edgelighting.adapter

import com.zalvabex.faceidpro.model.EdgeBackgroundImage
import com.zalvabex.faceidpro.model.WallpaperRail

/**
 * The tabs of the background image categories; a tap hands the category's rails to onCategoryClick.
 */
class BackgroundImageCategoryAdapter(
    private val onCategoryClick: (wallpapers: List<WallpaperRail>, position: Int) -> Unit
) : CategoryTabAdapter<EdgeBackgroundImage>({ it.name }) {

    override fun onCategoryClicked(category: EdgeBackgroundImage, position: Int) =
        onCategoryClick(category.wallpapers, position)
}
