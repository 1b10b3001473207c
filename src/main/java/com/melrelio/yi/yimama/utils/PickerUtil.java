package com.melrelio.yi.yimama.utils;

import android.app.Activity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;

/**
 * Pickers the screens share: a date picker for birthdays and the crowdfunding days picker.
 */
public class PickerUtil {

    public static TimePickerView getBirthDayPick(Activity activity) {
        return new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
    }

    /** One wheel of 7 to 16 days; index i is i + 7 days. */
    public static OptionsPickerView<String> getGenderPickForDay(Activity activity) {
        ArrayList<String> days = new ArrayList<>();
        for (int day = 7; day <= 16; day++) {
            days.add(day + "天");
        }
        OptionsPickerView<String> pick = new OptionsPickerView<>(activity);
        pick.setPicker(days);
        return pick;
    }
}
