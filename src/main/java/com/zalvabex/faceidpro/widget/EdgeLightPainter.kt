package com.zalvabex.faceidpro.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.SweepGradient
import android.os.SystemClock
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.util.Constant
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the edge light: a gradient border along the screen edges, with rounded corners and an
 * optional notch at the top, whose colours turn around the screen. With a shape bitmap the border
 * is a row of that shape instead of a line. Sizes are in pixels; EdgeLightView and
 * EdgeLightingInterfaceImpl both draw through it.
 */
class EdgeLightPainter {
    var colors: IntArray = EdgeColor.defaultColorIntArray
    var speed: Float = Constant.DEFAULT_SPEED_NEW
    var borderSize: Float = Constant.DEFAULT_BORDER_SIZE_NEW
    var topRadius: Int = Constant.DEFAULT_TOP_RADIUS_NEW
    var bottomRadius: Int = Constant.DEFAULT_BOTTOM_RADIUS_NEW
    var notchEnabled: Boolean = false
    var notchWidth: Int = Constant.DEFAULT_NOTCH_WIDTH_NEW
    var notchHeight: Int = Constant.DEFAULT_NOTCH_HEIGHT_NEW
    var notchTopRadius: Int = Constant.DEFAULT_NOTCH_TOP_RADIUS_NEW
    var notchBottomRadius: Int = Constant.DEFAULT_NOTCH_BOTTOM_RADIUS_NEW
    var notchBottomFullness: Int = Constant.DEFAULT_NOTCH_BOTTOM_FULLNESS_NEW

    /**
     * Null draws a plain line.
     */
    var shape: Bitmap? = null
        set(value) {
            field = value
            stamp = null
        }

    private var width = 0
    private var height = 0
    private val startTime = SystemClock.uptimeMillis()
    private val path = Path()
    private val pathMeasure = PathMeasure()
    private val position = FloatArray(2)
    private val shaderMatrix = Matrix()
    private var shader: SweepGradient? = null
    private var shaderColors: IntArray? = null
    private var stamp: Bitmap? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val stampPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun onLayout(width: Int, height: Int) {
        this.width = width
        this.height = height
        shader = null
    }

    fun draw(canvas: Canvas) {
        if (width <= 0 || height <= 0 || borderSize <= 0f) return
        buildPath()
        val gradient = gradient()
        // One full turn takes 10 / speed seconds.
        val angle = (SystemClock.uptimeMillis() - startTime) * speed * DEGREES_PER_MS_AND_SPEED % 360f
        shaderMatrix.setRotate(angle, width / 2f, height / 2f)
        gradient.setLocalMatrix(shaderMatrix)

        val mask = stampMask()
        if (mask == null) {
            linePaint.shader = gradient
            linePaint.strokeWidth = borderSize
            canvas.drawPath(path, linePaint)
            return
        }
        // An alpha-only bitmap is painted with the paint's shader, so every stamp takes the
        // gradient colour of its place.
        stampPaint.shader = gradient
        pathMeasure.setPath(path, true)
        val half = mask.width / 2f
        val step = mask.width * STAMP_SPACING
        var distance = 0f
        while (distance < pathMeasure.length) {
            pathMeasure.getPosTan(distance, position, null)
            canvas.drawBitmap(mask, position[0] - half, position[1] - half, stampPaint)
            distance += step
        }
    }

    /**
     * The sweep repeats its first colour at the end, so the seam does not show.
     */
    private fun gradient(): SweepGradient {
        val current = shader
        if (current != null && shaderColors.contentEquals(colors)) return current
        val base = if (colors.isEmpty()) EdgeColor.defaultColorIntArray else colors
        val loop = base + base[0]
        return SweepGradient(width / 2f, height / 2f, loop, null).also {
            shader = it
            shaderColors = colors.copyOf()
        }
    }

    private fun stampMask(): Bitmap? {
        val source = shape?.takeUnless { it.isRecycled } ?: return null
        val size = max(borderSize.toInt(), MIN_STAMP_SIZE)
        stamp?.let { if (it.width == size) return it }
        return Bitmap.createScaledBitmap(source, size, size, true).extractAlpha().also { stamp = it }
    }

    private fun buildPath() {
        val inset = borderSize / 2f
        val left = inset
        val top = inset
        val right = width - inset
        val bottom = height - inset
        val maxRadius = min(right - left, bottom - top) / 2f
        val topR = topRadius.toFloat().coerceIn(0f, maxRadius)
        val bottomR = bottomRadius.toFloat().coerceIn(0f, maxRadius)

        path.reset()
        path.moveTo(left, top + topR)
        path.arcTo(left, top, left + 2 * topR, top + 2 * topR, 180f, 90f, false)
        if (notchEnabled) addNotch(left + topR, right - topR, top)
        path.lineTo(right - topR, top)
        path.arcTo(right - 2 * topR, top, right, top + 2 * topR, 270f, 90f, false)
        path.lineTo(right, bottom - bottomR)
        path.arcTo(right - 2 * bottomR, bottom - 2 * bottomR, right, bottom, 0f, 90f, false)
        path.lineTo(left + bottomR, bottom)
        path.arcTo(left, bottom - 2 * bottomR, left + 2 * bottomR, bottom, 90f, 90f, false)
        path.close()
    }

    /**
     * A notch hanging from the top edge at the centre, between minX and maxX. The top radius rounds
     * where it leaves the edge, the bottom radius its lower corners, and the fullness bows its
     * bottom line downwards.
     */
    private fun addNotch(minX: Float, maxX: Float, top: Float) {
        val centerX = width / 2f
        val topR = notchTopRadius.toFloat().coerceAtLeast(0f)
        val halfWidth = (notchWidth / 2f).coerceAtMost((maxX - minX) / 2f - topR)
        val notchH = notchHeight.toFloat().coerceAtMost(height / 2f)
        if (halfWidth <= 0f || notchH <= 0f) return
        val edgeR = topR.coerceAtMost(notchH / 2f)
        val bottomR = notchBottomRadius.toFloat().coerceIn(0f, min(notchH - edgeR, halfWidth))
        val notchBottom = top + notchH
        val sag = notchH * notchBottomFullness / Constant.MAX_NOTCH_BOTTOM_FULLNESS
        val x1 = centerX - halfWidth
        val x2 = centerX + halfWidth

        path.lineTo(x1 - topR, top)
        path.quadTo(x1, top, x1, top + edgeR)
        path.lineTo(x1, notchBottom - bottomR)
        path.quadTo(x1, notchBottom, x1 + bottomR, notchBottom)
        path.quadTo(centerX, notchBottom + sag, x2 - bottomR, notchBottom)
        path.quadTo(x2, notchBottom, x2, notchBottom - bottomR)
        path.lineTo(x2, top + edgeR)
        path.quadTo(x2, top, x2 + topR, top)
    }

    private companion object {
        const val DEGREES_PER_MS_AND_SPEED = 0.036f
        const val STAMP_SPACING = 1.4f
        const val MIN_STAMP_SIZE = 4
    }
}
