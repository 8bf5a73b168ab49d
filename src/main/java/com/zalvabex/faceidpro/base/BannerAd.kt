package com.zalvabex.faceidpro.base

import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.zalvabex.faceidpro.manager.AdMobManager

/**
 * Puts a new banner AdView in the container, replacing what it held, and loads it through
 * AdMobManager. Nothing happens while ads are off (valid subscription).
 */
internal fun addBannerAd(container: ViewGroup) {
    if (!AdMobManager.isShowAds) return
    val adView = AdView(container.context)
    container.removeAllViews()
    container.addView(adView)
    AdMobManager.initializeBannerAd(adView)
}
