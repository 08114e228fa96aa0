package app.framework.core.ui.side.setting.alarm.habit.model;

/**
 * One icon of the schedule icon picker; at most one is selected.
 */
public class HabitIconItem {
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
