package com.zalvabex.faceidpro.model

import com.google.gson.annotations.SerializedName

/**
 * The bundled catalogue in res/raw/resources.json.
 */
data class Resource(
    @SerializedName("color_categories") val colorCategories: List<EdgeColors>? = null,
    @SerializedName("background_images") val backgroundImages: List<EdgeBackgroundImage> = emptyList(),
    @SerializedName("presets") val presets: List<MagicalLiveWallpaper> = emptyList()
)
