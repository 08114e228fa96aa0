package app.device.model;

/**
 * Three one-byte values that follow a UserProfile in PacketCodec.buildEventCommand (one weather
 * forecast day in the weather push).
 */
public final class EventItem {
    public final int type;
    public final int hour;
    public final int minute;

    public EventItem(int type, int hour, int minute) {
        this.type = type;
        this.hour = hour;
        this.minute = minute;
    }

    public int getType() {
        return type;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
