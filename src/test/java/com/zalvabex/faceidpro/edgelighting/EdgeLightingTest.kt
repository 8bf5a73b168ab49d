/*
 * Runs the edge-lighting screen end to end under Robolectric: each test opens MainActivity on
 * EdgeLightingFragment, taps its views and then checks what AppPreManager saved, the last change
 * broadcast, the activities started for result, and the pixels drawn by the preview view or the
 * wallpaper engine. settle drives the main looper, either for a fixed time or until a condition
 * holds, so background copies and image loads can finish; tap and answer call it after each step.
 * Results for the live-wallpaper preview, the gallery pick and the crop screen are answered by
 * hand through Robolectric shadows.
 */
package com.zalvabex.faceidpro.edgelighting

import android.app.Activity
import android.app.ActivityManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvabex.faceidpro.App
import com.zalvabex.faceidpro.MainActivity
import com.zalvabex.faceidpro.R
import com.zalvabex.faceidpro.edgelighting.adapter.ChooseColorAdapter
import com.zalvabex.faceidpro.edgelighting.crop_image.CropImageActivity
import com.zalvabex.faceidpro.edgelighting.home.EdgeLightingFragment
import com.zalvabex.faceidpro.lib.GLWallpaperService
import com.zalvabex.faceidpro.model.EdgeColor
import com.zalvabex.faceidpro.model.Wallpaper
import com.zalvabex.faceidpro.service.AppWallpaperService
import com.zalvabex.faceidpro.service.PresetWallpaperService
import com.zalvabex.faceidpro.util.AppPermissionUtil
import com.zalvabex.faceidpro.util.BroadcastAction
import com.zalvabex.faceidpro.util.Constant
import com.zalvabex.faceidpro.widget.EdgeLightPainter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which every snapshot, leftEdge
 * and frame check reads with getPixel.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class EdgeLightingTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through App.instance on each use, so values written before start() are the ones the
     * screen loads, as the seek bar test relies on.
     */
    private val storage get() = App.instance.storage
    private lateinit var activity: MainActivity
    /**
     * Resolved again on each use from the nav host's primary fragment; the cast throws if that
     * fragment is not the edge-lighting screen.
     */
    private val fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as EdgeLightingFragment
    private val b get() = fragment.binding

    private fun start() {
        // The launch intent with its action replaced by intent_lighting, which must open
        // MainActivity on EdgeLightingFragment for the fragment getter's cast to hold.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.setAction("intent_lighting")
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle { b.vBorderType.rvBorderType.childCount > 0 }
    }

    /** Runs the main looper, giving background work (copies, Glide) time, until [done]. */
    private fun settle(done: (() -> Boolean)? = null) {
        // Without a condition this runs 10 rounds (3 s of looper time); with one, up to 100 rounds
        // (30 s). If the condition never holds it returns silently and the next assertion fails.
        repeat(if (done == null) 10 else 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            if (done?.invoke() == true) return
            // idleFor only moves the main looper's clock, so this real pause lets work on other
            // threads, such as file copies and image decoding, progress.
            Thread.sleep(20)
        }
    }

    private fun RecyclerView.click(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.tap()

    private fun RecyclerView.marked(position: Int) =
        findViewHolderForAdapterPosition(position)!!.itemView.requireViewById<View>(R.id.viewBorder).visibility == View.VISIBLE

    private fun assertBroadcast(action: BroadcastAction, value: Int = 0) {
        // Takes the latest broadcast whose action starts with edge_lighting.action.change,
        // skipping other broadcasts sent after it; last() throws when none was sent.
        val intent = shadowOf(app).broadcastIntents.last { it.action.orEmpty().startsWith("edge_lighting.action.change") }
        assertEquals(action.value, intent.action)
        // A missing CHANGE_VALUE extra reads as -1, so even the default of 0 requires the extra to
        // be present.
        assertEquals(value, intent.getIntExtra(Constant.CHANGE_VALUE, -1))
    }

    private fun View.tap() {
        performClick()
        settle()
    }

    /**
     * Removes and returns the next activity started for result, or null when there is none, as
     * checked after a cancelled dialog.
     */
    private fun nextResultRequest() = shadowOf(activity).nextStartedActivityForResult

    private fun answer(request: Intent, data: Intent?, code: Int = Activity.RESULT_OK) {
        shadowOf(activity).receiveResult(request, code, data)
        settle()
    }

    /** Checks that the live wallpaper preview of [service] was started and returns its request. */
    @Suppress("DEPRECATION")
    private fun preview(service: Class<*>): Intent = nextResultRequest().intent.also {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, it.action)
        assertEquals(service.name, it.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
    }

    /** The preview answers with [service] now being the live wallpaper. */
    private fun setWallpaper(service: Class<*>) {
        val request = preview(service)
        // The permission lets setWallpaperComponent run, so service is already the current live
        // wallpaper when the preview is answered RESULT_OK with no data.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, service))
        answer(request, null)
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().requireViewById<TextView>(id).text.toString()

    private fun tapDialog(button: Int) = ShadowDialog.getLatestDialog().requireViewById<View>(button).tap()

    /**
     * Draws the view at its current size; createBitmap throws for a zero width or height, so the
     * view must already be laid out.
     */
    private fun View.snapshot(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /** Pixels down the middle of the left border (24 px wide by default). */
    private fun Bitmap.leftEdge() = (height / 3 until height * 2 / 3).map { getPixel(12, it) }

    /** Red-to-yellow colours (#FF1744, #FFEA00): full red, little blue. */
    private fun isRedToYellow(pixel: Int) = Color.red(pixel) >= 0xF0 && Color.blue(pixel) <= 0x50

    @Test
    fun colourCountPicksTheGridAndAChosenColourIsSavedPreviewedAndBroadcast() {
        start()
        val grid = b.rvColorCount
        fun ids() = (grid.adapter as ChooseColorAdapter).currentList.map { it.imageId }
        assertEquals(listOf("2_colors_1", "2_colors_2", "2_colors_3"), ids())
        b.rbFourColors.tap()
        assertEquals(listOf("4_colors_1", "4_colors_2", "4_colors_3"), ids())
        b.rbTwoColors.tap()

        grid.click(1)
        assertEquals("2_colors_2", storage.selectedEdgeColor!!.imageId)
        assertTrue(grid.marked(1) && !grid.marked(0))
        assertBroadcast(BroadcastAction.CHANGE_COLORS)
        // Every pixel down the preview's left edge must be opaque and red to yellow, the colours
        // paired with 2_colors_2 in the wallpaper test.
        assertTrue(activity.binding.vEdgeLight.snapshot().leftEdge().all { Color.alpha(it) == 255 && isRedToYellow(it) })
    }

    @Test
    fun seekBarsShowAndSaveValuesAndTheNotchSwitchDrawsTheNotch() {
        storage.edgeSpeed = 2.5f
        storage.edgeBorderSize = 20f
        storage.edgeTopRadius = 101
        storage.edgeNotchWidth = 100
        storage.edgeNotchBottomRadius = 10
        storage.edgeNotchBottomFullness = 200
        start()
        // On the 0..100 progress scale: 2.5 of 10 is 25, 20 of 60 is 33.3 shown as 33, 101 of 200
        // is 50.5 cut to 50, and 100 of 300 is 33.3 cut to 33.
        val v = b.vBorderNotchSetting
        // speed 0..10, border 0..60 rounded, radius 0..200 and notch width 0..300 truncated
        assertEquals(listOf(25, 33, 50, 33), listOf(v.sbAnimationSpeed, v.sbBorderSize, v.sbTopRadius, v.sbNotchWidth).map { it.progress })

        val preview = activity.binding.vEdgeLight
        // The private painter is read by reflection to check that the saved notch bottom radius 10
        // and fullness 200 reached it unchanged.
        val painter = ReflectionHelpers.getField<EdgeLightPainter>(preview, "painter")
        assertEquals(listOf(10, 200), listOf(painter.notchBottomRadius, painter.notchBottomFullness))
        // Counts visible pixels along the middle row from the left edge to the centre, which is
        // about the width of the border.
        fun borderWidth() = preview.snapshot().let { s -> (0 until s.width / 2).count { Color.alpha(s.getPixel(it, s.height / 2)) > 0 } }
        v.sbAnimationSpeed.progress = 40
        assertEquals(4f, storage.edgeSpeed)
        assertBroadcast(BroadcastAction.CHANGE_BORDER)
        val width = borderWidth()
        // Progress 40 of 100 on the 0..60 border scale saves 24, wider than the 20 set before
        // start().
        v.sbBorderSize.progress = 40
        assertEquals(24f, storage.edgeBorderSize)
        assertBroadcast(BroadcastAction.CHANGE_BORDER)
        assertTrue("$width", borderWidth() > width)
        v.sbNotchHeight.progress = 50
        assertEquals(80, storage.edgeNotchHeight)
        assertBroadcast(BroadcastAction.CHANGE_NOTCH_HEIGHT, 80)

        settle()
        // Looks for any visible pixel down the centre column from y = 60 to mid-height; with the
        // notch off, nothing may show there.
        fun notchDrawn() = preview.snapshot().let { s -> (60 until s.height / 2).any { Color.alpha(s.getPixel(s.width / 2, it)) > 0 } }
        assertFalse(notchDrawn())
        v.swEnableNotch.tap()
        assertTrue(storage.enableNotch)
        assertBroadcast(BroadcastAction.CHANGE_NOTCH)
        assertTrue(notchDrawn())
    }

    @Test
    fun aBorderTypeIsSavedMarkedBroadcastAndDrawnAsShapes() {
        start()
        val list = b.vBorderType.rvBorderType
        assertEquals(27, list.adapter!!.itemCount)
        // Opening and closing each border asset after the first fails the test if any listed path
        // is missing from the assets.
        Constant.borderTypeImages.drop(1).forEach { app.assets.open(it).close() }
        list.click(3)
        assertEquals("border_types/a3.png", storage.edgeBorderType)
        assertTrue(list.marked(3) && !list.marked(0))
        assertBroadcast(BroadcastAction.CHANGE_SHAPE)
        // a row of shapes leaves gaps along the border
        val edge = activity.binding.vEdgeLight.snapshot().leftEdge()
        assertTrue(edge.any { Color.alpha(it) == 0 } && edge.any { Color.alpha(it) == 255 })
    }

    @Test
    fun aListOrGalleryImageIsTheBackgroundUntilSwitchedOff() {
        shadowOf(app).grantPermissions(*AppPermissionUtil.STORAGE_PERMISSIONS)
        start()
        val images = b.rvImages.getChildAt(0).requireViewById<RecyclerView>(R.id.rvBackgroundImage)
        images.click(0)
        // The path reaches storage only after background work, hence the wait.
        settle { storage.edgeBackgroundImage != null }
        val copied = File(storage.edgeBackgroundImage!!)
        assertTrue(copied.path.endsWith("Images/1.png") && copied.exists())
        assertTrue(b.swSetBackgroundImage.isChecked && images.marked(0))
        assertBroadcast(BroadcastAction.CHANGE_BACKGROUND)
        val preview = preview(AppWallpaperService::class.java)
        // backing out of the preview drops the image
        answer(preview, null, Activity.RESULT_CANCELED)
        assertNull(storage.edgeBackgroundImage)

        b.vChooseImageFromGallery.tap()
        val pick = nextResultRequest().intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The copied file is returned as the picked image, which leads to a crop request.
        answer(pick, Intent().setData(Uri.fromFile(copied)))
        val cropRequest = nextResultRequest().intent
        // Robolectric only records the started crop activity, so it is built from that request by
        // hand and run up to its Done button.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest).setup().get()
        val done = crop.requireViewById<View>(R.id.tvDone)
        settle { done.isEnabled }
        done.performClick()
        settle { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val result = shadowOf(crop).resultIntent
        // The crop screen's result is handed back to MainActivity, which stores the cropped file's
        // path as the background.
        answer(cropRequest, result)
        val cropped = result.getStringExtra(Constant.CROP_IMAGE_PATH)!!
        assertTrue(File(cropped).exists())
        assertEquals(cropped, storage.edgeBackgroundImage)

        b.swSetBackgroundImage.tap()
        assertNull(storage.edgeBackgroundImage)
        assertFalse(b.swSetBackgroundImage.isEnabled)

        // A bundled image named by its drawable
        fragment.onItemWallpaperClicked(Wallpaper(imageId = "img_wallpaper_2"), 0)
        settle { storage.edgeBackgroundImage != null }
        assertEquals("android.resource://${app.packageName}/${R.drawable.img_wallpaper_2}", storage.edgeBackgroundImage)
    }

    @Test
    fun theLiveWallpaperDrawsTheSavedEdgeAndBackgroundAndFollowsBroadcasts() {
        start()
        b.swEnableWallpaper.tap()
        setWallpaper(AppWallpaperService::class.java)
        assertTrue(b.swEnableWallpaper.isChecked)
        assertEquals(app.getString(R.string.set_wallpaper_success), dialogText(R.id.tvMessage))

        storage.saveSelectedEdgeColor(EdgeColor("2_colors_2", listOf("#FF1744", "#FFEA00")))
        storage.edgeBorderType = "border_types/a3.png"
        storage.edgeBackgroundImage = Constant.ASSETS_DIR + "wallpapers/1.png"
        // The engine comes from a Robolectric-built service, and its create and surface calls are
        // made by hand, as the system would make them.
        val engine = Robolectric.buildService(AppWallpaperService::class.java).create().get()
            .onCreateEngine() as AppWallpaperService.EdgeLightingEngine
        engine.onCreate(engine.surfaceHolder)
        engine.onSurfaceChanged(engine.surfaceHolder, 0, 200, 400)
        fun frame() = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).also { engine.draw(Canvas(it)) }
        // The image's top-left pixel colour is what the test expects at the centre and between the
        // shapes once the image is drawn.
        val imageColour = app.assets.open("wallpapers/1.png").use { BitmapFactory.decodeStream(it) }.getPixel(0, 0)
        settle { frame().getPixel(100, 200) == imageColour && frame().leftEdge().contains(imageColour) }
        val edge = frame().leftEdge()
        // shapes in the saved colours, the background between them
        assertTrue(edge.contains(imageColour) && edge.filter { it != imageColour }.any(::isRedToYellow))

        storage.edgeBorderType = ""
        storage.edgeBackgroundImage = null
        app.sendBroadcast(Intent(BroadcastAction.CHANGE_SHAPE.value))
        app.sendBroadcast(Intent(BroadcastAction.CHANGE_BACKGROUND.value))
        settle()
        assertEquals(Color.BLACK, frame().getPixel(100, 200))
        // With an empty border type the edge is a continuous red-to-yellow line, with no gaps.
        assertTrue(frame().leftEdge().all(::isRedToYellow))

        b.swEnableWallpaper.tap()
        assertFalse(b.swSetBackgroundImage.isChecked)
    }

    @Test
    fun aPresetCopiesItsVideoAndPreviewsItsWallpaperUntilDisabled() {
        shadowOf(app).grantPermissions(*AppPermissionUtil.STORAGE_PERMISSIONS)
        storage.saveSelectedEdgeColor(EdgeColor("2_colors_1", listOf("#00E5FF", "#D500F9")))
        start()
        b.rvPreset.click(0)
        // The preset's video is copied in the background, and its path is saved only when the copy
        // finishes.
        settle { storage.preset?.videoPath != null }
        assertEquals("preset_1", storage.preset!!.imageId)
        assertTrue(File(storage.preset!!.videoPath!!).exists())
        // its colours replace the chosen one
        assertNull(storage.selectedEdgeColor)
        setWallpaper(PresetWallpaperService::class.java)
        assertEquals(app.getString(R.string.set_wallpaper_success), dialogText(R.id.tvMessage))
        assertTrue(b.rvPreset.marked(0) && storage.preset != null)
        b.imgPresetInfo.tap()
        tapDialog(R.id.btnClose)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        b.rvPreset.click(0)
        assertNull(storage.preset)
        assertFalse(b.rvPreset.marked(0))
    }

    @Test
    fun whileTheMagicalLiveWallpaperRunsChangesAskFirst() {
        // Reports GLWallpaperService as a running service, which the screen treats as the magical
        // live wallpaper being active.
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, GLWallpaperService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        start()
        b.swEnableWallpaper.tap()
        assertEquals(app.getString(R.string.msg_confirm_deactive_magical_live_to_show_edge_lighting), dialogText(R.id.tvMessage))
        tapDialog(R.id.tvCancel)
        assertFalse(b.swEnableWallpaper.isChecked)
        assertNull(nextResultRequest())
        b.swEnableWallpaper.tap()
        tapDialog(R.id.tvAccept)
        preview(AppWallpaperService::class.java)

        // an accepted colour is only previewed, not saved
        b.rvColorCount.click(1)
        assertEquals(app.getString(R.string.please_confirm), dialogText(R.id.tvTitle))
        tapDialog(R.id.tvAccept)
        // Nothing is saved, yet the preview still shows the red-to-yellow edge of 2_colors_2.
        assertNull(storage.selectedEdgeColor)
        assertTrue(activity.binding.vEdgeLight.snapshot().leftEdge().all(::isRedToYellow))
    }
}
