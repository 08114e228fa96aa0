package app.device.model.reminder;

/**
 * A reminder slot on the watch; enabled reminders get consecutive group numbers from 0xD0.
 */
public final class ReminderItem {
    public final int type;
    public final boolean enabled;
    public final byte group;

    public ReminderItem(int type, boolean enabled, byte group) {
        this.type = type;
        this.enabled = enabled;
        this.group = group;
    }
}
