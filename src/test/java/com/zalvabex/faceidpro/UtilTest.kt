/*
 * Robolectric tests of TextUtil's case- and accent-insensitive search and its HTML-to-text
 * conversion, and of BitmapUtil.zoomImg's resizing.
 */
package com.zalvabex.faceidpro

import android.graphics.Bitmap
import com.zalvabex.faceidpro.util.BitmapUtil
import com.zalvabex.faceidpro.util.TextUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UtilTest {

    @Test
    fun textSearchIgnoresCaseAndAccents() {
        assertTrue(TextUtil.contains("Café Noir", "cafe"))
        assertTrue(TextUtil.contains("anything", ""))
        // A query longer than the text does not match, whatever its accents.
        assertFalse(TextUtil.contains("Cafe", "café au lait"))
        assertEquals("bold", TextUtil.getTextFromHtml("<b>bold</b>").toString())
    }

    @Test
    fun zoomScalesEachAxis() {
        // A 400x200 bitmap becomes 100x100: width is scaled by 0.25 and height by 0.5, so the
        // aspect ratio is not kept.
        val zoomed = BitmapUtil.zoomImg(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100)
        assertEquals(100, zoomed.width)
        assertEquals(100, zoomed.height)
    }
}
