/*
 * Reads the edge-lighting settings from AppPreManager and forwards them to one
 * EdgeLightingInterfaceImpl, which is built from the same preferences. The grouped methods
 * (changeColors, changeBorder, changeNotch, changeShape) read stored values. The single-value
 * setters pass a value given by the caller straight through. The shape is applied once at
 * construction and again whenever changeShape is called. A stored asset path is loaded as a bitmap
 * by Glide, and the default shape is used when there is no path or the load fails.
 */
package com.zalvabex.faceidpro.edgelighting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.zalvabex.faceidpro.data.local.AppPreManager
import com.zalvabex.faceidpro.edgelighting.callback_impl.EdgeLightingInterfaceImpl
import com.zalvabex.faceidpro.extension.isScreenLocked
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.util.Constant

class ChangeWallpaperManager(private val mContext: Context) {
    private val pref = AppPreManager(mContext, Gson())
    /**
     * Built with the same pref instance as this class. It is internal, so code in the same module
     * can call it directly and skip these wrappers.
     */
    internal val animate = EdgeLightingInterfaceImpl(
        pref
    )

    /**
     * Property initializers run in declaration order before this block, so pref and animate
     * already exist when the first shape load starts.
     */
    init {
        changeShape()
    }

    fun changeColors() {
        // When no edge color has been selected, the shared default array from EdgeColor is used.
        val colorInt = pref.selectedEdgeColor?.colorIntArray ?: EdgeColor.defaultColorIntArray
        changeColors(colorInt)
    }

    fun changeBorder() {
        val speed = pref.edgeSpeed
        // The lock state is read when the method is called, so it must be called again after the
        // screen locks or unlocks to switch sizes.
        val borderSize = if (mContext.isScreenLocked()) pref.edgeBorderSizeLockScreen else pref.edgeBorderSize
        val topRadius = pref.edgeTopRadius
        val bottomRadius = pref.edgeBottomRadius

        changeSpeed(speed)
        changeBorderSize(borderSize)
        changeRadius(topRadius, bottomRadius)
    }

    fun changeNotch() {
        val isEnable = pref.enableNotch
        val wNotch = pref.edgeNotchWidth
        val topRadius = pref.edgeNotchTopRadius
        val bottomRadius = pref.edgeNotchBottomRadius
        val fullRadius = pref.edgeNotchBottomFullness
        val hNotch = pref.edgeNotchHeight
        // The notch is enabled or disabled before its dimensions are applied.
        enableDisableNotch(isEnable)
        // Positional order is width, bottom fullness, height, top radius, bottom radius, and it
        // must match the interface signature.
        animate.changeNotch(wNotch, fullRadius, hNotch, topRadius, bottomRadius)
    }

    fun changeShape() {
        // The "border_type" preference holds an asset path. Empty selects the default shape.
        changeShape(pref.getString("border_type").takeIf { it.isNotEmpty() }?.let { Constant.ASSETS_DIR + it })
    }

    fun changeSpeed(value: Float) {
        animate.changeSpeed(value)
    }

    fun changeBorderSize(value: Float) {
        animate.changeSize(value)
    }

    fun changeRadius(top: Int, bottom: Int) {
        animate.changeRadius(top, bottom)
    }

    fun changeTopRadius(top: Int) {
        animate.changeRadius(top)
    }

    fun changeBottomRadius(bottom: Int) {
        // Top radius falls back to the interface default
        animate.changeRadius(bottom = bottom)
    }

    fun changeColors(colors: IntArray) {
        animate.changeColors(colors)
    }

    fun enableDisableNotch(enable: Boolean) {
        animate.enableDisableNotch(enable)
    }

    fun changeNotchWidth(wNotch: Int) {
        // Only the width is passed, so the other notch parameters take the interface defaults.
        animate.changeNotch(wNotch)
    }

    fun changeNotchHeight(hNotch: Int) {
        animate.changeNotch(hNotchHeight = hNotch)
    }

    fun changeNotchTopRadius(topRadius: Int) {
        animate.changeNotch(topRadius = topRadius)
    }

    fun changeNotchBottomRadius(bottomRadius: Int) {
        animate.changeNotch(bottomRadius = bottomRadius)
    }

    fun changeNotchBottomFullness(radius: Int) {
        animate.changeNotch(bottomFullnessRadius = radius)
    }

    /**
     * Null selects the default shape at once. Otherwise Glide loads in the background and the
     * bitmap arrives later in onResourceReady. A failed load, or an exception while starting the
     * request, falls back to the default shape.
     */
    fun changeShape(urlWallpaper: String?) {
        if (urlWallpaper == null) {
            animate.changeShape()
        } else {
            try {
                Glide.with(mContext)
                    .asBitmap()
                    .load(urlWallpaper)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            animate.changeShape(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            animate.changeShape()
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                animate.changeShape()
            }
        }
    }

    fun onLayout(width: Int, height: Int) {
        // Passes the view size on so the animation can size itself to the drawing area.
        animate.onLayout(width, height)
    }

    fun onDraw(canvas: Canvas?) {

    }
}
