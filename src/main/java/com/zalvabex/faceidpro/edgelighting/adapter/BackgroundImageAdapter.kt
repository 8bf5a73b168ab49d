/*
 * A horizontal image list that ListBackgroundImageAdapter creates once for each of its row
 * holders. resetItems replaces the images and the selected path together and then rebinds every
 * item. Each bind loads a center-cropped thumbnail with Glide and shows or hides a rounded white
 * frame according to isSelected. A tap is passed to the listener with the tapped image and its
 * position.
 */
package com.zalvabex.faceidpro.edgelighting.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.model.Wallpaper

/**
 * The images of one rail. The image that is the current background image is framed.
 */
class BackgroundImageAdapter(
    private val listener: BackgroundImageAdapterListener
) : RecyclerView.Adapter<BackgroundImageAdapter.ViewHolder>() {

    interface BackgroundImageAdapterListener {
        fun onItemWallpaperClicked(wallpaper: Wallpaper, position: Int)
    }

    /**
     * A private copy, so later changes to the caller's list do not affect what is shown.
     */
    private val items = ArrayList<Wallpaper>()
    private var selectedImagePath: String? = null

    fun resetItems(items: List<Wallpaper>, selectedImagePath: String?) {
        this.items.clear()
        this.items.addAll(items)
        this.selectedImagePath = selectedImagePath
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_edge_wallpaper_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position])
    }

    /**
     * A local image matches by path. A downloaded one matches when its url contains the saved
     * file name, with "-" turned back into "%2f" (the same rule as ImageJigsawAdapter).
     */
    private fun isSelected(item: Wallpaper): Boolean {
        val path = selectedImagePath
        if (path.isNullOrEmpty()) return false
        // A local image whose path equals the selected path matches directly.
        if (path == item.imagePath) return true
        // Example: the path ".../abc-def.jpg" becomes "abc%2fdef.jpg". A url ending in
        // "abc%2Fdef.jpg" then matches, because the contains check ignores case.
        val fileName = path.substring(path.lastIndexOf("/") + 1).replace("-", "%2f")
        // A path that ends in "/" leaves an empty file name, which would match every url, so it is
        // refused.
        return fileName.isNotEmpty() && item.imageUrl.orEmpty().contains(fileName, true)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgBackgroundImage: ImageView = ViewCompat.requireViewById(view, R.id.imgBackgroundImage)
        private val viewBorder: View = ViewCompat.requireViewById(view, R.id.viewBorder)

        fun bindViews(item: Wallpaper) {
            // The smallest available source is used first; if all three are null, Glide gets a
            // null model.
            Glide.with(imgBackgroundImage)
                .load(item.imageSmall ?: item.imagePath ?: item.imageUrl)
                .centerCrop()
                .into(imgBackgroundImage)

            val density = itemView.resources.displayMetrics.density
            viewBorder.background = GradientDrawable().apply {
                cornerRadius = 12 * density
                setColor(Color.TRANSPARENT)
                setStroke((3 * density).toInt(), Color.WHITE)
            }
            // INVISIBLE rather than GONE keeps the frame's space, so the item's size stays the
            // same whether or not it is selected.
            viewBorder.visibility = if (isSelected(item)) View.VISIBLE else View.INVISIBLE

            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // A holder that is being removed or is not yet laid out has no position, so the
                // tap is dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onItemWallpaperClicked(items[position], position)
            }
        }
    }
}
