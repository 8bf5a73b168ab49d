/*
 * Shows one bundled wallpaper image full screen, with a close button and a select button. The
 * drawable id comes from the fragment arguments, and Glide loads it with centerCrop so it fills
 * the image view. A caller sets the select callback with setOnWallpaperSelectListener before show,
 * and it lives only in this instance's field.
 */
package com.zalvabex.faceidpro.faceidpro.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.zalvabex.faceidpro.R

/**
 * Full-screen preview of one bundled wallpaper (argument "wallpaper_resource_id"). The select
 * button closes the preview, then runs the select listener.
 */
class WallpaperPreviewDialog : DialogFragment() {

    private var onWallpaperSelectListener: (() -> Unit)? = null

    fun setOnWallpaperSelectListener(listener: () -> Unit) {
        onWallpaperSelectListener = listener
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is built, for the full-screen theme to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_wallpaper_preview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews(view)
        registerListeners(view)
    }

    private fun initializeViews(view: View) {
        // getInt yields 0 when the key is absent, and 0 is never a valid resource id.
        val wallpaperResourceId = arguments?.getInt(ARG_WALLPAPER_RESOURCE_ID) ?: 0
        val imgWallpaper = ViewCompat.requireViewById<ImageView>(view, R.id.imgWallpaper)
        // A missing id leaves the preview blank.
        if (wallpaperResourceId != 0) {
            Glide.with(imgWallpaper).load(wallpaperResourceId).centerCrop().into(imgWallpaper)
        }
    }

    private fun registerListeners(view: View) {
        ViewCompat.requireViewById<View>(view, R.id.btnClose).setOnClickListener {
            dismiss()
        }
        ViewCompat.requireViewById<View>(view, R.id.btnApply).setOnClickListener {
            // The listener is lost when the dialog is recreated; selecting then only closes it.
            val listener = onWallpaperSelectListener
            // The dialog closes first and the callback runs after, so whatever the callback does
            // happens with the preview already gone.
            dismiss()
            listener?.invoke()
        }
    }

    companion object {
        private const val TAG = "WallpaperPreviewDialog"
        private const val ARG_WALLPAPER_RESOURCE_ID = "wallpaper_resource_id"
    }
}
