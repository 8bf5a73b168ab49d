/*
 * Gson-mapped category holding WallpaperRail entries, a name and an integer category type, read
 * from JSON keys wallpapers, Name and cat_type.
 */
package com.zalvabex.faceidpro.model

import com.google.gson.annotations.SerializedName

data class EdgeBackgroundImage(
    @SerializedName("wallpapers") val wallpapers: List<WallpaperRail>,
    @SerializedName("Name") val name: String,
    @SerializedName("cat_type") val catType: Int

)
