/*
 * Shows one category's presets as thumbnails and draws a white rounded border on the checked one.
 * resetItems replaces the list and setCheckPresetId replaces the checked id, and each of them
 * redraws every row. A tap reads the row's current position and flips the checked id through
 * setCheckPresetId before it calls the listener, so getCheckedPresetId already gives the new state
 * inside the callback.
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
 * The presets of one category. At most one preset is checked, by its imageId; "" means none.
 * Tapping an unchecked preset checks it and enables it, tapping the checked one disables it.
 */
class PresetAdapter(
    private val listener: PresetAdapterListener
) : RecyclerView.Adapter<PresetAdapter.ViewHolder>() {

    /**
     * Both callbacks run after the checked id has changed and the rows have been told to redraw.
     */
    interface PresetAdapterListener {
        fun onPresetDisabled()

        /**
         * position is the tapped row's adapter position at the moment of the click.
         */
        fun onPresetEnabled(wallpaper: Wallpaper, position: Int)
    }

    private val items = ArrayList<Wallpaper>()
    /**
     * A single id is kept, so checking one preset unchecks the one before it when the rows redraw.
     */
    private var checkedPresetId: String = ""

    fun getCheckedPresetId(): String = checkedPresetId

    /**
     * Null is stored as "", so no preset is checked.
     */
    fun setCheckPresetId(id: String?) {
        checkedPresetId = id.orEmpty()
        // Every row is redrawn because both the old and the new checked row change.
        notifyDataSetChanged()
    }

    fun resetItems(items: List<Wallpaper>) {
        // The rows read only this copy, so later changes to the caller's list show up only after
        // another resetItems.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_preset, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgPreset: ImageView = ViewCompat.requireViewById(view, R.id.imgPreset)
        private val viewBorder: View = ViewCompat.requireViewById(view, R.id.viewBorder)

        fun bindViews(item: Wallpaper) {
            // A null imageSmall falls back to the full imageUrl.
            Glide.with(imgPreset)
                .load(item.imageSmall ?: item.imageUrl)
                .centerCrop()
                .into(imgPreset)

            val density = itemView.resources.displayMetrics.density
            // A new drawable is built on each bind with a 3 dp stroke and 8 dp corners; at density
            // 2.75 the corner is 22 px and the stroke 8 px, since toInt cuts 8.25 down.
            viewBorder.background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(Color.TRANSPARENT)
                setStroke((3 * density).toInt(), Color.WHITE)
            }
            // INVISIBLE keeps the border's space, so checking a preset does not move the
            // thumbnail.
            viewBorder.visibility = if (isChecked(item)) View.VISIBLE else View.INVISIBLE

            itemView.setOnClickListener {
                // The position is read at click time, because the row may have moved since it was
                // bound; NO_POSITION means an update is pending, and the tap is ignored.
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val preset = items[position]
                if (isChecked(preset)) {
                    setCheckPresetId("")
                    listener.onPresetDisabled()
                } else {
                    setCheckPresetId(preset.imageId)
                    listener.onPresetEnabled(preset, position)
                }
            }
        }

        /**
         * The empty check means a preset whose imageId is "" never shows as checked, even though
         * "" is also the value for none.
         */
        private fun isChecked(item: Wallpaper): Boolean =
            checkedPresetId.isNotEmpty() && checkedPresetId == item.imageId
    }
}
