/*
 * A view that forwards each setting change to an EdgeLightPainter and then redraws, so the painter
 * holds all edge-light state. onSizeChanged gives the painter its size; until then the painter
 * draws nothing. Each onDraw schedules the next frame while the view is shown, and that loop
 * drives the turning colours.
 */
package com.zalvabex.faceidpro.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.zalvabex.faceidpro.util.Constant
import java.io.IOException

/**
 * Preview of the edge light over the app's screens. It animates for as long as it is shown.
 */
class EdgeLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val painter = EdgeLightPainter()

    fun changeColors(colors: IntArray) = update { painter.colors = colors }

    fun enableDisableNotch(enable: Boolean) = update { painter.notchEnabled = enable }

    fun changeSpeed(speed: Float) = update { painter.speed = speed }

    fun changeBorderSize(borderSize: Float) = update { painter.borderSize = borderSize }

    fun changeBottomRadius(radius: Int) = update { painter.bottomRadius = radius }

    fun changeTopRadius(radius: Int) = update { painter.topRadius = radius }

    fun changeNotchWidth(width: Int) = update { painter.notchWidth = width }

    fun changeNotchHeight(height: Int) = update { painter.notchHeight = height }

    fun changeNotchBottomRadius(radius: Int) = update { painter.notchBottomRadius = radius }

    fun changeNotchTopRadius(radius: Int) = update { painter.notchTopRadius = radius }

    fun changeNotchBottomFullness(fullness: Int) = update { painter.notchBottomFullness = fullness }

    /**
     * [assetPath] is an image in the assets, such as "border_types/a1.png"; "" (or an image that
     * cannot be read) draws a plain line.
     */
    fun changeShape(assetPath: String) = update { painter.shape = loadAssetBitmap(assetPath) }

    /**
     * Paths may carry the Constant.ASSETS_DIR prefix, which is stripped because AssetManager.open
     * takes paths relative to the assets root.
     */
    private fun loadAssetBitmap(assetPath: String): Bitmap? {
        if (assetPath.isEmpty()) return null
        return try {
            // decodeStream returns null for data it cannot decode, which also leaves a plain line;
            // use closes the stream in either case.
            context.assets.open(assetPath.removePrefix(Constant.ASSETS_DIR)).use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    private fun update(change: () -> Unit) {
        change()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        painter.onLayout(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        painter.draw(canvas)
        // The frame loop stops when the view is hidden and restarts only when something else
        // invalidates it, such as an update call.
        if (isShown) postInvalidateOnAnimation()
    }
}
