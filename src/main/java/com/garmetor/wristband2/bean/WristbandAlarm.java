package com.garmetor.wristband2.bean;

import com.pritezo.fitcloud.sdk.v2.model.settings.FcAlarm;

/**
 * An alarm on the watch, as the wristband API names it: an FcAlarm whose id is the alarmId.
 */
public class WristbandAlarm extends FcAlarm {
    public WristbandAlarm() {
        super(0);
    }

    public int getAlarmId() {
        return getId();
    }

    public void setAlarmId(int alarmId) {
        setId(alarmId);
    }

    public boolean isEnable() {
        return getEnable();
    }
}
