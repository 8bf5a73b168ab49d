package com.zalvabex.faceidpro.model

import com.google.gson.annotations.SerializedName

/**
 * One image (or preset video) of the bundled catalogue. imagePath and videoPath are local copies
 * filled in at run time; loadSuccess is view state only and is not serialized.
 */
data class Wallpaper(
    @SerializedName("image_id") var imageId: String? = null,
    @SerializedName("image_url") var imageUrl: String = "",
    @SerializedName("image_small") var imageSmall: String? = null,
    @SerializedName("image_path") var imagePath: String? = null,
    @SerializedName("video_url") var videoUrl: String? = null,
    @SerializedName("video_path") var videoPath: String? = null,
    @SerializedName("edge_color_hex_1") var edgeColorHex1: String? = null,
    @SerializedName("edge_color_hex_2") var edgeColorHex2: String? = null,
    @Transient var loadSuccess: Boolean = false
)
