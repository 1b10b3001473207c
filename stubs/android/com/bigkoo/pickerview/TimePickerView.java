package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the bigkoo TimePickerView (the library is on no registry): a dialog of year, month
 * and day wheels (the platform's spinner date picker) that hands the chosen date to the listener.
 */
public class TimePickerView {
    /** What the wheels pick: the app picks dates (a birthday). */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private final Context context;
    private String title;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                (view, year, month, day) -> {
                    calendar.set(year, month, day);
                    if (timeSelectListener != null) {
                        timeSelectListener.onTimeSelect(calendar.getTime());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setCalendarViewShown(false);
        dialog.setTitle(title);
        dialog.show();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
