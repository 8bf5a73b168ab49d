/*
 * Loads images into views or bitmaps through Glide, giving each view-bound load a random pastel
 * placeholder color and a gray error color. loadImage reports success through a callback,
 * loadImageThumbnail shows a quarter-size preview first, and getBitmap blocks the calling thread
 * until it has a decoded bitmap.
 */
package com.zalvabex.faceidpro.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.edgelighting.jigsaw.glide.GlideApp
import java.util.Random
import java.util.concurrent.ExecutionException

object ImageLoaderUtil {

    private val random = Random()
    /**
     * Color resource ids, not color values; Glide resolves them when used as a placeholder.
     */
    private val placeholderColors = arrayOf(
        R.color.md_red_100,
        R.color.md_pink_100,
        R.color.md_purple_100,
        R.color.md_indigo_100,
        R.color.md_blue_100,
        R.color.md_cyan_100,
        R.color.md_teal_100,
        R.color.md_green_100,
        R.color.md_lime_100,
        R.color.md_yellow_100,
        R.color.md_amber_100,
        R.color.md_orange_100,
        R.color.md_brown_100
    )

    private fun getPlaceholderColor(): Int {
        // nextInt(size) returns 0 to size - 1, so with 13 entries any index from 0 to 12 is valid.
        val index = random.nextInt(placeholderColors.size)
        return placeholderColors[index]
    }

    /**
     * Generates Java overloads so Java callers can omit the callback, which defaults to doing
     * nothing.
     */
    @JvmOverloads
    fun loadImage(context: Context, imageView: ImageView, data: Any, onResourceReady: () -> Unit = {}) {
        Glide.with(context)
            .load(data)
            .placeholder(getPlaceholderColor())
            .error(R.color.md_gray_500)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on to show the error color.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    onResourceReady.invoke()
                    // Returning false lets Glide still set the drawable on the view; the callback
                    // runs before that.
                    return false
                }
            })
            .into(imageView)
    }

    fun loadImageThumbnail(context: Context, imageView: ImageView, data: Any) {
        GlideApp.with(context)
            .load(data)
            .thumbnail(0.25f)
            .placeholder(getPlaceholderColor())
            .error(R.color.md_gray_500)
            .into(imageView)
    }

    // WARNING: DO NOT call in UI Thread
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getBitmap(context: Context, data: Any): Bitmap {
        // submit().get() waits until the load ends and rethrows a failure as ExecutionException.
        return Glide.with(context)
            .asBitmap()
            .load(data)
            .submit()
            .get()
    }
}
