/*
 * Lists background images for the jigsaw edge-lighting screen and lets the user either start a
 * jigsaw game or apply an image as the edge-lighting background. Choosing an image asks for
 * storage permission, downloads the image off the main thread, and hands it to
 * checkConfirmSetBackgroundImage. If the GL wallpaper service is running, that method first asks
 * the user to turn it off and then retries. Otherwise it saves the image, refreshes the adapter
 * and broadcasts the change, then either congratulates the user or opens the live-wallpaper
 * preview, whose result decides whether the saved image is kept or reset.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import com.zalvabex.faceidpro.base.BaseFragment
import android.app.WallpaperManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.databinding.FragmentLightingJigsawBinding
import com.zalvabex.faceidpro.extension.getPreviewWallpaperIntent
import com.zalvabex.faceidpro.extension.isServiceRunning
import com.zalvabex.faceidpro.extension.showConfirmMessage
import com.zalvabex.faceidpro.extension.stopDisplayOverOtherAppService
import com.zalvabex.faceidpro.extension.turnOffWallpaper
import com.zalvabex.faceidpro.extension.downloadImageFromUrl
import com.zalvabex.faceidpro.lib.GLWallpaperService
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.service.AppWallpaperService
import com.zalvabex.faceidpro.util.AppPermissionUtil
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant
import com.zalvabex.faceidpro.util.requestPermission
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class LightJigsawFragment : BaseFragment<FragmentLightingJigsawBinding, LightingJigsawViewModel>(FragmentLightingJigsawBinding::inflate){

    /**
     * Assigned in initializeComponents; the RESUMED block in onCreate reads it, so it must be
     * assigned by then or the access throws.
     */
    lateinit var lightingJigsawAdapter: LightingJigsawAdapter

    override val viewModel: LightingJigsawViewModel by viewModels()

    override fun initializeViews() {
        val activity = requireActivity() as MainActivity
        activity.setupToolbar(custom = false, getString(R.string.jigsaw_puzzle))

        initializeBannerAd()
    }

    override fun initializeData() {}

    override fun initializeComponents() {
        lightingJigsawAdapter = LightingJigsawAdapter(object : ImageJigsawAdapter.ImageAdapterListener{
            override fun onItemWallpaperClicked(wallpaper: Wallpaper) {
                // The permission request and download are suspending work tied to the fragment's
                // lifecycleScope, so they are cancelled with it.
                lifecycleScope.launch {
                    val result = requestPermission(*AppPermissionUtil.STORAGE_PERMISSIONS)
                    if (result.isGranted) {
                        viewModel.emitLoadingState(true)
                        // The download runs on the IO dispatcher so the network work stays off the
                        // main thread.
                        val wallpaperImageUrl = withContext(Dispatchers.IO) {
                            mActivity.downloadImageFromUrl(wallpaper.imageUrl ?: "")
                        }
                        checkConfirmSetBackgroundImage(wallpaperImageUrl)
                        // Loading is cleared only after the confirm or preview flow has been
                        // started; if permission is denied, loading is never shown.
                        viewModel.emitLoadingState(false)
                    }
                }
            }

            override fun onPlayJigsawClicked(wallpaper: Wallpaper) {
                JigsawGamePlayerFragment.open(findNavController(), wallpaper)
            }
        })

        binding.lstCategory.apply {
            setHasFixedSize(true)
            adapter = lightingJigsawAdapter
        }
    }

    override fun registerListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = requireActivity() as MainActivity

        lifecycleScope.launch {
            // The block restarts on every resume, so the list is resubmitted each time; it polls
            // every 300 ms until the activity's resource is loaded.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (activity.resource == null) {
                    delay(300)
                }
                // Reading the value again gives a non-null local instead of trusting the loop's
                // check of a mutable property.
                val resource = activity.resource ?: return@repeatOnLifecycle
                delay(100)
                lightingJigsawAdapter.submitList(resource.backgroundImages, true)
            }
        }
    }

    /**
     * While the confirm dialog is pending, this returns early. On accept it turns the wallpaper
     * off, clears the active id, waits 150 ms and calls itself again; if the GL service is still
     * running, the user is prompted again.
     */
    internal fun checkConfirmSetBackgroundImage(url: String?) {
        // Check magical live effect ---> disable
        if (isShowConfirmDisableMagicalLive {
            lifecycleScope.launch {
                mActivity.turnOffWallpaper()

                viewModel.clearActiveMagicalLiveWallpaperId()

                delay(150)
                checkConfirmSetBackgroundImage(url)
            }
        }) return

        updateBackgroundImage(url)

        previewWallpaper()

    }

    /**
     * Returns true only when a dialog was shown, meaning the caller must stop and wait for
     * onAccept.
     */
    private fun isShowConfirmDisableMagicalLive(onAccept: () -> Unit): Boolean {
        if (mActivity.isServiceRunning(GLWallpaperService::class.java)) {
            showConfirmMessage(
                R.string.please_confirm,
                R.string.msg_confirm_deactive_magical_live_to_show_edge_lighting,
                onAccept = onAccept
            )
            return true
        }
        return false
    }

    /**
     * Registered in a property initializer so the launcher exists before the fragment is started,
     * as the Activity Result API requires.
     */
    private val previewWallpaperResult: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        // Check wallpaper setting successful
        val wallpaperManager = WallpaperManager.getInstance(mActivity)
        val wallpaperInfo = wallpaperManager.wallpaperInfo
        // Success means the current wallpaper is this app's AppWallpaperService; any other result
        // resets the saved background to null.
        if (wallpaperInfo != null && wallpaperInfo.serviceName == AppWallpaperService::class.java.name) {
            viewModel.clearActiveMagicalLiveWallpaperId()

            // Setting wallpaper successful
            val okLabel = requireContext().getString(R.string.common_ok)
            showConfirmMessage(
                R.string.congratulations,
                R.string.set_wallpaper_success,
                okLabel = okLabel,
                onAccept = { showGlobalInterstitial() }
            )
        }
        else {
            updateBackgroundImage()
        }
    }

    private fun previewWallpaper() {
        // The overlay service is stopped before the wallpaper takes over the display.
        mActivity.stopDisplayOverOtherAppService()
        // If the app's wallpaper service is already running, the saved image takes effect at once,
        // so no preview is needed.
        if (mActivity.isServiceRunning(AppWallpaperService::class.java)) {
            val okLabel = requireContext().getString(R.string.common_ok)
            // Setting wallpaper successful
            showConfirmMessage(
                R.string.congratulations,
                R.string.set_wallpaper_success,
                okLabel = okLabel,
                onAccept = { showGlobalInterstitial() }
            )
        }
        else {
            // Show preview wallpaper
            val intent = mActivity.getPreviewWallpaperIntent()
            previewWallpaperResult.launch(intent)
        }
    }

    private fun updateBackgroundImage(url: String? = null) {
        viewModel.saveBackgroundImage(url)
        lightingJigsawAdapter.notifyChanged(url)
        notifyEdgeChanged(BroadcastAction.CHANGE_BACKGROUND)
    }

    /**
     * Receivers read the value under Constant.CHANGE_VALUE; it defaults to 0 when the action
     * carries no number, as with CHANGE_BACKGROUND.
     */
    private fun notifyEdgeChanged(action: BroadcastAction, value: Int = 0) {
        val intent = Intent(action.value)
        intent.putExtra(Constant.CHANGE_VALUE, value)
        mActivity.sendBroadcast(intent)
    }

    fun initializeBannerAd() {
        initializeBannerAd(binding.lytBannerAd, binding.nativeAdLayoutApplovin)
    }
}
