/*
 * Holds one EdgeLightPainter, seeded from the settings saved in Storage, and passes every setter,
 * the layout size and the draw call straight on to it. Changes made here live only in the painter
 * and are not written back to Storage.
 */
package com.zalvabex.faceidpro.edgelighting.callback_impl

import android.graphics.Bitmap
import android.graphics.Canvas
import com.zalvabex.faceidpro.base.Storage
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.widget.EdgeLightPainter

/**
 * Keeps the edge light settings, starting from the saved ones, and draws them like EdgeLightView.
 */
class EdgeLightingInterfaceImpl(pref: Storage) : EdgeLightingInterface {

    private val painter = EdgeLightPainter().apply {
        // With no saved colour, the default colour array is used.
        colors = pref.selectedEdgeColor?.colorIntArray ?: EdgeColor.defaultColorIntArray
        speed = pref.edgeSpeed
        borderSize = pref.edgeBorderSize
        topRadius = pref.edgeTopRadius
        bottomRadius = pref.edgeBottomRadius
        notchEnabled = pref.enableNotch
        notchWidth = pref.edgeNotchWidth
        notchHeight = pref.edgeNotchHeight
        notchTopRadius = pref.edgeNotchTopRadius
        notchBottomRadius = pref.edgeNotchBottomRadius
        notchBottomFullness = pref.edgeNotchBottomFullness
    }

    /**
     * The parameter order differs from the painter's fields: the second argument,
     * bottomFullnessRadius, goes to notchBottomFullness.
     */
    override fun changeNotch(
        width: Int,
        bottomFullnessRadius: Int,
        hNotchHeight: Int,
        topRadius: Int,
        bottomRadius: Int
    ) {
        painter.notchWidth = width
        painter.notchBottomFullness = bottomFullnessRadius
        painter.notchHeight = hNotchHeight
        painter.notchTopRadius = topRadius
        painter.notchBottomRadius = bottomRadius
    }

    override fun changeRadius(top: Int, bottom: Int) {
        painter.topRadius = top
        painter.bottomRadius = bottom
    }

    override fun changeSpeed(value: Float) {
        painter.speed = value
    }

    override fun changeSize(value: Float) {
        painter.borderSize = value
    }

    override fun changeColors(colors: IntArray) {
        painter.colors = colors
    }

    override fun enableDisableNotch(enable: Boolean) {
        painter.notchEnabled = enable
    }

    override fun changeShape() {
        painter.shape = null
    }

    override fun changeShape(bitmap: Bitmap) {
        painter.shape = bitmap
    }

    override fun onLayout(width: Int, height: Int) {
        painter.onLayout(width, height)
    }

    override fun draw(canvas: Canvas) {
        painter.draw(canvas)
    }
}
