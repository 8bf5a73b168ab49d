package com.zalvabex.faceidpro.edgelighting.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.model.MagicalLiveWallpaper
import com.zalvabex.faceidpro.model.Wallpaper

/**
 * The tabs of the preset categories. A tap selects the category and hands its presets to the
 * listener.
 */
class PresetCategoryAdapter(
    private val listener: PresetCategoryAdapterListener
) : RecyclerView.Adapter<PresetCategoryAdapter.ViewHolder>() {

    interface PresetCategoryAdapterListener {
        fun onPresetCategoryClicked(wallpapers: List<Wallpaper>, position: Int)
    }

    private val items = ArrayList<MagicalLiveWallpaper>()
    private var selectedCategory: String? = null

    fun resetItems(items: List<MagicalLiveWallpaper>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun updateSelectedCategory(name: String) {
        selectedCategory = name
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_edge_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvCategoryName: TextView = ViewCompat.requireViewById(view, R.id.tvCategoryName)

        fun bindViews(item: MagicalLiveWallpaper) {
            tvCategoryName.text = item.name
            setChecked(item.name == selectedCategory)
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val category = items[position]
                updateSelectedCategory(category.name)
                listener.onPresetCategoryClicked(category.wallpapers, position)
            }
        }

        private fun setChecked(checked: Boolean) {
            val density = itemView.resources.displayMetrics.density
            tvCategoryName.background = GradientDrawable().apply {
                cornerRadius = 16 * density
                setColor(if (checked) CHECKED_COLOR else UNCHECKED_COLOR)
            }
            tvCategoryName.setTextColor(if (checked) Color.WHITE else Color.LTGRAY)
        }
    }

    companion object {
        private const val CHECKED_COLOR = 0xFF2979FF.toInt()
        private const val UNCHECKED_COLOR = 0xFF37474F.toInt()
    }
}
