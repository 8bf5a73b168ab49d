/*
 * Each engine draws on the main-thread Handler, about one frame every 16 ms while visible.
 * onCreate builds the ChangeWallpaperManager and registers the settings receiver. onSurfaceChanged
 * records the surface size, lays the manager out and loads the background. Each frame paints
 * black, then the cropped background bitmap, then the manager's animation. The engine's fields are
 * shared by these callbacks and by the Glide target. manager must exist before any other callback
 * runs, because it is lateinit and every path touches it.
 */
package com.zalvabex.faceidpro.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.edgelighting.ChangeWallpaperManager
import com.zalvabex.faceidpro.util.BroadcastAction

/**
 * The edge lighting live wallpaper: the saved background image (black without one) with the edge
 * light drawn over it by ChangeWallpaperManager. Settings are read again whenever a BroadcastAction
 * broadcast says they changed.
 */
class AppWallpaperService : WallpaperService() {

    /**
     * Every engine gets its own manager, receiver and background bitmap.
     */
    override fun onCreateEngine(): Engine = EdgeLightingEngine()

    inner class EdgeLightingEngine : Engine() {
        private val handler = Handler(Looper.getMainLooper())
        // A single Runnable instance lets removeCallbacks cancel the pending frame before a new
        // one is posted, so at most one frame is queued at a time.
        private val drawRunnable = Runnable { drawFrame() }
        // Assigned in onCreate; reading it before then throws.
        private lateinit var manager: ChangeWallpaperManager
        // Smooths the bitmap when it is scaled to frameRect.
        private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
        // Reused on every frame so drawing allocates no Rect.
        private val frameRect = Rect()
        private var background: Bitmap? = null
        // Kept so clearBackground can cancel a load still running or release the loaded bitmap.
        private var backgroundTarget: CustomTarget<Bitmap>? = null
        // Only while this is true does drawFrame post the next frame.
        private var isShowing = false
        // Stays 0 until the first onSurfaceChanged; loadBackground and drawFrame do nothing while
        // either size is 0.
        private var surfaceWidth = 0
        private var surfaceHeight = 0

        private val settingsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                applySetting(intent.action)
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // The colors, border and notch settings are read once here, so the first frame already
            // uses them.
            manager = ChangeWallpaperManager(this@AppWallpaperService)
            manager.changeColors()
            manager.changeBorder()
            manager.changeNotch()

            val filter = IntentFilter().apply {
                // Actions that have no branch in applySetting are received and then ignored.
                BroadcastAction.entries.forEach { addAction(it.value) }
                // The border size differs on the lock screen.
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_USER_PRESENT)
            }
            // Because the receiver is not exported, other apps cannot deliver these actions to it,
            // while the system screen broadcasts still arrive.
            ContextCompat.registerReceiver(
                this@AppWallpaperService, settingsReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        override fun onDestroy() {
            // The pending frame is cancelled and the receiver unregistered before the Glide target
            // is cleared, so nothing redraws or reloads during teardown.
            handler.removeCallbacks(drawRunnable)
            unregisterReceiver(settingsReceiver)
            clearBackground()
            super.onDestroy()
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // The sizes are compared before they are overwritten. The first call, going from 0x0
            // to 1080x2400, always counts as a change.
            val sizeChanged = width != surfaceWidth || height != surfaceHeight
            surfaceWidth = width
            surfaceHeight = height
            // The manager is laid out again on every call, even when the size is unchanged.
            manager.onLayout(width, height)
            // The bitmap is cropped to the exact surface size, so it is reloaded only when that
            // size changes; a change of format alone keeps it.
            if (sizeChanged) loadBackground()
            // Draws at once and, when visible, restarts the frame loop.
            drawFrame()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            isShowing = visible
            if (visible) {
                // The border setting is read again each time the engine becomes visible, as it is
                // on screen on or off.
                manager.changeBorder()
                drawFrame()
            } else {
                // With isShowing false, no frame reposts itself, so the loop stays stopped until
                // the engine is visible again.
                handler.removeCallbacks(drawRunnable)
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Cleared before the surface goes away, so no further frame is scheduled; the loop
            // restarts from onSurfaceChanged or onVisibilityChanged.
            isShowing = false
            handler.removeCallbacks(drawRunnable)
            super.onSurfaceDestroyed(holder)
        }

        private fun applySetting(action: String?) {
            when (action) {
                BroadcastAction.CHANGE_COLORS.value -> manager.changeColors()
                BroadcastAction.CHANGE_ANIMATION.value, BroadcastAction.CHANGE_BORDER.value,
                Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF, Intent.ACTION_USER_PRESENT -> manager.changeBorder()
                BroadcastAction.CHANGE_NOTCH.value, BroadcastAction.CHANGE_NOTCH_HEIGHT.value,
                BroadcastAction.CHANGE_NOTCH_WIDTH.value -> manager.changeNotch()
                BroadcastAction.CHANGE_SHAPE.value -> manager.changeShape()
                BroadcastAction.CHANGE_BACKGROUND.value -> loadBackground()
                BroadcastAction.CHANGE_NEW_WALLPAPER.value -> {
                    // The URL is saved before loadBackground reads the storage. A null URL keeps
                    // the saved image, which is then reloaded.
                    App.instance.wallpaperRepository.wallpaperUrl?.let { App.instance.storage.edgeBackgroundImage = it }
                    loadBackground()
                }
            }
        }

        /**
         * Loads the background at the surface size; it is loaded again when the surface changes.
         */
        private fun loadBackground() {
            // Clearing first cancels any earlier load, so an old request cannot deliver its bitmap
            // after this one. With no source, the frames stay plain black.
            clearBackground()
            val source = App.instance.storage.edgeBackgroundImage?.takeUnless { it.isEmpty() } ?: return
            // Before the surface is sized nothing loads; the first onSurfaceChanged sees a size
            // change and calls this again.
            if (surfaceWidth <= 0 || surfaceHeight <= 0) return
            // centerCrop fills the surface exactly. A 1000x1000 image on a 1080x2400 surface is
            // scaled by max(1.08, 2.4) = 2.4 to 2400x2400, then its sides are cropped to a width
            // of 1080.
            backgroundTarget = Glide.with(applicationContext).asBitmap().load(source).centerCrop()
                .into(object : CustomTarget<Bitmap>(surfaceWidth, surfaceHeight) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        background = resource
                        // Draws at once so the image appears without waiting for the next tick;
                        // when hidden, this draws a single frame and does not restart the loop.
                        drawFrame()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // Glide may reuse the bitmap after clearing, so the reference is dropped.
                        background = null
                    }
                })
        }

        private fun clearBackground() {
            backgroundTarget?.let { Glide.with(applicationContext).clear(it) }
            backgroundTarget = null
            background = null
        }

        /**
         * Draws one frame and, while visible, schedules the next.
         */
        private fun drawFrame() {
            // Direct calls, such as those from onSurfaceChanged or the Glide callback, cancel the
            // queued frame so the loop never runs twice.
            handler.removeCallbacks(drawRunnable)
            // Returns without posting, so the loop waits for a real size.
            if (surfaceWidth <= 0 || surfaceHeight <= 0) return
            val holder = surfaceHolder
            // A failed lock is treated like a null canvas: nothing is drawn, but the next frame is
            // still posted.
            val canvas: Canvas? = try {
                holder.lockCanvas()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (canvas != null) {
                try {
                    draw(canvas)
                } finally {
                    // Runs in finally so the canvas is posted and unlocked even when draw throws.
                    holder.unlockCanvasAndPost(canvas)
                }
            }
            // 16 ms gives about 60 frames per second.
            if (isShowing) handler.postDelayed(drawRunnable, FRAME_DELAY_MS)
        }

        internal fun draw(canvas: Canvas) {
            // Black covers the previous frame and is all that shows when there is no background.
            canvas.drawColor(Color.BLACK)
            background?.let {
                // The bitmap is stretched over the canvas's own size, which may differ from the
                // size it was loaded at.
                frameRect.set(0, 0, canvas.width, canvas.height)
                canvas.drawBitmap(it, null, frameRect, bitmapPaint)
            }
            // ChangeWallpaperManager.onDraw draws nothing; the edge light is drawn by its EdgeLightingInterfaceImpl.
            manager.animate.draw(canvas)
        }
    }

    private companion object {
        const val FRAME_DELAY_MS = 16L
    }
}
