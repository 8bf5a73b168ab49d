/*
 * A horizontal picker of border images. resetItems replaces the list, and updateSelectedBorderType
 * moves the white frame; both rebind every item. Each bind either clears the image and shows the
 * title label for the empty item, or loads the asset through Glide. A tap first records the tapped
 * type as selected and then reports it to onItemClick.
 */
package com.zalvabex.faceidpro.edgelighting.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.util.Constant

/**
 * Items are asset paths such as "border_types/a1.png"; the empty string stands for no border
 * image and shows a label instead.
 */
class BorderTypeAdapter(
    private val context: Context,
    private val onItemClick: (type: String, position: Int) -> Unit
) : RecyclerView.Adapter<BorderTypeAdapter.ViewHolder>() {

    private val items = ArrayList<String>()
    /**
     * Starts as the empty string, so the no-border item is framed until another type is selected.
     */
    private var selectedBorderType: String = ""

    fun resetItems(items: List<String>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun updateSelectedBorderType(type: String) {
        selectedBorderType = type
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_border_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(items[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgBorderType: ImageView = ViewCompat.requireViewById(view, R.id.imgBorderType)
        private val tvTitle: TextView = ViewCompat.requireViewById(view, R.id.tvTitle)
        private val viewBorder: View = ViewCompat.requireViewById(view, R.id.viewBorder)

        fun bindViews(type: String) {
            if (type.isEmpty()) {
                // Clearing cancels any load still pending from the holder's previous item, so a
                // recycled view cannot show a stale border.
                Glide.with(imgBorderType).clear(imgBorderType)
                imgBorderType.setImageDrawable(null)
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
                // The item path is appended to Constant.ASSETS_DIR to form the Glide source.
                Glide.with(imgBorderType).load(Constant.ASSETS_DIR + type).into(imgBorderType)
            }
            val density = context.resources.displayMetrics.density
            viewBorder.background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(Color.TRANSPARENT)
                setStroke((2 * density).toInt(), Color.WHITE)
            }
            // Matching is by string, so duplicate entries in the list are framed together.
            viewBorder.visibility = if (type == selectedBorderType) View.VISIBLE else View.INVISIBLE

            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val selected = items[position]
                // The selection is updated before the callback, so the frame has already moved
                // when onItemClick runs.
                updateSelectedBorderType(selected)
                onItemClick(selected, position)
            }
        }
    }
}
