package app.health.main.home.model;

/**
 * Data shown by a home card; the code is the layout module's data type, which a card click hands
 * back as its action.
 */
public enum CardType {
    SAO2(1),
    HEART_RATE(2),
    SLEEP(3),
    MMHG(4),
    TEMPERATURE(5),
    STRESS(6),
    GPS_SPORTS(7),
    WEATHER(8),
    DIET_PLAN(9),
    ALARM(10),
    FEMALE_CARE(11);

    private final int value;

    CardType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Throws IllegalArgumentException for an unknown code, like the name-based valueOf. */
    public static CardType valueOf(int value) {
        for (CardType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No CardType " + value);
    }
}
