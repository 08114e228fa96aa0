package app.fit.core.model.device;

/**
 * Menstrual cycle settings: cycle and period length in days, last start day (yyyy-MM-dd) and whether reminders are on.
 */
public class MenstruationInfo {
    private int cycle;
    private int duration;
    private String lastStartDay;
    private boolean enabled;

    public int getCycle() {
        return cycle;
    }

    public int getDuration() {
        return duration;
    }

    public String getLastStartDay() {
        return lastStartDay;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
