/*
 * Gson-mapped category holding Wallpaper entries, a name and an integer category type; the name
 * comes from the capitalised JSON key Name.
 */
package com.zalvabex.faceidpro.model

import com.google.gson.annotations.SerializedName

data class MagicalLiveWallpaper(
    @SerializedName("wallpapers") val wallpapers: List<Wallpaper>,
    @SerializedName("Name") val name: String,
    @SerializedName("cat_type") val catType: Int
)
