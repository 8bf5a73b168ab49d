/*
 * Drives the jigsaw section: MainActivity is opened through the drawer's navJigsaw item, then the
 * tests work the gallery, the player screen and a JigsawLayout built on its own. screen() is the
 * NavHostFragment's primary navigation fragment, so find() always searches whichever screen is
 * showing. The catalogue and pictures load off the main thread, so await() alternates idling the
 * looper with short sleeps until a condition holds. The board's order is read by reflection from
 * JigsawLayout's private blocks list: the block at index i sits in cell i, and its position is the
 * cell it belongs in.
 */
package com.zalvabex.faceidpro

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.zalvabex.faceidpro.constant.LevelType
import com.zalvabex.faceidpro.edgelighting.jigsaw.JigsawGamePlayerFragment
import com.zalvabex.faceidpro.edgelighting.jigsaw.JigsawLevelDialog
import com.zalvabex.faceidpro.edgelighting.jigsaw.widget.JigsawLayout
import com.zalvabex.faceidpro.model.Block
import com.zalvabex.faceidpro.util.AppPermissionUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JigsawTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var host: NavHostFragment
    private fun screen(): Fragment = host.childFragmentManager.primaryNavigationFragment!!
    private fun <T : View> find(id: Int): T = screen().requireView().findViewById(id)

    /**
     * Each call moves the looper clock forward 100 ms by default, so animations and delayed work
     * make progress.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun await(done: () -> Boolean) {
        // 200 rounds give 5 s of real time and 20 s of looper time before the test fails.
        repeat(200) { idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    /** Starts the app and opens the jigsaw section from the drawer. */
    private fun openGallery() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().get()
        activity.binding.navView.menu.performIdentifierAction(R.id.navJigsaw, 0)
        host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        // Waits until the category list has laid out at least one row.
        await { screen().view?.findViewById<RecyclerView>(R.id.lstCategory)?.childCount!! > 0 }
    }

    /** Taps Play on the first picture (it waits until the picture has loaded) and returns the board. */
    private fun play(): JigsawLayout {
        openGallery()
        await {
            // Play is clicked again every round, because a click has no effect until the picture
            // has loaded; the wait ends once the player is the current destination.
            screen().view?.findViewById<View>(R.id.btnPlay)?.performClick()
            host.navController.currentDestination!!.id == R.id.jigsawPlayerFragment
        }
        await { screen() is JigsawGamePlayerFragment && screen().view != null }
        val board = find<JigsawLayout>(R.id.lytJigsaw)
        await { board.childCount > 0 }
        return board
    }

    @Suppress("UNCHECKED_CAST")
    private fun blocks(board: JigsawLayout) =
        (JigsawLayout::class.java.getDeclaredField("blocks").apply { isAccessible = true }.get(board) as List<Block>).toList()

    /** Swaps each cell's own piece into it, tapping the real pieces, but stops before the last [leave] swaps. */
    private fun solve(board: JigsawLayout, leave: Int = 0) {
        // A swap fixes one or two cells, so with leave = 1 the loop stops once at most 2 cells are
        // misplaced, which is exactly one swap from solved.
        while (blocks(board).withIndex().count { it.index != it.value.position } > leave * 2) {
            val cell = blocks(board).withIndex().first { it.index != it.value.position }.index
            board.getChildAt(cell).performClick()
            // Taps the first misplaced cell, then the cell holding the piece that belongs there,
            // which swaps it into place.
            board.getChildAt(blocks(board).indexOfFirst { it.position == cell }).performClick()
        }
    }

    private fun View.hasProgressBar(): Boolean =
        this is ProgressBar || this is ViewGroup && (0 until childCount).any { getChildAt(it).hasProgressBar() }

    @Test
    fun galleryListsTheCataloguesPicturesByCategory() {
        openGallery()
        val rows = find<RecyclerView>(R.id.lstCategory)
        assertEquals(2, rows.adapter!!.itemCount)
        val shown = (0..1).map { position ->
            rows.scrollToPosition(position)
            idle()
            val row = rows.findViewHolderForAdapterPosition(position)!!.itemView
            row.findViewById<TextView>(R.id.txtCategory).text.toString() to row.findViewById<RecyclerView>(R.id.lstImage).adapter!!.itemCount
        }
        // The test expects two categories, "Colors" with 3 pictures and "Warm" with 2.
        assertEquals(listOf("Colors" to 3, "Warm" to 2), shown)
    }

    @Test
    fun applySetsThePictureAsTheEdgeBackgroundAndMarksIt() {
        openGallery()
        shadowOf(app).grantPermissions(*AppPermissionUtil.STORAGE_PERMISSIONS)
        // Storage permissions are granted first, and Apply is clicked again each round until the
        // edge background is stored.
        await { screen().view?.findViewById<View>(R.id.btnApply)?.performClick() == true && App.instance.storage.edgeBackgroundImage != null }
        await { find<View>(R.id.imgChecked).isShown }
        // After applying, the check mark replaces the Apply button.
        assertFalse(find<View>(R.id.btnApply).isShown)
    }

    @Test
    fun playOpensTheGameWithThatPictureAtTheSavedLevel() {
        App.instance.storage.saveJigsawLevel(LevelType.EASY)
        val board = play()
        val player = screen() as JigsawGamePlayerFragment
        assertEquals("file:///android_asset/wallpapers/1.png", player.viewModel.wallpaper.imageUrl)
        // The saved EASY level gives a 3×3 board of 9 pieces.
        assertEquals(9, board.childCount)
        assertEquals(app.getString(R.string.jigsaw_level, app.getString(R.string.easy)), find<TextView>(R.id.txtLevel).text.toString())
        // The loading dialog, if the picture was not ready on resume, goes once it has loaded.
        await { ShadowDialog.getShownDialogs().none { it.isShowing && it.window!!.decorView.hasProgressBar() } }
    }

    @Test
    fun levelDialogChangesThePieceCountAndKeepsTheLevel() {
        val board = play()
        // With no level saved, the board has 16 pieces; choosing HARD makes 25 and is stored.
        assertEquals(16, board.childCount)
        find<View>(R.id.btnSettings).performClick()
        idle()
        val dialog = screen().childFragmentManager.fragments.filterIsInstance<JigsawLevelDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btnHard).performClick()
        await { board.childCount == 25 }
        assertEquals(LevelType.HARD, App.instance.storage.jigsawLevel)
        assertEquals(app.getString(R.string.jigsaw_level, app.getString(R.string.hard)), find<TextView>(R.id.txtLevel).text.toString())
    }

    @Test
    fun solvingTheBoardPlaysTheWinAnimationThenReturnsToTheGallery() {
        val board = play()
        solve(board)
        // Robolectric's window stays hidden, so the animation starts once its drawable is shown.
        val win = find<LottieAnimationView>(R.id.winAnim)
        win.drawable.setVisible(true, false)
        assertTrue(win.isAnimating)
        // 1.5 s of looper time lets the win animation run before the game returns to the gallery.
        idle(1500)
        assertEquals(R.id.lightingJigsawFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun boardSwapsExactlyTwoPiecesAndCompletesOnlyWhenEveryPieceIsInPlace() {
        val board = JigsawLayout(app)
        var completions = 0
        board.setOnCompleteCallback { completions++ }
        // Passing 3 deals a 3×3 board, so 9 pieces.
        board.setImage("file:///android_asset/wallpapers/1.png", 3)
        await { board.childCount == 9 }
        val dealt = blocks(board)
        // A solved deal would leave nothing to swap or complete, so the test requires at least one
        // misplaced piece.
        assertTrue("dealt unsolved", dealt.withIndex().any { it.index != it.value.position })

        // Tapping one piece twice only selects and deselects it.
        board.getChildAt(0).performClick()
        board.getChildAt(0).performClick()
        assertEquals(dealt, blocks(board))

        board.getChildAt(0).performClick()
        board.getChildAt(8).performClick()
        val swapped = blocks(board)
        // Tapping cells 0 then 8 swaps only those two pieces; cells 1 to 7 are untouched.
        assertEquals(listOf(dealt[8]) + dealt.subList(1, 8) + dealt[0], swapped)

        solve(board, leave = 1)
        assertEquals(0, completions)
        solve(board)
        // The callback fires only once the last piece is placed, and only once.
        assertEquals(1, completions)
        // A solved board no longer moves.
        board.getChildAt(0).performClick()
        board.getChildAt(1).performClick()
        // After completion, taps on two pieces swap nothing: every position still equals its cell.
        assertEquals((0..8).toList(), blocks(board).map { it.position })
    }
}
