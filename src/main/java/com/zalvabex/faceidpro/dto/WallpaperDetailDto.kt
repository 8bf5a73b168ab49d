/*
 * One wallpaper of a WallpaperDto page, an id and url, both empty by default.
 */
package com.zalvabex.faceidpro.dto

data class WallpaperDetailDto(
    val id: String = "",
    val url: String = ""
)
