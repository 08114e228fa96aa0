package core.shared.app.feature.home.menu.model;

/**
 * Rows of the device settings menu on the side screen. The code is the SceneItem type:
 * 0 to 17 fill the list in order, 25 and 26 are placed first.
 */
public enum SideMenuType {
    TEMPERATURE(0),
    RESET(1),
    WATCH_MEDAL(2),
    WATCH_ALARM(3),
    APP_ALERT(4),
    DO_NOT_DISTURB(5),
    FIND_WATCH(6),
    CAMERA(7),
    SEDENTARY_REMINDER(8),
    DRINK_WATER_REMINDER(9),
    HAND_WASHING_SETTING(10),
    UNITS_OF_MEASURE(11),
    LIFT_WRIST_OT_VIEW_INFO(12),
    CHILD_LOCK(13),
    CONTACTS(14),
    TIME_DISPLAY(15),
    HEART_RATE_DETECTION(16),
    FIRMWARE(17),
    BAND_LOCATION(25),
    DISCONNECT_ALARM(26);

    private final int value;

    SideMenuType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The row for a code; null for a code no row has. */
    public static SideMenuType valueOf(int value) {
        for (SideMenuType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
