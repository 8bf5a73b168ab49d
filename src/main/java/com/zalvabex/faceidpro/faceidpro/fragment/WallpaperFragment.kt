/*
 * Shows a list of wallpapers and opens a preview dialog for whichever one is tapped. The toolbar's
 * up arrow pops the navigation back stack. registerListeners reads wallpaperAdapter, so
 * initializeComponents must run first or the lateinit access throws. The tapped item's value
 * becomes an int resource id, which goes to the dialog both as an argument and inside its select
 * action.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.findNavController
import com.intuit.sdp.R
import com.zalvabex.faceidpro.base.ViewModelBaseFragment
import com.zalvabex.faceidpro.databinding.FragmentWallpaperBinding
import com.zalvabex.faceidpro.extension.createViewModel
import com.zalvabex.faceidpro.faceidpro.adapter.WallpaperAdapter
import com.zalvabex.faceidpro.faceidpro.dialog.WallpaperPreviewDialog
import com.zalvabex.faceidpro.faceidpro.viewmodel.WallpaperViewModel
import com.zalvabex.faceidpro.widget.GridSpacingItemDecoration

class WallpaperFragment : ViewModelBaseFragment<FragmentWallpaperBinding, WallpaperViewModel>(FragmentWallpaperBinding::inflate) {

    private lateinit var wallpaperAdapter: WallpaperAdapter

    override fun initializeViews() {
        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The _4sdp dimension resolves to a pixel count for the current screen density, so the gap
        // scales with the device.
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen._4sdp)
        binding.lstWallpaper.addItemDecoration(GridSpacingItemDecoration(3, spacingInPixels))
        binding.lstWallpaper.setHasFixedSize(true)
    }

    override fun initializeComponents() {
        wallpaperAdapter = WallpaperAdapter()
        binding.lstWallpaper.adapter = wallpaperAdapter
    }

    override fun registerListeners() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        wallpaperAdapter.setOnItemClickListener {
            // The item is expected to be a Number; any other type throws ClassCastException here.
            val wallpaperResourceId = (wallpaperAdapter.getItem(it) as Number).toInt()
            showWallpaperPreviewDialog(wallpaperResourceId)
        }
    }

    override fun initializeData() {
        initializeBannerAd(binding.lytBannerAd)
    }

    override fun onClick(view: View) {

    }

    override fun createViewModel(): WallpaperViewModel = this.createViewModel(WallpaperViewModel::class.java)

    private fun showWallpaperPreviewDialog(wallpaperResourceId: Int) {
        // The dialog reads the id back from its arguments under this key.
        val bundle = Bundle().apply {
            putInt("wallpaper_resource_id", wallpaperResourceId)
        }

        WallpaperPreviewDialog()
            .apply {
                arguments = bundle
                // The select action receives the same id plus this fragment.
                setOnWallpaperSelectListener(WallpaperSelectAction(wallpaperResourceId, this@WallpaperFragment))
            }
            .show(parentFragmentManager)
    }
}
