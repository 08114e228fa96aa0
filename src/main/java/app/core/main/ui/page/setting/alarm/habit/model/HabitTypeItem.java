package app.core.main.ui.page.setting.alarm.habit.model;

/** A preset alarm/habit label: its text and its type code. */
public class HabitTypeItem {
    private final String name;
    private final int type;

    public HabitTypeItem(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
