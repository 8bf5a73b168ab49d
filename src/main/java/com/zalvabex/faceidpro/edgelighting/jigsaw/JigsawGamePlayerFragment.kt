/*
 * Runs a jigsaw puzzle over a wallpaper passed in the navigation arguments, at a difficulty level
 * held by the view model. open sends the wallpaper as a JSON string, and the view model decodes it
 * before the board is built from its image and piece count. Choosing a level in the settings
 * dialog saves it and rebuilds the board. Completing the puzzle plays an animation, waits a
 * second, shows an interstitial and goes back. A loading dialog shows on resume until the preview
 * image has loaded.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.base.BaseFragment
import com.zalvabex.faceidpro.databinding.FragmentJigsawGamePlayerBinding
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.util.ImageLoaderUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class JigsawGamePlayerFragment :
    BaseFragment<FragmentJigsawGamePlayerBinding, JigsawGamePlayerViewModel>(
        FragmentJigsawGamePlayerBinding::inflate
    ) {

    companion object {
        /**
         * The "data" key must match the key JigsawGamePlayerViewModel.initializeData reads,
         * because the wallpaper travels through the bundle as JSON.
         */
        fun open(navController: NavController, wallpaper: Wallpaper) {
            val bundle = bundleOf(
                "data" to Gson().toJson(wallpaper)
            )
            navController.navigate(R.id.jigsawPlayerFragment, bundle)
        }
    }

    override val viewModel: JigsawGamePlayerViewModel by viewModels()
    /**
     * Set only by the preview image's load callback, so a later onResume does not reopen the
     * loading dialog once the image has arrived.
     */
    private var isDataLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so that wallpaper and level are set before setupGamePlayer reads them;
        // wallpaper is lateinit, so arguments without "data" leave it unset.
        viewModel.initializeData(requireArguments())
    }

    override fun initializeViews() {
        (requireActivity() as MainActivity).setupToolbar(true, null)
    }

    override fun initializeComponents() {

    }

    override fun registerListeners() {
        binding.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.btnSettings.setOnClickListener {
            // The dialog passes back the chosen level, which is saved and shown in the label, and
            // the board is rebuilt with that level's piece count.
            JigsawLevelDialog.show(childFragmentManager) {
                viewModel.changeLevel(it)
                bindViewLevel()
                setupGamePlayer()
            }
        }
        binding.lytJigsaw.setOnCompleteCallback {
            binding.winAnim.playAnimation()
            // Let the win animation play before leaving the screen
            lifecycleScope.launch {
                delay(1000)
                // Called from lifecycleScope, so if the view's owner is destroyed during the
                // one-second delay, the coroutine is cancelled and this is skipped.
                handleWin()
            }
        }
    }

    override fun initializeData() {
        setupGamePlayer()
    }

    override fun onResume() {
        super.onResume()
        initializeAds()
        if (!isDataLoaded) {
            showLoadingDialog()
        }
    }

    private fun initializeAds() {
        initializeBannerAd(binding.lytNativeAds)
    }

    private fun setupGamePlayer() {
        bindViewLevel()
        val imageUrl = viewModel.wallpaper.imageUrl
        Glide.get(requireContext()).clearMemory()

        // The callback is the only place that clears the loading state, so the dialog stays up
        // until this image load reports back.
        ImageLoaderUtil.loadImage(requireContext(), binding.imgPhoto, imageUrl) {
            isDataLoaded = true
            dismissLoadingDialog()
        }

        // The count comes from the current level; for example, MEDIUM passes 4 and EASY passes 3.
        binding.lytJigsaw.setImage(imageUrl, viewModel.getImagePieces())
    }

    private fun bindViewLevel() {
        binding.txtLevel.text = getString(R.string.jigsaw_level, viewModel.level.getName(requireContext()))
    }

    private fun handleWin() {
        binding.winAnim.cancelAnimation()
        showGlobalInterstitial()
        findNavController().popBackStack()
    }
}
