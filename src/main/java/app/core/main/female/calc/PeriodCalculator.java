package app.core.main.female.calc;

import app.date.DateEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Cycle predictions from the stored settings. menstrualLength is the cycle length in days
 * (FEMALE_MENSTRUAL_LENGTH) and periodLength the days of bleeding (FEMALE_PERIOD_LENGTH). The
 * current cycle starts on the last period start moved on by whole cycles to the one holding
 * today, and ends the day before the next period; its menstrual phase is its first periodLength
 * days (at least one day is left after it). The ovulation, fertile and later dates are worked
 * out from that phase's last day. Ovulation is 14 days before the next period, with a fertile
 * window from 5 days before to 4 days after. DateEntity months are 1-based; lengths below 1
 * count as 1.
 */
public class PeriodCalculator {

    /** First day of the current cycle. */
    public static DateEntity getMenstrualStart(int year, int month, int day, int menstrualLength) {
        return toEntity(cycleStart(year, month, day, menstrualLength));
    }

    /** Last day of the current cycle's menstrual phase. */
    public static DateEntity getMenstrualEnd(int year, int month, int day, int menstrualLength, int periodLength) {
        Calendar end = cycleStart(year, month, day, menstrualLength);
        end.add(Calendar.DAY_OF_MONTH, periodDays(menstrualLength, periodLength) - 1);
        return toEntity(end);
    }

    /** From the day after the period to the end of the cycle, as a start/end pair. */
    public static List<DateEntity> getPostMenstrualRange(int year, int month, int day, int menstrualLength, int periodLength) {
        int cycle = Math.max(1, menstrualLength);
        return range(cycleStart(year, month, day, cycle), periodDays(cycle, periodLength), cycle - 1);
    }

    /** The day 14 days before the next period, from the menstrual phase's last day; never before the cycle start. */
    public static DateEntity getOvulationDay(int year, int month, int day, int menstrualLength, int periodLength) {
        return toEntity(ovulationDay(startOfPeriodEnd(year, month, day, menstrualLength, periodLength), menstrualLength));
    }

    /** Fertile window around the ovulation day, kept inside the cycle, as a start/end pair. */
    public static List<DateEntity> getOvulationRange(int year, int month, int day, int menstrualLength, int periodLength) {
        int cycle = Math.max(1, menstrualLength);
        Calendar start = startOfPeriodEnd(year, month, day, cycle, periodLength);
        Calendar ovulation = ovulationDay(start, cycle);
        int before = Math.min(5, daysBetween(start, ovulation));
        int after = Math.min(4, cycle - 1 - daysBetween(start, ovulation));
        return range(ovulation, -before, after);
    }

    /** The next two periods after the current cycle: start/end, start/end. */
    public static List<DateEntity> getLaterRanges(int year, int month, int day, int menstrualLength, int periodLength) {
        int cycle = Math.max(1, menstrualLength);
        int period = Math.max(1, periodLength);
        Calendar start = startOfPeriodEnd(year, month, day, cycle, periodLength);
        List<DateEntity> list = range(start, cycle, cycle + period - 1);
        list.addAll(range(start, 2 * cycle, 2 * cycle + period - 1));
        return list;
    }

    private static Calendar toCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static DateEntity toEntity(Calendar calendar) {
        return new DateEntity(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Whole days from a to b, rounded so a daylight-saving hour does not lose a day. */
    private static int daysBetween(Calendar a, Calendar b) {
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000f);
    }

    private static Calendar cycleStart(int year, int month, int day, int menstrualLength) {
        int cycle = Math.max(1, menstrualLength);
        Calendar start = toCalendar(year, month, day);
        Calendar now = Calendar.getInstance();
        int elapsed = daysBetween(start, toCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)));
        if (elapsed > 0) {
            start.add(Calendar.DAY_OF_MONTH, elapsed / cycle * cycle);
        }
        return start;
    }

    /** Days of the menstrual phase: the period length, leaving at least one day of the cycle after it. */
    private static int periodDays(int menstrualLength, int periodLength) {
        return Math.max(1, Math.min(periodLength, Math.max(1, menstrualLength) - 1));
    }

    /** First day of the cycle whose menstrual phase ends on the given day. */
    private static Calendar startOfPeriodEnd(int year, int month, int day, int menstrualLength, int periodLength) {
        Calendar start = toCalendar(year, month, day);
        start.add(Calendar.DAY_OF_MONTH, 1 - periodDays(menstrualLength, periodLength));
        return start;
    }

    private static Calendar ovulationDay(Calendar cycleStart, int menstrualLength) {
        Calendar ovulation = (Calendar) cycleStart.clone();
        ovulation.add(Calendar.DAY_OF_MONTH, Math.max(0, Math.max(1, menstrualLength) - 14));
        return ovulation;
    }

    /** The days from + first to from + last, as a start/end pair. */
    private static List<DateEntity> range(Calendar from, int first, int last) {
        List<DateEntity> list = new ArrayList<>();
        Calendar calendar = (Calendar) from.clone();
        calendar.add(Calendar.DAY_OF_MONTH, first);
        list.add(toEntity(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, last - first);
        list.add(toEntity(calendar));
        return list;
    }
}
