/*
 * Mutable holder for a year, month and day as plain ints, reachable both through public fields and
 * through getters and setters. Nothing checks the ranges.
 */
package app.date;

public class DateEntity {
    public  int year;

    public  int month;

    public int day;

    /**
     * Leaves year, month and day at 0.
     */
    public DateEntity() {
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "DateEntity{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }

    /**
     * Stores the values exactly as given, so month 13 or day 0 are kept unchanged.
     */
    public DateEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
