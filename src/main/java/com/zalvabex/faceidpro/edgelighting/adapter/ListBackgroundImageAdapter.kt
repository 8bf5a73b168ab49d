/*
 * A vertical list with one row per rail of the chosen category. Each row holds a horizontal
 * RecyclerView fed by its own BackgroundImageAdapter, which shares the listener passed in here.
 * resetItems replaces the rails, and notifyChanged replaces the selected path; both rebind every
 * row, which pushes the current path down to every inner list.
 */
package com.zalvabex.faceidpro.edgelighting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.model.WallpaperRail

/**
 * One row per rail of the selected category, each a horizontal list of its images.
 */
class ListBackgroundImageAdapter(
    private val context: Context,
    private var selectedImagePath: String?,
    private val listener: BackgroundImageAdapter.BackgroundImageAdapterListener
) : RecyclerView.Adapter<ListBackgroundImageAdapter.ViewHolder>() {

    private val items = ArrayList<WallpaperRail>()

    fun resetItems(items: List<WallpaperRail>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so the frame moves to the image at selectedImagePath (none for null).
     */
    fun notifyChanged(selectedImagePath: String?) {
        // Stored here and read at bind time, since the inner adapters receive the path only
        // through bindViews.
        this.selectedImagePath = selectedImagePath
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_edge_list_wallpaper_images, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Created once per holder and reused when the holder is recycled for another rail.
         */
        private val imageAdapter = BackgroundImageAdapter(listener)

        init {
            // The layout manager and adapter are set once in init, so binding only swaps the data.
            ViewCompat.requireViewById<RecyclerView>(view, R.id.rvBackgroundImage).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = imageAdapter
            }
        }

        fun bindViews(item: WallpaperRail) {
            // A rail keeps its images in railsContent, wallpapers or both, in that order.
            val images = ArrayList<Wallpaper>()
            // Example: a rail with 2 railsContent images and 3 wallpapers gives 5 images; a null
            // in either list counts as empty.
            images.addAll(item.railsContent.orEmpty())
            images.addAll(item.wallpapers.orEmpty())
            // The row's current selected path goes down with the images, so the frame tracks
            // notifyChanged.
            imageAdapter.resetItems(images, selectedImagePath)
        }
    }
}
