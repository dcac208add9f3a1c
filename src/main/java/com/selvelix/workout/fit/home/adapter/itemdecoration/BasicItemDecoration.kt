/*
 * Gives every RecyclerView item the same spacing on each side, given in dp and converted to pixels
 * on each query.
 */
package com.selvelix.workout.fit.home.adapter.itemdecoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.util.DisplayUtils

//边缘间距
class BasicItemDecoration(
    private val topMargin: Float = 8F,
    private val startMargin: Float = 18F,
    private val endMargin: Float = 18F,
    private val bottomMargin: Float = 8F
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Replaces the offsets from super; start and end fill the Rect's left and right slots
        // whatever the layout direction.
        outRect.set(
            DisplayUtils.dpToPx(startMargin), DisplayUtils.dpToPx(topMargin),
            DisplayUtils.dpToPx(endMargin), DisplayUtils.dpToPx(bottomMargin)
        )

    }
}
