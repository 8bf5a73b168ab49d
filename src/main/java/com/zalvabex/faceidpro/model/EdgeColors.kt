package com.zalvabex.faceidpro.model

import com.google.gson.annotations.SerializedName

/**
 * A colour category, named "2-Colors", "3-Colors" or "4-Colors".
 */
data class EdgeColors(
    @SerializedName("name") val name: String = "",
    @SerializedName("edge_colors") val edgeColors: List<EdgeColor>? = null
) {
    fun toEdgeColors(): EdgeColors = this
}
