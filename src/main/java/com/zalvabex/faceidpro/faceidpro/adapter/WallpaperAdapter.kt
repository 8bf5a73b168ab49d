/*
 * Shows four bundled drawables and reports taps by adapter position; the caller turns a position
 * back into a resource id with getItem. The list is fixed, so there are no update methods. Each
 * click reads the listener when it happens, so the listener may be set before or after rows bind.
 */
package com.zalvabex.faceidpro.faceidpro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.R

/**
 * The bundled lock screen wallpapers; each item is a drawable resource id.
 */
class WallpaperAdapter : RecyclerView.Adapter<WallpaperAdapter.ViewHolder>() {

    private val items: List<Int> = listOf(
        R.drawable.img_wallpaper_1,
        R.drawable.img_wallpaper_2,
        R.drawable.img_wallpaper_3,
        R.drawable.img_wallpaper_4
    )

    /**
     * Null until set; taps made before then do nothing.
     */
    private var onItemClickListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(l: (position: Int) -> Unit) {
        onItemClickListener = l
    }

    /**
     * Only positions 0 to 3 are valid; any other position throws.
     */
    fun getItem(position: Int): Int = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wallpaper, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgWallpaper: ImageView = ViewCompat.requireViewById(view, R.id.imgWallpaper)

        fun bindViews(wallpaperResourceId: Int) {
            // The resource id is passed to Glide as it is, with no uri built.
            Glide.with(imgWallpaper).load(wallpaperResourceId).centerCrop().into(imgWallpaper)
            itemView.setOnClickListener {
                // The position is read at click time, and a row with an update pending is ignored.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClickListener?.invoke(position)
            }
        }
    }
}
