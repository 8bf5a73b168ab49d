/*
 * Holds two optional Wallpaper lists that Gson fills from JSON; absent keys leave them null.
 */
package com.zalvabex.faceidpro.model

import com.google.gson.annotations.SerializedName

data class WallpaperRail(
    @SerializedName("rails_content") val railsContent: List<Wallpaper>? = null,
    @SerializedName("wallpapers") val wallpapers: List<Wallpaper>? = null
)
