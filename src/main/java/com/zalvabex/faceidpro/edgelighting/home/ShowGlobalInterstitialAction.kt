/*
 * Wraps the fragment's showGlobalInterstitial as a no-argument function value.
 */
package com.zalvabex.faceidpro.edgelighting.home

internal class ShowGlobalInterstitialAction(private val fragment: EdgeLightingFragment) : () -> Unit {
    override fun invoke() = fragment.showGlobalInterstitial()
}
