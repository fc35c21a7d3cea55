package com.pridavio.nep.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Asks for a date and, for DATETIME, then for a time, and hands the result (device time zone) to
 * the listener. A DATE pick keeps the initial time of day.
 */
public class DateTimePickerFragment extends DialogFragment {

    public enum PickerType {
        DATE,
        DATETIME
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(Date date);
    }

    private final Calendar calendar = Calendar.getInstance();
    private PickerType type = PickerType.DATETIME;
    private OnDateTimeSelectedListener listener;

    public void setInitialDate(Date date) {
        calendar.setTime(date);
    }

    public void setListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void setType(PickerType type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(requireContext(), (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            if (type == PickerType.DATETIME) {
                // The time dialog outlives this fragment's own dialog, so it is shown on its own.
                new TimePickerDialog(view.getContext(), (timeView, hourOfDay, minute) -> {
                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    calendar.set(Calendar.MINUTE, minute);
                    deliver();
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(view.getContext())).show();
            } else {
                deliver();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void deliver() {
        if (listener != null) {
            listener.onDateTimeSelected(calendar.getTime());
        }
    }
}
