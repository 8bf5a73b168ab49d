/*
 * A ListAdapter of color swatches. The lists are compared with DIFF_CALLBACK when a new list is
 * submitted. The selected imageId comes from the constructor and changes through
 * updateSelectedColor, which rebinds all items only when the value actually changes. Each bind
 * draws the swatch from colorIntArray, sets the ring's visibility, and routes a tap through the
 * optional click listener to the item taken from currentList.
 */
package com.zalvabex.faceidpro.edgelighting.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.model.EdgeColor

/**
 * Shows each edge color as a rounded gradient swatch. The swatch whose imageId equals the
 * selected one gets a white ring.
 */
class ChooseColorAdapter(private var selectedImageId: String?) :
    ListAdapter<EdgeColor, ChooseColorAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * While this is null, taps on swatches do nothing.
     */
    private var onItemClickListener: ((item: EdgeColor, position: Int) -> Unit)? = null

    fun setOnItemClickListener(l: (item: EdgeColor, position: Int) -> Unit) {
        onItemClickListener = l
    }

    /**
     * Null clears the selection, so no swatch is marked.
     */
    fun updateSelectedColor(imageId: String?) {
        // Setting the same id again is a no-op and triggers no rebind.
        if (selectedImageId == imageId) return
        selectedImageId = imageId
        // Rebinds all items in place without reporting a structural change to the list.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choose_color, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViews(getItem(position))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgColor: View = ViewCompat.requireViewById(view, R.id.imgColor)
        private val viewBorder: View = ViewCompat.requireViewById(view, R.id.viewBorder)

        fun bindViews(item: EdgeColor) {
            imgColor.background = createSwatch(item.colorIntArray)
            // The null check keeps a null selection from marking an item whose imageId is also
            // null.
            val selected = selectedImageId != null && selectedImageId == item.imageId
            viewBorder.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            viewBorder.background = createRing()
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // Reads from currentList, so the item matches the latest submitted list at the
                // moment of the tap.
                onItemClickListener?.invoke(currentList[position], position)
            }
        }

        private fun createSwatch(colors: IntArray): GradientDrawable {
            val radius = 8 * itemView.resources.displayMetrics.density
            return GradientDrawable().apply {
                cornerRadius = radius
                // A gradient needs two colors; a single color is drawn solid.
                when (colors.size) {
                    // Example: an empty array gives a transparent swatch, [c] gives solid c, and
                    // [c1, c2] gives a left-to-right gradient from c1 to c2.
                    0 -> setColor(Color.TRANSPARENT)
                    1 -> setColor(colors[0])
                    else -> {
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT
                        this.colors = colors
                    }
                }
            }
        }

        private fun createRing(): GradientDrawable {
            val density = itemView.resources.displayMetrics.density
            return GradientDrawable().apply {
                cornerRadius = 10 * density
                setColor(Color.TRANSPARENT)
                setStroke((3 * density).toInt(), Color.WHITE)
            }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EdgeColor>() {
            // imageId is the identity, so two entries with the same imageId are treated as the
            // same item.
            override fun areItemsTheSame(oldItem: EdgeColor, newItem: EdgeColor): Boolean =
                oldItem.imageId == newItem.imageId

            // contentEquals is used because == on IntArray compares references, not the colors.
            override fun areContentsTheSame(oldItem: EdgeColor, newItem: EdgeColor): Boolean =
                oldItem.imageId == newItem.imageId &&
                        oldItem.colorIntArray.contentEquals(newItem.colorIntArray)
        }
    }
}
