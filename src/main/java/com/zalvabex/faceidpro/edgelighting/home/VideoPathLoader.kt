/*
 * Downloads the video at videoUrl through the fragment's activity and returns the result string.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.extension.downloadVideoFromUrl

internal class VideoPathLoader(
    private val fragment: EdgeLightingFragment,
    private val videoUrl: String
) {
    suspend fun run(): String = fragment.mActivity.downloadVideoFromUrl(videoUrl)
}
