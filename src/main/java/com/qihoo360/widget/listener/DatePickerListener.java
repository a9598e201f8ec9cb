/*
 * Callback that is handed the date a picker has settled on.
 */
package com.qihoo360.widget.listener;

public interface DatePickerListener {
    /** month is 1..12. */
    void onDate(int year, int month, int day);
}
