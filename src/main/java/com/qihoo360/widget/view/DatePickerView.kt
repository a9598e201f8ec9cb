/*
 * Shows a date as three side-by-side pickers (year, month and day) whose choices stay between a
 * start and an end calendar. Each setter stores its value and calls refresh. Refresh does nothing
 * until start, end and view are all set; then it clamps them into order and rebuilds all three
 * pickers. A selection writes into viewTime, clamps again, rebuilds only the pickers to its right
 * and reports the date to the listener. Each picker's selected index is an offset from the first
 * entry of its current list.
 */
package com.qihoo360.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.qihoo.utils.LunarCalendarUtils
import com.qihoo360.widget.listener.DatePickerListener
import java.util.ArrayList
import java.util.Calendar

/**
 * call "setStartTime", "setEndTime" and "setViewTime" first; the pickers are filled once all three are set.
 *
 * the showing calendar data can't be before startTime or after endTime.
 *
 * also call "setDatePickerListener" for getting the new data.
 */
class DatePickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * These are the caller's own Calendar objects, not copies, so clamping also changes the
     * caller's instances.
     */
    private var startTime: Calendar? = null
    private var endTime: Calendar? = null
    private var viewTime: Calendar? = null
    private val yearPicker: PickerView = PickerView(context, attrs)
    private val monthPicker: PickerView = PickerView(context, attrs)
    private val dayPicker: PickerView = PickerView(context, attrs)
    private var datePickerListener: DatePickerListener? = null
    /**
     * When false, the second list passed to each picker holds LunarCalendarUtils strings, while
     * the first list still holds plain numbers.
     */
    private var isGongLi = true
    fun setStartTime(valueCalendar: Calendar) {
        startTime = valueCalendar
        refresh()
    }

    fun setEndTime(valueCalendar: Calendar) {
        endTime = valueCalendar
        refresh()
    }

    /**
     * This takes effect the next time the pickers are rebuilt; it does not rebuild them itself.
     */
    fun setIsGongLi(value: Boolean) {
        isGongLi = value
    }

    val showCalendar: Calendar?
        get() = viewTime

    fun setViewTime(viewDate: Calendar) {
        viewTime = viewDate
        refresh()
    }

    private fun refresh() {
        // Clamping comes first, so the index math in the update methods never sees a view date
        // outside start..end.
        if (clampRange()) updateAll()
    }

    private fun updateAll() {
        updateYearPicker()
        updateMonthPicker()
        updateDayPicker()
    }

    private fun updateYearPicker() {
        val years = ArrayList<String>()
        val yearCalendarList = ArrayList<String>()
        val startYear = startTime!![Calendar.YEAR]
        val endYear = endTime!![Calendar.YEAR]
        // After clamping, start is never after end, so this holds whenever refresh has run.
        if (startYear <= endYear) {
            for (i in startYear..endYear) {
                if (isGongLi) {
                    years.add("" + i)
                    yearCalendarList.add("" + i)
                } else {
                    years.add("" + i)
                    yearCalendarList.add(LunarCalendarUtils.getChinaYearString(i))
                }
            }
        }
        yearPicker.setData(years, yearCalendarList)
        // The index is an offset from the start year; for example, start 2020 and view 2022 give
        // index 2.
        yearPicker.setSelected(viewTime!![Calendar.YEAR] - startTime!![Calendar.YEAR])
    }

    private fun updateMonthPicker() {
        val month = viewTime!![Calendar.MONTH]
        val year = viewTime!![Calendar.YEAR]
        // In the start year the list begins at the start month, and in the end year it stops at
        // the end month. For example, with start March 2020, end August 2022 and view May 2020,
        // the list is 3..12 and the index is 4-2=2, which is "5". Calendar.MONTH is zero-based,
        // hence the +1 on the bounds.
        val selectedMonth = if (year == startTime!![Calendar.YEAR]) {
            val startMonth = startTime!![Calendar.MONTH]
            populateMonths(startMonth + 1, if (year == endTime!![Calendar.YEAR]) endTime!![Calendar.MONTH] + 1 else 12)
            month - startMonth
        } else if (year == endTime!![Calendar.YEAR]) {
            val endMonth = endTime!![Calendar.MONTH]
            populateMonths(1, endMonth + 1)
            // In the end year the list starts at 1, so the zero-based month is already the index.
            month
        } else {
            populateMonths(1, 12)
            month
        }
        monthPicker.setSelected(selectedMonth)
    }

    private fun updateDayPicker() {
        val date = viewTime!![Calendar.DATE]
        val selectedDay = if (isSameMonth(viewTime!!, startTime!!)) {
            val startDay = startTime!![Calendar.DATE]
            // If end is in a later month, the list runs to the last day of start's month; view
            // shares that month, so both calendars give the same length.
            val endDay = if (isSameMonth(viewTime!!, endTime!!)) endTime!![Calendar.DATE] else startTime!!.getActualMaximum(Calendar.DAY_OF_MONTH)
            populateDays(startDay, endDay)
            // The index counts from the start day; for example, start day 15 and view day 20 give
            // index 5.
            date - startDay
        } else if (isSameMonth(viewTime!!, endTime!!)) {
            val endDay = endTime!![Calendar.DATE]
            populateDays(1, endDay)
            date - 1
        } else {
            val maxDay = viewTime!!.getActualMaximum(Calendar.DAY_OF_MONTH)
            populateDays(1, maxDay)
            date - 1
        }
        dayPicker.setSelected(selectedDay)
    }

    private fun notifyListener() {
        if (datePickerListener != null) {
            val year = viewTime!![Calendar.YEAR]
            // Converts the zero-based MONTH to 1..12 for the listener.
            val month = viewTime!![Calendar.MONTH] + 1
            val day = viewTime!![Calendar.DATE]
            datePickerListener!!.onDate(year, month, day)
        }
    }

    private fun populateMonths(fromIndex: Int, endIndex: Int) {
        val months = ArrayList<String>()
        val monthCalendarList = ArrayList<String>()
        // The range is inclusive, and an end below the start yields an empty list.
        for (i in fromIndex..endIndex) {
            if (isGongLi) {
                months.add("" + i)
                monthCalendarList.add("" + i)
            } else {
                months.add("" + i)
                monthCalendarList.add(LunarCalendarUtils.getChinaMonthString(i))
            }
        }
        monthPicker.setData(months, monthCalendarList)
    }

    private fun populateDays(fromIndex: Int, endIndex: Int) {
        val days = ArrayList<String>()
        val dayCalendarList = ArrayList<String>()
        for (i in fromIndex..endIndex) {
            if (isGongLi) {
                days.add("" + i)
                dayCalendarList.add("" + i)
            } else {
                days.add("" + i)
                dayCalendarList.add(LunarCalendarUtils.getChinaDayString(i))
            }
        }
        dayPicker.setData(days, dayCalendarList)
    }

    private fun isSameMonth(calendarA: Calendar, calendarB: Calendar): Boolean {
        return calendarA[Calendar.YEAR] == calendarB[Calendar.YEAR] && calendarA[Calendar.MONTH] == calendarB[Calendar.MONTH]
    }

    /**
     * @return if they are valid return true
     */
    private fun clampRange(): Boolean {
        if (!isValid) return false
        // Start is pulled back to end first, so the two view checks compare against an ordered
        // range; if start equals end, view ends up equal to both.
        if (startTime!!.after(endTime)) startTime!!.time = endTime!!.time
        if (viewTime!!.after(endTime)) viewTime!!.time = endTime!!.time
        if (viewTime!!.before(startTime)) viewTime!!.time = startTime!!.time
        return true
    }

    private val isValid: Boolean
        get() = startTime != null && endTime != null && viewTime != null

    fun setDatePickerListener(datePickerListener: DatePickerListener?) {
        this.datePickerListener = datePickerListener
    }

    init {
        // Zero width with equal weights makes the three pickers share the row evenly.
        addView(yearPicker, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        addView(monthPicker, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        addView(dayPicker, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        yearPicker.setIsLoop(false)
        monthPicker.setIsLoop(false)
        dayPicker.setIsLoop(false)
        yearPicker.setOnSelectListener(object : PickerView.OnSelectListener {
            override fun onSelect(sYear: String) {
                viewTime?.set(Calendar.YEAR, sYear.toInt())
                clampRange()
                // A year change can alter the month and day bounds, so both lower pickers are
                // rebuilt while the year list stays as it is.
                updateMonthPicker()
                updateDayPicker()
                notifyListener()
            }
        })
        monthPicker.setOnSelectListener(object : PickerView.OnSelectListener {
            override fun onSelect(s: String) {
                // Calendar is lenient by default, so setting a month while the day exceeds that
                // month's length would roll into the next month; the day is therefore capped
                // first. For example, 31 January moved to April becomes 30 January and then 30
                // April.
                val day = viewTime?.get(Calendar.DATE)
                // at the beginning, viewTime[Calendar.MONTH] is old value.
                val tempCalendar = Calendar.getInstance()
                tempCalendar[Calendar.YEAR] = viewTime!![Calendar.YEAR]
                // The day is set to 1 before the month, so the temporary calendar cannot spill
                // into a later month while its maximum is read.
                tempCalendar[Calendar.DATE] = 1
                tempCalendar[Calendar.MONTH] = s.toInt() - 1
                val maxDay = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                if (day!! > maxDay) {
                    viewTime?.set(Calendar.DATE, maxDay)
                }

                viewTime?.set(Calendar.MONTH, s.toInt() - 1)
                clampRange()
                updateDayPicker()
                notifyListener()
            }
        })
        dayPicker.setOnSelectListener(object : PickerView.OnSelectListener {
            override fun onSelect(s: String) {
                // Only clamps and notifies; the day list stays as built.
                viewTime?.set(Calendar.DATE, s.toInt())
                clampRange()
                notifyListener()
            }
        })
    }
}
