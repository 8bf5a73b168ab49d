package com.zalvabex.faceidpro

import android.graphics.Bitmap
import com.google.gson.Gson
import com.zalvabex.faceidpro.util.BitmapUtil
import com.zalvabex.faceidpro.util.TextUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CatalogueAndUtilTest {

    @Test
    fun bundledCatalogueParses() {
        val resource = runBlocking { MainViewModel.loadResource(RuntimeEnvironment.getApplication(), Gson()) }!!
        assertEquals(listOf("2-Colors", "3-Colors", "4-Colors"), resource.colorCategories!!.map { it.name })
        resource.colorCategories!!.forEachIndexed { i, category ->
            assertTrue(category.edgeColors!!.all { it.colorIntArray.size == i + 2 })
        }
        assertTrue(resource.backgroundImages.first().wallpapers.first().wallpapers!!.first().imageUrl.startsWith("file:///android_asset/"))
        assertTrue(resource.presets.first().wallpapers.all { it.videoUrl != null })
    }

    @Test
    fun textSearchIgnoresCaseAndAccents() {
        assertTrue(TextUtil.contains("Café Noir", "cafe"))
        assertTrue(TextUtil.contains("anything", ""))
        assertFalse(TextUtil.contains("Cafe", "café au lait"))
        assertEquals("bold", TextUtil.getTextFromHtml("<b>bold</b>").toString())
    }

    @Test
    fun zoomScalesEachAxis() {
        val zoomed = BitmapUtil.zoomImg(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100)
        assertEquals(100, zoomed.width)
        assertEquals(100, zoomed.height)
    }
}
