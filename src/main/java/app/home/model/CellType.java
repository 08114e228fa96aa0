package app.home.model;

/**
 * Which views a home card cell shows; the code is the layout module's show type.
 */
public enum CellType {
    ICON_DATA(1),
    TITLE_ICON_DATA(2),
    DATA_BUTTON(3),
    TITLE_DATA(4),
    TITLE_BUTTON(5);

    private final int value;

    CellType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Throws IllegalArgumentException for an unknown code, like the name-based valueOf. */
    public static CellType valueOf(int value) {
        for (CellType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No CellType " + value);
    }
}
