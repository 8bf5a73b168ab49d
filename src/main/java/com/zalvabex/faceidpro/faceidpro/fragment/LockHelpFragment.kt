/*
 * Shows a help screen with two guide videos, one for the screen lock and one for the app lock,
 * each playing in its own ExoPlayer bound to a player view in the layout. initializeComponents
 * creates and prepares both players, and onDestroyView releases them, so that method must run
 * before the view is destroyed because the lateinit fields are read there. The toolbar's
 * navigation button pops the back stack.
 */
package com.zalvabex.faceidpro.faceidpro.fragment

import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.findNavController
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.databinding.FragmentLockHelpBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LockHelpFragment : Hilt_LockHelpFragment<FragmentLockHelpBinding>(FragmentLockHelpBinding::inflate) {
    private lateinit var screenLockPlayer: ExoPlayer
    private lateinit var appLockPlayer: ExoPlayer
    /**
     * Remote video addresses that initializeComponents loads as media items.
     */
    private var screenLockVideoUrl =
        "https://media.example/image-app/guide_lock_screen.mp4"
    private var appLockVideoUrl = "https://media.example/image-app/guide_app_lock.mp4"

    override fun onDestroyView() {
        // Both players are released along with the view that displays them.
        screenLockPlayer.release()
        appLockPlayer.release()
        super.onDestroyView()
    }

    override fun initializeViews() {
        val mainActivity = requireActivity() as MainActivity

        mainActivity.setupToolbar(custom = true, title = null)
        mainActivity.setSupportActionBar(binding.toolbar)


        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        mainActivity.supportActionBar!!.apply {
            //Hiển thị nút back gốc
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun initializeComponents() {
        // prepare starts loading the media, but playWhenReady is never set here, so this code does
        // not start playback.
        screenLockPlayer = ExoPlayer.Builder(requireContext()).build()
        binding.lockScreenPlayer.player = screenLockPlayer
        val mediaItem = MediaItem.fromUri(screenLockVideoUrl)
        screenLockPlayer.apply {
            addMediaItem(mediaItem)
            prepare()
        }

        appLockPlayer = ExoPlayer.Builder(requireContext()).build()
        binding.appLockPlayer.player = appLockPlayer
        val mediaAppLockItem = MediaItem.fromUri(appLockVideoUrl)
        appLockPlayer.apply {
            addMediaItem(mediaAppLockItem)
            prepare()
        }
    }

    override fun registerListeners() {
        // Back navigation pops the navigation stack directly.
        binding.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
    }

    override fun initializeData() {
    }

    override fun onClick(v: View) {
    }

}
