/*
 * Gates LinearLayoutManager scrolling with two flags. Each direction scrolls only when its flag is
 * on and the orientation allows it.
 */
package com.zalvabex.faceidpro.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose scrolling can be switched off per direction, for lists inside a
 * scrolling parent.
 */
class CusLinearLayoutManager(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Both flags start true, so by default the manager behaves like a plain LinearLayoutManager.
     */
    private var horizontalScrollEnabled = true
    private var verticalScrollEnabled = true

    fun setCanScrollHorizontal(canScroll: Boolean) {
        horizontalScrollEnabled = canScroll
    }

    fun setCanScrollVertical(canScroll: Boolean) {
        verticalScrollEnabled = canScroll
    }

    /**
     * Turning the flag on cannot make a vertical list scroll sideways, because super still returns
     * false.
     */
    override fun canScrollHorizontally(): Boolean = horizontalScrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = verticalScrollEnabled && super.canScrollVertically()
}
