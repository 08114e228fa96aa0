package app.main.ui.side.devicesetting.alarm.schedule.model;

/**
 * One weekday row of the repeat picker: its label and whether it is ticked.
 */
public class RepeatItem {
    public String name;
    public boolean flag;

    public RepeatItem(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
