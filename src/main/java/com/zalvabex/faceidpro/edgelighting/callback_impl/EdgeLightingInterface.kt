package com.zalvabex.faceidpro.edgelighting.callback_impl

import android.graphics.Bitmap
import android.graphics.Canvas
import com.zalvabex.faceidpro.util.Constant

/**
 * Settings and drawing of an edge light. A value left out of changeNotch or changeRadius is set
 * back to its default.
 */
interface EdgeLightingInterface {

    fun changeNotch(
        width: Int = Constant.DEFAULT_NOTCH_WIDTH_NEW,
        bottomFullnessRadius: Int = Constant.DEFAULT_NOTCH_BOTTOM_FULLNESS_NEW,
        hNotchHeight: Int = Constant.DEFAULT_NOTCH_HEIGHT_NEW,
        topRadius: Int = Constant.DEFAULT_NOTCH_TOP_RADIUS_NEW,
        bottomRadius: Int = Constant.DEFAULT_NOTCH_BOTTOM_RADIUS_NEW
    )

    fun changeRadius(top: Int = Constant.DEFAULT_TOP_RADIUS_NEW, bottom: Int = Constant.DEFAULT_BOTTOM_RADIUS_NEW)

    fun changeSpeed(value: Float)

    fun changeSize(value: Float)

    fun changeColors(colors: IntArray)

    fun enableDisableNotch(enable: Boolean)

    /**
     * Back to the plain line.
     */
    fun changeShape()

    /**
     * The border becomes a row of [bitmap].
     */
    fun changeShape(bitmap: Bitmap)

    fun onLayout(width: Int, height: Int)

    fun draw(canvas: Canvas)
}
