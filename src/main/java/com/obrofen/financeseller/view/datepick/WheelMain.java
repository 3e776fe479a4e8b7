/*
 * Turns the five wheels found in a layout into a date and time picker and reads the choice back as
 * text. Each initDateTimePicker overload fills the wheels it needs with numeric adapters and hides
 * the others. One listener on the year and month wheels refits the day wheel, so the day stays
 * within the month's length. screenheight must be set before an init call to size the text. The
 * getters turn the wheels' current indexes into zero-padded strings.
 */
package com.obrofen.financeseller.view.datepick;

import android.view.View;

import com.obrofen.financeseller.R;

import java.util.Calendar;

/**
 * The wheels of the date picker (ids year, month, day, hour, min in the given view). Each
 * initDateTimePicker shows only the wheels it sets; months are 0-based as in Calendar.MONTH.
 * The day wheel follows the month's length.
 */
public class WheelMain {

    /**
     * These are the default year bounds. initDate widens the range to take in an earlier or later
     * year, e.g. 1850 gives 1850 to 2100.
     */
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /** Screen height in px; sets the text size of the wheels. */
    public int screenheight;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;

    public WheelMain(View view) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
    }

    public void initDateTimePicker(int h, int m) {
        showDate(false);
        initTime(h, m);
    }

    public void initDateTimePicker(int year, int month, int day) {
        initDate(year, month, day);
        showTime(false);
    }

    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        initDate(year, month, day);
        initTime(h, m);
    }

    /** "yyyy-MM-dd HH:mm", the format of DatePickerDialog.deteFormatString. */
    public String getTime() {
        return getYearMDay() + " " + getHourTime();
    }

    /** "yyyy-MM-dd". */
    public String getYearMDay() {
        // Month and day wheels count from index 0 over items starting at 1, so 1 is added; index 0
        // prints "01".
        return String.format("%04d-%02d-%02d", getYear(), wv_month.getCurrentItem() + 1,
                wv_day.getCurrentItem() + 1);
    }

    /** "HH:mm". */
    public String getHourTime() {
        return String.format("%02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }

    private int getYear() {
        // The year is the adapter's first year plus the index, e.g. min 1900 and index 124 give
        // 2024.
        return ((NumericAdapter) wv_year.getAdapter()).min + wv_year.getCurrentItem();
    }

    private void initDate(final int year, int month, int day) {
        showDate(true);
        // Starting at the lower of 1900 and the year keeps the index year - minYear at zero or
        // above; 2024 gives index 124.
        int minYear = Math.min(START_YEAR, year);
        setUp(wv_year, new NumericAdapter(minYear, Math.max(END_YEAR, year)), year - minYear, false, "年");
        // The month stays 0-based here, as in Calendar, so index 0 shows "01".
        setUp(wv_month, new NumericAdapter(1, 12), month, true, "月");
        // The day is 1-based, so it is shifted down by one to become the index.
        setUp(wv_day, new NumericAdapter(1, daysOf(year, month)), day - 1, true, "日");
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Day count for the wheels' current year and month. Moving from the 31st to
                // February 2023 gives 28 days, and index 30 is clamped to 27 (the 28th).
                int days = daysOf(getYear(), wv_month.getCurrentItem());
                int current = wv_day.getCurrentItem();
                wv_day.setAdapter(new NumericAdapter(1, days));
                wv_day.setCurrentItem(Math.min(current, days - 1));
            }
        };
        wv_year.addChangingListener(dateChanged);
        wv_month.addChangingListener(dateChanged);
    }

    private void initTime(int h, int m) {
        showTime(true);
        setUp(wv_hours, new NumericAdapter(0, 23), h, true, "时");
        setUp(wv_mins, new NumericAdapter(0, 59), m, true, "分");
    }

    private void setUp(WheelView wheel, NumericAdapter adapter, int current, boolean cyclic,
            String label) {
        // The adapter and cyclic flag are set first because setCurrentItem wraps or clamps the
        // index against them.
        wheel.setAdapter(adapter);
        wheel.setCyclic(cyclic);
        wheel.setLabel(label);
        wheel.setCurrentItem(current);
        // Text is 3% of screen height, e.g. 1920 px gives 57 px. With no height set, WheelView
        // keeps its default size.
        if (screenheight > 0) {
            wheel.setTextSize(screenheight * 3 / 100);
        }
    }

    private void showDate(boolean show) {
        // GONE also removes hidden wheels from layout, so the shown wheels take the space.
        int visibility = show ? View.VISIBLE : View.GONE;
        wv_year.setVisibility(visibility);
        wv_month.setVisibility(visibility);
        wv_day.setVisibility(visibility);
    }

    private void showTime(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        wv_hours.setVisibility(visibility);
        wv_mins.setVisibility(visibility);
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time so that only the given year and month count.
        calendar.clear();
        calendar.set(year, month, 1);
        // For example, (2024, 1) is February 2024 and gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The whole numbers from min to max, two digits at least.
     */
    private static class NumericAdapter implements WheelAdapter {

        /**
         * Package-visible so getYear can add it to the year wheel's index.
         */
        final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // The bounds are inclusive, so 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // Single digits gain a leading zero, e.g. "05". Longer numbers print in full.
            return String.format("%02d", min + index);
        }

        @Override
        public int getMaximumLength() {
            // The digit count of max is the widest item; WheelView uses it to measure its width.
            return String.valueOf(max).length();
        }
    }
}
