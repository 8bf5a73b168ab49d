package com.zalvabex.faceidpro.model

import android.graphics.Color
import com.google.gson.annotations.SerializedName

/**
 * A set of edge lighting colours, written as hex strings ("#RRGGBB" or "#AARRGGBB").
 */
data class EdgeColor(
    @SerializedName("image_id") val imageId: String? = null,
    @SerializedName("colors") val colors: List<String> = emptyList()
) {
    /**
     * Parsed on each read; it has no backing field, so Gson neither writes nor reads it.
     */
    val colorIntArray: IntArray
        get() = colors.map { Color.parseColor(it) }.toIntArray()

    companion object {
        /**
         * Used when no colour has been chosen yet.
         */
        val defaultColorIntArray: IntArray
            get() = intArrayOf(0xFF00E5FF.toInt(), 0xFFD500F9.toInt())
    }
}
