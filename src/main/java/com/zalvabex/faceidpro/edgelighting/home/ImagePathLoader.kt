/*
 * Downloads the wallpaper's image through the fragment's activity and returns the result string; a
 * null imageUrl is passed as empty.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.extension.downloadImageFromUrl
import com.zalvabex.faceidpro.model.Wallpaper

internal class ImagePathLoader(
    private val fragment: EdgeLightingFragment,
    private val wallpaper: Wallpaper
) {
    suspend fun run(): String = fragment.mActivity.downloadImageFromUrl(wallpaper.imageUrl.orEmpty())
}
