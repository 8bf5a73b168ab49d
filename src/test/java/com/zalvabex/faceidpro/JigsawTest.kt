package com.zalvabex.faceidpro

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.zalvabex.faceidpro.constant.LevelType
import com.zalvabex.faceidpro.edgelighting.jigsaw.JigsawGamePlayerFragment
import com.zalvabex.faceidpro.edgelighting.jigsaw.JigsawLevelDialog
import com.zalvabex.faceidpro.edgelighting.jigsaw.widget.JigsawLayout
import com.zalvabex.faceidpro.util.AppPermissionUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JigsawTest {

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun await(done: () -> Boolean) {
        repeat(200) { idle(); if (done()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    @Test
    fun pictureIsAppliedThenPlayedAtTheChosenLevelUntilSolved() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .setup().get()
        activity.binding.navView.menu.performIdentifierAction(R.id.navJigsaw, 0)
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment) as NavHostFragment
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!
        // Apply sets the picture as the background and marks it in the list.
        shadowOf(app).grantPermissions(*AppPermissionUtil.STORAGE_PERMISSIONS)
        await { screen().view?.findViewById<View>(R.id.btnApply)?.performClick() == true && App.instance.storage.edgeBackgroundImage != null }
        await { screen().requireView().findViewById<View>(R.id.imgChecked).isShown }
        // Play waits until the picture has loaded.
        await {
            screen().view?.findViewById<View>(R.id.btnPlay)?.performClick()
            host.navController.currentDestination!!.id == R.id.jigsawPlayerFragment
        }
        await { screen() is JigsawGamePlayerFragment && screen().view != null }
        val player = screen()
        val board = player.requireView().findViewById<JigsawLayout>(R.id.lytJigsaw)
        await { board.childCount == 16 }
        val level = player.requireView().findViewById<TextView>(R.id.txtLevel)
        assertEquals(app.getString(R.string.jigsaw_level, app.getString(R.string.medium)), level.text.toString())

        player.requireView().findViewById<View>(R.id.btnSettings).performClick()
        idle()
        val dialog = player.childFragmentManager.fragments.filterIsInstance<JigsawLevelDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btnEasy).performClick()
        await { board.childCount == 9 }
        assertEquals(LevelType.EASY, App.instance.storage.jigsawLevel)
        assertEquals(app.getString(R.string.jigsaw_level, app.getString(R.string.easy)), level.text.toString())

        // Solve by swapping each cell's own tile into it, tapping the real tiles.
        val order = JigsawLayout::class.java.getDeclaredField("order").apply { isAccessible = true }.get(board) as IntArray
        for (cell in order.indices) {
            if (order[cell] == cell) continue
            board.getChildAt(cell).performClick()
            board.getChildAt(order.indexOf(cell)).performClick()
        }
        assertEquals(order.indices.toList(), order.toList())
        idle(1500)
        assertEquals(R.id.lightingJigsawFragment, host.navController.currentDestination!!.id)
    }
}
