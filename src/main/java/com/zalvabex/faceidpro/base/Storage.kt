/*
 * Declares the contract for persisting app state: wallpaper presets and lists, subscription and
 * overlay flags, screen size, edge-lighting and notch geometry, and jigsaw difficulty. Several
 * values are written through a save method and read back through a matching read-only property,
 * while others are mutable properties; typed key-based setters and getters cover ad hoc values.
 */
package com.zalvabex.faceidpro.base

import com.zalvabex.faceidpro.constant.LevelType
import com.zalvabex.faceidpro.dto.WallpaperDetailDto
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.model.Wallpaper

interface Storage {

    /**
     * Accepts null, and preset is nullable in turn.
     */
    fun savePreset(wallpaper: Wallpaper?)

    val preset: Wallpaper?

    fun saveSelectedMagicalLive(wallpaper: Wallpaper)

    val selectedMagicalLive: Wallpaper

    var isFirstOpen: Boolean

    fun setBoolean(key: String, value: Boolean)

    /**
     * Unlike getInt and getFloat, this getter and getString take no default, so the result for a
     * missing key is left to the implementer.
     */
    fun getBoolean(key: String): Boolean

    fun setInt(key: String, value: Int)

    fun getInt(key: String, defaultValue: Int): Int

    fun setFloat(key: String, value: Float)

    fun getFloat(key: String, defaultValue: Float): Float

    fun setString(key: String, value: String)

    fun getString(key: String): String

    var exceptionLogs: String

    var isRated: Boolean

    var appThemeCreated: Boolean

    var flashlightStatus: Boolean

    val isSubscriptionValid: Boolean

    var subscriptionInfo: String

    var subscriptionShowed: Boolean

    var isUserSettingDisplayOverOtherApp: Boolean

    var isDisplayOverOtherApp: Boolean

    var isWallpaperPreview: Boolean

    fun saveWallpaperList(list: List<WallpaperDetailDto>)

    val wallpaperList: List<WallpaperDetailDto>

    fun saveWallpaperPageIndex(pageIndex: Int)

    val wallpaperPageIndex: Int

    var tabClickTimes: Int

    var screenWidth: Int

    var screenHeight: Int

    var enableNotch: Boolean

    var edgeNotchWidth: Int

    var edgeNotchHeight: Int

    var edgeNotchBottomFullness: Int

    var edgeNotchBottomRadius: Int

    var edgeNotchTopRadius: Int

    var edgeTopRadius: Int

    var edgeBottomRadius: Int

    var edgeBorderSize: Float

    var edgeBorderSizeLockScreen: Float

    var edgeSpeed: Float

    var edgeBorderType: String

    var edgeBackgroundImage: String?

    fun saveSelectedEdgeColor(selectedColor: EdgeColor?)

    val selectedEdgeColor: EdgeColor?

    fun saveJigsawLevel(selectedLevel: LevelType)

    /**
     * Non-null, so an implementation must return some level even before saveJigsawLevel is called.
     */
    val jigsawLevel: LevelType
}
