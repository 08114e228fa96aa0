package app.common.feature.calendar.view.model;

import java.util.List;

/**
 * One month of a month-list calendar. month is 1-based; days holds the cells of its grid, Sunday
 * first, 0 for the blanks before day 1, and is filled by the adapter when left empty.
 */
public class MonthItem {
    public int year;
    public int month;
    public String monthName;
    public List<Integer> days;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public List<Integer> getDays() {
        return days;
    }

    public void setDays(List<Integer> days) {
        this.days = days;
    }
}
