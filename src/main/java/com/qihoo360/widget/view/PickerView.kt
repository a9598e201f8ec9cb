package com.qihoo360.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A scroll wheel: the selected label in the middle, its neighbours above and below. A vertical
 * drag moves the wheel; where it ends, the item nearest the middle is selected and its value is
 * handed to the listener. With loop off the wheel stops at the first and last item.
 */
class PickerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    interface OnSelectListener {
        fun onSelect(value: String)
    }

    private val density = resources.displayMetrics.density
    private val itemHeight = 40 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18 * density
    }
    private var values: List<String> = emptyList()
    private var labels: List<String> = emptyList()
    private var selected = 0
    private var isLoop = true
    private var listener: OnSelectListener? = null
    private var downY = 0f
    private var offset = 0f

    /** values are what the listener gets, labels what is drawn. */
    fun setData(values: List<String>, labels: List<String>) {
        this.values = values
        this.labels = labels
        invalidate()
    }

    fun setSelected(index: Int) {
        selected = index
        invalidate()
    }

    fun setIsLoop(loop: Boolean) {
        isLoop = loop
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> offset = event.y - downY
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Dragging up brings the following items to the middle.
                select(selected - ((event.y - downY) / itemHeight).roundToInt())
                offset = 0f
            }
        }
        invalidate()
        return true
    }

    private fun select(index: Int) {
        if (values.isEmpty()) return
        val target = if (isLoop) Math.floorMod(index, values.size) else index.coerceIn(0, values.size - 1)
        if (target != selected) {
            selected = target
            listener?.onSelect(values[target])
        }
    }

    /** Draws the selected label first, then up to two neighbours on each side. */
    override fun onDraw(canvas: Canvas) {
        if (labels.isEmpty()) return
        val centerY = height / 2f + offset
        for (i in intArrayOf(0, -1, 1, -2, 2)) {
            val index = if (isLoop) Math.floorMod(selected + i, labels.size) else selected + i
            if (index !in labels.indices) continue
            paint.alpha = if (i == 0) 255 else 120
            canvas.drawText(labels[index], width / 2f, centerY + i * itemHeight, paint)
        }
    }
}
