package com.zalvabex.faceidpro.widget

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A StaggeredGridLayoutManager whose scrolling can be switched off per direction, for grids inside
 * a scrolling parent.
 */
class CusStaggeredLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    private var horizontalScrollEnabled = true
    private var verticalScrollEnabled = true

    fun setCanScrollHorizontal(canScroll: Boolean) {
        horizontalScrollEnabled = canScroll
    }

    fun setCanScrollVertical(canScroll: Boolean) {
        verticalScrollEnabled = canScroll
    }

    override fun canScrollHorizontally(): Boolean = horizontalScrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = verticalScrollEnabled && super.canScrollVertically()
}
