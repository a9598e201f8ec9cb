/*
 * Builds a DatePickerView inside a plain activity with a start, end and shown date, and lays it
 * out at 300 by 400 px. It then reads each inner picker's labels through a Canvas that records
 * drawText, and changes the date with synthetic drags. Dates the listener reports are kept as
 * year-month-day strings.
 */
package com.belrinex.cleanmaster;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.widget.view.DatePickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerViewTest extends AppTestBase {
  private DatePickerView view;
  private final List<String> dates = new ArrayList<>();

  private static Calendar date(int year, int month, int day) {
    Calendar c = Calendar.getInstance();
    // Calendar months count from 0, hence month - 1.
    c.set(year, month - 1, day);
    return c;
  }

  @Before
  public void showPicker() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    view = new DatePickerView(activity, Robolectric.buildAttributeSet().build());
    view.setStartTime(date(2020, 3, 10));
    view.setEndTime(date(2022, 6, 20));
    view.setViewTime(date(2021, 1, 31));
    view.setDatePickerListener((year, month, day) -> dates.add(year + "-" + month + "-" + day));
    view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 300, 400);
  }

  /** The labels a picker draws, the selected one first. */
  private List<String> labels(int picker) {
    List<String> drawn = new ArrayList<>();
    // After the selected label the neighbours come in the order -1, +1, -2, +2, skipping any
    // outside the range.
    view.getChildAt(picker).draw(new Canvas() {
      @Override
      public void drawText(String text, float x, float y, Paint paint) {
        drawn.add(text);
      }
    });
    return drawn;
  }

  /** A drag by the given number of 40 px items; negative drags up, to later items. */
  private void drag(int picker, int items) {
    View v = view.getChildAt(picker);
    // Moves 40 px per item, taken as PickerView's 40 dp item height at a density of 1; items -1
    // drags from y 200 to 160.
    float y = 200, to = y + items * 40;
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, to, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, to, 0));
  }

  @Test
  public void showsTheRangeWithTheViewDateSelected() {
    assertEquals(List.of("2021", "2020", "2022"), labels(0));
    // The month list starts at January, so only +1 and +2 appear; day 31 is last, so only -1 and
    // -2 appear.
    assertEquals(List.of("1", "2", "3"), labels(1));
    assertEquals(List.of("31", "30", "29"), labels(2));
    view.setEndTime(date(2020, 3, 12));
    assertEquals(List.of("3"), labels(1));
    assertEquals(List.of("12", "11", "10"), labels(2));
  }

  @Test
  public void dragsChangeTheDateWithinTheRange() {
    // One month up gives February, and day 31 is clamped to 28.
    drag(1, -1);
    assertEquals(List.of("2021-2-28"), dates);
    assertEquals("28", labels(2).get(0));
    // Dragging 25 years down stops at the first year, and month and day clamp to the start date.
    drag(0, 25);
    assertEquals("2020-3-10", dates.get(1));
    assertEquals(List.of("3", "4", "5"), labels(1));
    drag(2, -2);
    drag(0, -25);
    assertEquals(List.of("2021-2-28", "2020-3-10", "2020-3-12", "2022-3-12"), dates);
    // Ten months up from March stops at June, the last month of the end year.
    drag(1, -10);
    assertEquals("2022-6-12", dates.get(4));
  }

  @Test
  public void chineseCalendarLabelsKeepNumericValues() {
    view.setIsGongLi(false);
    view.setViewTime(date(2021, 1, 21));
    assertEquals(List.of("辛丑年", "庚子年", "壬寅年"), labels(0));
    assertEquals(List.of("正月", "二月", "三月"), labels(1));
    assertEquals(List.of("廿一", "二十", "廿二"), labels(2).subList(0, 3));
    // Eleven months up from the first month gives 12, drawn as 腊月, while the listener still gets
    // the number.
    drag(1, -11);
    assertEquals("2021-12-21", dates.get(0));
    assertEquals("腊月", labels(1).get(0));
  }
}
