/*
 * Waits for the activity's resource data, then loads colour categories, background image
 * categories and presets into the fragment, selecting the first category of each list and showing
 * its wallpapers. The border type list is set up last, outside the resource block, with the view
 * model's current border type selected.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.util.Constant
import kotlinx.coroutines.delay

internal class InitializeDataJob(
    private val activity: MainActivity,
    private val fragment: EdgeLightingFragment
) {
    suspend fun run() {
        // Poll until the activity has finished loading its resource data
        while (activity.resource == null) {
            delay(300L)
        }
        // resource is read again here; if it is null, only the border type setup below runs.
        activity.resource?.let { res ->
            fragment.edgeColorCategories = res.colorCategories
            fragment.updateListColor()

            val backgroundImages = res.backgroundImages
            fragment.backgroundImageCategoryAdapter.resetItems(backgroundImages)
            // The list must be non-empty, since index 0 becomes the default selected category.
            val firstBackgroundImages = backgroundImages[0]
            fragment.backgroundImageCategoryAdapter.updateSelectedCategory(firstBackgroundImages.name)
            fragment.listBackgroundImageAdapter.resetItems(firstBackgroundImages.wallpapers)

            val presets = res.presets
            fragment.presetCategoryAdapter.resetItems(presets)
            // The preset list must also be non-empty, for the same reason.
            val firstPreset = presets[0]
            fragment.presetCategoryAdapter.updateSelectedCategory(firstPreset.name)
            fragment.presetAdapter.resetItems(firstPreset.wallpapers)

            // Applied after presetAdapter is reset with the first category's items.
            fragment.viewModel.preset?.let { preset ->
                fragment.presetAdapter.setCheckPresetId(preset.imageId)
            }
        }
        fragment.borderTypeAdapter.resetItems(Constant.borderTypeImages)
        fragment.borderTypeAdapter.updateSelectedBorderType(fragment.viewModel.edgeBorderType)
    }
}
