package com.zalvabex.faceidpro.edgelighting.jigsaw.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Entry to Glide in place of the generated API; it hands on to Glide.with.
 */
object GlideApp {
    fun with(context: Context): RequestManager = Glide.with(context)
}
