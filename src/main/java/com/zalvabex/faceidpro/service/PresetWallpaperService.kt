/*
 * The engine's player is created when its surface is created and released when the surface or the
 * engine is destroyed. It is muted and looping, and it prepares asynchronously. Visibility starts
 * and pauses playback only after preparation has finished, which isPrepared tracks. Without a
 * saved preset path, no player is made.
 */
package com.zalvabex.faceidpro.service

import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.zalvabex.faceidpro.App

/**
 * Live wallpaper that loops the saved preset's video, muted, while it is visible.
 */
class PresetWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private var mediaPlayer: MediaPlayer? = null
        // MediaPlayer refuses start and pause before it is prepared, so every visibility change
        // checks this flag.
        private var isPrepared = false

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // With no preset path, mediaPlayer stays null and visibility changes do nothing.
            val videoPath = App.instance.storage.preset?.videoPath ?: return
            val player = MediaPlayer()
            try {
                player.setSurface(holder.surface)
                player.setDataSource(videoPath)
                player.isLooping = true
                player.setVolume(0f, 0f)
                player.setOnPreparedListener {
                    isPrepared = true
                    // If the engine is hidden when preparation ends, the video waits for
                    // onVisibilityChanged(true) to start it.
                    if (isVisible) it.start()
                }
                player.prepareAsync()
                // Stored only once setup succeeded; after a failure the player is released and
                // mediaPlayer stays null.
                mediaPlayer = player
            } catch (e: Exception) {
                e.printStackTrace()
                player.release()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            val player = mediaPlayer ?: return
            if (!isPrepared) return
            // Pauses only a player that is actually playing.
            if (visible) player.start() else if (player.isPlaying) player.pause()
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            releasePlayer()
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            releasePlayer()
            super.onDestroy()
        }

        private fun releasePlayer() {
            mediaPlayer?.release()
            mediaPlayer = null
            // Reset so that any new player must finish preparing before it is started or paused.
            isPrepared = false
        }
    }
}
