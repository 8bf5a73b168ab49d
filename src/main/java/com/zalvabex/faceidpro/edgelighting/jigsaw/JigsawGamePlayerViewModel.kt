/*
 * Holds the jigsaw screen's wallpaper and difficulty level, and maps that level to a piece count.
 * initializeData decodes the wallpaper from the "data" argument and then loads the stored level,
 * and changeLevel updates both the field and the stored preference. getGameState pairs the piece
 * count with a random bundled drawable.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw

import android.content.Context
import android.os.Bundle
import com.zalvabex.faceidpro.base.BaseViewModel
import com.zalvabex.faceidpro.constant.LevelType
import com.zalvabex.faceidpro.model.Wallpaper
import javax.inject.Inject
import kotlin.random.Random

class JigsawGamePlayerViewModel @Inject constructor() : BaseViewModel() {

    var level: LevelType = LevelType.MEDIUM
        private set
    private var imageIndex = 0
    private var turnCount = 0

    lateinit var wallpaper: Wallpaper
        private set

    fun initializeData(bundle: Bundle) {
        bundle.getString("data")?.let {
            wallpaper = gson.fromJson(it, Wallpaper::class.java)
        }

        // The stored level replaces the MEDIUM default each time data is initialized.
        level = appPreManager.jigsawLevel
    }

    fun getGameState(context: Context): Pair<Int, Int> {
        val pieces = getImagePieces()
        // Pick a random image different from the previous one
        var index = Random.nextInt(10)
        while (index == imageIndex) {
            index = Random.nextInt(10)
        }
        imageIndex = index

        // getIdentifier returns 0 when no drawable has that name.
        val imageSource = context.resources.getIdentifier(
            "img_jigsaw$imageIndex",
            "drawable",
            context.packageName
        )
        return Pair(pieces, imageSource)
    }

    fun getImagePieces(): Int {
        return when(level) {
            LevelType.EASY -> 3
            LevelType.MEDIUM -> 4
            else -> 5
        }
    }

    fun changeLevel(newLevel: LevelType) {
        level = newLevel
        appPreManager.saveJigsawLevel(newLevel)
    }

    private fun updateDailyTask() {

    }

    fun canPlay(): Boolean {
        return true
    }

    fun saveLoginRequire() {

    }
}
