/*
 * Draws one tick per step, tickSpacing apart, and places the current value at the centre of the
 * view. A drag moves the value by one step for each tickSpacing of finger travel. setRange sets
 * the bounds; snap rounds any value to the nearest step inside [min, max]. The value stays
 * unsnapped while dragging, so small moves add up. The listener only ever receives snapped values,
 * and only when the snapped value changes. On release the value itself is snapped, so the ruler
 * comes to rest on a tick.
 */
package com.selvelix.workout.fit.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A horizontal ruler the user drags to pick a value: the value under the centre line is the
 * chosen one, in steps of [step] from [min] to [max]; every perGroup-th tick is long and labelled.
 */
class RuleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var min = 0f
    private var max = 100f
    private var value = 0f
    private var step = 1f
    private var perGroup = 10
    private var listener: ((Float) -> Unit)? = null
    private var lastX = 0f
    private val density = resources.displayMetrics.density
    private val tickSpacing = 10 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        strokeWidth = density
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    fun setRange(min: Float, max: Float, value: Float, step: Float, perGroup: Int) {
        this.min = min
        this.max = max
        this.step = step
        this.perGroup = perGroup
        this.value = snap(value)
        invalidate()
    }

    fun setOnValueChangedListener(listener: (Float) -> Unit) {
        this.listener = listener
    }

    /**
     * Clamps first, then rounds to whole steps counted from min. For example, min 40, step 0.5 and
     * v 52.3 give 40 + round(24.6) * 0.5 = 52.5.
     */
    private fun snap(v: Float) = min + ((v.coerceIn(min, max) - min) / step).roundToInt() * step

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        val count = ((max - min) / step).roundToInt()
        for (i in 0..count) {
            // The tick's distance from value, in steps, times tickSpacing. With value 52 and step
            // 1, the tick for 55 is drawn 3 * tickSpacing right of centre.
            val x = centerX + (min + i * step - value) / step * tickSpacing
            // Ticks more than one spacing past either edge are not drawn.
            if (x < -tickSpacing || x > width + tickSpacing) continue
            val long = i % perGroup == 0
            canvas.drawLine(x, 0f, x, (if (long) 28 else 14) * density, paint)
            if (long) canvas.drawText((min + i * step).roundToInt().toString(), x, 46 * density, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                // Stops scrolling parents from taking over the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // dragging left brings higher values under the centre line
                val before = snap(value)
                value = (value - (event.x - lastX) / tickSpacing * step).coerceIn(min, max)
                lastX = event.x
                if (event.actionMasked == MotionEvent.ACTION_UP) value = snap(value)
                // before is snapped before the move, so an unchanged tick fires nothing.
                if (snap(value) != before) listener?.invoke(snap(value))
                invalidate()
            }
        }
        return true
    }
}
