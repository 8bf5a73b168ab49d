package com.zalvabex.faceidpro.dto

/**
 * One page of a wallpaper category.
 */
data class WallpaperDto(
    val data: List<WallpaperDetailDto> = emptyList(),
    val page: Int = 0,
    val total: Int = 0
)
