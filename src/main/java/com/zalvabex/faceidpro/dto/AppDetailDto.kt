package com.zalvabex.faceidpro.dto

/**
 * showAds is the interstitial rate as text (a number; "0" turns rate-gated interstitials off).
 */
data class AppDetailDto(
    val showAds: String = "0",
    val appRelate: List<AppRelateDto>? = null,
    val isAdmob: Boolean = false,
    val isAdmobHideAds: Boolean = false,
    val adMobBanner: String = "",
    val adMobInter: String = "",
    val adMobNative: String = "",
    val adMobOpenApp: String = ""
)
