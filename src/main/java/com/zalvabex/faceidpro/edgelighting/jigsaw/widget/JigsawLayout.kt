/*
 * A square puzzle board. setImage loads a 1080x1080 centre-cropped bitmap through Glide; deal cuts
 * it into equal tiles, shuffles them and inflates one child per cell; taps swap tiles between
 * cells. Children are added and laid out row by row, so child i is cell i, and blocks, pieceViews
 * and the child list all share that index. The board measures itself square and gives each child
 * its cell less a gap on every side.
 */
package com.zalvabex.faceidpro.edgelighting.jigsaw.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalvabex.faceidpro.databinding.JigsawPuzzleViewBinding
import com.zalvabex.faceidpro.model.Block
import kotlin.math.min

/**
 * A square board of pieces x pieces tiles cut from an image and shuffled. Tapping one tile and
 * then another swaps them; once every tile is back in place the complete callback runs.
 */
class JigsawLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Zero until the first deal; measure and layout leave the children alone while it is zero.
     */
    private var pieces = 0
    /**
     * tiles[p] is the image part of the piece whose home cell is p.
     */
    private var tiles: List<Bitmap> = emptyList()

    /**
     * blocks[cell] is the piece shown in that cell; its position is the cell it belongs in, so the
     * board is solved when blocks[cell].position == cell.
     */
    private var blocks: MutableList<Block> = mutableListOf()
    private var pieceViews: List<JigsawPuzzleViewBinding> = emptyList()
    /**
     * The first cell of a pending swap, or NO_CELL.
     */
    private var selectedCell = NO_CELL
    private var onComplete: (() -> Unit)? = null
    /**
     * Kept so a new setImage clears the previous load, and an older image cannot deal over a newer
     * board.
     */
    private var target: CustomTarget<Bitmap>? = null
    /**
     * About one dp, and never less than 1 px.
     */
    private val gap = (resources.displayMetrics.density).toInt().coerceAtLeast(1)

    fun setOnCompleteCallback(callback: () -> Unit) {
        onComplete = callback
    }

    /**
     * Loads [imageUrl] and deals a new shuffled board of [pieces] x [pieces] tiles.
     */
    fun setImage(imageUrl: String, pieces: Int) {
        target?.let { Glide.with(this).clear(it) }
        target = Glide.with(this).asBitmap().load(imageUrl).centerCrop()
            .into(object : CustomTarget<Bitmap>(IMAGE_SIZE, IMAGE_SIZE) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    deal(resource, pieces)
                }

                // Nothing to release, since the tiles are copies.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    private fun deal(image: Bitmap, pieces: Int) {
        this.pieces = pieces
        // With the 1080 px image, 3 pieces give 360 px tiles and 7 give 154 px tiles; with 7 the
        // last 2 px of each side are left out.
        val tileSize = min(image.width, image.height) / pieces
        // The solved order: each block sits in its own cell.
        val home = List(pieces * pieces) { Block(it, it / pieces, it % pieces) }
        // Each tile is a copy, so the loaded bitmap may be reused by Glide afterwards.
        tiles = home.map { Bitmap.createBitmap(image, it.hPosition * tileSize, it.vPosition * tileSize, tileSize, tileSize) }
        blocks = shuffled(home)
        selectedCell = NO_CELL
        // Old pieces are removed first; inflate with attach true then adds each new piece to this
        // layout in cell order.
        removeAllViews()
        pieceViews = List(blocks.size) { cell ->
            JigsawPuzzleViewBinding.inflate(LayoutInflater.from(context), this, true).apply {
                // A cell shows the tile of the block it holds.
                imgImage.setImageBitmap(tiles[blocks[cell].position])
                root.setOnClickListener { onCellClicked(cell) }
            }
        }
    }

    private fun shuffled(home: List<Block>): MutableList<Block> {
        val list = home.toMutableList()
        // Shuffling repeats until the order differs from the solved one, so a new board never
        // starts already solved.
        do {
            list.shuffle()
        } while (list == home)
        return list
    }

    private fun onCellClicked(cell: Int) {
        // Taps are ignored once the board is solved.
        if (isSolved()) return
        val first = selectedCell
        if (first == NO_CELL) {
            selectedCell = cell
            // Half alpha marks the first pick until the second tap.
            pieceViews[cell].root.alpha = SELECTED_ALPHA
            return
        }
        selectedCell = NO_CELL
        pieceViews[first].root.alpha = 1f
        // A second tap on the same cell only clears the selection.
        if (first == cell) return
        // also reads blocks[cell] before the assignment inside it, so the two entries swap without
        // a temporary.
        blocks[first] = blocks[cell].also { blocks[cell] = blocks[first] }
        pieceViews[first].imgImage.setImageBitmap(tiles[blocks[first].position])
        pieceViews[cell].imgImage.setImageBitmap(tiles[blocks[cell].position])
        // The callback runs only on the swap that completes the board.
        if (isSolved()) onComplete?.invoke()
    }

    private fun isSolved(): Boolean = blocks.isNotEmpty() && blocks.withIndex().all { it.index == it.value.position }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // With an UNSPECIFIED height, as inside a scrolling parent, the width alone sets the size.
        val size = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) width else min(width, height)
        if (pieces > 0) {
            // Example: a 1000 px board with 4 pieces and a 3 px gap gives cells of 250 - 6 = 244
            // px.
            val cellSpec = MeasureSpec.makeMeasureSpec((size / pieces - 2 * gap).coerceAtLeast(0), MeasureSpec.EXACTLY)
            for (i in 0 until childCount) getChildAt(i).measure(cellSpec, cellSpec)
        }
        setMeasuredDimension(size, size)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (pieces == 0) return
        // Cell size comes from the bounds actually given, which can differ from the measured size.
        val cellSize = min(r - l, b - t) / pieces
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val x = (i % pieces) * cellSize + gap
            val y = (i / pieces) * cellSize + gap
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }

    private companion object {
        const val NO_CELL = -1
        const val IMAGE_SIZE = 1080
        const val SELECTED_ALPHA = 0.5f
    }
}
