package app.common.feature.calendar.view;

/** A day tapped in a calendar; month is 1-based. */
public interface DateSelectListener {
    void onDateSelected(int year, int month, int day);
}
