package app.home.model;

/**
 * Row kind of the home card list; the code is the layout line's layout type and the adapter's
 * view type.
 */
public enum ItemType {
    HEAD_VIEW(0),
    HALF_VIEW(1),
    WHOLE_VIEW(2),
    THREE_VIEW_LEFT(3),
    THREE_VIEW_RIGHT(4),
    BIG_VIEW_LEFT(5),
    BIG_VIEW_RIGHT(6),
    AD_VIEW(7),
    FOOT_VIEW(8);

    private final int value;

    ItemType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Throws IllegalArgumentException for an unknown code, like the name-based valueOf. */
    public static ItemType valueOf(int value) {
        for (ItemType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No ItemType " + value);
    }
}
