package com.zalvabex.faceidpro.model

/**
 * Ad settings taken from the app detail of the server.
 */
data class AppDataAds(
    val adMobBanner: String = "",
    val adMobInter: String = "",
    val adMobNative: String = "",
    val adMobOpenApp: String = "",
    val isAdmob: Boolean = false,
    val isAdmobHideAds: Boolean = false
)
