package app.common.data.model.entity;

/** The female-care cycle settings saved from FemaleCareActivity; lastPeriodDate is "yyyy-MM-dd". */
public class CycleRecord {
    private Long id;
    private int cycleDays;
    private int periodDays;
    private boolean reminderEnabled;
    private String lastPeriodDate;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getCycleDays() { return cycleDays; }
    public void setCycleDays(int cycleDays) { this.cycleDays = cycleDays; }
    public int getPeriodDays() { return periodDays; }
    public void setPeriodDays(int periodDays) { this.periodDays = periodDays; }
    public boolean getReminderEnabled() { return reminderEnabled; }
    public void setReminderEnabled(boolean reminderEnabled) { this.reminderEnabled = reminderEnabled; }
    public String getLastPeriodDate() { return lastPeriodDate; }
    public void setLastPeriodDate(String lastPeriodDate) { this.lastPeriodDate = lastPeriodDate; }
}
