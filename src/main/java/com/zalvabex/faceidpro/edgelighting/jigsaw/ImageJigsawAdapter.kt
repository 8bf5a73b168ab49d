/*
 * Shows jigsaw wallpapers as cards, and reports apply and play clicks to the listener. The card
 * matching the selected background image gets a check mark and loses its apply button. Each view
 * holder is attached to a shared BackgroundImageSubject as it is created. notifyChanged stores the
 * selected path and broadcasts it through that subject, and each holder's update stores the path
 * again and rebinds its own position. Clicks do nothing until the item's thumbnail has loaded.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import android.view.View
import android.widget.FrameLayout
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseSimpleAdapter
import com.zalvabex.faceidpro.databinding.ItemImageJigsawBinding
import com.zalvabex.faceidpro.edgelighting.background_image_observe.BackgroundImageObserve
import com.zalvabex.faceidpro.edgelighting.background_image_observe.BackgroundImageSubject
import com.zalvabex.faceidpro.extension.dp2px
import com.zalvabex.faceidpro.extension.gone
import com.zalvabex.faceidpro.extension.visible
import com.zalvabex.faceidpro.extension.visibleOrGone
import com.zalvabex.faceidpro.model.Wallpaper

class ImageJigsawAdapter(private val listener: ImageAdapterListener) :
    BaseSimpleAdapter<Wallpaper, ItemImageJigsawBinding, ImageJigsawAdapter.ViewHolder>(ItemImageJigsawBinding::inflate) {

    interface ImageAdapterListener {
        fun onItemWallpaperClicked(wallpaper: Wallpaper)

        fun onPlayJigsawClicked(wallpaper: Wallpaper)
    }

    /**
     * Every holder reads this in bindViews; null means no image is selected.
     */
    private var selectedImagePath: String? = null

    private val subject = BackgroundImageSubject()

    override fun getViewHolder(binding: ItemImageJigsawBinding): ViewHolder {
        // Attaching at creation means every holder, recycled ones included, receives selection
        // broadcasts.
        return ViewHolder(binding).also { subject.attach(it) }
    }

    fun notifyChanged(selectedImagePath: String?) {
        this.selectedImagePath = selectedImagePath
        subject.notifyChanged(selectedImagePath)
    }

    inner class ViewHolder(binding: ItemImageJigsawBinding) :
        BaseSimpleAdapter.ViewHolder<ItemImageJigsawBinding>(binding), BackgroundImageObserve {

        override fun bindViews(position: Int) {
            val item = getItem(position)
            val params = binding.lytContent.layoutParams as FrameLayout.LayoutParams
            // The last item gets no end margin, while every other item uses the shared dimension.
            params.marginEnd =
                if (bindingAdapterPosition == data.size - 1) 0 else context.resources.getDimensionPixelSize(
                    R.dimen.edge_lighting_background_wallpaper_margin_end
                )
            params.bottomMargin =
                context.resources.getDimensionPixelSize(R.dimen.edge_lighting_background_wallpaper_margin_end)
            // Keeps the part after the last slash and turns each hyphen into %2f, then matches it
            // against imageUrl ignoring case. For example, a path ending in /cat-a.jpg becomes
            // cat%2fa.jpg. A null path gives an empty string, which never shows the check.
            val selectedImage = selectedImagePath?.run {
                substring(lastIndexOf("/") + 1).replace("-", "%2f")
            } ?: ""
            with(binding.imgChecked) {
                if (selectedImage.isNotEmpty() && item.imageUrl.contains(selectedImage, true))
                    visible()
                else gone()
            }
            binding.lytContent.layoutParams = params
            binding.imgBackgroundImage.displayEdgeBackgroundImage(item.imageSmall, context.dp2px(12F)) {
                // Records whether the thumbnail loaded; both click handlers check this flag before
                // calling the listener.
                item.loadSuccess = it
            }
            binding.btnApply.apply {
                // The apply button shows only when this item is not the checked one.
                visibleOrGone(binding.imgChecked.visibility != View.VISIBLE)
                setOnClickListener {
                    if (item.loadSuccess)
                        listener.onItemWallpaperClicked(item)
                }
            }
            binding.btnPlay.setOnClickListener {
                if (item.loadSuccess)
                    listener.onPlayJigsawClicked(item)
            }
        }

        override fun update(selectedImagePath: String?) {
            this@ImageJigsawAdapter.selectedImagePath = selectedImagePath
            // Every attached holder runs this on a broadcast, so one notifyChanged rebinds each
            // holder's current position.
            notifyItemChanged(bindingAdapterPosition)
        }

    }
}
