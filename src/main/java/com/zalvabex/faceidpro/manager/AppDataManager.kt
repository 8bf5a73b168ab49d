package com.zalvabex.faceidpro.manager

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.constant.PasswordMode
import com.zalvabex.faceidpro.constant.PasswordType
import com.zalvabex.faceidpro.dto.AppDetailDto
import com.zalvabex.faceidpro.dto.ThemeItemDto
import com.zalvabex.faceidpro.model.AppDataAds

/**
 * Screen lock, app lock and server settings, kept in their own SharedPreferences file. The
 * screen lock password (password/passwordMode) and the app lock password
 * (appLockPassword/getAppLockPasswordType) are stored apart.
 */
object AppDataManager {
    private const val PREF_NAME = "app_data_manager"

    private const val KEY_APP_DATA_ADS = "app_data_ads"
    private const val KEY_APP_DETAIL = "app_detail"
    private const val KEY_APP_LOCK_ENABLED = "app_lock_enabled"
    private const val KEY_APP_LOCK_PASSWORD_TYPE = "app_lock_password_type"
    private const val KEY_APP_LOCK_PASSWORD = "app_lock_password"
    private const val KEY_APP_LOCK_INIT_APP_FIRST_TIME = "app_lock_init_app_first_time"
    private const val KEY_APP_LOCK_LOCKED_APPS = "app_lock_locked_apps"
    private const val KEY_APP_LOCK_THEME = "app_lock_theme"
    private const val KEY_LOCK_SCREEN = "lock_screen"
    private const val KEY_FACE_ID = "face_id"
    private const val KEY_PASSWORD = "password"
    private const val KEY_PASSWORD_MODE = "password_mode"
    private const val KEY_LAST_TIME_OPEN_APP = "last_time_open_app"

    private val gson = Gson()

    /**
     * Looked up on each use, so it always belongs to the current App.context.
     */
    private val prefs: SharedPreferences
        get() = App.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    var appDataAds: AppDataAds?
        get() = getJson(KEY_APP_DATA_ADS, AppDataAds::class.java)
        set(value) = putJson(KEY_APP_DATA_ADS, value)

    var appDetail: AppDetailDto?
        get() = getJson(KEY_APP_DETAIL, AppDetailDto::class.java)
        set(value) = putJson(KEY_APP_DETAIL, value)

    var appLockEnabled: Boolean
        get() = prefs.getBoolean(KEY_APP_LOCK_ENABLED, false)
        set(value) = prefs.edit { putBoolean(KEY_APP_LOCK_ENABLED, value) }

    /**
     * Package names of the apps that the app lock guards.
     */
    var appLockLockedApps: Set<String>
        get() = prefs.getStringSet(KEY_APP_LOCK_LOCKED_APPS, null)?.toSet() ?: emptySet()
        set(value) = prefs.edit { putStringSet(KEY_APP_LOCK_LOCKED_APPS, HashSet(value)) }

    /**
     * The theme the app lock screen shows; null for the default.
     */
    var appLockTheme: ThemeItemDto?
        get() = getJson(KEY_APP_LOCK_THEME, ThemeItemDto::class.java)
        set(value) = putJson(KEY_APP_LOCK_THEME, value)

    /**
     * The app lock password; its kind is getAppLockPasswordType().
     */
    var appLockPassword: String?
        get() = prefs.getString(KEY_APP_LOCK_PASSWORD, null)
        set(value) = prefs.edit {
            if (value == null) remove(KEY_APP_LOCK_PASSWORD) else putString(KEY_APP_LOCK_PASSWORD, value)
        }

    var lockScreen: Boolean
        get() = prefs.getBoolean(KEY_LOCK_SCREEN, false)
        set(value) = prefs.edit { putBoolean(KEY_LOCK_SCREEN, value) }

    var faceId: Boolean
        get() = prefs.getBoolean(KEY_FACE_ID, false)
        set(value) = prefs.edit { putBoolean(KEY_FACE_ID, value) }

    /**
     * The screen lock password; null when none is set.
     */
    var password: String?
        get() = prefs.getString(KEY_PASSWORD, null)
        set(value) = prefs.edit {
            if (value == null) remove(KEY_PASSWORD) else putString(KEY_PASSWORD, value)
        }

    var passwordMode: PasswordMode?
        get() = prefs.getString(KEY_PASSWORD_MODE, null)?.let { name ->
            PasswordMode.entries.firstOrNull { it.name == name }
        }
        set(value) = prefs.edit {
            if (value == null) remove(KEY_PASSWORD_MODE) else putString(KEY_PASSWORD_MODE, value.name)
        }

    /**
     * Epoch milliseconds of the last opening of the app; 0 when never recorded.
     */
    var lastTimeOpenApp: Long
        get() = prefs.getLong(KEY_LAST_TIME_OPEN_APP, 0L)
        set(value) = prefs.edit { putLong(KEY_LAST_TIME_OPEN_APP, value) }

    fun getAppLockPasswordType(): PasswordType =
        prefs.getString(KEY_APP_LOCK_PASSWORD_TYPE, null)?.let { name ->
            PasswordType.entries.firstOrNull { it.name == name }
        } ?: PasswordType.NONE

    fun setAppLockPasswordType(type: PasswordType) =
        prefs.edit { putString(KEY_APP_LOCK_PASSWORD_TYPE, type.name) }

    /**
     * Whether the list of installed apps was loaded for the app lock; nothing sets it, so it is false.
     */
    fun getAppLockInitAppFirstTime(): Boolean = prefs.getBoolean(KEY_APP_LOCK_INIT_APP_FIRST_TIME, false)

    /**
     * The lock screen can be turned on only once a password is set.
     */
    fun canEnableLockScreen(): Boolean = password != null

    private fun putJson(key: String, value: Any?) = prefs.edit {
        if (value == null) remove(key) else putString(key, gson.toJson(value))
    }

    private fun <T> getJson(key: String, type: Class<T>): T? {
        val json = prefs.getString(key, null) ?: return null
        return try {
            gson.fromJson(json, type)
        } catch (e: Exception) {
            null
        }
    }
}
