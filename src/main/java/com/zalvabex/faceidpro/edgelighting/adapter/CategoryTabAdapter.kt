/*
 * An abstract base class for category tab lists, with BackgroundImageCategoryAdapter as one
 * subclass. Selection is held as a name produced by nameOf, not as a position, so it stays valid
 * after resetItems. A tap sets that name, rebinds every tab, and then passes the item to the
 * subclass through onCategoryClicked.
 */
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

/**
 * Category tabs named by nameOf. A tap selects the category and hands it to onCategoryClicked.
 */
abstract class CategoryTabAdapter<T>(
    private val nameOf: (T) -> String
) : RecyclerView.Adapter<CategoryTabAdapter<T>.ViewHolder>() {

    private val items = ArrayList<T>()
    /**
     * Null until updateSelectedCategory or a tap, so no tab is checked at first.
     */
    private var selectedCategory: String? = null

    fun resetItems(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun updateSelectedCategory(name: String) {
        selectedCategory = name
        notifyDataSetChanged()
    }

    protected abstract fun onCategoryClicked(category: T, position: Int)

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

        fun bindViews(item: T) {
            tvCategoryName.text = nameOf(item)
            // Two categories with the same name are both shown as checked.
            setChecked(nameOf(item) == selectedCategory)
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val category = items[position]
                // The selection is updated before the subclass hook, so the tab is already checked
                // when onCategoryClicked runs.
                updateSelectedCategory(nameOf(category))
                onCategoryClicked(category, position)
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
        /**
         * The hex literal is above Int.MAX_VALUE and so is a Long; toInt keeps its 32 ARGB bits as
         * a color Int.
         */
        private const val CHECKED_COLOR = 0xFF2979FF.toInt()
        private const val UNCHECKED_COLOR = 0xFF37474F.toInt()
    }
}
