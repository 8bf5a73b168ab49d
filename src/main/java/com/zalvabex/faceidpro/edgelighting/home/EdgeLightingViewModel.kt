/*
 * Exposes the edge-lighting settings kept in appPreManager as read-write properties and as
 * one-shot flows, and loads the bundled colour catalogue. Every property reads and writes
 * appPreManager directly, so nothing is cached in this class and a write is seen at once by any
 * other reader of those settings. The flow getters take a snapshot at call time, so a collector
 * does not see later writes. To observe a new value after using a setter, call the getter again.
 * The database field is filled by injection after construction.
 */
package com.zalvabex.faceidpro.edgelighting.home

import androidx.lifecycle.viewModelScope
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.MainViewModel
import com.zalvabex.faceidpro.base.BaseViewModel
import com.zalvabex.faceidpro.data.local.AppDatabase
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.model.EdgeColors
import com.zalvabex.faceidpro.model.Wallpaper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

class EdgeLightingViewModel @Inject constructor() : BaseViewModel() {

    /**
     * As a lateinit field, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var db: AppDatabase

    var isUserSettingDisplayOverOtherApp: Boolean
        get() = appPreManager.isUserSettingDisplayOverOtherApp
        set(value) {
            appPreManager.isUserSettingDisplayOverOtherApp = value
        }

    var isRated: Boolean
        get() = appPreManager.isRated
        set(value) {
            appPreManager.isRated = value
        }

    var edgeSpeed: Float
        get() = appPreManager.edgeSpeed
        set(value) {
            appPreManager.edgeSpeed = value
        }

    var edgeBorderSize: Float
        get() = appPreManager.edgeBorderSize
        set(value) {
            appPreManager.edgeBorderSize = value
        }

    /**
     * This value is stored apart from edgeBorderSize, so the lock-screen border width changes
     * independently of the normal one.
     */
    var edgeBorderSizeLockScreen: Float
        get() = appPreManager.edgeBorderSizeLockScreen
        set(value) {
            appPreManager.edgeBorderSizeLockScreen = value
        }

    var edgeBottomRadius: Int
        get() = appPreManager.edgeBottomRadius
        set(value) {
            appPreManager.edgeBottomRadius = value
        }

    var edgeTopRadius: Int
        get() = appPreManager.edgeTopRadius
        set(value) {
            appPreManager.edgeTopRadius = value
        }

    var enableNotch: Boolean
        get() = appPreManager.enableNotch
        set(value) {
            appPreManager.enableNotch = value
        }

    var edgeNotchWidth: Int
        get() = appPreManager.edgeNotchWidth
        set(value) {
            appPreManager.edgeNotchWidth = value
        }

    var edgeNotchHeight: Int
        get() = appPreManager.edgeNotchHeight
        set(value) {
            appPreManager.edgeNotchHeight = value
        }

    var edgeNotchBottomRadius: Int
        get() = appPreManager.edgeNotchBottomRadius
        set(value) {
            appPreManager.edgeNotchBottomRadius = value
        }


    var edgeNotchTopRadius: Int
        get() = appPreManager.edgeNotchTopRadius
        set(value) {
            appPreManager.edgeNotchTopRadius = value
        }

    var edgeNotchBottomFullness: Int
        get() = appPreManager.edgeNotchBottomFullness
        set(value) {
            appPreManager.edgeNotchBottomFullness = value
        }

    /**
     * Writes go through saveSelectedEdgeColor rather than a plain property, and null is passed
     * through as is.
     */
    var selectedEdgeColor: EdgeColor?
        get() = appPreManager.selectedEdgeColor
        set(value) {
            appPreManager.saveSelectedEdgeColor(value)
        }

    var edgeBorderType: String
        get() = appPreManager.edgeBorderType
        set(value) {
            appPreManager.edgeBorderType = value
        }

    fun clearActiveMagicalLiveWallpaperId() {
        // This overwrites the stored id with an empty string instead of removing the key, so
        // readers still find the key present.
        appPreManager.setString("active_magical_live_id", "")
    }

    /**
     * Switches to viewModelScope's context, including its dispatcher and job. The read therefore
     * runs on that scope's dispatcher and is cancelled once the view model is cleared.
     */
    suspend fun getColor(edgeColor: EdgeColor) = withContext(viewModelScope.coroutineContext) {
        edgeColor.colorIntArray
    }

    fun saveBackgroundImage(imagePath: String?) {
        appPreManager.edgeBackgroundImage = imagePath
    }

    fun getBackgroundImage(): String? {
        return appPreManager.edgeBackgroundImage
    }

    /**
     * This is a different stored flag from isUserSettingDisplayOverOtherApp; it maps to
     * appPreManager.isDisplayOverOtherApp.
     */
    var displayOverOtherAppEnabled: Boolean
        get() = appPreManager.isDisplayOverOtherApp
        set(value) {
            appPreManager.isDisplayOverOtherApp = value
        }

    /**
     * A null wallpaper is handed to savePreset unchanged.
     */
    fun savePreset(wallpaper: Wallpaper?) {
        appPreManager.savePreset(wallpaper)
    }

    /**
     * There is no setter here, so change the value through savePreset.
     */
    val preset get() = appPreManager.preset

    var subscriptionShowed: Boolean
        get() = appPreManager.subscriptionShowed
        set(value) {
            appPreManager.subscriptionShowed = value
        }

    /**
     * Read afresh on each access; getAppConfig returns the same value wrapped in a one-shot flow.
     */
    val isSubscriptionValid get() = appPreManager.isSubscriptionValid

    /**
     * The colour categories of the bundled catalogue.
     */
    fun getEdgeColorCategories(): Flow<List<EdgeColors>> = flow {
        // The flow is cold, so the resource is reloaded on every collection. A null result from
        // loadResource becomes an empty list, so each collection emits exactly one non-null list.
        emit(MainViewModel.loadResource(App.context, gson)?.colorCategories.orEmpty())
    }

    // Each getter below emits the value stored when it is called.

    fun getSelectedBorderType(): Flow<String> = flowOf(appPreManager.edgeBorderType)

    fun getSelectedEdgeSpeed(): Flow<Float> = flowOf(appPreManager.edgeSpeed)

    fun getSelectedEdgeBorderSize(): Flow<Float> = flowOf(appPreManager.edgeBorderSize)

    fun getSelectedTopRadius(): Flow<Int> = flowOf(appPreManager.edgeTopRadius)

    fun getSelectedBottomRadius(): Flow<Int> = flowOf(appPreManager.edgeBottomRadius)

    fun getSelectedEnableNotch(): Flow<Boolean> = flowOf(appPreManager.enableNotch)

    fun getSelectedNotchWidth(): Flow<Int> = flowOf(appPreManager.edgeNotchWidth)

    fun getSelectedNotchHeight(): Flow<Int> = flowOf(appPreManager.edgeNotchHeight)

    fun getSelectedNotchBottomRadius(): Flow<Int> = flowOf(appPreManager.edgeNotchBottomRadius)

    fun getSelectedNotchTopRadius(): Flow<Int> = flowOf(appPreManager.edgeNotchTopRadius)

    fun getSelectedNotchBottomFullness(): Flow<Int> = flowOf(appPreManager.edgeNotchBottomFullness)

    /**
     * Emits whether the subscription is valid.
     */
    fun getAppConfig(): Flow<Boolean> = flowOf(appPreManager.isSubscriptionValid)
}
