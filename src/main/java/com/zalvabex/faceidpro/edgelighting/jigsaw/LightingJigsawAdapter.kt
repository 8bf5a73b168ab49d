/*
 * Binds a list of background-image categories, and each row shows the category name above a
 * horizontal two-row grid of that category's images, backed by its own ImageJigsawAdapter. The
 * selected image path is stored here and also broadcast through a BackgroundImageSubject. Because
 * of this, notifyChanged reaches rows bound later, which read selectedImagePath, and rows already
 * bound, whose observers forward the path to their inner adapter.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import androidx.recyclerview.widget.GridLayoutManager
import com.zalvabex.faceidpro.base.BaseSimpleAdapter
import com.zalvabex.faceidpro.databinding.ItemImageCategoryBinding
import com.zalvabex.faceidpro.edgelighting.background_image_observe.BackgroundImageObserve
import com.zalvabex.faceidpro.edgelighting.background_image_observe.BackgroundImageSubject
import com.zalvabex.faceidpro.model.EdgeBackgroundImage
import com.zalvabex.faceidpro.model.Wallpaper

class LightingJigsawAdapter(
    private val listener: ImageJigsawAdapter.ImageAdapterListener
) : BaseSimpleAdapter<EdgeBackgroundImage, ItemImageCategoryBinding, LightingJigsawAdapter.ViewHolder>(
    ItemImageCategoryBinding::inflate
) {

    private val subject = BackgroundImageSubject()
    private var selectedImagePath: String? = null

    override fun getViewHolder(binding: ItemImageCategoryBinding) =
        ViewHolder(binding)

    fun notifyChanged(selectedImagePath: String?) {
        this.selectedImagePath = selectedImagePath
        subject.notifyChanged(selectedImagePath)
    }

    inner class ViewHolder(binding: ItemImageCategoryBinding) :
        BaseSimpleAdapter.ViewHolder<ItemImageCategoryBinding>(binding) {

        override fun bindViews(position: Int) {
            val item = getItem(position)

            binding.txtCategory.text = item.name

            // A new inner adapter is built on each bind, and every one shares the same listener,
            // so image clicks from any category reach one ImageJigsawAdapter.ImageAdapterListener.
            val adapter = ImageJigsawAdapter(listener)
            // The category's images follow the selected background image.
            adapter.notifyChanged(selectedImagePath)
            // This keeps the inner adapter in step with notifyChanged calls made after the row was
            // bound.
            subject.attach(object : BackgroundImageObserve {
                override fun update(selectedImagePath: String?) = adapter.notifyChanged(selectedImagePath)
            })
            binding.lstImage.apply {
                // A span count of 2 with horizontal orientation gives two rows that scroll
                // sideways.
                layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
            }

            // Flatten every image inside the category's rails into one list
            val flattenList = ArrayList<Wallpaper>()
            // For each subcategory, its railsContent are added first and then its wallpapers. For
            // example, subcategories A (2 rails, 1 photo) and B (0 rails, 3 photos) give six items
            // in the order A's rails, A's photo, then B's photos.
            item.wallpapers.forEach { subcategory ->
                // Lấy list con, nếu null thì lấy list rỗng thay vì null
                val rails = subcategory.railsContent ?: arrayListOf()
                flattenList.addAll(rails)

                val photos = subcategory.wallpapers ?: arrayListOf()
                flattenList.addAll(photos)
            }
            adapter.submitList(flattenList)
        }
    }
}
