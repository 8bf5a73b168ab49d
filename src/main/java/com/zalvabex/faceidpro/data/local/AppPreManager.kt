/*
 * Stores the app's settings, flags and edge-lighting parameters as key/value entries in one
 * private SharedPreferences file. Plain values go straight into the file. Objects and lists go
 * through putJson and getJson, where null removes the key and JSON that does not parse reads back
 * as null. Getters return fixed defaults while a key is missing, such as false, 0, an empty
 * string, MEDIUM or a Constant value. Setters go through the androidx edit extension and apply
 * asynchronously, except exceptionLogs, which commits. isSubscriptionValid parses whatever
 * subscriptionInfo currently holds on every read.
 */
package com.zalvabex.faceidpro.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvabex.faceidpro.base.Storage
import com.zalvabex.faceidpro.constant.LevelType
import com.zalvabex.faceidpro.dto.WallpaperDetailDto
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.model.Subscription
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.util.Constant

/**
 * Storage over one SharedPreferences file. Every instance reads and writes the same file, so
 * several instances stay in step. Objects are kept as Gson JSON.
 */
class AppPreManager(context: Context, private val gson: Gson) : Storage {

    /**
     * Opened with MODE_PRIVATE, so only this app can read it. The generic setBoolean, setInt,
     * setFloat and setString write caller-chosen keys into this same file, so a key equal to one
     * of the KEY_ strings below overwrites that setting.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * Saving null removes the key, after which preset reads back null.
     */
    override fun savePreset(wallpaper: Wallpaper?) = putJson(KEY_PRESET, wallpaper)

    /**
     * Null both when nothing was saved and when the stored JSON no longer parses as Wallpaper, so
     * a caller cannot tell the two apart.
     */
    override val preset: Wallpaper?
        get() = getJson<Wallpaper>(KEY_PRESET, Wallpaper::class.java)

    override fun saveSelectedMagicalLive(wallpaper: Wallpaper) = putJson(KEY_SELECTED_MAGICAL_LIVE, wallpaper)

    /**
     * An empty Wallpaper when none was saved.
     */
    override val selectedMagicalLive: Wallpaper
        get() = getJson<Wallpaper>(KEY_SELECTED_MAGICAL_LIVE, Wallpaper::class.java) ?: Wallpaper()

    /**
     * Defaults to true, so a fresh install reads as a first open until something stores false.
     */
    override var isFirstOpen: Boolean
        get() = prefs.getBoolean(KEY_FIRST_OPEN, true)
        set(value) = prefs.edit { putBoolean(KEY_FIRST_OPEN, value) }

    /**
     * Applied asynchronously by edit's default apply: the in-memory value changes at once and the
     * disk write follows, so a process killed right after may lose it.
     */
    override fun setBoolean(key: String, value: Boolean) = prefs.edit { putBoolean(key, value) }

    /**
     * False for a missing key, so a flag never written and one written as false look the same.
     */
    override fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    override fun setInt(key: String, value: Int) = prefs.edit { putInt(key, value) }

    /**
     * defaultValue only applies to a missing key; a key holding another type, for example a
     * Boolean written through setBoolean, makes SharedPreferences throw ClassCastException.
     */
    override fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    override fun setFloat(key: String, value: Float) = prefs.edit { putFloat(key, value) }

    override fun getFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    override fun setString(key: String, value: String) = prefs.edit { putString(key, value) }

    /**
     * An empty string for a missing key.
     */
    override fun getString(key: String): String = prefs.getString(key, null) ?: ""

    /**
     * Written synchronously: it is set from the uncaught exception handler, just before the
     * process ends.
     */
    override var exceptionLogs: String
        get() = prefs.getString(KEY_EXCEPTION_LOGS, null) ?: ""
        set(value) = prefs.edit(commit = true) { putString(KEY_EXCEPTION_LOGS, value) }

    override var isRated: Boolean
        get() = prefs.getBoolean(KEY_RATED, false)
        set(value) = prefs.edit { putBoolean(KEY_RATED, value) }

    override var appThemeCreated: Boolean
        get() = prefs.getBoolean(KEY_APP_THEME_CREATED, false)
        set(value) = prefs.edit { putBoolean(KEY_APP_THEME_CREATED, value) }

    override var flashlightStatus: Boolean
        get() = prefs.getBoolean(KEY_FLASHLIGHT_STATUS, false)
        set(value) = prefs.edit { putBoolean(KEY_FLASHLIGHT_STATUS, value) }

    /**
     * True when the saved subscription JSON parses and is purchased
     * (Purchase.PurchaseState.PURCHASED = 1) or auto-renewing.
     */
    override val isSubscriptionValid: Boolean
        get() {
            // Only the parsing is guarded. With nothing saved, subscriptionInfo is empty and Gson
            // returns null for empty input, so the elvis returns false in that case as well as for
            // malformed JSON.
            val subscription = try {
                gson.fromJson(subscriptionInfo, Subscription::class.java)
            } catch (e: Exception) {
                null
            } ?: return false
            // Either condition alone is enough: purchaseState 1 with autoRenewing false gives
            // true, and so does purchaseState 2 with autoRenewing true.
            return subscription.purchaseState == PURCHASE_STATE_PURCHASED || subscription.autoRenewing
        }

    /**
     * Raw JSON text as the caller stored it; nothing here caches the parsed value, so
     * isSubscriptionValid parses it again on each read.
     */
    override var subscriptionInfo: String
        get() = prefs.getString(KEY_SUBSCRIPTION_INFO, null) ?: ""
        set(value) = prefs.edit { putString(KEY_SUBSCRIPTION_INFO, value) }

    override var subscriptionShowed: Boolean
        get() = prefs.getBoolean(KEY_SUBSCRIPTION_SHOWED, false)
        set(value) = prefs.edit { putBoolean(KEY_SUBSCRIPTION_SHOWED, value) }

    override var isUserSettingDisplayOverOtherApp: Boolean
        get() = prefs.getBoolean(KEY_USER_SETTING_DISPLAY_OVER_OTHER_APP, false)
        set(value) = prefs.edit { putBoolean(KEY_USER_SETTING_DISPLAY_OVER_OTHER_APP, value) }

    override var isDisplayOverOtherApp: Boolean
        get() = prefs.getBoolean(KEY_DISPLAY_OVER_OTHER_APP, false)
        set(value) = prefs.edit { putBoolean(KEY_DISPLAY_OVER_OTHER_APP, value) }

    override var isWallpaperPreview: Boolean
        get() = prefs.getBoolean(KEY_WALLPAPER_PREVIEW, false)
        set(value) = prefs.edit { putBoolean(KEY_WALLPAPER_PREVIEW, value) }

    /**
     * Overwrites the whole stored list; wallpaperList returns it in the same order.
     */
    override fun saveWallpaperList(list: List<WallpaperDetailDto>) = putJson(KEY_WALLPAPER_LIST, list)

    /**
     * The anonymous TypeToken subclass keeps the element type, which a plain Class would lose to
     * erasure; a missing or unparsable value gives an empty list.
     */
    override val wallpaperList: List<WallpaperDetailDto>
        get() = getJson<List<WallpaperDetailDto>>(
            KEY_WALLPAPER_LIST,
            object : TypeToken<List<WallpaperDetailDto>>() {}.type
        ) ?: emptyList()

    /**
     * Kept as a plain int, not JSON; it reads 0 until first saved.
     */
    override fun saveWallpaperPageIndex(pageIndex: Int) = prefs.edit { putInt(KEY_WALLPAPER_PAGE_INDEX, pageIndex) }

    override val wallpaperPageIndex: Int
        get() = prefs.getInt(KEY_WALLPAPER_PAGE_INDEX, 0)

    override var tabClickTimes: Int
        get() = prefs.getInt(KEY_TAB_CLICK_TIMES, 0)
        set(value) = prefs.edit { putInt(KEY_TAB_CLICK_TIMES, value) }

    /**
     * Width and height both read 0 while missing, so 0 cannot be told apart from a size never
     * stored.
     */
    override var screenWidth: Int
        get() = prefs.getInt(KEY_SCREEN_WIDTH, 0)
        set(value) = prefs.edit { putInt(KEY_SCREEN_WIDTH, value) }

    override var screenHeight: Int
        get() = prefs.getInt(KEY_SCREEN_HEIGHT, 0)
        set(value) = prefs.edit { putInt(KEY_SCREEN_HEIGHT, value) }

    override var enableNotch: Boolean
        get() = prefs.getBoolean(KEY_ENABLE_NOTCH, false)
        set(value) = prefs.edit { putBoolean(KEY_ENABLE_NOTCH, value) }

    /**
     * The notch and edge geometry getters fall back to Constant's *_NEW defaults only while their
     * key is missing; changing a default leaves values already stored as they are.
     */
    override var edgeNotchWidth: Int
        get() = prefs.getInt(KEY_NOTCH_WIDTH, Constant.DEFAULT_NOTCH_WIDTH_NEW)
        set(value) = prefs.edit { putInt(KEY_NOTCH_WIDTH, value) }

    override var edgeNotchHeight: Int
        get() = prefs.getInt(KEY_NOTCH_HEIGHT, Constant.DEFAULT_NOTCH_HEIGHT_NEW)
        set(value) = prefs.edit { putInt(KEY_NOTCH_HEIGHT, value) }

    override var edgeNotchBottomFullness: Int
        get() = prefs.getInt(KEY_NOTCH_BOTTOM_FULLNESS, Constant.DEFAULT_NOTCH_BOTTOM_FULLNESS_NEW)
        set(value) = prefs.edit { putInt(KEY_NOTCH_BOTTOM_FULLNESS, value) }

    override var edgeNotchBottomRadius: Int
        get() = prefs.getInt(KEY_NOTCH_BOTTOM_RADIUS, Constant.DEFAULT_NOTCH_BOTTOM_RADIUS_NEW)
        set(value) = prefs.edit { putInt(KEY_NOTCH_BOTTOM_RADIUS, value) }

    override var edgeNotchTopRadius: Int
        get() = prefs.getInt(KEY_NOTCH_TOP_RADIUS, Constant.DEFAULT_NOTCH_TOP_RADIUS_NEW)
        set(value) = prefs.edit { putInt(KEY_NOTCH_TOP_RADIUS, value) }

    override var edgeTopRadius: Int
        get() = prefs.getInt(KEY_TOP_RADIUS, Constant.DEFAULT_TOP_RADIUS_NEW)
        set(value) = prefs.edit { putInt(KEY_TOP_RADIUS, value) }

    override var edgeBottomRadius: Int
        get() = prefs.getInt(KEY_BOTTOM_RADIUS, Constant.DEFAULT_BOTTOM_RADIUS_NEW)
        set(value) = prefs.edit { putInt(KEY_BOTTOM_RADIUS, value) }

    override var edgeBorderSize: Float
        get() = prefs.getFloat(KEY_BORDER_SIZE, Constant.DEFAULT_BORDER_SIZE_NEW)
        set(value) = prefs.edit { putFloat(KEY_BORDER_SIZE, value) }

    /**
     * Stored apart from edgeBorderSize but with the same default, so both read the same until one
     * of them is written.
     */
    override var edgeBorderSizeLockScreen: Float
        get() = prefs.getFloat(KEY_BORDER_SIZE_LOCK_SCREEN, Constant.DEFAULT_BORDER_SIZE_NEW)
        set(value) = prefs.edit { putFloat(KEY_BORDER_SIZE_LOCK_SCREEN, value) }

    override var edgeSpeed: Float
        get() = prefs.getFloat(KEY_SPEED, Constant.DEFAULT_SPEED_NEW)
        set(value) = prefs.edit { putFloat(KEY_SPEED, value) }

    /**
     * Kept under "border_type", the key ChangeWallpaperManager reads with getString. Empty means
     * the default shape.
     */
    override var edgeBorderType: String
        get() = prefs.getString(KEY_BORDER_TYPE, null) ?: ""
        set(value) = prefs.edit { putString(KEY_BORDER_TYPE, value) }

    /**
     * Null clears the background image.
     */
    override var edgeBackgroundImage: String?
        get() = prefs.getString(KEY_BACKGROUND_IMAGE, null)
        set(value) = prefs.edit {
            // Removing the key lets the getter fall back to its null default.
            if (value == null) remove(KEY_BACKGROUND_IMAGE) else putString(KEY_BACKGROUND_IMAGE, value)
        }

    override fun saveSelectedEdgeColor(selectedColor: EdgeColor?) = putJson(KEY_SELECTED_EDGE_COLOR, selectedColor)

    override val selectedEdgeColor: EdgeColor?
        get() = getJson<EdgeColor>(KEY_SELECTED_EDGE_COLOR, EdgeColor::class.java)

    /**
     * Stored by enum name, so renaming a LevelType constant leaves the old stored name unmatched.
     */
    override fun saveJigsawLevel(selectedLevel: LevelType) = prefs.edit { putString(KEY_JIGSAW_LEVEL, selectedLevel.name) }

    /**
     * A missing name, or one no longer among LevelType.entries, falls back to MEDIUM.
     */
    override val jigsawLevel: LevelType
        get() = LevelType.entries.firstOrNull { it.name == prefs.getString(KEY_JIGSAW_LEVEL, null) }
            ?: LevelType.MEDIUM

    /**
     * Null removes the key.
     */
    private fun putJson(key: String, value: Any?) = prefs.edit {
        // toJson serializes the value's runtime class, so a later getJson only succeeds with a
        // type whose fields match what was written.
        if (value == null) remove(key) else putString(key, gson.toJson(value))
    }

    /**
     * Null when the key is missing or its JSON does not parse.
     */
    private fun <T> getJson(key: String, type: java.lang.reflect.Type): T? {
        // A missing key returns null before Gson runs.
        val json = prefs.getString(key, null) ?: return null
        return try {
            // Catching Exception covers JsonSyntaxException from stale or corrupt data, so a bad
            // value reads as missing and the caller's default applies.
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /**
         * Public, so other code can open this same file by name; changing it strands every setting
         * already stored under the old name.
         */
        const val PREF_NAME = "app_pre_manager"
        private const val PURCHASE_STATE_PURCHASED = 1

        /**
         * These strings are the stored keys: renaming one loses the value saved under the old
         * name, and two constants with the same string would share one entry.
         */
        private const val KEY_PRESET = "preset"
        private const val KEY_SELECTED_MAGICAL_LIVE = "selected_magical_live"
        private const val KEY_FIRST_OPEN = "is_first_open"
        private const val KEY_EXCEPTION_LOGS = "exception_logs"
        private const val KEY_RATED = "is_rated"
        private const val KEY_APP_THEME_CREATED = "app_theme_created"
        private const val KEY_FLASHLIGHT_STATUS = "flashlight_status"
        private const val KEY_SUBSCRIPTION_INFO = "subscription_info"
        private const val KEY_SUBSCRIPTION_SHOWED = "subscription_showed"
        private const val KEY_USER_SETTING_DISPLAY_OVER_OTHER_APP = "user_setting_display_over_other_app"
        private const val KEY_DISPLAY_OVER_OTHER_APP = "display_over_other_app"
        private const val KEY_WALLPAPER_PREVIEW = "wallpaper_preview"
        private const val KEY_WALLPAPER_LIST = "wallpaper_list"
        private const val KEY_WALLPAPER_PAGE_INDEX = "wallpaper_page_index"
        private const val KEY_TAB_CLICK_TIMES = "tab_click_times"
        private const val KEY_SCREEN_WIDTH = "screen_width"
        private const val KEY_SCREEN_HEIGHT = "screen_height"
        private const val KEY_ENABLE_NOTCH = "enable_notch"
        private const val KEY_NOTCH_WIDTH = "edge_notch_width"
        private const val KEY_NOTCH_HEIGHT = "edge_notch_height"
        private const val KEY_NOTCH_BOTTOM_FULLNESS = "edge_notch_bottom_fullness"
        private const val KEY_NOTCH_BOTTOM_RADIUS = "edge_notch_bottom_radius"
        private const val KEY_NOTCH_TOP_RADIUS = "edge_notch_top_radius"
        private const val KEY_TOP_RADIUS = "edge_top_radius"
        private const val KEY_BOTTOM_RADIUS = "edge_bottom_radius"
        private const val KEY_BORDER_SIZE = "edge_border_size"
        private const val KEY_BORDER_SIZE_LOCK_SCREEN = "edge_border_size_lock_screen"
        private const val KEY_SPEED = "edge_speed"
        private const val KEY_BORDER_TYPE = "border_type"
        private const val KEY_BACKGROUND_IMAGE = "edge_background_image"
        private const val KEY_SELECTED_EDGE_COLOR = "selected_edge_color"
        private const val KEY_JIGSAW_LEVEL = "jigsaw_level"
    }
}
