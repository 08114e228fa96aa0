package com.garmetor.wristband2.bean.config;

import java.util.Calendar;
import java.util.Date;

/**
 * Menstrual cycle reminders: [mode][remind time:2][advance days][cycle days][duration days]
 * [end day][latest start: year - 2000, month, day].
 */
public class WomenHealthyConfig extends BlockConfig {

    public WomenHealthyConfig() {
        super(10, null);
    }

    /** 0 off, 1 menstruation reminders. */
    public void setMode(int mode) {
        bytes[0] = (byte) mode;
    }

    public void setRemindTime(int minuteOfDay) {
        u16(1, minuteOfDay);
    }

    public void setMenstruationAdvance(int days) {
        bytes[3] = (byte) days;
    }

    public void setMenstruationCycle(int days) {
        bytes[4] = (byte) days;
    }

    public void setMenstruationDuration(int days) {
        bytes[5] = (byte) days;
    }

    public void setMenstruationEndDay(int day) {
        bytes[6] = (byte) day;
    }

    public void setMenstruationLatest(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        bytes[7] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        bytes[8] = (byte) (calendar.get(Calendar.MONTH) + 1);
        bytes[9] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
    }
}
