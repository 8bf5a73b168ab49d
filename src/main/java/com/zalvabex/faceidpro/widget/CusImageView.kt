/*
 * An image view that loads a picture into itself through Glide, optionally with rounded corners,
 * and reports through a callback whether the picture appeared.
 */
package com.zalvabex.faceidpro.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class CusImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Loads [url] center-cropped with rounded corners of [radius] px. [onLoaded] gets true once the
     * image is shown, false when it cannot be loaded (a null url included).
     */
    fun displayEdgeBackgroundImage(url: String?, radius: Int, onLoaded: (Boolean) -> Unit) {
        val request = Glide.with(this).load(url)
        // With a radius of 0 or less, only center-crop is applied, since RoundedCorners requires a
        // positive radius. Cropping runs before rounding, so the corners are cut on the cropped
        // image.
        val transformed = if (radius > 0) request.transform(CenterCrop(), RoundedCorners(radius)) else request.centerCrop()
        transformed.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                onLoaded(false)
                // Returning false lets Glide go on with its own failure handling, such as showing
                // an error drawable set on the request.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                onLoaded(true)
                // Returning false lets Glide set the drawable on this view itself.
                return false
            }
        }).into(this)
    }
}
