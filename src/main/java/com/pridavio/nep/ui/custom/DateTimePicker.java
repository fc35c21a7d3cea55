/*
 * Lets the user pick a date and then a time of day, one dialog after the other, and reports the
 * result as a Date. showDialog seeds a shared Calendar and opens the date dialog. The date
 * listener writes year, month and day into the Calendar and opens the time dialog. The time
 * listener writes hour and minute and notifies OnDateSelectedListener. release dismisses any open
 * dialog and drops the listener.
 */
package com.pridavio.nep.ui.custom;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class DateTimePicker {

  @NonNull
  private final Calendar mCalendar = Calendar.getInstance();
  @Nullable
  private DatePickerDialog mDatePickerDialog;
  @Nullable
  private TimePickerDialog mTimePickerDialog;
  @Nullable
  private OnDateSelectedListener mOnDateSelectedListener;

  public DateTimePicker() {

  }

  public void showDialog(@NonNull Context context, long time) {
    // Seconds and milliseconds of this time are kept, since only year, month, day, hour and minute
    // are overwritten later.
    mCalendar.setTimeInMillis(time);

    // Dismissing first keeps at most one dialog of each kind open when showDialog is called again.
    closeDialogs();
    showDatePicker(context);
  }

  @Nullable
  public OnDateSelectedListener getOnDateSelectedListener() {
    return mOnDateSelectedListener;
  }

  public void setOnDateSelectedListener(OnDateSelectedListener dateResultCallback) {
    this.mOnDateSelectedListener = dateResultCallback;
  }

  /**
   * Returns the calendar as it stands: the seed value, or a partly updated one if the user set a
   * date but left the time dialog.
   */
  public long getTime() {
    return mCalendar.getTimeInMillis();
  }


  private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
      // monthOfYear is zero-based like Calendar.MONTH, so it is stored without adjustment.
      mCalendar.set(Calendar.YEAR, year);
      mCalendar.set(Calendar.MONTH, monthOfYear);
      mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

      timePicker(view.getContext());
    }
  };

  private void closeDialogs() {
    if (mDatePickerDialog != null) {
      mDatePickerDialog.dismiss();
      mDatePickerDialog = null;
    }

    if (mTimePickerDialog != null) {
      mTimePickerDialog.dismiss();
      mTimePickerDialog = null;
    }

  }

  private void showDatePicker(@NonNull Context context) {
    mDatePickerDialog = new DatePickerDialog(context, dateSetListener,
            mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
            mCalendar.get(Calendar.DAY_OF_MONTH));

    mDatePickerDialog.show();
  }

  private void timePicker(@NonNull Context context) {
    // The final true opens the time dialog in 24-hour mode, seeded with the hour and minute still
    // held from the seed time.
    mTimePickerDialog = new TimePickerDialog(context,
            timeSetListener, mCalendar.get(Calendar.HOUR_OF_DAY),
            mCalendar.get(Calendar.MINUTE), true);
    mTimePickerDialog.show();
  }

  private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
      mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
      mCalendar.set(Calendar.MINUTE, minute);

      // The listener may be null before it is set or after release, in which case the picked time
      // only stays in the calendar for getTime.
      if (mOnDateSelectedListener != null) {
        mOnDateSelectedListener.onDateSelected(mCalendar.getTime());
      }
    }
  };

  public void release() {
    closeDialogs();

    mOnDateSelectedListener = null;
  }

  public interface OnDateSelectedListener {

    void onDateSelected(Date date);
  }

}
