/*
 * Function value that shows an AdMobManager interstitial ad on the fragment's host activity.
 */
package com.zalvabex.faceidpro.edgelighting.home

import com.zalvabex.faceidpro.manager.AdMobManager

internal class ShowPresetInterstitial(private val fragment: EdgeLightingFragment) : () -> Unit {
    override fun invoke() = AdMobManager.showInterstitialAd(fragment.requireActivity())
}
