package com.zalvabex.faceidpro

import com.google.gson.Gson
import com.zalvabex.faceidpro.data.local.AppPreManager
import com.zalvabex.faceidpro.manager.AppDataManager
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.model.Subscription
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.util.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageTest {

    private val storage = AppPreManager(RuntimeEnvironment.getApplication(), Gson())

    @Test
    fun defaultsComeFromConstant() {
        assertEquals(Constant.DEFAULT_SPEED_NEW, storage.edgeSpeed)
        assertEquals(Constant.DEFAULT_BORDER_SIZE_NEW, storage.edgeBorderSize)
        assertEquals(Constant.DEFAULT_TOP_RADIUS_NEW, storage.edgeTopRadius)
        assertEquals(Constant.DEFAULT_NOTCH_BOTTOM_FULLNESS_NEW, storage.edgeNotchBottomFullness)
        assertNull(storage.preset)
        assertNull(storage.selectedEdgeColor)
        assertNull(storage.edgeBackgroundImage)
        assertFalse(storage.isSubscriptionValid)
    }

    @Test
    fun valuesAndObjectsRoundTripAndClear() {
        storage.edgeNotchWidth = 123
        storage.edgeBackgroundImage = "/images/a.png"
        storage.savePreset(Wallpaper(imageId = "p1", videoUrl = "file:///android_asset/presets/1.mp4"))
        val again = AppPreManager(RuntimeEnvironment.getApplication(), Gson())
        assertEquals(123, again.edgeNotchWidth)
        assertEquals("/images/a.png", again.edgeBackgroundImage)
        assertEquals("p1", again.preset!!.imageId)

        again.edgeBackgroundImage = null
        again.savePreset(null)
        assertNull(storage.edgeBackgroundImage)
        assertNull(storage.preset)
    }

    @Test
    fun subscriptionIsValidOnlyWhenPurchased() {
        fun saved(state: Int) = Gson().toJson(Subscription("o", "p", "yunt.srnk.7days", 1L, state, "t", 1, true, true))
        storage.subscriptionInfo = saved(state = 0)
        assertTrue(storage.isSubscriptionValid)
        storage.subscriptionInfo = "not json"
        assertFalse(storage.isSubscriptionValid)
    }

    @Test
    fun lockScreenNeedsAPassword() {
        assertFalse(AppDataManager.canEnableLockScreen())
        AppDataManager.password = "1234"
        assertTrue(AppDataManager.canEnableLockScreen())
        AppDataManager.password = null
        assertFalse(AppDataManager.canEnableLockScreen())
    }
}
