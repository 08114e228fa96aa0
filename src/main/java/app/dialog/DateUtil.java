/*
 * Static date and time helpers. They parse text to epoch milliseconds with SimpleDateFormat in
 * Locale.US and format millis or seconds back to text. Month-name dates are built through
 * CommonUtil.getMonthName. The class also does calendar arithmetic (days in a month, leap years,
 * adjacent days, a week of dates), clock-style duration strings, and two throttles kept in static
 * fields. Parsers report failure by printing the stack trace and returning 0 or "", so callers
 * cannot tell a failed parse from those values. Times without an explicit zone use the device's
 * default zone.
 */
package app.dialog;

import android.content.Context;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * Only values below 10 are padded, so 7 gives "07" and 12 gives "12". A negative value also
     * gets the prefix, so -3 gives "0-3". padTwoLong and padTwoDigits behave the same for their
     * types.
     */
    public static String padTwo(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    /**
     * Parses yyyy-MM-dd as midnight in the default zone. On any failure, including null text, it
     * returns 0, which is also the epoch itself.
     */
    public static long parseIsoDateMillis(String dateString) {
        long result = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = sdf.parse(dateString);
            result = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The formatter is built before the try, so an invalid pattern throws to the caller. Only
     * parse failures return 0.
     */
    public static long parseDateWithPattern(String dateString, String partern) {
        long result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(partern, Locale.US);
        try {
            Date date = sdf.parse(dateString);
            result = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Follows the same steps as parseDateWithPattern.
     */
    public static long parseDateWithPatternAlt(String dateString, String partern) {
        long result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(partern, Locale.US);
        try {
            Date date = sdf.parse(dateString);
            result = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatEpochSeconds(long epochSeconds, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        // Seconds are multiplied by 1000 because Date takes millis; 86400 gives the day after the
        // epoch in the default zone.
        String result = sdf.format(new Date(epochSeconds * 1000));
        return result;
    }

    public static String padTwoLong(long value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    public static String formatMillis(long dateMillis, String pattern) {
        String result = "";
        try {
            // The formatter is built inside the try, so an invalid pattern also yields "".
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            Date date = new Date(dateMillis);
            result = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // eg:1'3''
    public static String formatDegreesMinutes(double milliseconds) {
        // The value is split as seconds: 125 gives 2 minutes and 5 seconds, so "02'05''". The int
        // casts drop any fraction.
        double minutes = milliseconds / 60;
        double secondes = milliseconds % 60;
        String minStr = padTwoDigits((int) minutes);
        String secondsStr = padTwoDigits((int) secondes);
        String pace = minStr + "'" + secondsStr + "''";
        return pace;
    }

    public static String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return "" + value;
        }
    }

    public static String getTodayString() {
        // Gives today in the default zone as yyyy-MM-dd, the form that parseIsoDateMillis and
        // nextDayIso accept.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String todayString = simpleDateFormat.format(new Date());
        return todayString;
    }

    //format millis to : Nov. 12 2015
    public static String formatMonthDayYear(long epochSeconds) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        // The argument goes to setTimeInMillis, so it is read as milliseconds. Unlike
        // CommonUtil.formatDate, the day is not padded, giving "<month> 5 2015".
        calendar.setTimeInMillis(epochSeconds);
        String month = CommonUtil.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        result = month + " " + day + " " + year;
        return result;
    }

    //format millis by pattern: 月 日 年 / 月 年 / 月 日
    public static String formatDateByPattern(long epochSeconds, String pattern) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds);
        String month = CommonUtil.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Only these exact pattern texts choose a layout. Any other pattern gives just the month
        // and day.
        if (pattern.equals("MMM. dd YYYY") || pattern.equals("MMM. dd yyyy")) {//一条正常日期 eg：NOV. 4 2015
            result = month + " " + day + " " + year;
        } else if (pattern.equals("MMM. YYYY") || pattern.equals("MMM. yyyy")) {
            result = month + " " + year;
        } else {
            result = month + " " + day;
        }

        return result;
    }

    //format millis to : Nov. 12 09:00
    public static String formatDateTime(long epochSeconds) {
        String result = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds);
        String month = CommonUtil.getMonthName(HitFitApplication.getInstance(), calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY is the 24-hour field, so 9 pm gives "21", and %02d pads single digits.
        String hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String min = String.format("%02d", calendar.get(Calendar.MINUTE));
        result = month + " " + day + " " + hour + ":" + min;
        return result;
    }

    /**
     * month is 1-based and anything outside 1–12 returns 0. February asks isLeapYear.
     */
    public static int daysInMonth(int year, int month) {
        int daysInMonth = 31;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;
            case 2:
                boolean isLeapyear = isLeapYear(year);
                daysInMonth = isLeapyear ? 29 : 28;
                break;
            default:
                daysInMonth = 0;
                break;
        }
        return daysInMonth;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: years divisible by 4 are leap years, except centuries, which must also
        // divide by 400. So 2024 and 2000 are leap years and 1900 is not.
        return ((year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0));
    }

    /**
     * Shared by every caller of hasElapsedSince. It starts at class-load time, so the first call
     * returns true only once interval has passed since loading.
     */
    public static long lastRefreshMillis = System.currentTimeMillis();

    public static boolean hasElapsedSince(long interval) {
        long newTime = System.currentTimeMillis();
        // abs makes a clock that moved backwards count as elapsed too. The stamp resets only when
        // true is returned, so calls in between do not extend the window.
        long elapse = Math.abs(lastRefreshMillis - newTime);
        if (elapse > interval) {
            lastRefreshMillis = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Starts at 0, so the first hasSecondElapsed call returns true.
     */
    public static long lastSecondMillis;

    public static boolean hasSecondElapsed() {
        long newTime = Calendar.getInstance().getTimeInMillis();
        long elapse = Math.abs(newTime - lastSecondMillis);
        if (elapse > 1000) {
            lastSecondMillis = newTime;
            return true;
        }
        return false;
    }

    public static String formatHms(int time) {
        // 3725 splits into 1 h, 2 min and 5 s, giving "01:02:05". Hours are not capped, so 100 or
        // more prints three digits.
        int hour = (time / 60) / 60;
        int minute = (time / 60) % 60;
        int second = (time) % 60;

        StringBuilder sb = new StringBuilder();
        sb.append("").append(hour >= 10 ? hour : "0" + hour).append(":")
                .append(minute >= 10 ? minute : "0" + minute).append(":")
                .append(second >= 10 ? second : "0" + second);

        return sb.toString();
    }

    public static String formatMinutesSeconds(int time) {
        // Minutes do not wrap at 60, so 3725 gives "62:05".
        int minute = time / 60;
        int second = time % 60;
        StringBuilder sb = new StringBuilder();
        sb.append("").append(minute >= 10 ? minute : "0" + minute).append(":")
                .append(second >= 10 ? second : "0" + second);
        return sb.toString();
    }

    public static String formatMinutesSecondsOrDash(int time) {
        int minute = time / 60;
        int second = time % 60;
        StringBuilder sb = new StringBuilder();
        sb.append("").append(minute >= 10 ? minute : "0" + minute).append(":")
                .append(second >= 10 ? second : "0" + second);
        String result = sb.toString();
        // Zero shows the placeholder "--:--" instead of "00:00".
        if (time == 0) {
            result = "--:--";
        }
        return result;
    }

    /**
     * This method converts device specific date which is LOCAL_TIMEZONE to UTC date
     */
    public static long toUtcMillis(long timeInMillis) {
        // The raw offset is the zone's standard offset without any daylight-saving shift. For a
        // UTC+8 zone this subtracts 28,800,000.
        return timeInMillis - TimeZone.getDefault().getRawOffset();
    }

    /**
     * This method converts UTC date to device specific date which is LOCAL_TIMEZONE
     */
    public static long toLocalMillis(long timeInMillis) {
        return timeInMillis + TimeZone.getDefault().getRawOffset();
    }

    /**
     * @param type 0: minutes, 1: seconds
     */
    public static int getTimeComponent(int seconds, int type) {
        // Any type other than 0 or 1 returns 0.
        switch (type) {
            case 0:
                return seconds / 60;
            case 1:
                return seconds % 60;
        }
        return 0;
    }

    /**
     * 125 gives "02:05", the same as formatMinutesSeconds.
     */
    public static String formatSecondsAsClock(int seconds) {
        int minutes = getTimeComponent(seconds, 0);
        int secs = getTimeComponent(seconds, 1);
        return padTwo(minutes) + ":" + padTwo(secs);
    }

    public static String nextDayOf(String epochDays, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        try {
            Date date = sdf.parse(epochDays);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.add rolls the month and year over, so "2015-12-31" gives "2016-01-01". A
            // parse failure returns "".
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            String result = sdf.format(calendar.getTime());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String nextDayIso(String isoDate) {
        return nextDayOf(isoDate, "yyyy-MM-dd");
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public static String previousDayOf(String epochDays, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        try {
            Date date = sdf.parse(epochDays);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Works the same in reverse: "2016-03-01" gives "2016-02-29".
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String result = sdf.format(calendar.getTime());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String previousDayIso(String isoDate) {
        return previousDayOf(isoDate, "yyyy-MM-dd");
    }

    public static List<String> getWeekDates(String nowTime, String partern) {
        List<String> result = new ArrayList<String>();
        DateFormat sdf = new SimpleDateFormat(partern, Locale.US);
        Calendar cal = Calendar.getInstance();
        // With Sunday as the first day, setting DAY_OF_WEEK from 1 to 7 stays within the same
        // week. If parsing fails, cal keeps the current time, so the week around today is
        // returned.
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        try {
            cal.setTime(sdf.parse(nowTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets each day from Sunday to Saturday in turn, giving seven entries.
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            cal.set(Calendar.DAY_OF_WEEK, i);
            result.add(sdf.format(cal.getTime()));
        }

        // The first and last entries are parsed as yyyy-MM-dd. If Sunday comes out later than
        // Saturday, the Sunday entry is replaced with Saturday minus 6 × 86400 seconds, formatted
        // as yyyy-MM-dd.
        long sunDateMillis = DateUtil.parseIsoDateMillis(result.get(0));
        long satDateMillis = DateUtil.parseIsoDateMillis(result.get(result.size() - 1));
        long sunDateEpochs = sunDateMillis / 1000;
        long satDateEpochs = satDateMillis / 1000;
        if (sunDateEpochs > satDateEpochs) {//处理日期加一天时,如：2011-12-31，最后一个日期会为2012-01-01
            satDateEpochs -= 86400 * 6;
            String newSatDate = DateUtil.formatEpochSeconds(satDateEpochs, "yyyy-MM-dd");
            result.remove(0);
            result.add(0, newSatDate);
        }
        return result;
    }

    public static String getWeekdayIndex(String date, Context context) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this returns "0" to "6". On a parse
        // failure the calendar keeps the current day.
        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
