/*
 * Keeps its own copy of the items in a mutable list and exposes it read-only through data.
 * submitList replaces the whole copy and redraws every row. Rows are created by inflating the
 * binding and wrapping it with getViewHolder, then filled by position.
 */
package com.zalvabex.faceidpro.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list adapter over one item binding; each row is bound by its ViewHolder.bindViews.
 */
abstract class BaseSimpleAdapter<T, VB : ViewBinding, VH : BaseSimpleAdapter.ViewHolder<VB>>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : RecyclerView.Adapter<VH>() {

    private val items = mutableListOf<T>()

    val data: List<T>
        get() = items

    abstract fun getViewHolder(binding: VB): VH

    fun getItem(position: Int): T = items[position]

    /**
     * Replaces the items. The list is redrawn when they changed, or always with forceRefresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<T>, forceRefresh: Boolean = false) {
        // List equality compares element by element. A new list with equal entries therefore skips
        // the redraw unless forceRefresh is set.
        if (!forceRefresh && list == items) return
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        getViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bindViews(position)
    }

    override fun getItemCount(): Int = items.size

    abstract class ViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

        val context: Context
            get() = binding.root.context

        abstract fun bindViews(position: Int)
    }
}
